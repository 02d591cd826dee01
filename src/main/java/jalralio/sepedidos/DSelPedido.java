/*
 * Shows a dialog listing orders (Pedido) supplied by a PedidoController, filtered by a date range,
 * search text and optionally one provider, and hands the chosen order to an IPedido callback.
 * Beans Binding ties each filter widget and the table to properties reached through this dialog's
 * pedidoController, and ties the table's selected row to the pedido property, so pedido tracks the
 * selection. A double click or Enter on a row passes that pedido to iPedido and hides the dialog.
 * Callers show it through abrir; because choosing a row only hides the dialog, the controller
 * keeps its filters for the next opening.
 */
package jalralio.sepedidos;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.EntityManagerFactory;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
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
import org.jdesktop.swingx.JXDatePicker;

import jalralio.seproveedor.DSelProveedor;
import jalralio.smodulos.comp.JPagePanel;
import jalralio.smodulos.controller.PedidoController;
import jalralio.smodulos.jpa.Pedido;
import jalralio.smodulos.jpa.Proveedor;
import jalralio.sutil.Dialogo;

public class DSelPedido extends JDialog {

    /**
     * Passed on to the controller and to the provider picker so both query through the same
     * persistence unit.
     */
    private EntityManagerFactory emf;
    /**
     * Receives the chosen order; it is called only from the double-click and Enter handlers, and
     * only when a row is selected.
     */
    IPedido iPedido;
    /**
     * Bound both ways to the table's selectedElement, so it is null whenever no row is selected.
     */
    private Pedido pedido;
    /**
     * Created in the field initializer, before the constructor body runs, because initComponents
     * hands it to JPagePanel and every binding path starts at pedidoController.
     */
    private PedidoController pedidoController = new PedidoController();
    /**
     * Must match the "${pedido}" path used by the selection binding, since the binding listens for
     * property changes under this name.
     */
    public static final String PROP_PEDIDO = "pedido";
    private DSelProveedor dSelProveedor;
    /**
     * Parent frame reused as the owner of the provider selection dialog.
     */
    private java.awt.Frame frame;
    String[] formatos = new String[] {"dd/MM/yyyy"};
    /**
     * A single renderer instance shared by all six columns, so it resets its tooltip and
     * foreground on every call.
     */
    private MiRenderer miRen = new MiRenderer();

