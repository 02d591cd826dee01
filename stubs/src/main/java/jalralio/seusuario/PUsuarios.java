// Stand-in for jalralio.seusuario.PUsuarios (other ERP module, not part of jalralio.sepedidos): holds the shared mail window.
package jalralio.seusuario;

import java.awt.GraphicsEnvironment;

public class PUsuarios {

    /** The mail window; null only without a display (a JFrame cannot exist headless). */
    public static FEMail fEMail = GraphicsEnvironment.isHeadless() ? null : new FEMail();
}
