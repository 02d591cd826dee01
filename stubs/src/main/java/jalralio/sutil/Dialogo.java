// Stand-in for jalralio.sutil.Dialogo (other ERP module, not part of jalralio.sepedidos): Escape closes a dialog.
package jalralio.sutil;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class Dialogo {

    /** Escape hides the dialog, so a modal setVisible(true) returns to its caller. */
    public static void addEscapeListener(final JDialog dialog) {
        JRootPane rp = dialog.getRootPane();
        rp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cerrarDialogo");
        rp.getActionMap().put("cerrarDialogo", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialog.setVisible(false);
            }
        });
    }
}
