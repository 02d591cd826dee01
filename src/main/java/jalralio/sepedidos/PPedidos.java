package jalralio.sepedidos;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DropMode;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;

import org.aspectj.lang.JoinPoint;
import org.jdesktop.application.Action;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import jalralio.searticulo.DSelArticulo;
import jalralio.searticulo.IArticuloAuxiliar;
import jalralio.searticulo.PArticulos;
import jalralio.searticulo.inv.DInvFaltante;
import jalralio.searticulo.inv.IInventarioFaltante;
import jalralio.searticulo.proveedor.DPrecioProveedor;
import jalralio.secotizacion.DSelCotizacion;
import jalralio.secotizacion.ICotizacion;
import jalralio.selemento.ActionValidator;
import jalralio.selemento.LazyElement;
import jalralio.selemento.PanelElement;
import jalralio.sepedidos.util.ButtonTabComponent;
import jalralio.sepedidos.util.ButtonTabComponentAdd;
import jalralio.sepedidos.util.TableRowTransferHandler;
import jalralio.sepedidos.util.TableWrapper;
import jalralio.seproveedor.DSelProveedor;
import jalralio.setraspasossol.DSelSolicitud;
import jalralio.setraspasossol.ISolicitud;
import jalralio.seusuario.PUsuarios;
import jalralio.seusuario.mail.ArchivoAdjunto;
import jalralio.smodulos.ArticuloAuxiliar;
import jalralio.smodulos.DetallePedAux;
import jalralio.smodulos.HistorialAuxiliar;
import jalralio.smodulos.InventarioFaltante;
import jalralio.smodulos.controller.ArticuloController;
import jalralio.smodulos.controller.DetallePedController;
import jalralio.smodulos.controller.EmpresaController;
import jalralio.smodulos.controller.PedidoController;
import jalralio.smodulos.controller.ProveedorArticuloController;
import jalralio.smodulos.controller.VentaConfController;
import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.jpa.Cotizacion;
import jalralio.smodulos.jpa.DetalleCot;
import jalralio.smodulos.jpa.DetallePed;
import jalralio.smodulos.jpa.DetalleST;
import jalralio.smodulos.jpa.Empresa;
import jalralio.smodulos.jpa.Paquete;
import jalralio.smodulos.jpa.Pedido;
import jalralio.smodulos.jpa.Proveedor;
import jalralio.smodulos.jpa.ProveedorArticulo;
import jalralio.smodulos.jpa.SolicitudTraspaso;
import jalralio.smodulos.jpa.VentaConf;
import jalralio.sreporteslib.DReporte;
import jalralio.sreporteslib.GenerarReporte;
import jalralio.sutil.Focus;
import jalralio.sutil.com.GlassPaneWorker;

/**
 * <p>
 * Panel Pedidos permite visualizar los detalles de los productos de un
 * pedido. Permite realizar una serie de operaciones como búsqueda de
 * artículos mediante su clave.
 * </p>
 */
