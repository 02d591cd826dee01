// Stand-in for the supplier module's supplier search dialog (other ERP module, not part of jalralio.sepedidos).
package jalralio.seproveedor;

import java.awt.Frame;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.TypedQuery;

import jalralio.searticulo.DSeleccion;
import jalralio.smodulos.jpa.Proveedor;

/** Lists the suppliers whose nombre or alias contain the search text. */
public class DSelProveedor extends DSeleccion<Proveedor> {

    public DSelProveedor(Frame parent, boolean modal, EntityManagerFactory emf) {
        super(parent, modal, emf, "Seleccionar Proveedor", "Nombre", "${nombre}", "Alias", "${alias}");
    }

    /** The chosen supplier, or null when cancelled. The last argument is not used by the stand-in. */
    public static Proveedor abrir(Frame parent, boolean modal, EntityManagerFactory emf, boolean x) {
        DSelProveedor d = new DSelProveedor(parent, modal, emf);
        Proveedor p = d.mostrar("");
        d.dispose();
        return p;
    }

    @Override
    protected List<Proveedor> consultar(EntityManager em, String texto) {
        TypedQuery<Proveedor> q = em.createQuery("SELECT p FROM Proveedor p"
                + (texto.isEmpty() ? "" : " WHERE UPPER(p.nombre) LIKE :t OR UPPER(p.alias) LIKE :t")
                + " ORDER BY p.nombre", Proveedor.class);
        if (!texto.isEmpty()) {
            q.setParameter("t", patron(texto));
        }
        return q.getResultList();
    }
}
