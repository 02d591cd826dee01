// Stand-in for the article module's supplier price dialog (other ERP module, not part of jalralio.sepedidos).
package jalralio.searticulo.proveedor;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.TypedQuery;
import javax.swing.JFrame;

import jalralio.searticulo.DSeleccion;
import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.jpa.ProveedorArticulo;

/** Lists the supplier prices of one article, cheapest first; the search text filters by supplier. */
public class DPrecioProveedor extends DSeleccion<ProveedorArticulo> {

    private Articulo articulo;

    public DPrecioProveedor(JFrame parent, boolean modal, EntityManagerFactory emf) {
        super(parent, modal, emf, "Precios de Proveedores",
                "Proveedor", "${proveedor.nombre}", "Alias", "${proveedor.alias}", "P. Compra", "${precioCompra}");
    }

    /** The chosen ProveedorArticulo, or null when cancelled. */
    public Object abrir(Articulo articulo) {
        this.articulo = articulo;
        setTitle("Precios de Proveedores - " + articulo.getClave() + " " + articulo.getDescripcion());
        return mostrar("");
    }

    @Override
    protected List<ProveedorArticulo> consultar(EntityManager em, String texto) {
        TypedQuery<ProveedorArticulo> q = em.createQuery("SELECT pa FROM ProveedorArticulo pa WHERE pa.articulo.artId = :art"
                + (texto.isEmpty() ? "" : " AND (UPPER(pa.proveedor.nombre) LIKE :t OR UPPER(pa.proveedor.alias) LIKE :t)")
                + " ORDER BY pa.precioCompra", ProveedorArticulo.class);
        q.setParameter("art", articulo.getArtId());
        if (!texto.isEmpty()) {
            q.setParameter("t", patron(texto));
        }
        return q.getResultList();
    }
}
