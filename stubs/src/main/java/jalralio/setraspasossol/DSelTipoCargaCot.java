// Stand-in for the transfer-request module's quotation load-type dialog (other ERP module, not part of jalralio.sepedidos).
package jalralio.setraspasossol;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jalralio.sutil.Dialogo;

/**
 * Asks how a quotation is loaded: "Agregar a la cantidad" gives 0, "Solo como sugerencia" gives 1,
 * and Cancelar, closing or Escape give -1.
 */
public class DSelTipoCargaCot extends JDialog {

    private int tipo = -1;

    public DSelTipoCargaCot(JFrame parent, boolean modal) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        initComponents();
    }

    /** Shows the dialog; for a modal dialog returns the choice (-1 when cancelled). */
    public int showDialog() {
        tipo = -1;
        setLocationRelativeTo(getParent());
        setVisible(true);
        return tipo;
    }

    private void elegir(int t) {
        tipo = t;
        setVisible(false);
    }

    private void initComponents() {
        jPanel1 = new JPanel(new BorderLayout(10, 10));
        jLabel1 = new JLabel("¿Cómo desea cargar la cotización?");
        jPanel2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        bAgregar = new JButton("Agregar a la cantidad");
        bSugerencia = new JButton("Solo como sugerencia");
        bCancelar = new JButton("Cancelar");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cargar Cotización");
        setResizable(false);
        Font font = new Font("Lucida Sans", 1, 12);

        jLabel1.setFont(font);
        bAgregar.setName("bAgregar");
        bAgregar.setFont(font);
        bAgregar.addActionListener(e -> elegir(0));
        bSugerencia.setName("bSugerencia");
        bSugerencia.setFont(font);
        bSugerencia.addActionListener(e -> elegir(1));
        bCancelar.setName("bCancelar");
        bCancelar.setFont(font);
        bCancelar.addActionListener(e -> elegir(-1));

        jPanel2.setOpaque(false);
        jPanel2.add(bAgregar);
        jPanel2.add(bSugerencia);
        jPanel2.add(bCancelar);
        jPanel1.setBackground(Color.white);
        jPanel1.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        jPanel1.add(jLabel1, BorderLayout.NORTH);
        jPanel1.add(jPanel2, BorderLayout.CENTER);
        getContentPane().add(jPanel1, BorderLayout.CENTER);
        getRootPane().setDefaultButton(bAgregar);
        pack();
    }

    private JButton bAgregar;
    private JButton bCancelar;
    private JButton bSugerencia;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
}
