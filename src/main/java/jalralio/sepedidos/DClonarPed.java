/*
 * Previews an order's lines and supplier, lets the user switch the supplier, and then builds an
 * unsaved copy of the order. Beans Binding ties the table rows to the listaDetalle property and
 * the supplier label to proveedor.nombre. show and the supplier button therefore only set those
 * properties, and the widgets follow through the fired change events. show fills both properties,
 * blocks in setVisible, and once the window is gone reads proveedor to build the new Pedido. The
 * emf and frame fields serve only to open the supplier picker, and a nested renderer formats
 * amounts and stripes the rows.
 */
package jalralio.sepedidos;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManagerFactory;
import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import jalralio.seproveedor.DSelProveedor;
import jalralio.smodulos.jpa.DetallePed;
import jalralio.smodulos.jpa.Pedido;
import jalralio.smodulos.jpa.Proveedor;
import jalralio.sutil.Dialogo;

/**
 * Shows the lines of an order and lets the user pick the supplier of its copy. Closing it in any
 * way returns the copy: a new, unsaved order.
 */
public class DClonarPed extends JDialog {
    /**
     * Handed to the supplier picker; this dialog runs no queries of its own.
     */
    private final EntityManagerFactory emf;
    /**
     * Owner passed to the supplier picker.
     */
    private final JFrame frame;
    /**
     * Row source for the table binding. show replaces it, and nothing here edits it because every
     * column is read-only.
     */
    private List<DetallePed> listaDetalle = new ArrayList<>();
    /**
     * Must match the name in the ${listaDetalle} expression, since the binding reacts to change
     * events carrying this property name.
     */
    public static final String PROP_LISTADETALLE = "listaDetalle";
    /**
     * Supplier for the copy: set from the original in show, replaced by the picker, and read after
     * the dialog closes.
     */
    private Proveedor proveedor;
    public static final String PROP_PROVEEDOR = "proveedor";
    /**
     * One renderer instance serves all four columns, so it must reset alignment and colors on
     * every call.
     */
    private MiRenderer miRen = new MiRenderer();

    public DClonarPed(JFrame parent, boolean modal, EntityManagerFactory emf) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        this.emf = emf;
        frame = parent;
        initComponents();

        // Columns 0 to 3 exist because the binding in initComponents built four of them; a new
        // column needs its own renderer line.
        tDetalle.getColumnModel().getColumn(0).setCellRenderer(miRen);
        tDetalle.getColumnModel().getColumn(1).setCellRenderer(miRen);
        tDetalle.getColumnModel().getColumn(2).setCellRenderer(miRen);
        tDetalle.getColumnModel().getColumn(3).setCellRenderer(miRen);
        // The header takes the table's bold 12-point font.
        tDetalle.getTableHeader().setFont(tDetalle.getFont());

