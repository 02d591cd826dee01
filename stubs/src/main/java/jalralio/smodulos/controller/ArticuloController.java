// Stand-in for jalralio.smodulos.controller.ArticuloController (other ERP module, not part of jalralio.sepedidos).
package jalralio.smodulos.controller;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.jpa.Articulo;

/**
 * Reads articles.
 */
public class ArticuloController {

    private EntityManagerFactory emf;

    public ArticuloController() {
    }

    public void setEntityManagerFactory(EntityManagerFactory emf) {
        this.emf = emf;
    }

    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }

    public Object find(Object artId) {
        EntityManager em = getEntityManager();
        try {
            return em.find(Articulo.class, artId);
        } finally {
            em.close();
        }
    }

    /**
     * Article whose clave is exactly the given one. modo 1 = articles that are not packages,
     * 2 = packages only, 3 = both. Null when none matches.
     */
    public Articulo buscarArticulo(String clave, int modo) {
        String jpql = "SELECT a FROM Articulo a WHERE a.clave = :clave";
        if (modo == 1) {
            jpql += " AND a.paqueteList1 IS EMPTY";
        } else if (modo == 2) {
            jpql += " AND a.paqueteList1 IS NOT EMPTY";
        }
        EntityManager em = getEntityManager();
        try {
            List<Articulo> l = em.createQuery(jpql + " ORDER BY a.artId", Articulo.class)
                    .setParameter("clave", clave).setMaxResults(1).getResultList();
            return l.isEmpty() ? null : l.get(0);
        } finally {
            em.close();
        }
    }
}
