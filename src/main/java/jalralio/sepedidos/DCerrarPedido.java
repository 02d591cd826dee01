/*
 * Edits the closing data of an order in a dialog. It shows the supplier name and the total, and
 * lets the user change the comment and pick one of two payment states. abrir copies the order into
 * the widgets, keeps it in pedido, clears aceptado and blocks in setVisible. The Aceptar handler
 * writes the comment and the mapped status back into that same Pedido object, sets aceptado and
 * disposes; abrir then returns the flag. The order is changed in memory only, and nothing is saved
 * here. Combo index and status number run in opposite directions, and both abrir and the handler
 * apply that mapping.
 */
package jalralio.sepedidos;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

import jalralio.smodulos.jpa.Pedido;
import jalralio.sutil.Dialogo;

/**
 * Cierre de un pedido: muestra proveedor y total, y pide el comentario y el status con el que queda
 * (Por Pagar o Pagado).
 */
public class DCerrarPedido extends JDialog {

    /**
     * Result flag: cleared at the start of each abrir, set only by the Aceptar handler, and read
     * by abrir once setVisible returns.
     */
    private boolean aceptado;
    /**
     * Order being closed. The Aceptar handler writes into it, so edits land on the caller's own
     * object.
     */
    private Pedido pedido;
    /**
     * Money format for the total: 1234.5 is shown as $ 1,234.50. Grouping and decimal symbols come
     * from the default locale.
     */
    private DecimalFormat df = new DecimalFormat("$ #,##0.00");

    public DCerrarPedido(JFrame parent, boolean modal) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        initComponents();
    }

    /**
     * Bloquea hasta cerrar el diálogo. Con Aceptar pone comentario y status en p y regresa true;
     * Cancelar, Escape o cerrar la ventana no cambian p y regresan false.
     */
    public boolean abrir(Pedido p) {
        pedido = p;
        aceptado = false;
        // A null supplier shows an empty label instead of failing.
        lProveedor.setText(p.getProveedor() != null ? p.getProveedor().getNombre() : "");
        lTotal.setText(df.format(p.getTotal()));
        // A null comment shows as empty text; after Aceptar it is stored back as an empty string,
        // not null.
        taComentario.setText(p.getComentario() != null ? p.getComentario() : "");
        // Combo: 0 = Por Pagar (status 1), 1 = Pagado (status 0).
        cbStatus.setSelectedIndex(p.getStatus() != null && p.getStatus() == 0 ? 1 : 0);
        setLocationRelativeTo(getParent());
        // The value returned next only makes sense for a modal dialog. A non-modal one returns
        // here at once, with aceptado still false.
        setVisible(true);
        return aceptado;
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        lProveedor = new JLabel();
        jLabel2 = new JLabel();
        lTotal = new JLabel();
        jLabel3 = new JLabel();
        jScrollPane1 = new JScrollPane();
        taComentario = new JTextArea();
        jLabel4 = new JLabel();
        cbStatus = new JComboBox<>();
        bAceptar = new JButton();
        bCancelar = new JButton();

        // Closing the window disposes it without running the Aceptar handler, so aceptado stays
        // false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cerrar Pedido");
        setResizable(false);

        jPanel1.setBackground(java.awt.Color.white);

        jLabel1.setFont(new Font("Lucida Sans", 1, 12));
        jLabel1.setText("Proveedor:");

        lProveedor.setFont(new Font("Lucida Sans", 0, 12));
        lProveedor.setName("lProveedor");

        jLabel2.setFont(new Font("Lucida Sans", 1, 12));
        jLabel2.setText("Total:");

        lTotal.setFont(new Font("Lucida Sans", 0, 12));
        lTotal.setName("lTotal");

        jLabel3.setFont(new Font("Lucida Sans", 1, 12));
        jLabel3.setText("Comentario:");

        taComentario.setFont(new Font("Lucida Sans", 0, 12));
        taComentario.setName("taComentario");
        // 30 columns by 4 rows set the preferred size. Word wrapping avoids horizontal scrolling,
        // and the scroll pane scrolls longer text vertically.
        taComentario.setColumns(30);
        taComentario.setRows(4);
        taComentario.setLineWrap(true);
        taComentario.setWrapStyleWord(true);
        jScrollPane1.setViewportView(taComentario);

        jLabel4.setFont(new Font("Lucida Sans", 1, 12));
        jLabel4.setText("Status:");

        cbStatus.setFont(new Font("Lucida Sans", 0, 12));
        cbStatus.setName("cbStatus");
        // Item order is tied to the index mapping in abrir and in the Aceptar handler. Reordering
        // or adding items changes which status gets stored.
        cbStatus.setModel(new DefaultComboBoxModel<>(new String[] { "Por Pagar", "Pagado" }));

        bAceptar.setFont(new Font("Lucida Sans", 1, 12));
        bAceptar.setIcon(new ImageIcon(getClass().getResource("/jalralio/sepedidos/resources/okay16.png")));
        bAceptar.setText("Aceptar");
        bAceptar.setName("bAceptar");
        bAceptar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bAceptarActionPerformed(evt);
            }
        });

        bCancelar.setFont(new Font("Lucida Sans", 1, 12));
        bCancelar.setIcon(new ImageIcon(getClass().getResource("/jalralio/sepedidos/resources/cancel16.png")));
        bCancelar.setText("Cancelar");
        bCancelar.setName("bCancelar");
        bCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Cancel leaves pedido untouched and aceptado false.
                dispose();
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The labels share a right-aligned column so their colons line up, with the values in a
        // left-aligned column beside them. A flexible gap pushes the buttons to the right edge.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel4))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lProveedor, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(lTotal)
                            .addComponent(cbStatus, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jLabel3)
                    .addComponent(jScrollPane1)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(bAceptar, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bCancelar, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Top to bottom: supplier, total, status, the comment label, a comment box fixed at 90
        // pixels high, then the buttons.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(lProveedor))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(lTotal))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(cbStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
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

        pack();
    }

    private void bAceptarActionPerformed(ActionEvent evt) {
        // Stored exactly as typed, including empty text.
        pedido.setComentario(taComentario.getText());
        // Inverse of the mapping in abrir: index 1 (Pagado) stores 0, and index 0 (Por Pagar)
        // stores 1.
        pedido.setStatus(cbStatus.getSelectedIndex() == 1 ? 0 : 1);
        // Set before dispose so that abrir, resuming once the window closes, reads true.
        aceptado = true;
        dispose();
    }

    private JButton bAceptar;
    private JButton bCancelar;
    private JComboBox<String> cbStatus;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JLabel lProveedor;
    private JLabel lTotal;
    private JTextArea taComentario;
}