        // Enter no avanza a la siguiente fila
        tDetalle.getActionMap().put("selectNextRowCell", new AbstractAction() {
            public void actionPerformed(ActionEvent e) { }
        });
    }

    /**
     * Blocks until closed when modal. The copy has p's supplier unless another one was chosen,
     * status 1 (por pagar), total 0, the current date, and p's lines.
     */
    public Pedido show(Pedido p) {
        // Setting null first guarantees a change event. firePropertyChange is skipped when old and
        // new values are equal and not null, so a list equal to the previous one would otherwise
        // leave stale rows.
        setListaDetalle(null);
        setListaDetalle(p.getDetallePedList());
        // Updates lProveedor through its binding.
        setProveedor(p.getProveedor());
        setLocationRelativeTo(getParent());
        // Blocks only if the dialog is modal. A non-modal one reaches the copy code at once,
        // before the user can pick a supplier.
        setVisible(true);

        // The copy is built after the window closes and is not persisted here.
        Pedido nuevo = new Pedido();
        nuevo.setFecha(new Date());
        nuevo.setStatus(1);
        nuevo.setTotal(BigDecimal.ZERO);
        // Null if the original had no supplier and none was picked.
        nuevo.setProveedor(proveedor);
        // PPedido copies the lines (without keys) into the new order.
        nuevo.setDetallePedList(new ArrayList<>(p.getDetallePedList()));
        return nuevo;
    }

    public List<DetallePed> getListaDetalle() {
        return listaDetalle;
    }

    /**
     * The event drives the table binding, which rebuilds the rows.
     */
    public void setListaDetalle(List<DetallePed> listaDetalle) {
        List<DetallePed> oldListaDetalle = this.listaDetalle;
        this.listaDetalle = listaDetalle;
        firePropertyChange(PROP_LISTADETALLE, oldListaDetalle, listaDetalle);
    }

    public Proveedor getProveedor() {
        return proveedor;
    }

    /**
     * The event refreshes the supplier label through the ${proveedor.nombre} binding.
     */
    public void setProveedor(Proveedor proveedor) {
        Proveedor oldProveedor = this.proveedor;
        this.proveedor = proveedor;
        firePropertyChange(PROP_PROVEEDOR, oldProveedor, proveedor);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        lProveedor = new JLabel();
        bProveedor = new JButton();
        jScrollPane1 = new JScrollPane();
        tDetalle = new JTable();
        bAceptar = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Clonar Pedido");
        setResizable(false);

        jPanel1.setBackground(Color.white);

        jLabel1.setFont(new Font("Lucida Sans", 1, 12));
        jLabel1.setText("Proveedor:");

        lProveedor.setFont(new Font("Lucida Sans", 1, 14));
        lProveedor.setName("lProveedor");
        // READ strategy: the label follows the dialog's property one way, and its text is never
        // written back.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, this, ELProperty.create("${proveedor.nombre}"), lProveedor, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        bProveedor.setFont(new Font("Lucida Sans", 1, 12));
        bProveedor.setIcon(new ImageIcon(getClass().getResource("/jalralio/sepedidos/resources/search16.png"))); // NOI18N
        bProveedor.setText("Proveedor...");
        bProveedor.setName("bProveedor");
        bProveedor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bProveedorActionPerformed(evt);
            }
        });

        tDetalle.setFont(new Font("Lucida Sans", 1, 12));
        tDetalle.setRowHeight(32);
        tDetalle.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tDetalle.setName("tDetalle");

        // The binding is READ_WRITE on the list, yet every column below is set non-editable, so no
        // cell edit writes into the DetallePed objects.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${listaDetalle}"), tDetalle);
        // Column positions fixed here (0 Clave, 1 Descripción, 2 Cantidad, 3 Precio) are the
        // indexes the renderer setup and the width code use.
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${clave}"));
        columnBinding.setColumnName("Clave");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${descripcion}"));
        columnBinding.setColumnName("Descripción");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${cantidad}"));
        columnBinding.setColumnName("Cantidad");
        // MiRenderer detects BigDecimal values to right-align them and format them as amounts.
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${precioCompra}"));
        columnBinding.setColumnName("Precio");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(tDetalle);
        // Descripción takes the width the other three leave.
        if (tDetalle.getColumnModel().getColumnCount() > 0) {
            // Equal min, preferred and max lock each width: 120 for Clave and 100 each for
            // Cantidad and Precio. Of the 673-pixel preferred scroll width, Descripción gets
            // roughly 673 - 320 = 353.
            tDetalle.getColumnModel().getColumn(0).setMinWidth(120);
            tDetalle.getColumnModel().getColumn(0).setPreferredWidth(120);
            tDetalle.getColumnModel().getColumn(0).setMaxWidth(120);
            tDetalle.getColumnModel().getColumn(2).setMinWidth(100);
            tDetalle.getColumnModel().getColumn(2).setPreferredWidth(100);
            tDetalle.getColumnModel().getColumn(2).setMaxWidth(100);
            tDetalle.getColumnModel().getColumn(3).setMinWidth(100);
            tDetalle.getColumnModel().getColumn(3).setPreferredWidth(100);
            tDetalle.getColumnModel().getColumn(3).setMaxWidth(100);
        }

        bAceptar.setFont(new Font("Lucida Sans", 1, 12));
        bAceptar.setIcon(new ImageIcon(getClass().getResource("/jalralio/sepedidos/resources/okay16.png"))); // NOI18N
        bAceptar.setText("Aceptar");
        bAceptar.setName("bAceptar");
        bAceptar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Aceptar only closes the window; show then builds the copy, the same as after any
                // other way of closing.
                dispose();
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 673, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lProveedor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bProveedor))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(bAceptar, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(lProveedor)
                    .addComponent(bProveedor))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bAceptar)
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

        // Starts the bindings collected in the group, so from here on the label shows the
        // supplier's name.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void bProveedorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bProveedorActionPerformed
        // Nothing chosen (null) keeps the current supplier.
        Proveedor pro = DSelProveedor.abrir(frame, true, emf, true);
        if (pro != null) {
            // Goes through the setter so the label binding sees the change.
            setProveedor(pro);
        }
    }//GEN-LAST:event_bProveedorActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton bAceptar;
    private JButton bProveedor;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JLabel lProveedor;
    private JTable tDetalle;
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables

    /**
     * Renders all four columns: amounts right-aligned with two decimals, text left-aligned.
     */
    final class MiRenderer extends DefaultTableCellRenderer {
        /**
         * Background for the selected row.
         */
        private Color cBgr = new Color(159, 190, 232);
        /**
         * Two decimals with grouping: 1234.5 shows as 1,234.50, and a quantity of 3 as 3.00. The
         * symbols follow the default locale.
         */
        private DecimalFormat df = new DecimalFormat("#,##0.00");

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // super sets the text from the value and the default colors; everything after this
            // overrides them for the current cell.
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Only Cantidad and Precio hold BigDecimal. Both branches set the alignment, because
            // the reused renderer would otherwise keep a right alignment left over from an earlier
            // amount cell.
            if (value instanceof BigDecimal) {
                setText(df.format(value));
                ((JLabel) c).setHorizontalAlignment(SwingConstants.RIGHT);
            } else
                ((JLabel) c).setHorizontalAlignment(SwingConstants.LEFT);

            // Text stays black on every row, the selected one included.
            setForeground(Color.black);
            // Rows 0, 2, 4 and so on take the look-and-feel stripe color, and the others are
            // white.
            if ((row % 2) == 0)
                c.setBackground(UIManager.getColor("Table.alternateRowColor"));
            else
                c.setBackground(Color.white);
            // Applied last so the selection color overrides the stripe.
            if (isSelected)
                c.setBackground(cBgr);
            // c is this renderer itself, painted once for each cell.
            return c;
        }
    }
}
