// Stand-in for jalralio.smodulos.controller.EmpresaController (other ERP module, not part of jalralio.sepedidos).
package jalralio.smodulos.controller;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.jpa.Empresa;

/**
 * Reads the Empresa settings row.
 */
public class EmpresaController {

    private EntityManagerFactory emf;

    public EmpresaController() {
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
            return em.find(Empresa.class, id);
        } finally {
            em.close();
        }
    }
}
