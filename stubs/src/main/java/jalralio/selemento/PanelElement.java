// Stand-in for jalralio.selemento.PanelElement (other ERP module, not part of jalralio.sepedidos): base of a module's panel.
package jalralio.selemento;

import javax.persistence.EntityManagerFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Panel shown by the main window. The main window gives it its frame and the factory; the
 * hooks below are empty here and overridden by the panel that needs them.
 */
public class PanelElement extends JPanel {

    private JFrame mainFrame;
    private EntityManagerFactory entityManagerFactory;

    /**
     * @param tipo the kind of panel in the ERP's main window; this stand-in has one kind only.
     */
    public PanelElement(int tipo) {
    }

    public JFrame getMainFrame() {
        return mainFrame;
    }

    public void setMainFrame(JFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public EntityManagerFactory getEntityManagerFactory() {
        return entityManagerFactory;
    }

    /**
     * Keeps the factory and lets the panel pass it on to its controllers.
     */
    public void setEntityManagerFactory(EntityManagerFactory emf) {
        this.entityManagerFactory = emf;
        initEntityManagerFactory(emf);
    }

    public void initEntityManagerFactory(EntityManagerFactory emf) {
    }

    /** Called by the main window when the panel is shown. */
    public void onSelected() {
    }

    /** Called by the main window when its window is activated again. */
    public void recuperarFocus() {
    }
}
