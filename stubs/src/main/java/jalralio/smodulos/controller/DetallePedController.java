// Stand-in for jalralio.smodulos.controller.DetallePedController (other ERP module, not part of jalralio.sepedidos).
package jalralio.smodulos.controller;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.jpa.DetallePed;
import jalralio.smodulos.jpa.DetallePedPK;

/**
 * Deletes order lines.
 */
public class DetallePedController {

    private EntityManagerFactory emf;

    public DetallePedController() {
    }

    public void setEntityManagerFactory(EntityManagerFactory emf) {
        this.emf = emf;
    }

    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }

    /**
     * Deletes the line of article artId in order pedId; nothing happens when it does not exist.
     */
    public void eliminarDetalle(long pedId, int artId) {
        EntityManager em = getEntityManager();
        try {
            em.getTransaction().begin();
            DetallePed dp = em.find(DetallePed.class, new DetallePedPK(pedId, artId));
            if (dp != null) {
                em.remove(dp);
            }
            em.getTransaction().commit();
        } finally {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            em.close();
        }
    }
}
