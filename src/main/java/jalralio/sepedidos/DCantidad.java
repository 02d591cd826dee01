/*
 * Collects a new quantity for one row of the order panel and passes it, with the row index, to the
 * owning PPedidos. abrir stores the row in fila and shows the current value. aceptar runs from
 * Enter in the field or from the Aceptar button; it parses the text, and only after a successful
 * parse does it close the dialog and call back. The receiver therefore gets either no call
 * (Cancelar, window close) or exactly one call with a parsed BigDecimal. fila is written by abrir
 * and read by aceptar.
 */
package jalralio.sepedidos;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import jalralio.sutil.Dialogo;

/**
 * Asks for the quantity of one order row and hands it to PPedidos.cambiarCantidad, which refuses
 * negatives and fractions of non-bulk articles.
 */
public class DCantidad extends JDialog {
    /**
     * Receiver of the accepted quantity; fixed for the dialog's life, so one DCantidad instance
     * serves one panel.
     */
    private final PPedidos pdre;
    /**
     * Row index set by each abrir call and passed back unchanged; it is not checked against any
     * table here.
     */
    private int fila;

    public DCantidad(JFrame parent, boolean modal, PPedidos pdre) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        this.pdre = pdre;
        initComponents();
    }

    /**
     * Shows the current quantity selected, so typing replaces it. Blocks until closed when modal.
     */
    public void abrir(int fila, BigDecimal cantidad) {
        this.fila = fila;
        // stripTrailingZeros drops the extra scale and toPlainString avoids exponent form. For
        // example, 2.500 shows as 2.5, and 100.00 shows as 100 rather than 1E+2, which
        // stripTrailingZeros alone would produce. A null cantidad fails here.
        tfCantidad.setText(cantidad.stripTrailingZeros().toPlainString());
        tfCantidad.selectAll();
        setLocationRelativeTo(getParent());
        // With a modal dialog this call returns only after aceptar or Cancelar has disposed the
        // window.
        setVisible(true);
    }

    /**
     * A text that is not a number keeps the dialog open. Otherwise it closes first, so the row
     * table of PPedidos gets the focus back after cambiarCantidad.
     */
    private void aceptar() {
        BigDecimal cant;
        try {
            // trim lets surrounding spaces pass. BigDecimal accepts forms such as -3, +2.5 and 1e2
            // (value 100). A comma decimal like 1,5 or an empty field throws and falls into the
            // catch.
            cant = new BigDecimal(tfCantidad.getText().trim());
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(this, "Cantidad incorrecta", "Mensaje", JOptionPane.ERROR_MESSAGE);
            // Reselecting the text and refocusing lets the user retype at once without clearing
            // the field by hand.
            tfCantidad.selectAll();
            tfCantidad.requestFocus();
            return;
        }
        dispose();
        // No range check happens in this class, so a zero or negative value still reaches the
        // receiver.
        pdre.cambiarCantidad(fila, cant);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        tfCantidad = new JTextField();
        bAceptar = new JButton();
        bCancelar = new JButton();

        // Closing the window only disposes it, so the receiver is not called, the same as with
        // Cancelar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cantidad");
        setResizable(false);

        jPanel1.setBackground(Color.white);

        jLabel1.setFont(new Font("Lucida Sans", 1, 12));
        jLabel1.setText("Cantidad:");

        tfCantidad.setFont(new Font("Lucida Sans", 1, 14));
        tfCantidad.setHorizontalAlignment(JTextField.RIGHT);
        tfCantidad.setName("tfCantidad");
        // Enter in the field accepts.
        tfCantidad.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aceptar();
            }
        });

        bAceptar.setFont(new Font("Lucida Sans", 1, 12));
        bAceptar.setIcon(new ImageIcon(getClass().getResource("/jalralio/sepedidos/resources/okay16.png"))); // NOI18N
        bAceptar.setText("Aceptar");
        bAceptar.setName("bAceptar");
        bAceptar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aceptar();
            }
        });

        bCancelar.setFont(new Font("Lucida Sans", 1, 12));
        bCancelar.setIcon(new ImageIcon(getClass().getResource("/jalralio/sepedidos/resources/cancel16.png"))); // NOI18N
        bCancelar.setText("Cancelar");
        bCancelar.setName("bCancelar");
        bCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Cancel never touches pdre, so the row keeps its quantity.
                dispose();
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The field grows from a 160-pixel preferred width, while the two buttons keep a fixed 120
        // pixels each.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tfCantidad, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(bAceptar, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bCancelar, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(tfCantidad, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bAceptar)
                    .addComponent(bCancelar))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack sizes the window to these preferred sizes, and setResizable(false) keeps that size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton bAceptar;
    private JButton bCancelar;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JTextField tfCantidad;
    // End of variables declaration//GEN-END:variables
}
