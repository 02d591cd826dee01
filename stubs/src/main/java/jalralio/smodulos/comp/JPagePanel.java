// Stand-in for jalralio.smodulos.comp.JPagePanel (other ERP module, not part of jalralio.sepedidos).
package jalralio.smodulos.comp;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import jalralio.smodulos.controller.PedidoController;

/**
 * "<" and ">" buttons and the page number of a PedidoController search. Page Up / Page Down on
 * the given components page the controller too, instead of scrolling them.
 */
public class JPagePanel extends JPanel {

    private final PedidoController controller;

    public JPagePanel(PedidoController controller, JComponent[] componentes) {
        this.controller = controller;
        initComponents();
        for (JComponent c : componentes) {
            c.registerKeyboardAction(controller, "PGUP", KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            c.registerKeyboardAction(controller, "PGDN", KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        }
        controller.addPropertyChangeListener(e -> {
            if ("pagina".equals(e.getPropertyName())) {
                lPagina.setText("Página " + (controller.getPagina() + 1));
            }
        });
    }

    private void initComponents() {
        bAnterior = new JButton("<");
        lPagina = new JLabel("Página " + (controller.getPagina() + 1));
        bSiguiente = new JButton(">");
        bAnterior.setToolTipText("Página anterior (RePág)");
        bSiguiente.setToolTipText("Página siguiente (AvPág)");
        bAnterior.addActionListener(e -> controller.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "PGUP")));
        bSiguiente.addActionListener(e -> controller.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "PGDN")));
        setOpaque(false);
        setLayout(new FlowLayout(FlowLayout.CENTER, 5, 2));
        add(bAnterior);
        add(lPagina);
        add(bSiguiente);
    }

    private JButton bAnterior;
    private JButton bSiguiente;
    private JLabel lPagina;
}
