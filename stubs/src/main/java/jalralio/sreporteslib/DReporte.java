// Stand-in for jalralio.sreporteslib.DReporte (other ERP module, not part of jalralio.sepedidos): report preview dialog.
package jalralio.sreporteslib;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;

import net.sf.jasperreports.swing.JRViewer;

import jalralio.sutil.Dialogo;

public class DReporte extends JDialog {

    public DReporte(JFrame parent, boolean modal) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        initComponents();
    }

    private void initComponents() {
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        setTitle("Vista previa");
        getContentPane().setLayout(new BorderLayout());
    }

    /** Puts the viewer in the center, replacing the previous one. */
    public void setVisor(JRViewer visor) {
        if (this.visor != null) {
            getContentPane().remove(this.visor);
        }
        this.visor = visor;
        getContentPane().add(visor, BorderLayout.CENTER);
        getContentPane().validate();
    }

    public void abrir() {
        setSize(900, 700);
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    private JRViewer visor;
}
