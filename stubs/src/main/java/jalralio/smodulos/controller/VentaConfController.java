// Stand-in for jalralio.smodulos.controller.VentaConfController (other ERP module, not part of jalralio.sepedidos).
package jalralio.smodulos.controller;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.jpa.VentaConf;

/**
 * Reads the VentaConf settings row.
 */
public class VentaConfController {

    private EntityManagerFactory emf;

    public VentaConfController() {
    }

    public void setEntityManagerFactory(EntityManagerFactory emf) {
        this.emf = emf;
    }

    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }

    public Object find(Object id) {
        EntityManager em = getEntityManager();
        try {
            return em.find(VentaConf.class, id);
        } finally {
            em.close();
        }
    }
}
