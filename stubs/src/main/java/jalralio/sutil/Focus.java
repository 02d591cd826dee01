// Stand-in for jalralio.sutil.Focus (other ERP module, not part of jalralio.sepedidos): select-all on focus for text fields.
package jalralio.sutil;

import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

public class Focus {

    /** Selects all the text of the text component that gained the focus. */
    public static void gainFocus(FocusEvent evt) {
        if (evt.getSource() instanceof JTextComponent) {
            ((JTextComponent) evt.getSource()).selectAll();
        }
    }

    /** Clears the selection of the text component that lost the focus. */
    public static void looseFocus(FocusEvent evt) {
        if (evt.getSource() instanceof JTextComponent) {
            ((JTextComponent) evt.getSource()).select(0, 0);
        }
    }
}
