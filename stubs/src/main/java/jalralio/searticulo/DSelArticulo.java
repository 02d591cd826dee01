// Stand-in for the article module's article search dialog (other ERP module, not part of jalralio.sepedidos).
package jalralio.searticulo;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.JFrame;

import jalralio.smodulos.ArticuloAuxiliar;
import jalralio.smodulos.jpa.Articulo;

/**
 * Lists the articles whose clave or descripcion contain the search text and hands the chosen one
 * to the IArticuloAuxiliar as new ArticuloAuxiliar(articulo, 1, dec).
 */
public class DSelArticulo extends DSeleccion<Articulo> {

    private final IArticuloAuxiliar ia;
    /** 1 articles that are not packages, 2 packages, 3 both (as ArticuloController.buscarArticulo). */
    private int tipo = 3;
    private int dec = 2;

    public DSelArticulo(JFrame parent, boolean modal, EntityManagerFactory emf, IArticuloAuxiliar ia, boolean todos) {
        super(parent, modal, emf, "Seleccionar Artículo",
                "Clave", "${clave}", "Descripción", "${descripcion}", "Unidad", "${unidad.nombre}",
                "Existencia", "${existencia}", "P. Compra", "${precioCompra}");
        this.ia = ia;
    }

    /** modo: 1 from the key field, 2 from the search action; tipo as buscarArticulo. */
    public void abrir(int modo, int tipo, int dec, String texto) {
        this.tipo = tipo;
        this.dec = dec;
        mostrar(texto == null ? "" : texto.trim());
    }

    @Override
    protected List<Articulo> consultar(EntityManager em, String texto) {
        String jpql = "SELECT a FROM Articulo a WHERE (UPPER(a.clave) LIKE :t OR UPPER(a.descripcion) LIKE :t)"
                + (tipo == 1 ? " AND a.paqueteList1 IS EMPTY" : tipo == 2 ? " AND a.paqueteList1 IS NOT EMPTY" : "")
                + " ORDER BY a.descripcion";
        return em.createQuery(jpql, Articulo.class).setParameter("t", patron(texto)).getResultList();
    }

    @Override
    protected void aceptado(Articulo a) {
        // Read again with its package components loaded; the caller splits packages.
        Articulo articulo = conEm(em -> {
            Articulo x = em.find(Articulo.class, a.getArtId());
            x.getPaqueteList1().size();
            return x;
        });
        ia.setArticuloAuxiliar(new ArticuloAuxiliar(articulo, 1, dec));
    }
}
