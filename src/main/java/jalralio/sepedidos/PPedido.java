package jalralio.sepedidos;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.persistence.EntityManager;
import javax.swing.AbstractAction;
import javax.swing.DropMode;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import jalralio.sepedidos.util.TableWrapper;
import jalralio.smodulos.DetallePedAux;
import jalralio.smodulos.jpa.DetallePed;
import jalralio.smodulos.jpa.DetallePedPK;
import jalralio.smodulos.jpa.Pedido;
import jalralio.smodulos.jpa.Proveedor;

/**
 * Pestaña de un pedido (uno por proveedor) en la parte inferior de PPedidos. Sus renglones se
 * guardan en la base de datos cada vez que cambian: al agregarlos, al arrastrarlos entre tablas y
 * antes de cerrar, enviar o imprimir el pedido.
 */
public class PPedido extends JPanel implements IRefreshTable {

    /**
     * Renglones mostrados; TableWrapper.source apunta siempre a esta misma lista.
     */
    private List<DetallePedAux> listaPedidos = new ArrayList<>();
    public static final String PROP_LISTAPEDIDOS = "listaPedidos";
    private Proveedor proveedor;
    public static final String PROP_PROVEEDOR = "proveedor";
    /**
     * Nunca es null: un pedido nuevo no tiene pedId hasta que se guarda por primera vez.
     */
    private Pedido pedido;
    private final PPedidos pdre;
    private final DecimalFormat dfTotal = new DecimalFormat("$ #,##0.00");
    private MiRenderer miRen = new MiRenderer();

    /**
     * Pedido nuevo y vacío para el proveedor elegido en pdre.
     */
    public PPedido(PPedidos pdre) {
        this.pdre = pdre;
        pedido = new Pedido();
        pedido.setFecha(new Date());
        pedido.setStatus(1);
        pedido.setTotal(BigDecimal.ZERO);
        setProveedor(pdre.getProveedor());
        init();
    }

    /**
     * Pedido nuevo para el proveedor p con copias de las líneas dadas (sin llave), porque las
     * originales pertenecen a otro pedido o a la lista de sugerencias.
     */
    public PPedido(List<DetallePed> lineas, Proveedor p, PPedidos pdre) {
        this(pdre);
        setProveedor(p);
        for (DetallePed dp : lineas) {
            DetallePed copia = new DetallePed();
            copia.setArticulo(dp.getArticulo());
            copia.setClave(dp.getClave());
            copia.setDescripcion(dp.getDescripcion());
            copia.setUnidad(dp.getUnidad());
            copia.setCantidad(dp.getCantidad());
            copia.setPrecioCompra(dp.getPrecioCompra());
            copia.setImporteCompra(dp.getImporteCompra());
            copia.setOrden(listaPedidos.size());
            listaPedidos.add(new DetallePedAux(copia, false));
        }
        guardar(listaPedidos);
    }

    /**
     * Pedido leído de la base de datos. PPedidos agrega sus renglones a getListaPedidos() después.
     */
    public PPedido(Pedido p, PPedidos pdre) {
        this.pdre = pdre;
        pedido = p;
        proveedor = p.getProveedor();
        init();
    }