public class PPedidos extends PanelElement
        implements IArticuloAuxiliar, ISolicitud, ICotizacion, IInventarioFaltante, IRefreshTable, IPedido {

    /**
     * Rows of the working list shown in tDetalle. New articles are inserted at index 0.
     * MiRenderer, the key and mouse handlers, and cambiarCantidad and cambiarPrecio all read this
     * list by table row index, so the table's row order must stay the same as the list's order.
     * Assignments go through setListaDetalle so the binding is told about them.
     */
    private List<DetallePedAux> listaDetalle = new ArrayList<>();
    /**
     * Event name fired by setListaDetalle. It must match the bean property read by the
     * ${listaDetalle} expression of the table binding, or the table stops following the list.
     */
    public static final String PROP_LISTADETALLE = "listaDetalle";
    /**
     * Article search dialog. buscar or buscarArticulo builds it on first use and it is then
     * reused; it receives this panel as its IArticuloAuxiliar.
     */
    private DSelArticulo dSelArticulo;
    private DSelProveedor dSelProveedor;

    /**
     * Get the value of listaDetalle
     * 
     * @return the value of listaDetalle
     */
    public List<DetallePedAux> getListaDetalle() {
        return listaDetalle;
    }

    /**
     * Set the value of listaDetalle
     * 
     * @param listaDetalle new value of listaDetalle
     */
    public void setListaDetalle(List<DetallePedAux> listaDetalle) {
        // PropertyChangeSupport fires nothing when the old and new values are equal and non-null,
        // so passing the same list instance again raises no event. refreshTable relies on this by
        // setting null first and then the list, which forces two events and a full redraw.
        List<DetallePedAux> oldListaDetalle = this.listaDetalle;
        this.listaDetalle = listaDetalle;
        firePropertyChange(PROP_LISTADETALLE, oldListaDetalle, listaDetalle);
    }

    public static final String PROP_PEDIDO = "pedido";
    /**
     * Supplier chosen through proveedor(). It is a bound property fired under PROP_PROVEEDOR, so
     * bindings on it are notified of every change.
     */
    private Proveedor proveedor;

    /**
     * Get the value of proveedor
     *
     * @return the value of proveedor
     */
    public Proveedor getProveedor() {
        return proveedor;
    }

    /**
     * Set the value of proveedor
     *
     * @param proveedor new value of proveedor
     */
    public void setProveedor(Proveedor proveedor) {
        Proveedor oldProveedor = this.proveedor;
        this.proveedor = proveedor;
        firePropertyChange(PROP_PROVEEDOR, oldProveedor, proveedor);
    }

    public static final String PROP_PROVEEDOR = "proveedor";
    /**
     * Transfer-request selection dialog. solicitud() builds it on first use with this panel as its
     * ISolicitud; setSolicitud is the method here that loads a chosen request.
     */
    private DSelSolicitud dSelSolicitud;
    public static final String PROP_NOUNIDADES = "noUnidades";
    /**
     * Quotation selection dialog. cotizacion() creates it lazily with this panel as its
     * ICotizacion; abrirCotizacion is the method here that loads a chosen quotation.
     */
    private DSelCotizacion dSelCotizacion;
    /**
     * Order controller shared by this panel. It gives the quantity in transit for an article when
     * rows are added or reloaded, and deletes stored orders in elimina. It gets its factory from
     * initEntityManagerFactory.
     */
    private PedidoController pedidoController = new PedidoController();
    /**
     * One renderer instance serves most columns, so its getTableCellRendererComponent resets
     * colour, icon and text position on every call before styling the cell.
     */
    private MiRenderer miRen = new MiRenderer();
    /**
     * Row currently selected in tDetalle, kept in step through the selectedElement binding made in
     * initComponents. It is null when no row is selected, and eliminar and completar treat null as
     * "apply to every row".
     */
    private DetallePedAux selected;
    private DTipoPedido dTipoPedido;
    public static final String PROP_SELECTED = "selected";

    public PPedidos() {
        super(2);
        // initComponents creates all widgets and bindings, so it has to run before anything below
        // touches tDetalle, jSpDivision or tpPedidos.
        initComponents();
        tDetalle.getTableHeader().setFont(tDetalle.getFont());
        // JTable binds Enter to the "selectNextRowCell" action. Replacing it with an empty action
        // keeps the selection on the current row when Enter is pressed, so keyboard work on a row
        // does not jump to the next one.
        tDetalle.getActionMap().put("selectNextRowCell", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
            }
        });
        // TableRowTransferHandler lets rows be dragged. With INSERT_ROWS a drop lands between
        // rows, and fillsViewportHeight makes the empty area below the last row part of the table,
        // so it accepts drops and paints the table background.
        tDetalle.setTransferHandler(handler);
        tDetalle.setDropMode(DropMode.INSERT_ROWS);
        tDetalle.setDragEnabled(true);
        tDetalle.setFillsViewportHeight(true);

        // Vacia atajos de teclado
        jSpDivision.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0),
                "none");

        // Panel contenedor
        // An empty-titled tab holding panel is added, and indexOfTab("") finds it just after so it
        // can take the ButtonTabComponentAdd.
        tpPedidos.addTab("", panel); // tabulador agregar

        // ultima pestaña
        int tabIndex = tpPedidos.indexOfTab("");
        // The blank tab shows a ButtonTabComponentAdd instead of a title. indice, one past the
        // pane's current child count, is passed to that component.
        ButtonTabComponentAdd ctb = new ButtonTabComponentAdd(tpPedidos, this);
        indice = tpPedidos.getComponentCount() + 1;
        ctb.setIndex(indice);
        tpPedidos.setTabComponentAt(tabIndex, ctb);

        // Replaces the column layout built in initComponents with one that follows the checkboxes.
        // All four start unchecked, so at first the table shows only Cantidad, Sugerencia, Exist.,
        // Min / Max, Descripción, Precio, Importe and the check column.
        createBindingTable();
    }

    public DetallePedController getDetallePedController() {
        return detallePedController;
    }

    public void setDetallePedController(DetallePedController detallePedController) {
        this.detallePedController = detallePedController;
    }
        

    public String getPeriodo() {
        return periodo;
    }

    public ProveedorArticuloController getProveedorArticuloController() {
        return proveedorArticuloController;
    }

    public void setPeriodo(String periodo) {
        String oldPeriodo = this.periodo;
        this.periodo = periodo;
        firePropertyChange(PROP_PERIODO, oldPeriodo, periodo);
    }

    /**
     * Built once as a modal dialog on the main frame and reused on later calls.
     */
    public DCerrarPedido getdCerrarPedido() {
        if (dCerrarPedido == null) {
            dCerrarPedido = new DCerrarPedido(getMainFrame(), true);
        }
        return dCerrarPedido;
    }

    public JFrame getFrame() {
        return getMainFrame();
    }

    /**
     * Get the value of selected
     *
     * @return the value of selected
     */
    public DetallePedAux getSelected() {
        return selected;
    }

    /**
     * Set the value of selected
     *
     * @param selected new value of selected
     */
    public void setSelected(DetallePedAux selected) {
        DetallePedAux oldSelected = this.selected;
        this.selected = selected;
        firePropertyChange(PROP_SELECTED, oldSelected, selected);
    }

    /**
     * Obtiene la sugerencia de cantidad en base a los diferentes criterios
     * seleccionados para generar la sugerencia de artículos a pedir. La columna
     * de la tabla tDetalle con el nombre de "Sugerencia" toma el valor establecido
     * por el método de esta clase para definir el inventario sugerido.
     * 
     * @param row Fila en la cual colocar la sugerencia.
     * @return Sugerencia de Inventario.
     */
    public BigDecimal getSugerenciaInventario(int row) {
        // Adds up the figures of the sources whose checkboxes are checked. Example: porCotizacion
        // 5, salidas 3, maxMin 8 and solicitudes 2 with only Cotización and Inventario checked
        // give 5 + 8 = 13, and with nothing checked the result is 0. A row index outside the list
        // makes listaDetalle.get throw.
        DetallePedAux dpa = listaDetalle.get(row);
        BigDecimal respuesta = BigDecimal.ZERO;

        if (dpa != null) {
            if (cbCotizacion.isSelected()) {
                respuesta = respuesta.add(dpa.getPorCotizacion());
            }
            if (cbSalidas.isSelected()) {
                respuesta = respuesta.add(dpa.getSalidas());
            }
            if (cbMaxMin.isSelected()) {
                respuesta = respuesta.add(dpa.getMaxMin());
            }
            if (cbSolTras.isSelected()) {
                respuesta = respuesta.add(dpa.getSolicitudes());
            }
        }
        return respuesta;
    }

    /**
     * Acción que envía vía Mail el pedido.
     */
    @Action
    public void email() {
        // Acts only when the selected tab is an order tab. With the blank add tab, a tab of
        // another type, or no tab selected, instanceof is false and nothing happens.
        Component c = tpPedidos.getSelectedComponent();
        if (c instanceof PPedido) {
            ((PPedido) c).enviarEmail();
        }
    }

    /**
     * Previa del reporte de pedido
     */
    @Action
    public void previa() {
        // Same rule as email(): only an order tab is previewed, through its own vistaPrevia.
        Component c = tpPedidos.getSelectedComponent();
        if (c instanceof PPedido) {
            ((PPedido) c).vistaPrevia();
        }
    }

    @Action
    public void buscar() {
        // The dialog is created once and receives this panel as its IArticuloAuxiliar, the
        // interface whose setArticuloAuxiliar here adds an article. The search opens empty; unlike
        // buscarArticulo, the typed key is not passed.
        if (dSelArticulo == null) {
            dSelArticulo = new DSelArticulo(getMainFrame(), true, getEntityManagerFactory(), this, true);
        }
        dSelArticulo.abrir(2, 3, 2, "");
    }

    @Action
    public void mejor() {
        // With a row selected, only that row takes the best supplier price for its article. With
        // none selected, and after confirmation, every row does. The amount becomes quantity × new
        // price, e.g. 4 × 12.50 = 50.00. Rows whose article has no supplier-article keep their
        // price and supplier, and an empty list does nothing.
        if (listaDetalle != null && !listaDetalle.isEmpty()) {
            int r = tDetalle.getSelectedRow();
            if (r != -1) {
                ProveedorArticulo pa = proveedorArticuloController.getMejorProveedorArticulo(selected.getDetallePed().getArticulo());
                if (pa != null) {
                    selected.setProveedorArticulo(pa);
                    selected.getDetallePed().setPrecioCompra(pa.getPrecioCompra());
                    selected.getDetallePed().setImporteCompra(selected.getDetallePed().getCantidad().multiply(pa.getPrecioCompra()));
                }
            } else {
                int op = JOptionPane.showConfirmDialog(getMainFrame(), "¿Realmente desea seleccionar el mejor precio de compra " + "\n" + "para todos los artículos de la lista?", "Pregunta",
                        JOptionPane.YES_NO_OPTION);
                if (op == JOptionPane.YES_OPTION) {
                    listaDetalle.stream().forEach((dpa) -> {
                        ProveedorArticulo pa = proveedorArticuloController.getMejorProveedorArticulo(dpa.getDetallePed().getArticulo());
                        if (pa != null) {
                            dpa.setProveedorArticulo(pa);
                            dpa.getDetallePed().setPrecioCompra(pa.getPrecioCompra());
                            dpa.getDetallePed().setImporteCompra(dpa.getDetallePed().getCantidad().multiply(pa.getPrecioCompra()));
                        }
                    });
                }
            }
            // Re-fires the list so the new prices and supplier names reach the Precio column.
            refreshTable();
        }
    }

    @Action
    public void precio() {
        // Needs a selected row. The price dialog opens on that row's article, and the
        // ProveedorArticulo it returns goes to cambiarPrecio for the same index. A null answer
        // leaves the row unchanged.
        if (selected != null) {
            if (dPrecioProveedor == null) {
                dPrecioProveedor = new DPrecioProveedor(getMainFrame(), true, getEntityManagerFactory());
            }
            int pos = tDetalle.getSelectedRow();
            DetallePedAux dpx = listaDetalle.get(pos);
            ProveedorArticulo pa = (ProveedorArticulo) dPrecioProveedor.abrir(dpx.getDetallePed().getArticulo());
            if (pa != null) {
                cambiarPrecio(pos, pa);
            }
        }
    }

    @Action
    public void cantidad() {
        // Opens the quantity dialog with the selected row's index and current quantity. The dialog
        // receives this panel, whose cambiarCantidad applies a quantity with its negative and bulk
        // checks.
        if (selected != null) {
            if (dCantidad == null) {
                dCantidad = new DCantidad(getMainFrame(), true, this);
            }
            int pos = tDetalle.getSelectedRow();
            dCantidad.abrir(pos, listaDetalle.get(pos).getDetallePed().getCantidad());
        }
    }

    @Action
    public void eliminar() {
        int rSel = -1;
        // The selected index is read before removal, because removing the row and refreshing the
        // list change the table's selection.
        int r = tDetalle.getSelectedRow();
        // With a row selected, only that row is removed. With none, and after confirmation, the
        // whole list goes, along with the loaded quotations, transfer requests and outputs, and
        // the four source checkboxes are unchecked so getSugerenciaInventario stops summing them.
        if (selected != null) {
            listaDetalle.remove(selected);
        } else {
            if (listaDetalle != null && !listaDetalle.isEmpty()) {
                int op = JOptionPane.showConfirmDialog(getMainFrame(), "Realmente desea eliminar todos los artículos de la lista?", "Pregunta", JOptionPane.YES_NO_OPTION);
                if (op == JOptionPane.YES_OPTION) {
                    listaDetalle.clear();
                    listaCotizaciones.clear();
                    cbCotizacion.setSelected(false);
                    solicitudes.clear();
                    cbSolTras.setSelected(false);
                    inventarioFaltante.clear();
                    cbSalidas.setSelected(false);
                    cbMaxMin.setSelected(false);
                }
            }
        }
        refreshTable();
        // Selects the row above the removed one, or the first row. Removing row 3 selects row 2;
        // removing row 0, or clearing with no selection (r = -1), selects row 0. If the table is
        // left empty, the key field gets focus instead.
        rSel = r <= 0 ? 0 : r - 1;
        if (tDetalle.getRowCount() > 0) {
            tDetalle.getSelectionModel().setSelectionInterval(rSel, rSel);
        } else {
            tfClave.requestFocus();
        }
    }

    @Action
    public void abrir() {
        // The order selection dialog is built once and receives this panel as its IPedido.
        if (dSelPedido == null) {
            dSelPedido = new DSelPedido(getMainFrame(), true, getEntityManagerFactory(), this);
        }
        dSelPedido.abrir();
    }

    @Action
    public void elimina() {
        // Deletes only an order tab, after confirmation. The tab empties its own rows through
        // removerTodo, then the stored order is deleted by its id, and finally the tab is removed
        // from the pane.
        Component c = tpPedidos.getSelectedComponent();
        System.out.println("SEL: " + c.getClass().getName());
        if (c instanceof PPedido) {
            int op = JOptionPane.showConfirmDialog(getMainFrame(), "¿Realmente desea eliminar este pedido?", "Pregunta", JOptionPane.YES_NO_OPTION);
            if (op == JOptionPane.YES_OPTION) {
                ((PPedido) c).removerTodo();
                pedidoController.eliminarPedido(((PPedido) c).getPedido().getPedId());
                tpPedidos.remove(c);
            }
        }
    }

    @Action
    public void clonar() {
        // The clone dialog is built once. Before it is shown, the tab's current rows are copied
        // into the order's detail list, so the clone starts from what the tab holds now. The
        // returned order opens in a new, selected tab titled with the supplier alias, or with the
        // name when the alias is null or empty.
        if (dClonarPed == null) {
            dClonarPed = new DClonarPed(getMainFrame(), true, getEntityManagerFactory());
        }
        Component c = tpPedidos.getSelectedComponent();
        System.out.println("SEL: " + c.getClass().getName());
        if (c instanceof PPedido) {
            Pedido p = ((PPedido) c).getPedido();
            List<DetallePedAux> lpd = ((PPedido) c).getListaPedidos();
            p.setDetallePedList(
                    lpd.stream().map((dpa) -> dpa.getDetallePed()).collect(ArrayList<DetallePed>::new, ArrayList::add, ArrayList::addAll));
            p = dClonarPed.show(p);

            // agrega pestaña con nuevo pedido
            PPedido ped = new PPedido(p.getDetallePedList(), p.getProveedor(), this);
            ped.setProveedor(p.getProveedor());
            ButtonTabComponent ctb = new ButtonTabComponent(tpPedidos, ped);
            tpPedidos.addTab(p.getProveedor().getAlias() != null && !"".equals(p.getProveedor().getAlias()) ? p.getProveedor().getAlias() : p.getProveedor().getNombre(), ped);
            tpPedidos.indexOfTabComponent(ped);
            tpPedidos.setTabComponentAt(tpPedidos.getComponentCount() - 2, ctb);
            tpPedidos.setSelectedComponent(ped);

            // refresca tabla de productos añadidos
            ped.refreshTable();
        } else {
            // Shown when the selected tab is not an order tab, for example when the blank add tab
            // is selected.
            JOptionPane.showMessageDialog(getMainFrame(), "Debe tener un pedido abierto para poderlo clonar.", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    @Action
    public void cerrar() {
        // Any failure while closing ends in the same error message, and its cause is not logged.
        // This includes the null that getSelectedComponent returns when no tab is selected, which
        // fails at getClass.
        try {
            Component c = tpPedidos.getSelectedComponent();
            System.out.println("SEL: " + c.getClass().getName());
            if (c instanceof PPedido) {
                int op = JOptionPane.showConfirmDialog(getMainFrame(), "¿Realmente desea cerrar este pedido?", "Pregunta", JOptionPane.YES_NO_OPTION);
                if (op == JOptionPane.YES_OPTION) {
                    ((PPedido) c).cerrar();

                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(getMainFrame(), "No se pudo cerrar el pedido.", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Limpia las tablas de datos asi como los checkbox
     */
    public void clearData() {
        // map runs only when the stream has a terminal operation, so the empty forEach is what
        // actually zeroes each row's three source figures. maxMin keeps its value, but with
        // Inventario unchecked it no longer counts toward the suggestion.
        listaDetalle.stream().map((dpa) -> {
            dpa.setPorCotizacion(BigDecimal.ZERO);
            dpa.setSalidas(BigDecimal.ZERO);
            dpa.setSolicitudes(BigDecimal.ZERO);
            return dpa;
        }).forEach((_item) -> {

        });
        cbCotizacion.setSelected(false);
        listaCotizaciones.clear();
        cbMaxMin.setSelected(false);
        cbSolTras.setSelected(false);
        solicitudes.clear();
        cbSalidas.setSelected(false);
        inventarioFaltante.clear();
        // The binding is rebuilt after the checkboxes are cleared so the optional columns
        // disappear, then refreshed so the suggestions drop.
        createBindingTable();
        refreshTable();
    }

    public void enviarEmail(Pedido p, boolean ocultarPrecios, boolean excel) {
        if (p != null) {
            // Company data come from the record with id 1, which must exist because its logo is
            // read just below.
            Empresa empresa = (Empresa) empresaController.find(1);
            InputStream rep = this.getClass().getResourceAsStream("/jalralio/sepedidos/rep/pedido.jasper");
            InputStream imagen = this.getClass().getResourceAsStream("/jalralio/sepedidos/rep/Imagen.jasper");
            HashMap parameters = new HashMap();
            parameters.put("ped_id", p.getPedId());
            parameters.put("pedido", p);
            parameters.put("PAT_SIN", "$ #,##0.00");
            parameters.put("pedido", p);
            parameters.put("empresa", empresa);
            parameters.put("imagenRep", imagen);
            parameters.put("ocultar", ocultarPrecios);
            System.out.println("OCULTAR: " + ocultarPrecios);
            parameters.put("logo", empresa.getLogo() != null ? new ByteArrayInputStream(empresa.getLogo()) : null);

            // Whenever p is given, the spreadsheet is written to the working directory as
            // Pedido_<id>.xls; excel only decides whether it is attached. If generating it fails,
            // the error is logged and excel is turned off, so the mail carries only the report
            // attachment.
            File f = new File("Pedido_" + p.getPedId() + ".xls");
            try {
                GenerarReporte.excel(f, getJasperPrint(p, ocultarPrecios));
            } catch (Exception ex) {
                excel = false;
                Logger.getLogger(PPedidos.class.getName()).log(Level.SEVERE, null, ex);
            }

            // Tells recuperarFocus to bring the mail window forward once.
            enviarCorreo = true;

            // If the mail window is closed, it opens addressed to the supplier with one
            // attachment, Pedido_<id>.pdf, built from the compiled report and these parameters. If
            // it is already open, that attachment is added to the message in progress, so several
            // orders can go out in one mail.
            if (!PUsuarios.fEMail.isVisible()) {
                List<ArchivoAdjunto> lAdj = new ArrayList<>();
                lAdj.add(new ArchivoAdjunto("Pedido_" + p.getPedId() + ".pdf", rep, parameters));
                PUsuarios.fEMail.abrir(HistorialAuxiliar.getUsuario(), p.getProveedor().getMail(), lAdj, "Pedido:.", "Pedido:.");
            } else {
                ArchivoAdjunto aa = new ArchivoAdjunto("Pedido_" + p.getPedId() + ".pdf", rep, parameters);
                PUsuarios.fEMail.agregarArchivoAdjunto(aa);
            }

            if (excel) {
                ArchivoAdjunto aa = new ArchivoAdjunto("Pedido_" + p.getPedId() + ".xls", f);
                PUsuarios.fEMail.agregarArchivoAdjunto(aa);
            }

            // deleteOnExit removes the spreadsheet only when the JVM ends, so the file stays on
            // disk while the program runs and the attachment can still read it.
            f.deleteOnExit();
        }
    }

    /**
     * Muestra el reporte de impresión
     */
    public void mostrarPedido(Pedido p, boolean ocultaPrecios) {

        try {
            // The report dialog is built once and shared with getJasperPrint. Any failure in
            // filling or showing the report is only logged.
            if (dRep == null) {
                dRep = new DReporte(getMainFrame(), true);
            }
            JasperPrint jasperPrint = getJasperPrint(p, ocultaPrecios);
            dRep.setVisor(new JRViewer(jasperPrint));
            dRep.abrir();
        } catch (Exception ex) {
            Logger.getLogger(PPedidos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Entrega el Jasper print del pedido entregado
     * 
     * @param p             pedido del cual obtener el reporte jasper
     * @param ocultaPrecios True para ocultar precios.
     * @return JasperPrint del pedido entregado
     */
    public JasperPrint getJasperPrint(Pedido p, boolean ocultaPrecios) {
        // Fills the compiled report over the JDBC connection of the article controller's
        // EntityManager. The transaction is begun before the connection is unwrapped and committed
        // after the fill. On a JRException it is rolled back and null is returned, so callers
        // receive a null print in that case.
        EntityManager em = articuloController.getEntityManager();
        JasperPrint jasperPrint = null;
        em.getTransaction().begin();
        Connection connection = em.unwrap(java.sql.Connection.class);
        try {
            if (dRep == null) {
                dRep = new DReporte(getMainFrame(), true);
            }
            // The company record with id 1 supplies the company data and the logo. A null logo
            // reaches the report as a null parameter.
            Empresa empresa = (Empresa) empresaController.find(1);

            InputStream rep = this.getClass().getResourceAsStream("/jalralio/sepedidos/rep/pedido.jasper");
            InputStream imagen = this.getClass().getResourceAsStream("/jalralio/sepedidos/rep/Imagen.jasper");
            HashMap parameters = new HashMap();
            parameters.put("ped_id", p.getPedId());
            parameters.put("pedido", p);
            parameters.put("PAT_SIN", "$ #,##0.00");
            parameters.put("pedido", p);
            parameters.put("empresa", empresa);
            parameters.put("ocultar", ocultaPrecios);
            System.out.println("OCULTAR: " + ocultaPrecios);
            parameters.put("imagenRep", imagen);
            parameters.put("logo", empresa.getLogo() != null ? new ByteArrayInputStream(empresa.getLogo()) : null);

            // Genera reporte de impresión
            jasperPrint = JasperFillManager.fillReport(rep, parameters, connection);

            em.getTransaction().commit();

        } catch (JRException ex) {
            em.getTransaction().rollback();
            Logger.getLogger(PPedidos.class.getName()).log(Level.SEVERE, null, ex);
        }
        return jasperPrint;
    }

    public ArticuloController getArticuloController() {
        return articuloController;
    }

    /**
     * Tabs are found by their title, which is the supplier alias or name; the selected tab goes
     * first, so of two tabs with one title the one being closed is removed. A title with no tab
     * gives index -1, and removeTabAt then throws.
     */
    public void removeTab(String provider) {
        int index = provider.equals(getTabPedidos().getTitleAt(getTabPedidos().getSelectedIndex())) ? getTabPedidos().getSelectedIndex() : getTabPedidos().indexOfTab(provider);
        getTabPedidos().removeTabAt(index);
    }

    public void proveedor() {
        // The supplier is cleared before the dialog opens and again before the choice is set.
        // Firing null and then the choice raises a change event even when the same supplier is
        // picked twice, because equal values fire nothing.
        setProveedor(null);
        Proveedor pro = DSelProveedor.abrir(getMainFrame(), true, getEntityManagerFactory(), true);
        if (pro != null) {
            setProveedor(null);
            setProveedor(pro);
        }
    }

    /**
     * Index passed to the add-tab component in the constructor.
     */
    private int indice = 0;
    public static final String PROP_TOTAL = "total";
    private ArticuloController articuloController = new ArticuloController();
    /**
     * Header renderer of the check column. setTableWidth installs it, and refreshTable clears it
     * when the list becomes empty.
     */
    private CheckBoxHeader cbCRen = new CheckBoxHeader();
    private EmpresaController empresaController = new EmpresaController();
    /**
     * Report dialog shared by mostrarPedido and getJasperPrint and created on first use by either
     * one.
     */
    private DReporte dRep;
    private DCerrarPedido dCerrarPedido;
    private DMinMaxInv dMinMaxInv;

    /**
     * Abre el diálogo de inventario faltante para cargar las salidas.
     */
    @Action
    public void salidas() {
        // The outputs dialog is built once and receives this panel as its IInventarioFaltante.
        // setListInvFaltente later reads its period, so this dialog must exist before that method
        // runs.
        if (dInvFaltante == null) {
            dInvFaltante = new DInvFaltante(getMainFrame(), true, this, getEntityManagerFactory());
        }
        dInvFaltante.abrir();
    }

    public void buscarArticulo() {
        // Reads the typed key. "3*ABC" asks for quantity 3 of article ABC, and "150/ABC" for an
        // amount of 150. Only the first '*', or failing that the first '/', splits the text, and
        // '*' is tried first, so "2*A/B" looks for key "A/B".
        String clave = tfClave.getText().trim();
        if (!clave.equals("")) {
            String tipo = "";
            String c[] = clave.split("\\*", 2);
            if (c.length == 2) {
                clave = c[1];
                tipo = "CANT";
            } else {
                c = clave.split("/", 2);
                if (c.length == 2) {
                    clave = c[1];
                    tipo = "IMPO";
                }
            }
            Articulo a = null;
            // The first search uses the text after the prefix. If that finds nothing and a prefix
            // was present, the whole typed text is retried as a key, and c is emptied so it counts
            // as a plain key with one unit. The search mode then depends on the two PVentas
            // permissions: one mode for only package, another for only article, and a third
            // otherwise.
            a = articuloController.buscarArticulo(clave, 1);
            if (a == null && c.length == 2) {
                clave = tfClave.getText();
                c = new String[0];
                if (LazyElement.tienePermiso("jalralio.seventas.PVentas", "paquete") && !LazyElement.tienePermiso("jalralio.seventas.PVentas", "articulo")) {
                    a = articuloController.buscarArticulo(clave, 2);
                } else if (!LazyElement.tienePermiso("jalralio.seventas.PVentas", "paquete") && LazyElement.tienePermiso("jalralio.seventas.PVentas", "articulo")) {
                    a = articuloController.buscarArticulo(clave, 1);
                } else {
                    a = articuloController.buscarArticulo(clave, 3);
                }
            }

            // Decimal count passed to every ArticuloAuxiliar built in this method.
            int dec = 2;

            if (a != null) {
                // Articles with a servicioRpm are refused before any row is added.
                if (a.getServicioRpm() != null) {
                    JOptionPane.showMessageDialog(this, "No se puede hacer traspasos de Multiservicios", "ALTO", JOptionPane.WARNING_MESSAGE);
                    return;
                }

                if (c.length == 2) {
                    if (tipo.equals("CANT")) {
                        // A prefix that is not a number throws NumberFormatException and shows
                        // "Cantidad incorrecta". Zero or negative quantities pass this point and
                        // are refused inside agregarArticuloDetalle.
                        try {
                            agregarArticuloDetalle(new ArticuloAuxiliar(a, 1, dec), new BigDecimal(c[0]), -1, -1, -1);
                        } catch (Exception e) {
                            JOptionPane.showMessageDialog(getMainFrame(), "Cantidad incorrecta", "Mensaje", JOptionPane.ERROR_MESSAGE);
                        }
                        tfClave.requestFocus();
                    } else if (tipo.equals("IMPO")) {
                        try {
                            BigDecimal imp = new BigDecimal(c[0]);
                            BigDecimal can = BigDecimal.ZERO;
                            // The amount becomes a quantity at 4 decimals, HALF_UP, so 150 / 40.00
                            // gives 3.7500. A zero precio1 throws ArithmeticException and, like a
                            // bad number, shows "Importe incorrecto".
                            can = imp.divide(a.getPrecio1(), 4, RoundingMode.HALF_UP);
                            agregarArticuloDetalle(new ArticuloAuxiliar(a, 1, dec), can, -1, -1, -1);
                        } catch (Exception e) {
                            JOptionPane.showMessageDialog(getMainFrame(), "Importe incorrecto", "Mensaje", JOptionPane.ERROR_MESSAGE);
                        }
                        tfClave.requestFocus();
                    }
                } else {
                    // A plain key adds one unit, which merges into the row if the article is
                    // already listed.
                    agregarArticuloDetalle(new ArticuloAuxiliar(a, 1, dec), BigDecimal.ONE, -1, -1, -1);
                }
            } else {
                // When nothing is found, the search dialog opens with the typed text, but only for
                // users with the "buscar" permission of this class; others get no message at all.
                if (!LazyElement.tienePermiso(PPedidos.class.getName(), "buscar")) {
                    return;
                }
                if (dSelArticulo == null) {
                    dSelArticulo = new DSelArticulo(getMainFrame(), true, getEntityManagerFactory(), this, true);
                }
                dSelArticulo.abrir(1, 1, dec, tfClave.getText());
                tfClave.requestFocus();
                tfClave.selectAll();
            }
        }
    }

    /**
     * Obtiene controlador de pedidos
     * 
     * @return PedidoController objeto con el cual gestionar los pedidos.
     */
    public PedidoController getPedidoController() {
        return pedidoController;
    }

    /**
     * Obtiene controlador de configuración de ventas
     * 
     * @return VentaConfController objeto que controla la configuración de ventas
     */
    public VentaConfController getVentaConfController() {
        return ventaConfController;
    }

    /**
     * Modifica la cantidad a solicitar para un artículo detalle de pedido
     *
     * @param i    Posición en la lista de detalle de pedido
     * @param cant Nueva cantidad
     */
    public void cambiarCantidad(int i, BigDecimal cant) {
        // Zero is accepted here, unlike in agregarArticuloDetalle; only negatives are refused. A
        // row can therefore reach quantity 0 through the quantity dialog or the '-' key.
        if (cant.compareTo(BigDecimal.ZERO) == -1) {
            JOptionPane.showMessageDialog(getMainFrame(), "No puedes solicitar cantidades negativas", "Alto", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Passing through double drops extra trailing zeros: 2.50 becomes 2.5 and 3.000 becomes
        // 3.0.
        cant = BigDecimal.valueOf(cant.doubleValue());
        DetallePed aa = listaDetalle.get(i).getDetallePed();
        // A fractional quantity is refused when sales configuration 1 does not allow bulk sales
        // and the article is not bulk. 2.5 keeps scale 1 after stripTrailingZeros and is refused;
        // 3.0 becomes 3 with scale 0 and passes; zero skips the check.
        if (cant.compareTo(BigDecimal.ZERO) != 0 && !((VentaConf) ventaConfController.find(1)).getVentaGranel() && !aa.getArticulo().getGranel() && cant.stripTrailingZeros().scale() > 0) {
            JOptionPane.showMessageDialog(getMainFrame(), "Este artículo no se está marcado para su manejo a granel", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The amount follows the new quantity, e.g. 3 × 12.50 = 37.50. The row is then reselected
        // and the table focused so '+' and '-' can be pressed again on it.
        aa.setCantidad(cant);
        aa.setImporteCompra(cant.multiply(aa.getPrecioCompra()));
        getListaDetalle();
        refreshTable();
        tDetalle.requestFocus();
        tDetalle.getSelectionModel().setSelectionInterval(i, i);
    }

    /**
     * Modifica el precio de compra para un artículo específico. Si no se indica
     * proveedor, utiliza el precio de compra promedio del artículo.
     *
     * @param i  Posición en la lista de detalles de compra.
     * @param pa Proveedor Artículo con el precio de compra a asignar.
     */
    public void cambiarPrecio(int i, ProveedorArticulo pa) {
        // When a supplier-article is given, its price is applied after negatives are refused, and
        // the row records that supplier. For example, quantity 4 at 9.75 gives 39.00.
        if (pa != null) {
            BigDecimal precio = pa.getPrecioCompra();
            if (precio.compareTo(BigDecimal.ZERO) == -1) {
                JOptionPane.showMessageDialog(getMainFrame(), "El precio no puede ser negativo", "Alto", JOptionPane.WARNING_MESSAGE);
                return;
            }
            DetallePedAux dpa = listaDetalle.get(i);
            dpa.setProveedorArticulo(pa);
            DetallePed aa = dpa.getDetallePed();
            aa.setPrecioCompra(precio);
            aa.setImporteCompra(aa.getCantidad().multiply(aa.getPrecioCompra()));
        } else {
            // When no supplier-article is given, the row's supplier is cleared and the article's
            // average purchase price is used.
            DetallePedAux dpa = listaDetalle.get(i);
            dpa.setProveedorArticulo(pa);
            DetallePed aa = dpa.getDetallePed();
            aa.setPrecioCompra(aa.getArticulo().getPreCompraProm());
            aa.setImporteCompra(aa.getCantidad().multiply(aa.getPrecioCompra()));
        }
        getListaDetalle();
        refreshTable();
        tDetalle.requestFocus();
        tDetalle.getSelectionModel().setSelectionInterval(i, i);
    }

    @Action
    public void recargar() {
    }

    private DInvFaltante dInvFaltante;

    /**
     * Instancia el objeto ejecutable DInvFaltante objeto que permite generar que
     * artículos se tienen que pedir para surtir los inventarios cero.
     */
    public void nuevoPedido() {

        // Only builds the outputs dialog and does not open it, which is enough for
        // setListInvFaltente to read its period later.
        if (dInvFaltante == null) {
            dInvFaltante = new DInvFaltante(getMainFrame(), true, this, getEntityManagerFactory());
        }
    }

    /**
     * Controller of sales configuration. Its record 1 tells cambiarCantidad whether bulk sales are
     * allowed.
     */
    private VentaConfController ventaConfController = new VentaConfController();
    private DCantidad dCantidad;
    private DPrecio dPrecio;

    /**
     * Content of the blank tab that carries the add-tab button.
     */
    private JPanel panel = new JPanel();

    @Action
    public void cotizacion() {
        // The quotation dialog is built once and receives this panel as its ICotizacion.
        if (dSelCotizacion == null) {
            dSelCotizacion = new DSelCotizacion(getMainFrame(), true, getEntityManagerFactory(), this);
        }
        dSelCotizacion.abrir();
    }

    @Action
    public void solicitud() {
        // The transfer-request dialog is built once and receives this panel as its ISolicitud.
        if (dSelSolicitud == null) {
            dSelSolicitud = new DSelSolicitud(getMainFrame(), true, getEntityManagerFactory(), this);
        }
        dSelSolicitud.abrir();
    }

    /**
     * Agrega articulo a la lista de detalle de pedido.
     *
     * @param a          ArticuloAuxiliar del artículo a agregar
     * @param cant       Cantidad del artículo a agregar
     * @param cotizacion Carga por cotización: 0 suma la cantidad, 1 solo la
     *                   registra como sugerencia, -1 no aplica
     * @param faltante   Carga por salidas: 0 suma la cantidad, 1 solo la registra
     *                   como sugerencia, -1 no aplica
     * @param solicitud  Carga por solicitud de traspaso: 0 suma la cantidad, 1
     *                   solo la registra como sugerencia, -1 no aplica
     */
    public void agregarArticuloDetalle(ArticuloAuxiliar a, BigDecimal cant, int cotizacion, int faltante, int solicitud) {
        // A null article adds nothing, but the table is still refreshed and the key field
        // refocused.
        if (a != null) {
            if (a.getArticulo().getServicioRpm() != null) {
                JOptionPane.showMessageDialog(getMainFrame(), "No se puede hacer pedidos para recargas y pagos de servicios.", "Alto", JOptionPane.WARNING_MESSAGE);
                return;
            }
            // Zero and negative quantities are refused with one message per call, so loading a
            // document with several such lines shows the message once for each line.
            if (cant.compareTo(BigDecimal.ZERO) == 0 || cant.compareTo(BigDecimal.ZERO) == -1) {
                JOptionPane.showMessageDialog(getMainFrame(), "Las cantidades deben ser mayor a 0", "Alto", JOptionPane.WARNING_MESSAGE);
                return;
            }
            // An article already in the list is merged into its row instead of getting a second
            // row; equals on Articulo decides the match.
            for (int i = 0; i < listaDetalle.size(); i++) {
                DetallePed act = listaDetalle.get(i).getDetallePed();
                if (act.getArticulo().equals(a.getArticulo())) {
                    // Only the first flag that is not -1 applies, checked in the order cotizacion,
                    // faltante, solicitud. Mode 0 adds cant to both the quantity and that source's
                    // column; mode 1 adds it only to the column. Example: a row with quantity 4
                    // and porCotizacion 0, given cant 3 with cotizacion 1, ends with quantity 4
                    // and porCotizacion 3; with cotizacion 0 it ends with quantity 7 and
                    // porCotizacion 3.
                    if (cotizacion == 0) {
                        listaDetalle.get(i).getDetallePed().setCantidad(act.getCantidad().add(cant));
                        listaDetalle.get(i).setPorCotizacion(listaDetalle.get(i).getPorCotizacion().add(cant));
                    } else if (cotizacion == 1) {
                        listaDetalle.get(i).getDetallePed().setCantidad(act.getCantidad().add(BigDecimal.ZERO));
                        listaDetalle.get(i).setPorCotizacion(listaDetalle.get(i).getPorCotizacion().add(cant));
                    } else if (faltante == 0) {
                        listaDetalle.get(i).getDetallePed().setCantidad(act.getCantidad().add(cant));
                        listaDetalle.get(i).setSalidas(listaDetalle.get(i).getSalidas().add(cant));
                    } else if (faltante == 1) {
                        listaDetalle.get(i).getDetallePed().setCantidad(act.getCantidad().add(BigDecimal.ZERO));
                        listaDetalle.get(i).setSalidas(listaDetalle.get(i).getSalidas().add(cant));
                    } else if (solicitud == 0) {
                        listaDetalle.get(i).getDetallePed().setCantidad(act.getCantidad().add(cant));
                        listaDetalle.get(i).setSolicitudes(listaDetalle.get(i).getSolicitudes().add(cant));
                    } else if (solicitud == 1) {
                        listaDetalle.get(i).getDetallePed().setCantidad(act.getCantidad().add(BigDecimal.ZERO));
                        listaDetalle.get(i).setSolicitudes(listaDetalle.get(i).getSolicitudes().add(cant));
                    } else {
                        listaDetalle.get(i).getDetallePed().setCantidad(act.getCantidad().add(cant));
                    }
                    listaDetalle.get(i).getDetallePed().setImporteCompra(listaDetalle.get(i).getDetallePed().getCantidad().multiply(listaDetalle.get(i).getDetallePed().getPrecioCompra()));

                    refreshTable();
                    // Focus goes back to the key field with its text selected, ready for the next
                    // key.
                    tfClave.requestFocus();
                    tfClave.selectAll();

                    return;
                }
            }

            DetallePed detallePed = new DetallePed();
            // A new row starts at quantity zero when any flag is 1, so the figure shows only as a
            // suggestion; otherwise it starts at cant.
            detallePed.setCantidad((cotizacion == 1 || faltante == 1 || solicitud == 1) ? BigDecimal.ZERO : cant);
            detallePed.setClave(a.getArticulo().getClave());
            detallePed.setDescripcion(a.getArticulo().getDescripcion());
            // The price comes from the best supplier-article and falls back to getPrecioComCon
            // when the article has none.
            ProveedorArticulo pa = proveedorArticuloController.getMejorProveedorArticulo(a.getArticulo());
            detallePed.setPrecioCompra(pa != null ? pa.getPrecioCompra() : a.getPrecioComCon());
            // This first amount uses getPrecioComCon, but refreshTable below recomputes every
            // amount as price × quantity, so the figure shown follows the chosen price.
            detallePed.setImporteCompra(cant.multiply(a.getPrecioComCon()));
            detallePed.setUnidad(a.getArticulo().getUnidad().getNombre());
            detallePed.setArticulo(a.getArticulo());

            // Quantity already ordered and not yet received. A null from the controller is shown
            // as zero.
            BigDecimal enTransito = pedidoController.enTransito(a.getArticulo());
            System.out.println("En Tran: " + enTransito);

            DetallePedAux dpa = new DetallePedAux(detallePed, false);
            dpa.setProveedorArticulo(pa);
            dpa.setEnTransito((enTransito == null ? BigDecimal.ZERO : enTransito));
            // Unlike the merge branch, a new row records cant in every source column whose flag is
            // not -1.
            if (cotizacion != -1) {
                dpa.setPorCotizacion(cant);
            }
            if (faltante != -1) {
                dpa.setSalidas(cant);
            }
            if (solicitud != -1) {
                dpa.setSolicitudes(cant);
            }

            // maxMin uses the current tipoSugerencia, so rows added before cbInventario changes
            // keep the old figure until cambiarSugerenciaInventario runs.
            dpa.setMaxMin(getInventarioSugerido(a.getArticulo()));
            // Inserted at the top, so the newest article is always row 0.
            listaDetalle.add(0, dpa);
        }

        refreshTable();
        tfClave.requestFocus();
        tfClave.selectAll();
    }

    /**
     * Same checks, merge rules and insert rules as agregarArticuloDetalle, but keyboard focus and
     * the key field's text are left untouched, which suits bulk loads.
     */
    public void agregarArticuloDetalleDif(ArticuloAuxiliar a, BigDecimal cant, int cotizacion, int faltante, int solicitud) {
        if (a.getArticulo().getServicioRpm() != null) {
            JOptionPane.showMessageDialog(getMainFrame(), "No se puede hacer pedidos para recargas y pagos de servicios.", "Alto", JOptionPane.WARNING_MESSAGE);
            return;
        }
        if ((cant.compareTo(BigDecimal.ZERO) == 0) || (cant.compareTo(BigDecimal.ZERO) == -1)) {
            JOptionPane.showMessageDialog(getMainFrame(), "Las cantidades deben ser mayor a 0", "Alto", JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (a != null) {
            for (int i = 0; i < listaDetalle.size(); i++) {
                DetallePed act = listaDetalle.get(i).getDetallePed();
                if (act.getArticulo().equals(a.getArticulo())) {

                    if (cotizacion == 0) {
                        listaDetalle.get(i).getDetallePed().setCantidad(act.getCantidad().add(cant));
                        listaDetalle.get(i).setPorCotizacion(listaDetalle.get(i).getPorCotizacion().add(cant));
                    } else if (cotizacion == 1) {
                        listaDetalle.get(i).getDetallePed().setCantidad(act.getCantidad().add(BigDecimal.ZERO));
                        listaDetalle.get(i).setPorCotizacion(listaDetalle.get(i).getPorCotizacion().add(cant));
                    } else if (faltante == 0) {
                        listaDetalle.get(i).getDetallePed().setCantidad(act.getCantidad().add(cant));
                        listaDetalle.get(i).setSalidas(listaDetalle.get(i).getSalidas().add(cant));
                    } else if (faltante == 1) {
                        listaDetalle.get(i).getDetallePed().setCantidad(act.getCantidad().add(BigDecimal.ZERO));
                        listaDetalle.get(i).setSalidas(listaDetalle.get(i).getSalidas().add(cant));
                    } else if (solicitud == 0) {
                        listaDetalle.get(i).getDetallePed().setCantidad(act.getCantidad().add(cant));
                        listaDetalle.get(i).setSolicitudes(listaDetalle.get(i).getSolicitudes().add(cant));
                    } else if (solicitud == 1) {
                        listaDetalle.get(i).getDetallePed().setCantidad(act.getCantidad().add(BigDecimal.ZERO));
                        listaDetalle.get(i).setSolicitudes(listaDetalle.get(i).getSolicitudes().add(cant));
                    } else {
                        listaDetalle.get(i).getDetallePed().setCantidad(act.getCantidad().add(cant));
                    }
                    listaDetalle.get(i).getDetallePed().setImporteCompra(listaDetalle.get(i).getDetallePed().getCantidad().multiply(listaDetalle.get(i).getDetallePed().getPrecioCompra()));
                    refreshTable();
                    return;
                }
            }
            DetallePed detallePed = new DetallePed();
            detallePed.setCantidad((cotizacion == 1 || faltante == 1 || solicitud == 1) ? BigDecimal.ZERO : cant);
            detallePed.setClave(a.getArticulo().getClave());
            detallePed.setDescripcion(a.getArticulo().getDescripcion());
            ProveedorArticulo pa = proveedorArticuloController.getMejorProveedorArticulo(a.getArticulo());
            detallePed.setPrecioCompra(pa != null ? pa.getPrecioCompra() : a.getPrecioComCon());
            detallePed.setImporteCompra(cant.multiply(a.getPrecioComCon()));
            detallePed.setUnidad(a.getArticulo().getUnidad().getNombre());
            detallePed.setArticulo(a.getArticulo());
            BigDecimal enTransito = pedidoController.enTransito(a.getArticulo());
            System.out.println("En Tran: " + enTransito);

            DetallePedAux dpa = new DetallePedAux(detallePed, false);
            dpa.setProveedorArticulo(pa);
            dpa.setEnTransito((enTransito == null ? BigDecimal.ZERO : enTransito));

            if (cotizacion != -1) {
                dpa.setPorCotizacion(cant);
            }
            if (faltante != -1) {
                dpa.setSalidas(cant);
            }
            if (solicitud != -1) {
                dpa.setSolicitudes(cant);
            }
            dpa.setMaxMin(getInventarioSugerido(a.getArticulo()));
            listaDetalle.add(0, dpa);
        }
        refreshTable();
    }

    /**
     * Crea binding table
     */
    public void createBindingTable() {
        // Builds a fresh table binding on every call, so the columns always match the checkboxes
        // at that moment. Headers are also lookup keys: setTableWidth, MiRenderer and the mouse
        // handlers find columns by header text, so a header renamed here must be renamed there
        // too.
        ELProperty eLProperty = ELProperty.create("${listaDetalle}");
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, tDetalle);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${detallePed.cantidad}"));
        columnBinding.setColumnName("Cantidad");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${invSugerido}"));
        columnBinding.setColumnName("Sugerencia");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${detallePed.articulo.existencia}"));
        columnBinding.setColumnName("Exist.");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("<html><div style='text-align:right'>${detallePed.articulo.invMin} <br/> ${detallePed.articulo.invMax}</div></html>"));
        columnBinding.setColumnName("Min / Max");
        columnBinding.setEditable(false);

        // The inventory column takes its name from the cbInventario entry (Máximo, Mínimo or
        // Promedio) and shows maxMin. It exists only while Inventario is checked, so every lookup
        // of these headers is guarded by the same checkbox, because getColumnIndex throws
        // IllegalArgumentException for a header that is not in the model.
        if (cbMaxMin.isSelected()) {
            columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${maxMin}"));
            switch (cbInventario.getSelectedIndex()) {
            case 0:
                columnBinding.setColumnName("Máximo");
                break;
            case 1:
                columnBinding.setColumnName("Mínimo");
                break;
            case 2:
                columnBinding.setColumnName("Promedio");
                break;
            }
            columnBinding.setColumnClass(BigDecimal.class);
            columnBinding.setEditable(false);
        }
        if (cbCotizacion.isSelected()) {
            columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${porCotizacion}"));
            columnBinding.setColumnName("Cotización");
            columnBinding.setColumnClass(BigDecimal.class);
            columnBinding.setEditable(false);
        }
        if (cbSalidas.isSelected()) {
            columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${salidas}"));
            columnBinding.setColumnName("Salidas");
            columnBinding.setColumnClass(BigDecimal.class);
            columnBinding.setEditable(false);
        }
        if (cbSolTras.isSelected()) {
            columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${solicitudes}"));
            columnBinding.setColumnName("Sol. Trasp.");
            columnBinding.setColumnClass(BigDecimal.class);
            columnBinding.setEditable(false);
        }
        // Key and description share one cell as HTML with a line break; the row height of 32 fits
        // both lines.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("<html>${detallePed.clave}<br/>${detallePed.descripcion}</html>"));
        columnBinding.setColumnName("Descripción");
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${detallePed.precioCompra}"));
        columnBinding.setColumnName("Precio");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${detallePed.importeCompra}"));
        columnBinding.setColumnName("Importe");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        // The check column is the last one and the only editable one, so a click in it toggles the
        // row's selected flag. setTableWidth and CheckBoxHeader expect it at the end.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${selected}"));
        columnBinding.setColumnName("");
        columnBinding.setColumnClass(Boolean.class);
        bindingGroup.addBinding(jTableBinding);
        ((TableWrapper) tDetalle).setSource(listaDetalle);
        ((TableWrapper) tDetalle).setRef(this);
        jTableBinding.bind();
        // Widths and renderers belong to the column model that the binding just rebuilt, so they
        // have to be set again after each rebuild.
        setTableWidth();
    }

    /**
     * The first four columns, Cantidad, Sugerencia, Exist. and Min / Max, are sized by position
     * because createBindingTable always adds them first in that order. The optional and later
     * columns are found by header, and the last column gets the check renderer and the header
     * checkbox.
     */
    public void setTableWidth() {
        if (tDetalle.getColumnModel().getColumnCount() > 0) {
            tDetalle.getColumnModel().getColumn(0).setMinWidth(90);
            tDetalle.getColumnModel().getColumn(0).setPreferredWidth(90);
            tDetalle.getColumnModel().getColumn(0).setMaxWidth(90);
            tDetalle.getColumnModel().getColumn(0).setCellRenderer(miRen);
            tDetalle.getColumnModel().getColumn(1).setMinWidth(100);
            tDetalle.getColumnModel().getColumn(1).setPreferredWidth(110);
            tDetalle.getColumnModel().getColumn(1).setMaxWidth(100);
            tDetalle.getColumnModel().getColumn(1).setCellRenderer(miRen);
            tDetalle.getColumnModel().getColumn(2).setMinWidth(70);
            tDetalle.getColumnModel().getColumn(2).setPreferredWidth(70);
            tDetalle.getColumnModel().getColumn(2).setMaxWidth(70);
            tDetalle.getColumnModel().getColumn(2).setCellRenderer(miRen);
            tDetalle.getColumnModel().getColumn(3).setMinWidth(80);
            tDetalle.getColumnModel().getColumn(3).setPreferredWidth(80);
            tDetalle.getColumnModel().getColumn(3).setMaxWidth(80);
            tDetalle.getColumnModel().getColumn(3).setCellRenderer(miRen);
            if (cbMaxMin.isSelected()) {
                int i = -1;
                switch (cbInventario.getSelectedIndex()) {
                case 0:
                    i = tDetalle.getTableHeader().getColumnModel().getColumnIndex("Máximo");
                    break;
                case 1:
                    i = tDetalle.getTableHeader().getColumnModel().getColumnIndex("Mínimo");
                    break;
                case 2:
                    i = tDetalle.getTableHeader().getColumnModel().getColumnIndex("Promedio");
                    break;
                }
                if (i != -1) {
                    tDetalle.getColumnModel().getColumn(i).setMinWidth(90);
                    tDetalle.getColumnModel().getColumn(i).setPreferredWidth(90);
                    tDetalle.getColumnModel().getColumn(i).setMaxWidth(90);
                    tDetalle.getColumnModel().getColumn(i).setCellRenderer(miRen);
                }
            }
            if (cbCotizacion.isSelected()) {
                int i = tDetalle.getTableHeader().getColumnModel().getColumnIndex("Cotización");
                if (i != -1) {
                    tDetalle.getColumnModel().getColumn(i).setMinWidth(90);
                    tDetalle.getColumnModel().getColumn(i).setPreferredWidth(90);
                    tDetalle.getColumnModel().getColumn(i).setMaxWidth(90);
                    tDetalle.getColumnModel().getColumn(i).setCellRenderer(miRen);
                }
            }
            if (cbSalidas.isSelected()) {
                int i = tDetalle.getTableHeader().getColumnModel().getColumnIndex("Salidas");
                if (i != -1) {
                    tDetalle.getColumnModel().getColumn(i).setMinWidth(90);
                    tDetalle.getColumnModel().getColumn(i).setPreferredWidth(90);
                    tDetalle.getColumnModel().getColumn(i).setMaxWidth(90);
                    tDetalle.getColumnModel().getColumn(i).setCellRenderer(miRen);
                }
            }
            if (cbSolTras.isSelected()) {
                int i = tDetalle.getTableHeader().getColumnModel().getColumnIndex("Sol. Trasp.");
                if (i != -1) {
                    tDetalle.getColumnModel().getColumn(i).setMinWidth(90);
                    tDetalle.getColumnModel().getColumn(i).setPreferredWidth(90);
                    tDetalle.getColumnModel().getColumn(i).setMaxWidth(90);
                    tDetalle.getColumnModel().getColumn(i).setCellRenderer(miRen);
                }
            }
            // Descripción gets only a minimum width, so it takes whatever space the fixed-width
            // columns leave.
            int descrip = tDetalle.getTableHeader().getColumnModel().getColumnIndex("Descripción");
            if (descrip != -1) {
                tDetalle.getColumnModel().getColumn(descrip).setMinWidth(150);
                tDetalle.getColumnModel().getColumn(descrip).setCellRenderer(miRen);
            }
            int precio = tDetalle.getTableHeader().getColumnModel().getColumnIndex("Precio");
            if (precio != -1) {
                tDetalle.getColumnModel().getColumn(precio).setMinWidth(120);
                tDetalle.getColumnModel().getColumn(precio).setPreferredWidth(120);
                tDetalle.getColumnModel().getColumn(precio).setMaxWidth(120);
                tDetalle.getColumnModel().getColumn(precio).setCellRenderer(miRen);
            }
            int importe = tDetalle.getTableHeader().getColumnModel().getColumnIndex("Importe");
            if (importe != -1) {

                tDetalle.getColumnModel().getColumn(importe).setMinWidth(120);
                tDetalle.getColumnModel().getColumn(importe).setPreferredWidth(120);
                tDetalle.getColumnModel().getColumn(importe).setMaxWidth(120);
                tDetalle.getColumnModel().getColumn(importe).setCellRenderer(miRen);
            }

            // The check column is found by count because it is always last, whatever optional
            // columns are shown.
            int sel = tDetalle.getTableHeader().getColumnModel().getColumnCount() - 1;
            if (sel != -1) {
                tDetalle.getColumnModel().getColumn(sel).setMinWidth(20);
                tDetalle.getColumnModel().getColumn(sel).setPreferredWidth(20);
                tDetalle.getColumnModel().getColumn(sel).setMaxWidth(20);
                tDetalle.getColumnModel().getColumn(sel).setCellRenderer(miRen);
                tDetalle.getTableHeader().getColumnModel().getColumn(sel).setHeaderRenderer(cbCRen);
            }
        }
        ((JComponent) tDetalle.getDefaultRenderer(Boolean.class)).setOpaque(true);
        // Ends with refreshTable, so each rebuild also recomputes amounts and suggestions.
        refreshTable();
    }

    @Override
    public void refreshTable() {
        // For each row, the amount is recomputed as price × quantity, e.g. 12.50 × 4 = 50.00, and
        // the suggestion is taken from the sources checked at this moment.
        List<DetallePedAux> tmp = listaDetalle;
        for (int i = 0; i < listaDetalle.size(); i++) {
            DetallePedAux dpa = listaDetalle.get(i);
            dpa.getDetallePed().setImporteCompra(dpa.getDetallePed().getPrecioCompra().multiply(dpa.getDetallePed().getCantidad()));
            dpa.setInvSugerido(getSugerenciaInventario(i));
        }
        // Setting null and then the same list makes the binding see two changes and rebuild its
        // rows. Setting the same instance alone would fire nothing.
        setListaDetalle(null);
        setListaDetalle(tmp);

        // With an empty list the header checkbox is cleared. The cast relies on setTableWidth
        // having installed cbCRen on the last column.
        if (listaDetalle.isEmpty()) {
            int sel = tDetalle.getTableHeader().getColumnModel().getColumnCount() - 1;
            ((CheckBoxHeader) tDetalle.getTableHeader().getColumnModel().getColumn(sel).getHeaderRenderer()).setSelected(false);
            tDetalle.updateUI();
        }
    }

    public void refrescaDatos() {
        // Zeroes the three source figures with the same map-and-empty-forEach pattern as
        // clearData, then rebuilds them from the loaded quotations, requests and outputs. It runs
        // after those lists are edited so that removed documents stop counting. Quantities are not
        // touched.
        listaDetalle.stream().map((dpa) -> {
            dpa.setPorCotizacion(BigDecimal.ZERO);
            dpa.setSalidas(BigDecimal.ZERO);
            dpa.setSolicitudes(BigDecimal.ZERO);
            return dpa;
        }).forEach((_item) -> {

        });

        // Each source adds its quantities to the rows with the same artId; quotation and output
        // lines of a package add to its components' rows, as the loads split them. Articles of a
        // source that are not rows in the list are skipped, so this method never adds rows.
        if (listaCotizaciones != null) {
            listaCotizaciones.stream().forEach((Cotizacion cot) -> {
                if (cot.getDetalleCotList() != null) {
                    cot.getDetalleCotList().stream().forEach((dc) -> {
                        for (DetallePedAux dpa : listaDetalle) {
                            dpa.setPorCotizacion(dpa.getPorCotizacion().add(cantidadCargada(dpa, dc.getArticulo(), dc.getCantidad())));
                        }
                    });
                }
            });
        }

        // Transfer-request lines match rows by artId only, without the package split that
        // cantidadCargada gives quotations and outputs.
        if (solicitudes != null) {
            solicitudes.stream().forEach((SolicitudTraspaso sol) -> {
                if (sol.getDetalleSTList() != null) {
                    sol.getDetalleSTList().stream().forEach((DetalleST d) -> {
                        for (DetallePedAux dpa : listaDetalle) {
                            if (Objects.equals(dpa.getDetallePed().getArticulo().getArtId(), d.getArticulo().getArtId())) {
                                dpa.setSolicitudes((dpa.getSolicitudes().add(d.getCantidad())));
                            }
                        }
                    });
                }
            });
        }

        if (inventarioFaltante != null && !inventarioFaltante.isEmpty()) {
            inventarioFaltante.stream().forEach((InventarioFaltante invf) -> {
                listaDetalle.stream().forEach((dpa) -> {
                    dpa.setSalidas(dpa.getSalidas().add(cantidadCargada(dpa, invf.getArticuloAuxiliar().getArticulo(), invf.getCantidad())));
                });
            });
        }
        // The binding is rebuilt so the columns and their figures follow the checkboxes.
        createBindingTable();
    }

    /**
     * What a source line of the article a, with cantidad, adds to the row dpa: cantidad when it
     * is the row's article, and for a package the row's component quantity × cantidad.
     */
    private BigDecimal cantidadCargada(DetallePedAux dpa, Articulo a, BigDecimal cantidad) {
        BigDecimal c = BigDecimal.ZERO;
        // Example: a package made of 2 of X and 1 of Y, loaded with cantidad 3, adds 6 to the row
        // of X, 3 to the row of Y and 0 to every other row. A package line never adds to a row of
        // the package itself.
        if (a.getPaqueteList1() != null && !a.getPaqueteList1().isEmpty()) {
            for (Paquete p : a.getPaqueteList1()) {
                if (Objects.equals(dpa.getDetallePed().getArticulo().getArtId(), p.getArticulo1().getArtId())) {
                    c = c.add(p.getCantidad().multiply(cantidad));
                }
            }
        } else if (Objects.equals(dpa.getDetallePed().getArticulo().getArtId(), a.getArtId())) {
            c = cantidad;
        }
        return c;
    }

    /**
     * Completa las cantidades en base a las sugerencias del inventario.
     */
    @Action
    public void completar() {
        // The row index is kept before the refresh so the same row can be selected again
        // afterwards.
        int row = tDetalle.getSelectedRow();

        // With a row selected, only its quantity becomes its suggestion, and negative suggestions
        // become 0, so -2 gives 0 and 7.5 gives 7.5. Without a selection, and after confirmation,
        // every row is set the same way. Amounts follow in refreshTable.
        if (selected != null) {
            selected.getDetallePed().setCantidad((selected.getInvSugerido().compareTo(BigDecimal.ZERO) >= 0 ? selected.getInvSugerido() : BigDecimal.ZERO));
        } else {
            if (listaDetalle == null || listaDetalle.isEmpty()) {
                return;
            }
            int op = JOptionPane.showConfirmDialog(getMainFrame(), "Desea completar las cantidades de los artículos " + "\n" + "con la cantidad sugerida?", "Pregunta",
                    JOptionPane.YES_NO_OPTION);
            if (op == JOptionPane.YES_OPTION) {
                for (DetallePedAux dpa : listaDetalle) {
                    dpa.getDetallePed().setCantidad((dpa.getInvSugerido().compareTo(BigDecimal.ZERO) == -1 ? BigDecimal.ZERO : dpa.getInvSugerido()));
                }
            }
        }
        refreshTable();
        if (row != -1) {
            tDetalle.setRowSelectionInterval(row, row);
        }
    }

    /**
     * Actualiza la información de los artículos de la lista de productos a pedir.
     */
    @ActionValidator(clazz = "jalralio.sepedidos.PPedidos", action = "recargar", typeMessage = JOptionPane.WARNING_MESSAGE, message = "No tiene permisos para realizar esta acción")
    public void actualizarInformacion() {
        // Reloads each article by id so existence and min/max are current, and recomputes the
        // in-transit quantity, passed through double like other figures. Rows whose article is no
        // longer found keep their old data.
        if (listaDetalle != null && !listaDetalle.isEmpty()) {
            listaDetalle.stream().forEach((dpa) -> {
                Articulo a = (Articulo) articuloController.find(dpa.getDetallePed().getArticulo().getArtId());
                if (a != null) {
                    dpa.getDetallePed().setArticulo(a);
                    BigDecimal transito = pedidoController.enTransito(a);
                    dpa.setEnTransito(transito != null ? BigDecimal.valueOf((transito.doubleValue())) : BigDecimal.ZERO);
                }
            });
            // maxMin is recomputed only while Inventario is checked; otherwise rows keep the
            // figure they got when they were added.
            if (cbMaxMin.isSelected()) {
                cambiarSugerenciaInventario();
            }
            createBindingTable();
            refreshTable();
        }
    }

    public BigDecimal getInventarioSugerido(Articulo ar) {
        BigDecimal decimal = BigDecimal.ZERO;
        BigDecimal d = BigDecimal.ZERO;

        // A minimum or maximum of 0 means the article has no target, so the suggestion is 0
        // whatever the existence.
        if (ar.getInvMin() == 0 || ar.getInvMax() == 0) {
            return decimal;
        }
        // tipoSugerencia follows the index of cbInventario: 0 fills up to the maximum, 1 up to
        // the minimum, 2 up to the midpoint. When existence is already at or above the target, d
        // stays zero, so the result is never negative. Example with max 20, min 5 and existence
        // 12: case 0 gives 8, case 1 gives 0, case 2 gives 12.50 − 12 = 0.50.
        switch (tipoSugerencia) {
        case 0: // MAXIMO
            if (ar.getExistencia().compareTo(BigDecimal.valueOf(ar.getInvMax())) == -1) {
                d = (BigDecimal.valueOf(ar.getInvMax())).subtract(ar.getExistencia());
            }
            break;
        case 1: // MINIMO
            if (ar.getExistencia().compareTo(BigDecimal.valueOf(ar.getInvMin())) == -1) {
                d = (BigDecimal.valueOf(ar.getInvMin())).subtract(ar.getExistencia());
            }
            break;

        case 2: // PROMEDIO
            // The midpoint is exact before rounding, because half of an integer sum has at most
            // one decimal: (20 + 5) / 2 = 12.5, kept as 12.50.
            BigDecimal invProm = (BigDecimal.valueOf(ar.getInvMax())).add(BigDecimal.valueOf(ar.getInvMin())).divide(BigDecimal.valueOf(2)).setScale(2, RoundingMode.HALF_UP);
            if (ar.getExistencia().compareTo(invProm) == -1) {
                d = invProm.subtract(ar.getExistencia());
            }
            break;
        default:
            break;
        }
        // Articles that are not bulk are rounded to whole units, HALF_UP, so the 0.50 of the
        // midpoint example becomes 1.
        if (!ar.getGranel()) {
            d = d.setScale(0, RoundingMode.HALF_UP);
        }

        return d;
    }

    public void cambiarSugerenciaInventario() {
        // Copies the combo index into tipoSugerencia, which getInventarioSugerido reads, then
        // recomputes each row's inventory figure. With an empty list, only the index is updated.
        tipoSugerencia = cbInventario.getSelectedIndex();

        if (!listaDetalle.isEmpty()) {
            listaDetalle.stream().forEach((dpa) -> {
                dpa.setMaxMin(getInventarioSugerido(dpa.getDetallePed().getArticulo()));
            });

            refreshTable();
        }
    }

    /**
     * Cursors swapped by the mouse handlers: the hand marks cells and fields that react to clicks.
     */
    private Cursor cDefCur = new Cursor(Cursor.DEFAULT_CURSOR);
    private Cursor cHanCur = new Cursor(Cursor.HAND_CURSOR);
    /**
     * Period shown in tfPeriodo, where null shows as "-". setListInvFaltente fills it from the
     * outputs dialog.
     */
    private String periodo;
    /**
     * Index into Máximo, Mínimo and Promedio. It starts at 0 and only cambiarSugerenciaInventario
     * changes it.
     */
    private int tipoSugerencia = 0;
    public static final String PROP_PERIODO = "periodo";
    private DSolTraspaso dSolTraspaso;
    /**
     * Transfer requests loaded into the list. setSolicitud refuses a second copy of the same
     * strId, and refrescaDatos rebuilds the Sol. Trasp. figures from this list.
     */
    private List<SolicitudTraspaso> solicitudes = new ArrayList<>();
    private DSelTipoCargaSol dSelTipoCargaSol;
    private ProveedorArticuloController proveedorArticuloController = new ProveedorArticuloController();
    private DPrecioProveedor dPrecioProveedor;
    private DSelTipoCargaArticulos dSelTipoCargaArticulos;
    /**
     * Row transfer handler installed on tDetalle in the constructor for drag and drop.
     */
    public TransferHandler handler = new TableRowTransferHandler();
    /**
     * Set by enviarEmail and cleared by recuperarFocus once it has brought the mail window
     * forward.
     */
    private boolean enviarCorreo = false;
    /**
     * Detail-line controller that guardarMovimiento uses to delete a stored line.
     */
    private DetallePedController detallePedController = new DetallePedController();
    private DSelPedido dSelPedido;
    private DClonarPed dClonarPed;
    private JButton bAdd;
    private JButton bBus;
    private JButton bCotizacion;
    private JButton bRecargar;
    private JButton bSol;
    private JCheckBox cbCotizacion;
    private JComboBox cbInventario;
    private JCheckBox cbMaxMin;
    private JCheckBox cbSalidas;
    private JCheckBox cbSolTras;
    private JLabel jLabel3;
    private JMenuItem jMenuItem1;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSplitPane jSpDivision;
    private JPopupMenu pMenuProv;
    private JTable tDetalle;
    private JTextField tfClave;
    private JTextField tfPeriodo;
    private JTabbedPane tpPedidos;
    private BindingGroup bindingGroup;

    /**
     * Builds the widgets, the bindings that enable each source button or field only while its
     * checkbox is checked, and a first table binding with all thirteen columns. The constructor
     * then replaces this table layout through createBindingTable.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        pMenuProv = new JPopupMenu();
        jMenuItem1 = new JMenuItem();
        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        tfClave = new JTextField();
        bBus = new JButton();
        cbCotizacion = new JCheckBox();
        bCotizacion = new JButton();
        cbSalidas = new JCheckBox();
        tfPeriodo = new JTextField();
        cbMaxMin = new JCheckBox();
        cbInventario = new JComboBox<String>();
        jSeparator1 = new JSeparator();
        bRecargar = new JButton();
        jSeparator2 = new JSeparator();
        cbSolTras = new JCheckBox();
        bSol = new JButton();
        bAdd = new JButton();
        jSpDivision = new JSplitPane();
        jScrollPane1 = new JScrollPane();
        // tDetalle is a TableWrapper so createBindingTable can give it the list and this panel.
        tDetalle = new TableWrapper();
        tpPedidos = new JTabbedPane();

        pMenuProv.setFont(new Font("Lucida Sans", 1, 12));
        pMenuProv.setToolTipText("");

        jMenuItem1.setFont(new Font("Lucida Sans", 1, 12));
        jMenuItem1.setText("Seleccionar artículos con el mismo Proveedor");
        jMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        pMenuProv.add(jMenuItem1);

        setOpaque(false);
        setLayout(new BorderLayout());

        jPanel1.setOpaque(false);

        jLabel3.setFont(new Font("Lucida Sans", 1, 12));
        jLabel3.setIcon(new ImageIcon(getClass().getResource("/jalralio/sepedidos/resources/barcode16.png"))); // NOI18N
        jLabel3.setText("Clave:");

        tfClave.setFont(new Font("Lucida Sans", 1, 12));
        tfClave.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                tfClaveFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                tfClaveFocusLost(evt);
            }
        });
        tfClave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tfClaveActionPerformed(evt);
            }
        });
        tfClave.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                tfClaveKeyReleased(evt);
            }
        });

        bBus.setIcon(new ImageIcon(getClass().getResource("/jalralio/sepedidos/resources/search16.png"))); // NOI18N
        bBus.setFocusable(false);
        bBus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bBusActionPerformed(evt);
            }
        });

        cbCotizacion.setFont(new Font("Lucida Sans", 1, 12));
        cbCotizacion.setText("Cotización");
        cbCotizacion.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbCotizacionActionPerformed(evt);
            }
        });

        bCotizacion.setFont(new Font("Lucida Sans", 1, 12));
        bCotizacion.setIcon(new ImageIcon(getClass().getResource("/jalralio/sepedidos/resources/edit16.png"))); // NOI18N
        // bCotizacion is enabled only while Cotización is checked; tfPeriodo, cbInventario and
        // bSol are tied to their checkboxes the same way below.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, cbCotizacion,
                ELProperty.create("${selected}"), bCotizacion, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        bCotizacion.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bCotizacionActionPerformed(evt);
            }
        });

        cbSalidas.setFont(new Font("Lucida Sans", 1, 12));
        cbSalidas.setText("Salidas");
        cbSalidas.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbSalidasActionPerformed(evt);
            }
        });

        tfPeriodo.setEditable(false);
        tfPeriodo.setFont(new Font("Lucida Sans", 1, 12));
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this,
                ELProperty.create("${periodo}"), tfPeriodo, BeanProperty.create("text"));
        // A null or unreadable period shows as "-".
        binding.setSourceNullValue("-");
        binding.setSourceUnreadableValue("-");
        bindingGroup.addBinding(binding);

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, cbSalidas,
                ELProperty.create("${selected}"), tfPeriodo, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        tfPeriodo.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tfPeriodoMouseClicked(evt);
            }

            public void mouseExited(MouseEvent evt) {
                tfPeriodoMouseExited(evt);
            }
        });
        tfPeriodo.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent evt) {
                tfPeriodoMouseDragged(evt);
            }

            public void mouseMoved(MouseEvent evt) {
                tfPeriodoMouseMoved(evt);
            }
        });
        tfPeriodo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tfPeriodoActionPerformed(evt);
            }
        });

        cbMaxMin.setFont(new Font("Lucida Sans", 1, 12));
        cbMaxMin.setText("Inventario");
        cbMaxMin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbMaxMinActionPerformed(evt);
            }
        });

        cbInventario.setFont(new Font("Lucida Sans", 1, 12));
        cbInventario.setModel(new DefaultComboBoxModel<String>(new String[] { "Máximo", "Mínimo", "Promedio" }));
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, cbMaxMin,
                ELProperty.create("${selected}"), cbInventario, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        cbInventario.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbInventarioActionPerformed(evt);
            }
        });
        cbInventario.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cbInventarioFocusGained(evt);
            }
        });

        jSeparator1.setOrientation(SwingConstants.VERTICAL);

        bRecargar.setFont(new Font("Lucida Sans", 1, 12));
        bRecargar.setIcon(new ImageIcon(getClass().getResource("/jalralio/sepedidos/resources/refresh16.png"))); // NOI18N
        bRecargar.setMnemonic('R');
        bRecargar.setText("Recargar");
        bRecargar.setToolTipText("Actualiza y recalcula las existencias y sugerencia.");
        bRecargar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bRecargarActionPerformed(evt);
            }
        });

        jSeparator2.setOrientation(SwingConstants.VERTICAL);

        cbSolTras.setFont(new Font("Lucida Sans", 1, 12));
        cbSolTras.setText("Sol. Trasp");
        cbSolTras.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbSolTrasActionPerformed(evt);
            }
        });

        bSol.setFont(new Font("Lucida Sans", 1, 12));
        bSol.setIcon(new ImageIcon(getClass().getResource("/jalralio/sepedidos/resources/edit16.png"))); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, cbSolTras,
                ELProperty.create("${selected}"), bSol, BeanProperty.create("enabled"));
        bindingGroup.addBinding(binding);

        bSol.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bSolActionPerformed(evt);
            }
        });

        bAdd.setIcon(new ImageIcon(getClass().getResource("/jalralio/sepedidos/resources/arrowDown16.png"))); // NOI18N
        bAdd.setToolTipText("Agrega artículos seleccionados a el pedido correspondiente");
        bAdd.setFocusable(false);
        bAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bAddActionPerformed(evt);
            }
        });

        jSpDivision.setDividerLocation(128);
        jSpDivision.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSpDivision.setFocusable(false);

        tDetalle.setBackground(new Color(235, 235, 235));
        tDetalle.setFont(new Font("Lucida Sans", 1, 12));
        tDetalle.setOpaque(false);
        tDetalle.setRowHeight(32);
        // Single selection, so every handler works on at most one selected row.
        tDetalle.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tDetalle.getTableHeader().setReorderingAllowed(false);

        ELProperty eLProperty = ELProperty.create("${listaDetalle}");
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, this,
                eLProperty, tDetalle);
        JTableBinding.ColumnBinding columnBinding = jTableBinding
                .addColumnBinding(ELProperty.create("${detallePed.cantidad}"));
        columnBinding.setColumnName("Cantidad");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${invSugerido}"));
        columnBinding.setColumnName("Sugerencia");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${detallePed.articulo.existencia}"));
        columnBinding.setColumnName("Exist.");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create(
                "<html><div style='text-align:right'>${detallePed.articulo.invMin} <br/> ${detallePed.articulo.invMax}</div></html>"));
        columnBinding.setColumnName("Min / Max");
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${maxMin}"));
        columnBinding.setColumnName("Inventario");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${porCotizacion}"));
        columnBinding.setColumnName("Cotización");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${salidas}"));
        columnBinding.setColumnName("Salidas");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${enTransito}"));
        columnBinding.setColumnName("Pendiente");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${solicitudes}"));
        columnBinding.setColumnName("Sol. Trasp.");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding
                .addColumnBinding(ELProperty.create("<html>${detallePed.clave}<br/>${detallePed.descripcion}</html>"));
        columnBinding.setColumnName("Descripción");
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${detallePed.precioCompra}"));
        columnBinding.setColumnName("Precio");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${detallePed.importeCompra}"));
        columnBinding.setColumnName("Importe");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${selected}"));
        columnBinding.setColumnName("");
        columnBinding.setColumnClass(Boolean.class);
        bindingGroup.addBinding(jTableBinding);

        jTableBinding.bind();
        // Keeps selected equal to the table's selected element in both directions; clearing the
        // selection sets it to null.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this,
                ELProperty.create("${selected}"), tDetalle, BeanProperty.create("selectedElement"));
        bindingGroup.addBinding(binding);

        tDetalle.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                tDetalleMouseMoved(evt);
            }

            public void mouseDragged(MouseEvent evt) {
                tDetalleMouseDragged(evt);
            }
        });
        tDetalle.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                tDetalleFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                tDetalleFocusLost(evt);
            }
        });
        tDetalle.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tDetalleMouseClicked(evt);
            }
        });
        tDetalle.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                tDetalleKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tDetalle);
        // These widths fit the thirteen-column layout of this binding and are replaced by
        // setTableWidth once createBindingTable runs.
        if (tDetalle.getColumnModel().getColumnCount() > 0) {
            tDetalle.getColumnModel().getColumn(0).setMinWidth(80);
            tDetalle.getColumnModel().getColumn(0).setPreferredWidth(80);
            tDetalle.getColumnModel().getColumn(0).setMaxWidth(80);
            tDetalle.getColumnModel().getColumn(1).setMinWidth(110);
            tDetalle.getColumnModel().getColumn(1).setPreferredWidth(110);
            tDetalle.getColumnModel().getColumn(1).setMaxWidth(110);
            tDetalle.getColumnModel().getColumn(2).setMinWidth(90);
            tDetalle.getColumnModel().getColumn(2).setPreferredWidth(90);
            tDetalle.getColumnModel().getColumn(2).setMaxWidth(90);
            tDetalle.getColumnModel().getColumn(3).setMinWidth(80);
            tDetalle.getColumnModel().getColumn(3).setPreferredWidth(80);
            tDetalle.getColumnModel().getColumn(3).setMaxWidth(80);
            tDetalle.getColumnModel().getColumn(4).setMinWidth(110);
            tDetalle.getColumnModel().getColumn(4).setPreferredWidth(110);
            tDetalle.getColumnModel().getColumn(4).setMaxWidth(110);
            tDetalle.getColumnModel().getColumn(5).setMinWidth(110);
            tDetalle.getColumnModel().getColumn(5).setPreferredWidth(110);
            tDetalle.getColumnModel().getColumn(5).setMaxWidth(110);
            tDetalle.getColumnModel().getColumn(6).setMinWidth(110);
            tDetalle.getColumnModel().getColumn(6).setPreferredWidth(110);
            tDetalle.getColumnModel().getColumn(6).setMaxWidth(110);
            tDetalle.getColumnModel().getColumn(7).setMinWidth(90);
            tDetalle.getColumnModel().getColumn(7).setPreferredWidth(90);
            tDetalle.getColumnModel().getColumn(7).setMaxWidth(90);
            tDetalle.getColumnModel().getColumn(8).setMinWidth(90);
            tDetalle.getColumnModel().getColumn(8).setPreferredWidth(90);
            tDetalle.getColumnModel().getColumn(8).setMaxWidth(90);
            tDetalle.getColumnModel().getColumn(9).setMinWidth(180);
            tDetalle.getColumnModel().getColumn(10).setMinWidth(120);
            tDetalle.getColumnModel().getColumn(10).setPreferredWidth(120);
            tDetalle.getColumnModel().getColumn(10).setMaxWidth(120);
            tDetalle.getColumnModel().getColumn(11).setMinWidth(120);
            tDetalle.getColumnModel().getColumn(11).setPreferredWidth(120);
            tDetalle.getColumnModel().getColumn(11).setMaxWidth(120);
            tDetalle.getColumnModel().getColumn(12).setMinWidth(20);
            tDetalle.getColumnModel().getColumn(12).setPreferredWidth(20);
            tDetalle.getColumnModel().getColumn(12).setMaxWidth(20);
        }

        jSpDivision.setTopComponent(jScrollPane1);

        tpPedidos.setBorder(null);
        tpPedidos.setAutoscrolls(true);
        tpPedidos.setFocusable(false);
        tpPedidos.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                tpPedidosMouseMoved(evt);
            }
        });
        jSpDivision.setRightComponent(tpPedidos);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup().addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(jSpDivision).addGroup(jPanel1Layout.createSequentialGroup()
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addGroup(jPanel1Layout.createSequentialGroup().addComponent(cbCotizacion)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(bCotizacion, GroupLayout.PREFERRED_SIZE, 48,
                                                                GroupLayout.PREFERRED_SIZE))
                                                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                                        .addComponent(cbSolTras, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(bSol, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)))
                                        .addGap(8, 8, 8).addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addGap(8, 8, 8)
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(cbSalidas, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(cbMaxMin))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(tfPeriodo, GroupLayout.PREFERRED_SIZE, 265, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(cbInventario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 37, Short.MAX_VALUE)
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(GroupLayout.Alignment.TRAILING,
                                                        jPanel1Layout.createSequentialGroup().addComponent(jLabel3)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(tfClave, GroupLayout.PREFERRED_SIZE, 221, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(bBus)
                                                                .addGap(12, 12, 12).addComponent(bAdd))
                                                .addComponent(bRecargar, GroupLayout.Alignment.TRAILING))))
                        .addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel1Layout.createSequentialGroup().addGap(6, 6, 6)
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(cbCotizacion).addComponent(bCotizacion).addComponent(cbSalidas)
                                                .addComponent(tfPeriodo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(bRecargar))
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(jPanel1Layout.createSequentialGroup().addGap(5, 5, 5)
                                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(cbSolTras).addComponent(bSol).addComponent(cbMaxMin).addComponent(cbInventario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                                .addGroup(jPanel1Layout.createSequentialGroup()
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(jLabel3).addComponent(tfClave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(bBus).addComponent(bAdd)))))
                                .addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE))))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jSpDivision).addGap(12, 12, 12)));
        add(jPanel1, BorderLayout.CENTER);

        // Binds every binding added to the group, including the enabling and period bindings.
        bindingGroup.bind();
    }

    private void jMenuItem1ActionPerformed(ActionEvent evt) {
    }

    private void cbInventarioFocusGained(FocusEvent evt) {
    }

    /**
     * The inventory figures are recomputed first, then the columns are rebuilt so the header shows
     * the new Máximo, Mínimo or Promedio name.
     */
    private void cbInventarioActionPerformed(ActionEvent evt) {
        cambiarSugerenciaInventario();
        createBindingTable();
    }

    /**
     * Checking or unchecking Inventario changes only the columns. The figures are recomputed when
     * the combo changes or on Recargar.
     */
    private void cbMaxMinActionPerformed(ActionEvent evt) {
        createBindingTable();
    }

    private void tfPeriodoActionPerformed(ActionEvent evt) {
        // tfPeriodo works as a button: Enter or a click opens the outputs dialog, but only while
        // Salidas is checked.
        if (cbSalidas.isSelected()) {
            salidas();
        }
    }

    private void tfPeriodoMouseMoved(MouseEvent evt) {
        tfPeriodo.setCursor(cHanCur);
    }

    private void tfPeriodoMouseDragged(MouseEvent evt) {
    }

    private void tfPeriodoMouseExited(MouseEvent evt) {
        tfPeriodo.setCursor(cDefCur);
    }

    private void tfPeriodoMouseClicked(MouseEvent evt) {
        if (cbSalidas.isSelected()) {
            salidas();
        }
    }

    private void cbSalidasActionPerformed(ActionEvent evt) {
        // Unchecking Salidas while rows exist asks first: yes zeroes every row's salidas, and no
        // checks the box again. The columns are rebuilt in both cases.
        if (!cbSalidas.isSelected() && !listaDetalle.isEmpty()) {
            int op = JOptionPane.showConfirmDialog(getMainFrame(),
                    "¿Desea desmarcar esta casilla y establecer en 0 (cero) " + "\n" + "la sugerencia para este campo?", "Pregunta",
                    JOptionPane.YES_NO_OPTION);

            if (op == JOptionPane.YES_OPTION) {

                for (DetallePedAux dpa : listaDetalle) {
                    dpa.setSalidas(BigDecimal.ZERO);
                }
            } else {
                cbSalidas.setSelected(true);
            }
        }
        createBindingTable();
    }

    private void bCotizacionActionPerformed(ActionEvent evt) {
        // The quotations dialog needs at least one loaded quotation. The list it returns replaces
        // listaCotizaciones, and refrescaDatos recomputes porCotizacion from what remains without
        // changing quantities.
        if (dCotizaciones == null) {
            dCotizaciones = new DCotizaciones(getMainFrame(), true);
        }
        if (listaCotizaciones.isEmpty()) {
            JOptionPane.showMessageDialog(getMainFrame(), "Aún no se agregan cotizaciones.", "ALTO", JOptionPane.WARNING_MESSAGE);
            return;
        }
        listaCotizaciones = dCotizaciones.show(listaCotizaciones);
        refrescaDatos();
        refreshTable();
    }

    private void cbCotizacionActionPerformed(ActionEvent evt) {
        // Cotización cannot be unchecked while quotations are loaded and rows exist; the box is
        // set back and the columns stay as they are.
        if (!listaCotizaciones.isEmpty() && !cbCotizacion.isSelected() && !listaDetalle.isEmpty()) {
            JOptionPane.showMessageDialog(getMainFrame(), "Existen cotizaciones en la lista, elimínalas para poder deshabilitar este componente.", "Alto",
                    JOptionPane.WARNING_MESSAGE);
            cbCotizacion.setSelected(true);

        } else {
            createBindingTable();
        }
    }

    private void bBusActionPerformed(ActionEvent evt) {
        buscar();
    }

    private void tfClaveFocusLost(FocusEvent evt) {
        Focus.looseFocus(evt);
    }

    private void tfClaveFocusGained(FocusEvent evt) {
        Focus.gainFocus(evt);
    }

    private void tfClaveActionPerformed(ActionEvent evt) {
        buscarArticulo();
    }

    private void tDetalleKeyPressed(KeyEvent evt) {
        // The row is read before any key is handled, because cambiarCantidad and refreshTable
        // rebuild the rows and change the selection.
        int r = tDetalle.getSelectedRow();
        // Backspace leaves the table and returns to the key field for the next article.
        if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
            tDetalle.clearSelection();
            tfClave.requestFocus();
        } else {
            if (r != -1) {
                // '+' and '-' change the quantity by one through cambiarCantidad, so its checks
                // apply: at quantity 0, '-' asks for -1 and is refused.
                if (evt.getKeyChar() == '+') {
                    DetallePed dp = listaDetalle.get(r).getDetallePed();
                    BigDecimal cant = dp.getCantidad();
                    cambiarCantidad(r, cant.add(BigDecimal.ONE));
                } else if (evt.getKeyChar() == '-') {
                    DetallePed dp = listaDetalle.get(r).getDetallePed();
                    BigDecimal cant = dp.getCantidad();
                    cambiarCantidad(r, cant.subtract(BigDecimal.ONE));
                }
            }
            // Space toggles the row's check and then reselects the row, because refreshTable
            // rebuilds the rows and drops the selection.
            if (evt.getKeyCode() == KeyEvent.VK_SPACE && r != -1) {
                listaDetalle.get(r).setSelected(!listaDetalle.get(r).isSelected());
                refreshTable();
                tDetalle.setRowSelectionInterval(r, r);
            }
        }
    }

    private void tDetalleMouseClicked(MouseEvent evt) {
        // The row comes from the selection the click has just made, and the column from the
        // click's x position.
        int ren = tDetalle.getSelectedRow();
        TableColumnModel cModel = tDetalle.getColumnModel();
        // Determine The column being clicked on
        int selColumn = cModel.getColumnIndexAtX(evt.getX());

        // A double-click on a source column copies that row's figure into the quantity, with
        // negatives taken as 0. Each lookup is guarded by the same checkbox that put the column in
        // the table.
        if (cbMaxMin.isSelected()) {
            int x = -1;
            switch (cbInventario.getSelectedIndex()) {
            case 0:
                x = tDetalle.getTableHeader().getColumnModel().getColumnIndex("Máximo");
                break;
            case 1:
                x = tDetalle.getTableHeader().getColumnModel().getColumnIndex("Mínimo");
                break;
            case 2:
                x = tDetalle.getTableHeader().getColumnModel().getColumnIndex("Promedio");
                break;
            }
            if (x == selColumn && evt.getClickCount() == 2) {
                if (ren != -1) {
                    BigDecimal cant = listaDetalle.get(ren).getMaxMin();
                    cambiarCantidad(ren, cant.compareTo(BigDecimal.ZERO) == -1 ? BigDecimal.ZERO : cant);
                }
            }
        }
        if (cbSolTras.isSelected()) {
            int x = tDetalle.getTableHeader().getColumnModel().getColumnIndex("Sol. Trasp.");
            if (x == selColumn && evt.getClickCount() == 2) {
                if (ren != -1) {
                    BigDecimal cant = listaDetalle.get(ren).getSolicitudes();
                    cambiarCantidad(ren, cant.compareTo(BigDecimal.ZERO) == -1 ? BigDecimal.ZERO : cant);
                }
            }
        }
        if (cbCotizacion.isSelected()) {
            int x = tDetalle.getTableHeader().getColumnModel().getColumnIndex("Cotización");
            if (x == selColumn && evt.getClickCount() == 2) {
                if (ren != -1) {
                    BigDecimal cant = listaDetalle.get(ren).getPorCotizacion();
                    cambiarCantidad(ren, cant.compareTo(BigDecimal.ZERO) == -1 ? BigDecimal.ZERO : cant);
                }
            }
        }

        if (cbSalidas.isSelected()) {
            int x = tDetalle.getTableHeader().getColumnModel().getColumnIndex("Salidas");
            if (x == selColumn && evt.getClickCount() == 2) {
                if (ren != -1) {
                    BigDecimal cant = listaDetalle.get(ren).getSalidas();
                    cambiarCantidad(ren, cant.compareTo(BigDecimal.ZERO) == -1 ? BigDecimal.ZERO : cant);
                }
            }
        }

        // Sugerencia is always present, so it is looked up without a guard.
        int x = tDetalle.getTableHeader().getColumnModel().getColumnIndex("Sugerencia");
        if (x == selColumn && evt.getClickCount() == 2) {
            if (ren != -1) {
                BigDecimal cant = listaDetalle.get(ren).getInvSugerido();
                cambiarCantidad(ren, cant.compareTo(BigDecimal.ZERO) == -1 ? BigDecimal.ZERO : cant);
            }
        }

        int colCantidad = tDetalle.getTableHeader().getColumnModel().getColumnIndex("Cantidad");
        int colPrecio = tDetalle.getTableHeader().getColumnModel().getColumnIndex("Precio");
        // A double-click on Cantidad opens the quantity dialog; a single click on Precio is enough
        // to open the price dialog.
        if (selColumn == colCantidad && evt.getClickCount() == 2) {
            cantidad();
        } else if (selColumn == colPrecio) {
            precio();
        }
    }

    private void bRecargarActionPerformed(ActionEvent evt) {
        actualizarInformacion();
    }

    private void tDetalleMouseMoved(MouseEvent evt) {
        // Chooses the cursor and tooltip for the column under the mouse: a hand and a hint over
        // the columns whose double-click sets the quantity, a price hint over Precio, and the
        // default otherwise.
        int selColumn = tDetalle.getColumnModel().getColumnIndexAtX(evt.getX());

        int col = -1;
        int cot = -1;
        int sal = -1;
        int pen = -1;
        int sug = -1;
        int sol = -1;
        int pre = -1;

        if (cbMaxMin.isSelected()) {
            switch (cbInventario.getSelectedIndex()) {
            case 0:
                col = tDetalle.getTableHeader().getColumnModel().getColumnIndex("Máximo");
                break;
            case 1:
                col = tDetalle.getTableHeader().getColumnModel().getColumnIndex("Mínimo");
                break;
            case 2:
                col = tDetalle.getTableHeader().getColumnModel().getColumnIndex("Promedio");
                break;
            }
        }
        if (cbCotizacion.isSelected()) {
            cot = tDetalle.getTableHeader().getColumnModel().getColumnIndex("Cotización");
        }
        if (cbSalidas.isSelected()) {
            sal = tDetalle.getTableHeader().getColumnModel().getColumnIndex("Salidas");
        }
        if (cbSolTras.isSelected()) {
            sol = tDetalle.getTableHeader().getColumnModel().getColumnIndex("Sol. Trasp.");
        }
        sug = tDetalle.getTableHeader().getColumnModel().getColumnIndex("Sugerencia");
        pre = tDetalle.getTableHeader().getColumnModel().getColumnIndex("Precio");
        if (selColumn == col || selColumn == cot || selColumn == sal || selColumn == pen || sug == selColumn || sol == selColumn) {
            tDetalle.setCursor(cHanCur);
            tDetalle.setToolTipText("Haga doble click aquí para establecer este valor como cantidad a solicitar.");

        } else if (pre == selColumn) {
            tDetalle.setCursor(cHanCur);
            tDetalle.setToolTipText("Haga doble click aquí para editar el precio de compra.");
        } else {
            tDetalle.setCursor(cDefCur);
            tDetalle.setToolTipText(null);
        }
    }

    private void cbSolTrasActionPerformed(ActionEvent evt) {
        // Same rule as Cotización: Sol. Trasp. stays checked while requests are loaded and rows
        // exist.
        if (!solicitudes.isEmpty() && !cbSolTras.isSelected() && !listaDetalle.isEmpty()) {
            JOptionPane.showMessageDialog(getMainFrame(), "Existen solicitudes en la lista, elimínalas para poder deshabilitar este componente.", "Alto",
                    JOptionPane.WARNING_MESSAGE);
            cbSolTras.setSelected(true);

        } else {
            createBindingTable();
        }
    }

    private void bSolActionPerformed(ActionEvent evt) {
        // Shows the loaded requests for editing. The list it returns replaces solicitudes, and
        // refrescaDatos recomputes the Sol. Trasp. figures.
        if (dSolTraspaso == null) {
            dSolTraspaso = new DSolTraspaso(getMainFrame(), true);
        }
        if (solicitudes.isEmpty()) {
            JOptionPane.showMessageDialog(getMainFrame(), "Aún no se agregan solicitudes.", "ALTO", JOptionPane.WARNING_MESSAGE);
            return;
        }
        solicitudes = dSolTraspaso.show(solicitudes);
        refrescaDatos();
        refreshTable();
    }

    private void bAddActionPerformed(ActionEvent evt) {
        // The load-type dialog opens only when at least one row is checked; otherwise the button
        // does nothing.
        boolean open = false;
        for (DetallePedAux dpa : listaDetalle) {
            if (dpa.isSelected()) {
                open = true;
                break;
            }
        }
        if (open) {
            if (dSelTipoCargaArticulos == null) {
                dSelTipoCargaArticulos = new DSelTipoCargaArticulos(getMainFrame(), true);
            }
            // tipo is final so the worker's lambda can read it.
            final int tipo = dSelTipoCargaArticulos.showDialog();
            PPedidos ppd = this;
            GlassPaneWorker workerEst = new GlassPaneWorker() {
                @Override
                protected Object doInBackground() throws Exception {
                    // 0 adds the checked rows to the order tab that is open. 1 spreads them across
                    // tabs by supplier. Any other answer adds nothing. The rows and tabs are shown
                    // by Swing, so the work runs on the event thread while the pane is up.
                    SwingUtilities.invokeAndWait(() -> {
                    switch (tipo) {
                    case 0:
                        Component c = tpPedidos.getSelectedComponent();
                        System.out.println("SEL: " + c.getClass().getName());
                        if (c instanceof PPedido) {
                            ((PPedido) c).agregar();
                        }
                        break;
                    case 1: // Agregar por proveedores
                        List<Proveedor> provs = new ArrayList<>();
                        // Collects the distinct suppliers of rows that are checked, have a
                        // supplier-article and a quantity above 0; indexOf uses Proveedor.equals.
                        // Rows with no supplier-article or a zero quantity stay in the list and
                        // stay checked.
                        listaDetalle.stream().filter((dpa) -> (dpa.getProveedorArticulo() != null && dpa.isSelected() && dpa.getDetallePed().getCantidad().compareTo(BigDecimal.ZERO) == 1)).map((dpa) -> dpa.getProveedorArticulo().getProveedor()).forEach((p) -> {
                             if (provs.isEmpty()) {
                                 provs.add(p);
                             } else if (provs.indexOf(p) == -1) {
                                 provs.add(p);
                             }
                         });

                        provs.stream().map((pv) -> {
                            boolean found = false;
                            List<DetallePedAux> tmp = new ArrayList<>();
                            // Each supplier's rows go to the first order tab with the same proId.
                            // They are unchecked as they are added, so a second tab for the same
                            // supplier finds none left.
                            for (Component comp : tpPedidos.getComponents()) {
                                if (comp instanceof PPedido) {
                                    PPedido pd = ((PPedido) comp);
                                    if (pd.getProveedor().getProId().equals(pv.getProId())) {
                                        found = true;

                                        // Propaga el articulos a este pedido
                                        listaDetalle.stream().filter((dpa) -> 
                                            (dpa.isSelected() && dpa.getProveedorArticulo() != null && dpa.getDetallePed().getCantidad().compareTo(BigDecimal.ZERO) == 1)).
                                            filter((dpa) -> (dpa.getProveedorArticulo().getProveedor().getProId().equals(pv.getProId()))).
                                            map((dpa) -> {
                                                dpa.setSelected(false);
                                                return dpa;
                                            }).
                                            map((dpa) -> {
                                                tmp.add(dpa);
                                                return dpa;
                                            }).
                                            forEach((dpa) -> {
                                                pd.agregar(dpa);
                                            });
                                    }
                                }
                            }

                            // When no open tab has this supplier, a new order tab is built from
                            // the rows' DetallePed objects, titled with the alias or, when it is
                            // null or empty, the name, and then selected.
                            if (!found) {
                                List<DetallePed> dps = new ArrayList<>();
                                listaDetalle.stream().filter((dpa) -> 
                                    (dpa.isSelected() && dpa.getProveedorArticulo() != null && dpa.getDetallePed().getCantidad().compareTo(BigDecimal.ZERO) == 1)).
                                    filter((dpa) -> (dpa.getProveedorArticulo().getProveedor().getProId().equals(pv.getProId()))).
                                    map((dpa) -> {
                                        dpa.setSelected(false);
                                        return dpa;
                                    }).
                                    map((dpa) -> {
                                        tmp.add(dpa);
                                        return dpa;
                                    }).
                                    forEach((dpa) -> {
                                        dps.add((dpa.getDetallePed()));
                                    });

                                PPedido p = new PPedido(dps, pv, ppd);

                                // Agrega pestaña
                                ButtonTabComponent ctb = new ButtonTabComponent(tpPedidos, p);
                                tpPedidos.addTab(pv.getAlias() != null && !"".equals(pv.getAlias()) ? pv.getAlias() : pv.getNombre(), p);
                                tpPedidos.indexOfTabComponent(p);
                                tpPedidos.setTabComponentAt(tpPedidos.getComponentCount() - 2, ctb);
                                tpPedidos.setSelectedComponent(p);
                                System.out.println("Click");

                                p.refreshTable();
                            }
                            // tmp holds the rows moved for this supplier; the forEach below
                            // removes them from the working list.
                            return tmp;
                        }).forEach((tmp) -> {
                            listaDetalle.removeAll(tmp);
                        });
                        // Redraws the working list without the rows that were moved.
                        refreshTable();
                        break;
                    }
                    });
                    return null;
                }
            };
            // Runs the worker with a translucent grey glass pane and a progress message over the
            // main frame.
            workerEst.execute(new Color(235, 235, 235, 180), getMainFrame(), "Agregando artículos al pedido...", null);
        }
    }

    public JTable gettDetalle() {
        return tDetalle;
    }

    private void tDetalleMouseDragged(MouseEvent evt) {

    }

    private void tpPedidosMouseMoved(MouseEvent evt) {

    }

    private void tDetalleFocusGained(FocusEvent evt) {
        // Entering the table with no selection selects the first row, so the arrow keys and '+' or
        // '-' have a row to act on.
        if (tDetalle.getRowCount() > 0 && tDetalle.getSelectedRow() == -1) {
            tDetalle.getSelectionModel().setSelectionInterval(0, 0);
        }
    }

    private void tfClaveKeyReleased(KeyEvent evt) {
        // Only unmodified arrow keys leave the key field. Up focuses the table and selects the
        // last row. Down focuses it, and tDetalleFocusGained then selects the first row. Scrolling
        // is queued with invokeLater so it runs after the focus change and the selection.
        if (evt.getModifiers() == 0) {
            switch (evt.getKeyCode()) {

            case KeyEvent.VK_UP:

                tDetalle.requestFocus();
                int u = tDetalle.getRowCount();
                if (u > 0) {
                    tDetalle.getSelectionModel().setSelectionInterval(u - 1, u - 1);
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            Rectangle r = tDetalle.getCellRect(tDetalle.getRowCount() - 1, 0, true);
                            tDetalle.scrollRectToVisible(r);
                        }
                    });
                }

                break;
            case KeyEvent.VK_DOWN:

                tDetalle.requestFocus();
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        Rectangle r = tDetalle.getCellRect(0, 0, true);
                        tDetalle.scrollRectToVisible(r);
                    }
                });
                break;
            }
        }

    }

    private void tDetalleFocusLost(FocusEvent evt) {
        // Clearing the selection also sets selected to null through the binding, so an action that
        // runs after the table loses focus sees no selected row and takes its all-rows branch.
        tDetalle.clearSelection();
    }

    public JTabbedPane getTabPedidos() {
        return tpPedidos;
    }

    public void recuperarFocus() {

        // Brings the mail window forward once after enviarEmail; the flag stays set until the
        // window is found open.
        if (enviarCorreo) {
            if (PUsuarios.fEMail != null && PUsuarios.fEMail.isVisible()) {
                PUsuarios.fEMail.toFront();
                enviarCorreo = false;
            }
        }
    }

    public void onSelected() {

    }

    public void initEntityManagerFactory(EntityManagerFactory emf) {
        // Every controller of this panel gets the same factory, so all their queries go through
        // one persistence setup.
        proveedorArticuloController.setEntityManagerFactory(emf);
        pedidoController.setEntityManagerFactory(emf);
        ventaConfController.setEntityManagerFactory(emf);
        articuloController.setEntityManagerFactory(emf);
        empresaController.setEntityManagerFactory(emf);
        detallePedController.setEntityManagerFactory(emf);
    }

    /*
     * Bodies of the actions for the around closures PPedidos$AjcClosure1..33: each runs its action
     * on the given panel.
     */

    static final void email_aroundBody0(PPedidos ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.email();
    }

    static final void previa_aroundBody2(PPedidos ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.previa();
    }

    static final void buscar_aroundBody4(PPedidos ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.buscar();
    }

    static final void mejor_aroundBody6(PPedidos ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.mejor();
    }

    static final void precio_aroundBody8(PPedidos ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.precio();
    }

    static final void cantidad_aroundBody10(PPedidos ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.cantidad();
    }

    static final void eliminar_aroundBody12(PPedidos ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.eliminar();
    }

    static final void abrir_aroundBody14(PPedidos ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.abrir();
    }

    static final void elimina_aroundBody16(PPedidos ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.elimina();
    }

    static final void clonar_aroundBody18(PPedidos ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.clonar();
    }

    static final void cerrar_aroundBody20(PPedidos ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.cerrar();
    }

    static final void salidas_aroundBody22(PPedidos ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.salidas();
    }

    static final void recargar_aroundBody24(PPedidos ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.recargar();
    }

    static final void cotizacion_aroundBody26(PPedidos ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.cotizacion();
    }

    static final void solicitud_aroundBody28(PPedidos ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.solicitud();
    }

    static final void completar_aroundBody30(PPedidos ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.completar();
    }

    static final void actualizarInformacion_aroundBody32(PPedidos ajc$this, JoinPoint thisJoinPoint) {
        ajc$this.actualizarInformacion();
    }

    @Override
    public void guardarMovimiento(DetallePed dp) {
        // Deletes the stored detail line only when it has a primary key. Lines built in this panel
        // get none, so nothing is deleted for them.
        if (dp.getDetallePedPK() != null) {
            detallePedController.eliminarDetalle(dp.getDetallePedPK().getPedId(), dp.getDetallePedPK().getArtId());
        }
    }

    @Override
    public void cleanUp(DetallePed dp) {
        
    }

    @Override
    public void setPedido(Pedido p) {
        // Opens a stored order in a new tab. Each saved line is wrapped with zeroed in-transit,
        // suggestion and source figures, so it shows as a plain order line.
        if (p != null) {

            // Agrega pestaña con pedido
            PPedido ped = new PPedido(p, this);
            ped.setProveedor(p.getProveedor());
            List<DetallePedAux> tmp = new ArrayList<>();
            for (DetallePed dp : p.getDetallePedList()) {
                DetallePedAux dpa = new DetallePedAux(dp, false);
                dpa.setEnTransito(BigDecimal.ZERO);
                dpa.setInvSugerido(BigDecimal.ZERO);
                dpa.setPorCotizacion(BigDecimal.ZERO);
                dpa.setSalidas(BigDecimal.ZERO);
                dpa.setSolicitudes(BigDecimal.ZERO);
                tmp.add(dpa);
            }
            // The wrapped lines go straight into the tab's own list, which refreshTable on the tab
            // then shows.
            ped.getListaPedidos().addAll(tmp);

            ButtonTabComponent ctb = new ButtonTabComponent(tpPedidos, ped);
            tpPedidos.addTab(p.getProveedor().getAlias() != null && !"".equals(p.getProveedor().getAlias()) ? p.getProveedor().getAlias() : p.getProveedor().getNombre(), ped);
            tpPedidos.indexOfTabComponent(ped);
            tpPedidos.setTabComponentAt(tpPedidos.getComponentCount() - 2, ctb);
            tpPedidos.setSelectedComponent(ped);
            ped.refreshTable();
        }
    }

    @Override
    public Pedido getPedido() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public ArticuloAuxiliar getArticuloAuxiliar() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setArticuloAuxiliar(ArticuloAuxiliar a) {
        // Callback for a chosen article. A package adds each component with its package quantity,
        // e.g. a package holding 2 of X adds 2 of X. Other articles add one unit, and service
        // articles are skipped without a message.
        if (a != null) {
            if (a.getArticulo().getPaqueteList1() != null && !a.getArticulo().getPaqueteList1().isEmpty()) {
                a.getArticulo().getPaqueteList1().stream().forEach((p) -> {
                    agregarArticuloDetalle(new ArticuloAuxiliar(p.getArticulo1(), 1, 2), p.getCantidad(), -1, -1, -1);
                });
            
            } else if (a.getArticulo().getServicioRpm() == null) {
                agregarArticuloDetalle(a, BigDecimal.ONE, -1, -1, -1);
            }
        }
    }

    public void setSolicitud(SolicitudTraspaso st) {
        if (st != null) {
            // A request without lines is refused with a warning and nothing is loaded.
            if ((st.getDetalleSTList() == null || st.getDetalleSTList().isEmpty())) {
                JOptionPane.showMessageDialog(getMainFrame(), "No se encontraron artículos en esta solicitud.", "Alerta", JOptionPane.WARNING_MESSAGE);
            } else {
                if (solicitudes != null) {

                    // A request that is already loaded, compared by strId, is refused.
                    for (SolicitudTraspaso s : solicitudes) {
                        if (Objects.equals(s.getStrId(), st.getStrId())) {
                            JOptionPane.showMessageDialog(getMainFrame(), "Esta solicitud ya se había agregado anteriormente.", "Alto", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                    solicitudes.add(st);
                }

                if (dSelTipoCargaSol == null) {
                    dSelTipoCargaSol = new DSelTipoCargaSol(getMainFrame(), true);
                }
                // The load-type answer decides how the lines count. -1 cancels, and any other
                // value is passed to agregarArticuloDetalle as its solicitud mode.
                int tipo = dSelTipoCargaSol.showDialog();

                if (tipo == -1) {
                    // Cancelling takes out the request just added, so it can be loaded again
                    // later.
                    solicitudes.remove(solicitudes.indexOf(st));
                    return;
                }
                // Checking Sol. Trasp. and rebuilding first makes the column appear before the
                // figures are added.
                cbSolTras.setSelected(true);
                createBindingTable();

                // Recorre la solicitud y agrega las cantidades en la columna de solicitudes
                for (DetalleST dt : st.getDetalleSTList()) {
                    // Each line is added at its quantity in the chosen mode.
                    // agregarArticuloDetalle refuses lines with zero or negative quantity one by
                    // one.
                    agregarArticuloDetalle(new ArticuloAuxiliar(dt.getArticulo(), 1, 2), dt.getCantidad(), -1, -1, tipo);
                }
                refreshTable();
            }
        }
    }

    private DCotizaciones dCotizaciones;
    private List<Cotizacion> listaCotizaciones = new ArrayList<>();
    private jalralio.setraspasossol.DSelTipoCargaCot dSelTipoCargaCot;

    public void abrirCotizacion(Cotizacion cotizacion) {

        // Loads a quotation the same way setSolicitud loads a request. Empty quotations get a
        // warning, duplicates are refused by cotId, and -1 from the load-type dialog takes the
        // quotation out again.
        if (cotizacion != null) {

            if ((cotizacion.getDetalleCotList() == null || cotizacion.getDetalleCotList().isEmpty())) {
                JOptionPane.showMessageDialog(getMainFrame(), "No se encontraron artículos en esta cotización.", "Alerta", JOptionPane.WARNING_MESSAGE);
            } else {
                if (listaCotizaciones != null) {

                    for (Cotizacion c : listaCotizaciones) {
                        if (Objects.equals(c.getCotId(), cotizacion.getCotId())) {
                            JOptionPane.showMessageDialog(getMainFrame(), "Esta cotización ya se había agregado anteriormente.", "Alto", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                    listaCotizaciones.add(cotizacion);
                }

            if (dSelTipoCargaCot == null) {
                dSelTipoCargaCot = new jalralio.setraspasossol.DSelTipoCargaCot(getMainFrame(), true);
            }

            int tipo = dSelTipoCargaCot.showDialog();

            if (tipo == -1) {
                listaCotizaciones.remove(listaCotizaciones.indexOf(cotizacion));
                return;
            }

            cbCotizacion.setSelected(true);
            createBindingTable();

            for (DetalleCot dc : cotizacion.getDetalleCotList()) {
                if (tipo == -1) {
                    break;
                }

                // Service articles are skipped. A package line adds each component at component
                // quantity × line quantity, e.g. 2 × 5 = 10, which matches what refrescaDatos
                // later recomputes through cantidadCargada.
                if (dc.getArticulo().getServicioRpm() == null) {

                    if (dc.getArticulo().getPaqueteList1() != null && !dc.getArticulo().getPaqueteList1().isEmpty()) {
                        for (Paquete p : dc.getArticulo().getPaqueteList1()) {
                            agregarArticuloDetalle(new ArticuloAuxiliar(p.getArticulo1(), 1, 2), p.getCantidad().multiply(dc.getCantidad()), tipo, -1, -1);
                        }
                    } else {

                        agregarArticuloDetalle(new ArticuloAuxiliar(dc.getArticulo(), 1, 2), dc.getCantidad(), tipo, -1, -1);
                    }
                }
            }

            refreshTable();
            }
        }
    }

    public void cerrarCotizacion() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    private List<InventarioFaltante> inventarioFaltante = new ArrayList<>();
    private DSelTipoCargaSal dSelTipoCargaSal;

    /**
     * Loads a list of missing inventory. The load type is asked first, and -1 leaves everything as
     * it was. Otherwise the list is kept for refrescaDatos, Salidas is checked and the columns are
     * rebuilt.
     */
    public void setListInvFaltente(final List<InventarioFaltante> list) {
        if (list != null) {
            if (dSelTipoCargaSal == null) {
                dSelTipoCargaSal = new DSelTipoCargaSal(getMainFrame(), true);
            }
            final int tipo = dSelTipoCargaSal.showDialog();

            if (tipo == -1) {
                return;
            }

            // The list is stored by reference, and eliminar and clearData clear it in place.
            inventarioFaltante = list;
            cbSalidas.setSelected(true);
            createBindingTable();
            GlassPaneWorker workerEst = new GlassPaneWorker() {
                @Override
                protected Object doInBackground() throws Exception {
                    // The rows and the period are shown by Swing, so they change on the event thread.
                    SwingUtilities.invokeAndWait(() -> {
                    // Each row's salidas is zeroed before the list is added, so the Salidas column
                    // reflects only this list. Packages are split into their components as in
                    // abrirCotizacion.
                    if (!list.isEmpty()) {
                        for (DetallePedAux dpa : listaDetalle) {
                            dpa.setSalidas(BigDecimal.ZERO);
                        }
                        for (InventarioFaltante inv : list) {
                            if (inv.getArticuloAuxiliar().getArticulo().getPaqueteList1() != null && !inv.getArticuloAuxiliar().getArticulo().getPaqueteList1().isEmpty()) {
                                for (Paquete p : inv.getArticuloAuxiliar().getArticulo().getPaqueteList1()) {
                                    agregarArticuloDetalle(new ArticuloAuxiliar(p.getArticulo1(), 1, 2), p.getCantidad().multiply(inv.getCantidad()), -1, tipo, -1);
                                }
                            } else if (inv.getArticuloAuxiliar().getArticulo().getServicioRpm() == null) {
                                agregarArticuloDetalle(inv.getArticuloAuxiliar(), inv.getCantidad(), -1, tipo, -1);
                            }
                        }

                        refreshTable();
                        // Set to null first so the period fires a change even when it equals the
                        // one already shown. It is read from dInvFaltante, which must already
                        // exist.
                        setPeriodo(null);
                        setPeriodo(dInvFaltante.getPeriodo());
                    }
                    });
                    return null;
                }
            };
            workerEst.execute(new Color(235, 235, 235, 180), getMainFrame(), "Agregando artículos.", null);
        }
    }

    /**
     * Renders most cells of tDetalle using data read from listaDetalle by row index, so it relies
     * on the list and the table rows being in the same order.
     */
    final class MiRenderer extends DefaultTableCellRenderer {

        /**
         * Formatter for Precio and Importe, with its pattern set by setDecimales.
         */
        private DecimalFormat df = new DecimalFormat();
        private Color cRoj = new Color(150, 0, 0);
        private Color cNar = new Color(255, 51, 0);
        private Color cBgr = new Color(159, 190, 232);

        public MiRenderer() {
            setDecimales(2);
        }

        /**
         * Always at least two decimals: 2 or fewer gives "#,##0.00", and 4 gives "#,##0.0000".
         */
        public void setDecimales(int dec) {
            String pat = "#,##0.00";
            for (; dec > 2; dec--) {
                pat += "0";
            }
            df.applyPattern(pat);
        }

        /**
         * Obtiene el componente para dibujar en el jtable
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The renderer is one shared component, so foreground, icon and text position are
            // reset before each cell is styled.
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            DetallePedAux dpa = listaDetalle.get(row);
            DetallePed dPed = dpa.getDetallePed();

            setForeground(Color.BLACK);
            setIcon(null);
            setHorizontalTextPosition(SwingConstants.RIGHT);

            // Numbers and the Min / Max cell align right; everything else aligns left.
            if (value instanceof BigDecimal || (value instanceof Integer) || table.getColumnModel().getColumn(column).getHeaderValue().equals("Min / Max")) {
                ((JLabel) c).setHorizontalAlignment(JLabel.RIGHT);
            } else {
                ((JLabel) c).setHorizontalAlignment(JLabel.LEFT);
            }

            // Precio shows the supplier, cut to 10 characters, above the price. The best-price
            // icon appears when the row's supplier price equals the article's best one, and the
            // empty icon keeps the text aligned with those rows.
            if (table.getColumnModel().getColumn(column).getHeaderValue().equals("Precio")) {
                setHorizontalAlignment(JLabel.RIGHT);

                if (dpa.getProveedorArticulo() != null) {

                    String prov = dpa.getProveedorArticulo().getProveedor().getAlias() != null && !dpa.getProveedorArticulo().getProveedor().getAlias().equals("") ? dpa.getProveedorArticulo().getProveedor().getAlias() : dpa.getProveedorArticulo().getProveedor().getNombre();
                    setText("<html> <div style='text-align:right'><u>" + (prov.length() > 10 ? prov.substring(0, 10) : prov) + "</u><br><u>" + df.format(dpa.getDetallePed().getPrecioCompra()) + "</u></div></html>");

                    ProveedorArticulo pa = proveedorArticuloController.getMejorProveedorArticulo(dpa.getDetallePed().getArticulo());
                    if (pa != null && dpa.getProveedorArticulo().getPrecioCompra().compareTo(pa.getPrecioCompra()) == 0) {
                        setHorizontalTextPosition(SwingConstants.LEFT);
                        setIcon(new ImageIcon(getClass().getResource("/jalralio/sepedidos/resources/bestprice16.png"))); // NOI18N
                    } else {
                        setHorizontalTextPosition(SwingConstants.LEFT);
                        setIcon(new ImageIcon(getClass().getResource("/jalralio/sepedidos/resources/empty16.png"))); // NOI18N
                    }
                } else {
                    setText("<html><u>" + df.format(dpa.getDetallePed().getPrecioCompra()) + "</u></html>");
                    setHorizontalTextPosition(SwingConstants.LEFT);
                    setIcon(new ImageIcon(getClass().getResource("/jalralio/sepedidos/resources/empty16.png"))); // NOI18N
                }

                setForeground(Color.BLUE);
            }

            if (table.getColumnModel().getColumn(column).getHeaderValue().equals("Exist.")) {
                setHorizontalAlignment(JLabel.RIGHT);
                // Existence shows as "*" for users without the existencia permission of
                // PArticulos, with the unit on the second line.
                setText("<html> <div style='text-align:right'>" + (!LazyElement.tienePermiso(PArticulos.class.getName(), "existencia") ? "*" : dpa.getDetallePed().getArticulo().getExistencia().doubleValue()) + "<br>" + dpa.getDetallePed().getUnidad() + "</div></html>");
            }

            if (table.getColumnModel().getColumn(column).getHeaderValue().equals("Cantidad") || table.getColumnModel().getColumn(column).getHeaderValue().equals("Sugerencia")
                    || table.getColumnModel().getColumn(column).getHeaderValue().equals("Cotización") || table.getColumnModel().getColumn(column).getHeaderValue().equals("Sol. Trasp.")
                    || table.getColumnModel().getColumn(column).getHeaderValue().equals("Solicitados")) {
                // These columns show the plain double value, so 3.0000 appears as 3.0.
                setText("" + ((BigDecimal) value).doubleValue());
            }

            if (table.getColumnModel().getColumn(column).getHeaderValue().equals("Importe")) {
                setText(df.format(value));
            }

            // When the quantity equals a checked source's figure, both cells turn blue to show
            // where the quantity came from. Sugerencia does this without a checkbox because it is
            // always shown.
            if ((table.getColumnModel().getColumn(column).getHeaderValue().equals("Cantidad")
                    || table.getColumnModel().getColumn(column).getHeaderValue().equals("Cotización"))
                    && dPed.getCantidad().compareTo(dpa.getPorCotizacion()) == 0 && cbCotizacion.isSelected()) {
                setForeground(Color.BLUE);
            }

            if ((table.getColumnModel().getColumn(column).getHeaderValue().equals("Cantidad")
                    || table.getColumnModel().getColumn(column).getHeaderValue().equals("Salidas"))
                    && dPed.getCantidad().compareTo(dpa.getSalidas()) == 0 && cbSalidas.isSelected()) {
                setForeground(Color.BLUE);
            }

            if ((table.getColumnModel().getColumn(column).getHeaderValue().equals("Cantidad")
                    || table.getColumnModel().getColumn(column).getHeaderValue().equals("Sugerencia"))
                    && dPed.getCantidad().compareTo(dpa.getInvSugerido()) == 0) {
                setForeground(Color.BLUE);
            }

            if ((table.getColumnModel().getColumn(column).getHeaderValue().equals("Cantidad")
                    || table.getColumnModel().getColumn(column).getHeaderValue().equals("Sol. Trasp."))
                    && dPed.getCantidad().compareTo(dpa.getSolicitudes()) == 0 && cbSolTras.isSelected()) {
                setForeground(Color.BLUE);
            }

            if ((table.getColumnModel().getColumn(column).getHeaderValue().equals("Cantidad")
                    || table.getColumnModel().getColumn(column).getHeaderValue().equals("Máximo")
                    || table.getColumnModel().getColumn(column).getHeaderValue().equals("Mínimo")
                    || table.getColumnModel().getColumn(column).getHeaderValue().equals("Promedio"))
                    && dPed.getCantidad().compareTo(dpa.getMaxMin()) == 0 && cbMaxMin.isSelected()) {
                setForeground(Color.BLUE);
            }

            // The check column paints a new checkbox for each cell, with the selection colour on
            // the selected row.
            if (table.getColumnModel().getColumn(column).getHeaderValue().equals("")) {
                JCheckBox checkBox = new JCheckBox();
                checkBox.setSelected((Boolean) value);
                checkBox.setOpaque(true);
                if (table.getSelectedRow() == row) {
                    checkBox.setBackground(cBgr);
                }
                c = checkBox;
            }

            // Even rows take the look-and-feel's alternate row colour and odd rows are white;
            // selected rows get cBgr over either.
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

    /**
     * Header checkbox of the last column; a click on it checks or unchecks every row at once.
     */
    class CheckBoxHeader extends JCheckBox implements TableCellRenderer, MouseListener {

        protected CheckBoxHeader rendererComponent;
        protected int column;
        protected boolean mousePressed = false;

        public CheckBoxHeader() {
            rendererComponent = this;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // Only when rendering the last column does it attach itself to the header. Removing
            // before adding keeps a single listener however often the header is painted.
            int sel = tDetalle.getTableHeader().getColumnModel().getColumnCount() - 1;
            if (column == sel) {
                JTableHeader header = table.getTableHeader();
                if (header != null) {
                    rendererComponent.setBackground(header.getBackground());
                    header.removeMouseListener(rendererComponent);
                    header.addMouseListener(rendererComponent);
                }
            }
            setColumn(column);
            rendererComponent.setOpaque(true);
            rendererComponent.setToolTipText("Seleccionar Todos");
            rendererComponent.setText("");
            rendererComponent.setBorderPainted(true);
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            return rendererComponent;
        }

        protected void setColumn(int column) {
            this.column = column;
        }

        public int getColumn() {
            return column;
        }

        /**
         * A click counts only after a press seen by this listener, and only as a single click on
         * its own column. doClick flips the box, and each row's check then copies its new state.
         */
        protected void handleClickEvent(MouseEvent e) {
            if (mousePressed) {
                mousePressed = false;
                JTableHeader header = (JTableHeader) (e.getSource());
                JTable tableView = header.getTable();
                TableColumnModel columnModel = tableView.getColumnModel();
                int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                int column = tableView.convertColumnIndexToModel(viewColumn);
                System.out.println("Clicked");
                if (viewColumn == this.column && e.getClickCount() == 1 && column != -1) {
                    doClick();

                    for (DetallePedAux dpa : listaDetalle) {
                        dpa.setSelected(isSelected());
                    }
                    refreshTable();
                }
            }
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            handleClickEvent(e);
            ((JTableHeader) e.getSource()).repaint();
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // Records the press that handleClickEvent waits for before it accepts a click.
            mousePressed = true;
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }
    }
}
