// Stand-in for jalralio.smodulos.controller.ProveedorArticuloController (other ERP module, not part of jalralio.sepedidos).
package jalralio.smodulos.controller;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.jpa.ProveedorArticulo;

/**
 * Reads the purchase prices of the suppliers.
 */
public class ProveedorArticuloController {

    private EntityManagerFactory emf;

    public ProveedorArticuloController() {
    }

    public void setEntityManagerFactory(EntityManagerFactory emf) {
        this.emf = emf;
    }

    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }

    /**
     * The supplier price of the article with the lowest precioCompra, null when it has none.
     */
    public ProveedorArticulo getMejorProveedorArticulo(Articulo articulo) {
        if (articulo == null || articulo.getArtId() == null) {
            return null;
        }
        EntityManager em = getEntityManager();
        try {
            List<ProveedorArticulo> l = em.createQuery("SELECT pa FROM ProveedorArticulo pa WHERE pa.articulo.artId = :id"
                    + " AND pa.precioCompra IS NOT NULL ORDER BY pa.precioCompra, pa.praId", ProveedorArticulo.class)
                    .setParameter("id", articulo.getArtId()).setMaxResults(1).getResultList();
            return l.isEmpty() ? null : l.get(0);
        } finally {
            em.close();
        }
    }
}