    private void init() {
        initComponents();
        tPedido.getTableHeader().setFont(tPedido.getFont());
        // Enter no avanza a la siguiente fila
        tPedido.getActionMap().put("selectNextRowCell", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
            }
        });
        // El mismo handler de PPedidos para todas las tablas: guarda el origen del arrastre
        // entre exportDone e importData.
        tPedido.setSource(listaPedidos);
        tPedido.setRef(this);
        tPedido.setTransferHandler(pdre.handler);
        tPedido.setDragEnabled(true);
        tPedido.setDropMode(DropMode.INSERT_ROWS);
        tPedido.setFillsViewportHeight(true);
        for (int i = 0; i < tPedido.getColumnModel().getColumnCount(); i++) {
            tPedido.getColumnModel().getColumn(i).setCellRenderer(miRen);
        }
    }

    public Pedido getPedido() {
        return pedido;
    }

    public Proveedor getProveedor() {
        return proveedor;
    }

    public void setProveedor(Proveedor proveedor) {
        Proveedor oldProveedor = this.proveedor;
        this.proveedor = proveedor;
        pedido.setProveedor(proveedor);
        firePropertyChange(PROP_PROVEEDOR, oldProveedor, proveedor);
    }

    public List<DetallePedAux> getListaPedidos() {
        return listaPedidos;
    }

    public void setListaPedidos(List<DetallePedAux> listaPedidos) {
        List<DetallePedAux> oldListaPedidos = this.listaPedidos;
        this.listaPedidos = listaPedidos;
        firePropertyChange(PROP_LISTAPEDIDOS, oldListaPedidos, listaPedidos);
    }

    /**
     * Recalcula importes (precio × cantidad) y el total, y vuelve a ligar la tabla.
     */
    @Override
    public void refreshTable() {
        List<DetallePedAux> tmp = listaPedidos;
        pedido.setTotal(calcularTotal(tmp));
        lTotal.setText(dfTotal.format(pedido.getTotal()));
        // null primero: el mismo objeto otra vez no dispara el cambio y la tabla no se relee.
        setListaPedidos(null);
        setListaPedidos(tmp);
        tPedido.setSource(tmp);
    }

    /**
     * El renglón ya está en la lista (TableRowTransferHandler lo agrega antes); se guarda con el
     * pedido y queda con la llave de este pedido.
     */
    @Override
    public void guardarMovimiento(DetallePed dp) {
        guardar(listaPedidos);
    }

    /**
     * Un renglón de este pedido se fue a otra tabla: se borra de este pedido en la base de datos y
     * se actualiza el total. Se llama antes de quitar el renglón de la lista.
     */
    @Override
    public void cleanUp(DetallePed bor) {
        Long id = pedido.getPedId();
        DetallePedPK pk = bor.getDetallePedPK();
        if (id == null || pk.getPedId() != id) {
            return;
        }
        pdre.getDetallePedController().eliminarDetalle(id, pk.getArtId());
        List<DetallePedAux> quedan = new ArrayList<>();
        for (DetallePedAux dpa : listaPedidos) {
            DetallePedPK k = dpa.getDetallePed().getDetallePedPK();
            if (k != null && k.getPedId() == id && k.getArtId() != pk.getArtId()) {
                quedan.add(dpa);
            }
        }
        guardar(quedan);
    }

    /**
     * Pasa a este pedido los renglones marcados de PPedidos con cantidad mayor a cero.
     */
    public void agregar() {
        List<DetallePedAux> movidos = new ArrayList<>();
        for (DetallePedAux dpa : pdre.getListaDetalle()) {
            if (dpa.isSelected() && dpa.getDetallePed().getCantidad().compareTo(BigDecimal.ZERO) > 0) {
                juntar(dpa);
                movidos.add(dpa);
            }
        }
        if (!movidos.isEmpty()) {
            guardar(listaPedidos);
            pdre.getListaDetalle().removeAll(movidos);
        }
        pdre.refreshTable();
        refreshTable();
    }

    /**
     * Agrega (o junta por artículo) un renglón y guarda. PPedidos lo quita de su propia lista.
     */
    public void agregar(DetallePedAux dpa) {
        juntar(dpa);
        guardar(listaPedidos);
        refreshTable();
    }

    /**
     * Borra todas las líneas de la base de datos y vacía la lista. Después PPedidos borra el
     * pedido por su pedId, así que un pedido nunca guardado se guarda vacío primero.
     */
    public void removerTodo() {
        if (pedido.getPedId() == null) {
            listaPedidos.clear();
            guardar(listaPedidos);
        } else {
            for (DetallePedAux dpa : listaPedidos) {
                DetallePedPK pk = dpa.getDetallePed().getDetallePedPK();
                if (pk != null && pk.getPedId() == pedido.getPedId()) {
                    pdre.getDetallePedController().eliminarDetalle(pk.getPedId(), pk.getArtId());
                }
            }
            listaPedidos.clear();
            pedido.setDetallePedList(new ArrayList<>());
        }
        refreshTable();
    }

    /**
     * Guarda, pide comentario y status en DCerrarPedido y, si se acepta, guarda el pedido con
     * ellos y quita la pestaña.
     */
    public void cerrar() {
        guardar(listaPedidos);
        if (pdre.getdCerrarPedido().abrir(pedido)) {
            guardar(listaPedidos);
            pdre.removeTab(proveedor.getAlias() != null && !"".equals(proveedor.getAlias()) ? proveedor.getAlias() : proveedor.getNombre());
        }
    }

    public void enviarEmail() {
        guardar(listaPedidos);
        boolean ocultar = JOptionPane.showConfirmDialog(pdre.getFrame(), "¿Desea ocultar los precios?", "Pregunta", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
        boolean excel = JOptionPane.showConfirmDialog(pdre.getFrame(), "¿Desea adjuntar el pedido en Excel?", "Pregunta", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
        pdre.enviarEmail(pedido, ocultar, excel);
    }

    public void vistaPrevia() {
        guardar(listaPedidos);
        boolean ocultar = JOptionPane.showConfirmDialog(pdre.getFrame(), "¿Desea ocultar los precios?", "Pregunta", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
        pdre.mostrarPedido(pedido, ocultar);
    }

    /**
     * Un artículo que ya está en el pedido suma su cantidad; si no, el renglón se agrega sin marcar.
     */
    private void juntar(DetallePedAux dpa) {
        DetallePed nuevo = dpa.getDetallePed();
        for (DetallePedAux act : listaPedidos) {
            DetallePed dp = act.getDetallePed();
            if (Objects.equals(dp.getArticulo().getArtId(), nuevo.getArticulo().getArtId())) {
                dp.setCantidad(dp.getCantidad().add(nuevo.getCantidad()));
                return;
            }
        }
        dpa.setSelected(false);
        listaPedidos.add(dpa);
    }

    private BigDecimal calcularTotal(List<DetallePedAux> lineas) {
        BigDecimal total = BigDecimal.ZERO;
        for (DetallePedAux dpa : lineas) {
            DetallePed dp = dpa.getDetallePed();
            dp.setImporteCompra(dp.getPrecioCompra().multiply(dp.getCantidad()));
            total = total.add(dp.getImporteCompra());
        }
        return total;
    }

    /**
     * Guarda el pedido (lo crea si no tiene pedId) y las líneas dadas, cada una con la llave
     * (pedId, artId). Al terminar el pedido tiene su total y detallePedList = esas líneas.
     */
    private void guardar(List<DetallePedAux> lineas) {
        EntityManager em = pdre.getEntityManagerFactory().createEntityManager();
        try {
            em.getTransaction().begin();
            pedido.setTotal(calcularTotal(lineas));
            pedido.setDetallePedList(new ArrayList<>());
            Pedido ped = pedido;
            if (pedido.getPedId() == null) {
                em.persist(pedido);
                // IDENTITY: el pedId existe hasta que se escribe el renglón.
                em.flush();
            } else {
                ped = em.merge(pedido);
            }
            List<DetallePed> guardados = new ArrayList<>();
            List<DetallePed> detalles = new ArrayList<>();
            for (DetallePedAux dpa : lineas) {
                DetallePed dp = dpa.getDetallePed();
                dp.setDetallePedPK(new DetallePedPK(pedido.getPedId(), dp.getArticulo().getArtId()));
                dp.setPedido(pedido);
                dp.setOrden(detalles.size());
                detalles.add(dp);
                guardados.add(em.merge(dp));
            }
            // La lista administrada queda igual a lo guardado, también en la caché compartida.
            ped.setDetallePedList(guardados);
            em.getTransaction().commit();
            pedido.setDetallePedList(detalles);
        } finally {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            em.close();
        }
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();

        jScrollPane1 = new JScrollPane();
        tPedido = new TableWrapper();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        lTotal = new JLabel();

        setOpaque(false);
        setLayout(new BorderLayout());

        tPedido.setName("tPedido");
        tPedido.setFont(new Font("Lucida Sans", 1, 12));
        tPedido.setRowHeight(24);
        tPedido.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        ELProperty eLProperty = ELProperty.create("${listaPedidos}");
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, tPedido);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${detallePed.clave}"));
        columnBinding.setColumnName("Clave");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${detallePed.descripcion}"));
        columnBinding.setColumnName("Descripción");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${detallePed.unidad}"));
        columnBinding.setColumnName("Unidad");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${detallePed.cantidad}"));
        columnBinding.setColumnName("Cantidad");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${detallePed.precioCompra}"));
        columnBinding.setColumnName("Precio");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${detallePed.importeCompra}"));
        columnBinding.setColumnName("Importe");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();

        jScrollPane1.setViewportView(tPedido);
        if (tPedido.getColumnModel().getColumnCount() > 0) {
            tPedido.getColumnModel().getColumn(0).setPreferredWidth(100);
            tPedido.getColumnModel().getColumn(0).setMaxWidth(140);
            tPedido.getColumnModel().getColumn(1).setMinWidth(150);
            tPedido.getColumnModel().getColumn(2).setPreferredWidth(80);
            tPedido.getColumnModel().getColumn(2).setMaxWidth(100);
            tPedido.getColumnModel().getColumn(3).setPreferredWidth(90);
            tPedido.getColumnModel().getColumn(3).setMaxWidth(90);
            tPedido.getColumnModel().getColumn(4).setPreferredWidth(110);
            tPedido.getColumnModel().getColumn(4).setMaxWidth(120);
            tPedido.getColumnModel().getColumn(5).setPreferredWidth(120);
            tPedido.getColumnModel().getColumn(5).setMaxWidth(140);
        }
        add(jScrollPane1, BorderLayout.CENTER);

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));

        jLabel1.setFont(new Font("Lucida Sans", 1, 12));
        jLabel1.setText("Total:");
        jPanel1.add(jLabel1);

        lTotal.setFont(new Font("Lucida Sans", 1, 14));
        lTotal.setName("lTotal");
        lTotal.setText(dfTotal.format(BigDecimal.ZERO));
        jPanel1.add(lTotal);

        add(jPanel1, BorderLayout.SOUTH);

        bindingGroup.bind();
    }

    private JLabel jLabel1;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JLabel lTotal;
    private TableWrapper tPedido;
    private BindingGroup bindingGroup;

    final class MiRenderer extends DefaultTableCellRenderer {
        private Color cBgr = new Color(159, 190, 232);
        private DecimalFormat df = new DecimalFormat("#,##0.00");

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            setForeground(Color.BLACK);
            if (value instanceof BigDecimal) {
                setHorizontalAlignment(SwingConstants.RIGHT);
                // Cantidad como en PPedidos (vía double); precio e importe con dos decimales.
                setText("Cantidad".equals(table.getColumnModel().getColumn(column).getHeaderValue()) ? "" + ((BigDecimal) value).doubleValue() : df.format(value));
            } else {
                setHorizontalAlignment(SwingConstants.LEFT);
            }
            Color alternate = UIManager.getColor("Table.alternateRowColor");
            c.setBackground(row % 2 == 0 ? alternate : Color.WHITE);
            if (isSelected) {
                c.setBackground(cBgr);
            }
            return c;
        }
    }
}