    public DSelPedido(java.awt.Frame parent, boolean modal, EntityManagerFactory emf, IPedido iPedido) {
        super(parent, modal);
        // Installed before the components exist; whatever Dialogo does with the escape key is set
        // up on the dialog itself.
        Dialogo.addEscapeListener(this);
        // Builds and binds every component; the date pickers and table columns used below exist
        // only after this call.
        initComponents();
        this.emf = emf;
        frame = parent;
        this.iPedido = iPedido;
        // Applied after initComponents because the pickers are created there; the pattern matches
        // the renderer's date column.
        dpFechaFin.setFormats(formatos);
        dpFechaIni.setFormats(formatos);

        tPedidos.getTableHeader().setFont(tPedidos.getFont());
        // JTable maps Enter to selectNextRowCell; replacing it with a no-op keeps Enter from
        // moving the selection, so the Enter handler sends the row the user actually picked.
        tPedidos.getActionMap().put("selectNextRowCell", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Do nothing
            }
        });
        
        // Indexes 0 to 5 are the six column bindings added in initComponents, in the order number,
        // date, provider, comment, total, status.
        tPedidos.getColumnModel().getColumn(0).setCellRenderer(miRen);
        tPedidos.getColumnModel().getColumn(1).setCellRenderer(miRen);
        tPedidos.getColumnModel().getColumn(2).setCellRenderer(miRen);
        tPedidos.getColumnModel().getColumn(3).setCellRenderer(miRen);
        tPedidos.getColumnModel().getColumn(4).setCellRenderer(miRen);
        tPedidos.getColumnModel().getColumn(5).setCellRenderer(miRen);
 
        pedidoController.setEntityManagerFactory(emf);
        pedidoController.setPorProveedor(true);
        pedidoController.setTipo(0);
        // Starts with an empty search; abrir clears it again on every opening.
        pedidoController.setBusqueda("");

        registrarShortcuts();
    }

   /**
    * PageUp and PageDown anywhere in the focused window reach pedidoController as action events
    * with the commands "PGUP" and "PGDN"; the controller must implement ActionListener for these
    * registrations.
    */
   private void registrarShortcuts() {
        JRootPane rp = getRootPane();
        rp.registerKeyboardAction(pedidoController, "PGUP", KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        rp.registerKeyboardAction(pedidoController, "PGDN", KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

  
    /**
     * Seeds both dates with today only when neither is set, so a range chosen earlier, or a single
     * date left by the user, survives later openings. Centers on the parent and shows the dialog;
     * with a modal dialog this call blocks until a row is chosen or the window is closed.
     */
    public void abrir() {
        if(pedidoController.getFechaIni() == null && pedidoController.getFechaFin() == null) {
            pedidoController.setFechaIni(new Date());
            pedidoController.setFechaFin(new Date());
        }
        pedidoController.setBusqueda("");
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    public PedidoController getPedidoController() {
        return pedidoController;
    }

    /**
     * Only swaps the field: no property change is fired, and the page panel and the
     * PageUp/PageDown actions keep the controller that was in place when they were built.
     */
    public void setPedidoController(PedidoController pedidoController) {
        this.pedidoController = pedidoController;
    }

    public Pedido getPedido() {
        return pedido;
    }

    /**
     * Fires PROP_PEDIDO so the READ_WRITE selection binding and any other listener see the new
     * order.
     */
    public void setPedido(Pedido pedido) {
        Pedido oldPedido = this.pedido;
        this.pedido = pedido;
        firePropertyChange(PROP_PEDIDO, oldPedido, pedido);
    }

    private void seleccionarProveedor() {
        if (!pedidoController.isPorProveedor()) {
            Proveedor pro = DSelProveedor.abrir(frame, true, emf, true);
            if (pro != null) {
                // Clearing to null first means the setter always receives a value different from
                // the current one, even when the same provider is picked again.
                pedidoController.setProveedor(null);
                pedidoController.setProveedor(pro);
            }
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every binding below is collected here and activated together by bindingGroup.bind() near
        // the end.
        bindingGroup = new BindingGroup();

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        tfBuscar = new JTextField();
        jScrollPane1 = new JScrollPane();
        tPedidos = new JTable();
        jSeparator1 = new JSeparator();
        tfProveedor = new JTextField();
        cbProveedores = new JCheckBox();
        jPanel5 = new JPanel();
        jPagePanel1 = new JPagePanel(pedidoController, new JComponent[]{tPedidos, jScrollPane1});
        jSeparator2 = new JSeparator();
        lBuscar1 = new JLabel();
        dpFechaIni = new JXDatePicker();
        dpFechaFin = new JXDatePicker();
        lBuscar2 = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Seleccionar Pedido");
        setResizable(false);

        jPanel1.setBackground(new Color(255, 255, 255));

        jLabel1.setFont(new Font("Lucida Sans", 1, 12));
        jLabel1.setIcon(new ImageIcon(this.getClass().getResource("/jalralio/sepedidos/resources/search16.png")));  // NOI18N
        jLabel1.setText("Buscar");

        tfBuscar.setFont(new Font("Lucida Sans", 1, 12));

        // The search text is written back to busqueda only on Enter or focus loss, not on every
        // keystroke; a null or unreadable source shows as an empty field.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${pedidoController.busqueda}"), tfBuscar, BeanProperty.create("text_ON_ACTION_OR_FOCUS_LOST"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        tPedidos.setFont(new Font("Lucida Sans", 1, 12));
        tPedidos.setRowHeight(32);
        tPedidos.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tPedidos.getTableHeader().setReorderingAllowed(false);

        ELProperty eLProperty = ELProperty.create("${pedidoController.listaElementos}");
        // The table rows are the controller's listaElementos; each column binding below is
        // read-only at cell level and fixes the class the renderer receives.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, tPedidos);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${pedId}"));
        columnBinding.setColumnName("Nº Pedido");
        columnBinding.setColumnClass(Long.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${fecha}"));
        columnBinding.setColumnName("Fecha");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${proveedor.nombre}"));
        columnBinding.setColumnName("Proveedor");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${comentario}"));
        columnBinding.setColumnName("Comentario");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${total}"));
        columnBinding.setColumnName("Total");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("S");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();

        // Keeps the pedido property and the selected row in step in both directions.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${pedido}"), tPedidos, BeanProperty.create("selectedElement"));
        bindingGroup.addBinding(binding);

        tPedidos.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tPedidosMouseClicked(evt);
            }
        });
        tPedidos.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                tPedidosKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tPedidos);
        // Columns 0, 1, 2, 4 and 5 get fixed widths; column 3 (Comentario) has none, so it takes
        // whatever width remains.
        if (tPedidos.getColumnModel().getColumnCount() > 0) {
            tPedidos.getColumnModel().getColumn(0).setMinWidth(90);
            tPedidos.getColumnModel().getColumn(0).setPreferredWidth(90);
            tPedidos.getColumnModel().getColumn(0).setMaxWidth(90);
            tPedidos.getColumnModel().getColumn(1).setMinWidth(110);
            tPedidos.getColumnModel().getColumn(1).setPreferredWidth(110);
            tPedidos.getColumnModel().getColumn(1).setMaxWidth(110);
            tPedidos.getColumnModel().getColumn(2).setMinWidth(200);
            tPedidos.getColumnModel().getColumn(2).setPreferredWidth(200);
            tPedidos.getColumnModel().getColumn(2).setMaxWidth(200);
            tPedidos.getColumnModel().getColumn(4).setMinWidth(110);
            tPedidos.getColumnModel().getColumn(4).setPreferredWidth(110);
            tPedidos.getColumnModel().getColumn(4).setMaxWidth(110);
            tPedidos.getColumnModel().getColumn(5).setMinWidth(25);
            tPedidos.getColumnModel().getColumn(5).setPreferredWidth(25);
            tPedidos.getColumnModel().getColumn(5).setMaxWidth(25);
        }

        tfProveedor.setFont(new Font("Lucida Sans", 1, 12));

        // A null provider makes the nombre path unreadable, which shows as an empty field instead
        // of failing.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${pedidoController.proveedor.nombre}"), tfProveedor, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);
        // The provider field is enabled only while the "all providers" checkbox is unchecked.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, cbProveedores, ELProperty.create("${!selected}"), tfProveedor, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);
        tfProveedor.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tfProveedorMouseClicked(evt);
            }
        });
        // Enter in the provider field opens the provider picker, the same as a double click.
        tfProveedor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tfProveedorActionPerformed(evt);
            }
        });

        cbProveedores.setFont(new Font("Lucida Sans", 1, 12));
        cbProveedores.setText("Todos los Proveedores");
        // The checkbox state is porProveedor itself; checking it returns to listing orders from
        // all providers.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${pedidoController.porProveedor}"), cbProveedores, BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        jPanel5.setBackground(new Color(235, 235, 235));
        jPanel5.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(205, 205, 205)));
        jPanel5.setOpaque(false);
        jPanel5.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
        jPanel5.add(jPagePanel1);

        lBuscar1.setFont(new Font("Lucida Sans", 1, 12));
        lBuscar1.setIcon(new ImageIcon(this.getClass().getResource("/jalralio/sepedidos/resources/fecha16.png")));  // NOI18N
        lBuscar1.setText("Fecha Inicial:");

        dpFechaIni.setFont(new Font("Lucida Sans", 1, 12));
        // Both date pickers write straight into the controller's fechaIni and fechaFin, which
        // abrir may seed with today.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${pedidoController.fechaIni}"), dpFechaIni, BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        dpFechaFin.setFont(new Font("Lucida Sans", 1, 12));
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${pedidoController.fechaFin}"), dpFechaFin, BeanProperty.create("date"));
        bindingGroup.addBinding(binding);

        lBuscar2.setFont(new Font("Lucida Sans", 1, 12));
        lBuscar2.setIcon(new ImageIcon(this.getClass().getResource("/jalralio/sepedidos/resources/fecha16.png")));  // NOI18N
        lBuscar2.setText("Fecha Final:");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jSeparator2)
                        .addComponent(jSeparator1, Alignment.LEADING)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 847, Short.MAX_VALUE)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(jLabel1)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(tfBuscar))
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(cbProveedores)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(tfProveedor))
                        .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(lBuscar1)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(dpFechaIni, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addComponent(lBuscar2)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(dpFechaFin, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
                            .addGap(0, 0, Short.MAX_VALUE)))
                    .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                 .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(dpFechaIni, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(dpFechaFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addGap(5, 5, 5)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(lBuscar1)
                                .addComponent(lBuscar2))))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(tfBuscar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(tfProveedor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(cbProveedores))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(6, 6, 6)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 165, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(6, 6, 6))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Activated only after all components and bindings exist, and before pack so the bound
        // values are in place when sizes are computed.
        bindingGroup.bind();

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The first click has already set pedido through the selection binding, so a double click on a
     * row sends that order; a double click with nothing selected does nothing.
     */
    private void tPedidosMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tPedidosMouseClicked
        if(evt.getClickCount() == 2) {
            if(pedido != null){
                iPedido.setPedido(pedido);
                // Hidden rather than disposed, so the next abrir shows the same filters.
                setVisible(false);
            }
        }
    }//GEN-LAST:event_tPedidosMouseClicked

    private void tfProveedorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tfProveedorActionPerformed
        seleccionarProveedor();
    }//GEN-LAST:event_tfProveedorActionPerformed

    private void tfProveedorMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tfProveedorMouseClicked
        if(evt.getClickCount() == 2) {
            seleccionarProveedor();
        }
    }//GEN-LAST:event_tfProveedorMouseClicked

    /**
     * Same outcome as a double click; it works because Enter no longer moves the selection to the
     * next row.
     */
    private void tPedidosKeyPressed(KeyEvent evt) {//GEN-FIRST:event_tPedidosKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if(pedido != null){
                iPedido.setPedido(pedido);
                setVisible(false);
            }
        }
    }//GEN-LAST:event_tPedidosKeyPressed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox cbProveedores;
    private JXDatePicker dpFechaFin;
    private JXDatePicker dpFechaIni;
    private JLabel jLabel1;
    private JPagePanel jPagePanel1;
    private JPanel jPanel1;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JLabel lBuscar1;
    private JLabel lBuscar2;
    private JTable tPedidos;
    private JTextField tfBuscar;
    private JTextField tfProveedor;
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables

    final class MiRenderer extends DefaultTableCellRenderer {

        /**
         * Formats the Total column; its pattern is set by setDecimales.
         */
        private DecimalFormat df = new DecimalFormat();
        private Color cRoj = new Color(150, 0, 0);
        private Color cNar = new Color(255, 51, 0);
        private Color cBgr = new Color(159, 190, 232);
        private Color cVer = new Color(0, 150, 25);
        /**
         * Same date pattern as the pickers' formatos.
         */
        private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

       public MiRenderer() {
            setDecimales(2);
        }

        /**
         * Adds one zero per decimal beyond two: dec 4 runs the loop twice and gives "#,##0.0000",
         * while dec 2 or less keeps "#,##0.00", so 1234.5 shows as "1,234.50" with the default
         * locale's separators.
         */
        public void setDecimales(int dec) {
            String pat = "#,##0.00";
            while (dec-- > 2) {
                pat += "0";
            }
            df.applyPattern(pat);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // DefaultTableCellRenderer returns itself, so c and this are the same label; that is
            // why setText and ((JLabel) c).setText act alike below.
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                    row, column);
            // Shared across cells, so the previous cell's tooltip and colour must be reset before
            // this cell is styled.
            setToolTipText(null);
            setForeground(Color.BLACK);
            if (value instanceof Date) {
                ((JLabel) c).setText(sdf.format((Date) value));
            }
            // Numbers (total and status) align right and everything else aligns left; the status
            // column is centered further down.
            if (value instanceof BigDecimal || value instanceof Integer || table.getColumnModel().getColumn(column).getHeaderValue().equals("Min / Max")) {
                ((JLabel) c).setHorizontalAlignment(JLabel.RIGHT);
            } else {
                ((JLabel) c).setHorizontalAlignment(JLabel.LEFT);
            }
            if (table.getColumnModel().getColumn(column).getHeaderValue().equals("Total")) {
                setText(df.format(value));
            }
            // Status codes become short letters with a tooltip: 1 is PP, 0 P, -1 C, 2 R; any other
            // value keeps the number text.
            if (table.getColumnModel().getColumn(column).getHeaderValue().equals("S") && value != null) {
                if (((Integer) value) == 1) {
                    setText("PP");
                    ((JLabel) c).setToolTipText("Por Pagar");
                } else if (((Integer) value) == 0) {
                    setText("P");
                    ((JLabel) c).setToolTipText("Pagado");
                } else if (((Integer) value) == -1) {
                    setText("C");
                    ((JLabel) c).setToolTipText("Cancelado");
                } else if (((Integer) value) == 2) {
                    setText("R");
                    ((JLabel) c).setToolTipText("Recibido");
                }
                ((JLabel) c).setHorizontalAlignment(JLabel.CENTER);
            }
            // Looks up the row's order by view row index in listaElementos, which matches the
            // model only because the table has no sorter. The status colours the whole row: -1
            // red, 2 green, 0 blue, anything else stays black.
            int status = ((Pedido) pedidoController.getListaElementos().get(row)).getStatus();
            if (status == -1) {
                c.setForeground(Color.red);
            } else if (status == 2) {
                c.setForeground(cVer);
            } else if (status == 0) {
                c.setForeground(Color.BLUE);
            }
            // Even rows take the look-and-feel's alternate row colour and odd rows are white; a
            // selected row then gets light blue, while its status text colour is kept.
            Color alternate = UIManager.getColor("Table.alternateRowColor");
            if (row % 2 == 0) {
                c.setBackground(alternate);
            } else {
                c.setBackground(Color.WHITE);
            }
            if (isSelected) {
                c.setBackground(cBgr);
            }
            return c;
        }
    }
}
