/*
 * Builds the Pedidos panel as the launcher does and gives tests the means to drive it. The
 * constructor loads permisos.txt and opens a new H2 in-memory database through both JPA and plain
 * JDBC. It starts PedidosActivator against a proxy BundleContext that captures the registered
 * LazyElement, installs a repaint manager that records repaints made off the event thread, and
 * shows the panel's frame. get and edt run work on the event thread and rethrow its failures,
 * luego posts work that may open a modal dialog, and esperar sleeps and then drains queued events.
 * close hides leftover windows, disposes the frame and shuts the database down.
 */
package jalralio.sepedidos;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import javax.persistence.EntityManagerFactory;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;
import org.osgi.framework.BundleContext;

import jalralio.selemento.Lanzador;
import jalralio.selemento.LazyElement;
import jalralio.smodulos.DetallePedAux;

/**
 * Test helper: the Pedidos panel made as the launcher makes it (the LazyElement that
 * PedidosActivator registers, shown by Lanzador.abrirPanel) on a fresh in-memory database with
 * datos.sql and all the permissions of permisos.txt; and the means to drive it.
 */
public class Pantalla implements AutoCloseable {

    /**
     * Counts databases so each instance gets a new name; because DB_CLOSE_DELAY=-1 keeps a
     * database alive until SHUTDOWN, a reused name would keep earlier data.
     */
    private static int bases;

    /** Showing components that were changed off the event thread, as the repaint manager sees them. */
    public static final List<String> fueraDelHilo = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * The factory the launcher gives the panel.
     */
    public final EntityManagerFactory emf;
    /**
     * A plain connection to the same database, used to set up and read data beside the panel.
     */
    public final Connection db;
    public PPedidos p;
    public JFrame frame;

    public Pantalla() throws Exception {
        try (InputStream in = Lanzador.class.getResourceAsStream("/jalralio/datos/permisos.txt")) {
            LazyElement.cargarPermisos(in);
        }
        // The third instance, for example, uses prueba3.
        String url = "jdbc:h2:mem:prueba" + (++bases) + ";DB_CLOSE_DELAY=-1";
        emf = Lanzador.crearEntityManagerFactory(url);
        // Opening the same URL reaches the same in-memory database that JPA uses.
        db = DriverManager.getConnection(url, "sa", "");
        // A one-element array so the proxy's lambda can hand back the service.
        LazyElement[] servicio = new LazyElement[1];
        // Every BundleContext call returns null; only registerService is looked at, and its second
        // argument, the service object, is kept.
        BundleContext ctx = (BundleContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{BundleContext.class}, (o, m, a) -> {
            if (m.getName().equals("registerService")) {
                servicio[0] = (LazyElement) a[1];
            }
            return null;
        });
        new PedidosActivator().start(ctx);
        // The list is static, so it is cleared to drop records left by an earlier instance.
        fueraDelHilo.clear();
        edt(() -> {
            // Each dirty region that another thread requests for a showing component is recorded,
            // then passed on so painting still happens.
            RepaintManager.setCurrentManager(new RepaintManager() {
                @Override
                public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                    if (!SwingUtilities.isEventDispatchThread() && c.isShowing()) {
                        fueraDelHilo.add(c.getClass().getName());
                    }
                    super.addDirtyRegion(c, x, y, w, h);
                }
            });
            // getElement and abrirPanel build Swing components, so they run on the event thread.
            p = (PPedidos) servicio[0].getElement();
            frame = Lanzador.abrirPanel(p, emf);
            frame.setLocation(0, 0);
        });
        // Lets the new frame finish showing before a test acts on it.
        esperar(500);
    }

    @Override
    public void close() throws Exception {
        // Hides every other showing window, such as a dialog a test left open, before disposing
        // the frame.
        edt(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w != frame) {
                    w.setVisible(false);
                }
            }
            frame.dispose();
        });
        emf.close();
        // SHUTDOWN is what frees the in-memory database, since DB_CLOSE_DELAY=-1 keeps it after
        // its connections close.
        db.createStatement().execute("SHUTDOWN");
    }

    /**
     * Like Runnable, but it may throw checked exceptions.
     */
    public interface Tarea {
        void run() throws Exception;
    }

    public static void edt(Tarea t) throws Exception {
        get(() -> {
            t.run();
            return null;
        });
    }

    /**
     * Calls directly when already on the event thread, because invokeAndWait throws there.
     * Otherwise it blocks: r[0] holds the result and r[1] any Exception caught on the event
     * thread. The exception is rethrown here, so a failing lambda fails the test.
     */
    public static <T> T get(Callable<T> c) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return c.call();
        }
        Object[] r = new Object[2];
        SwingUtilities.invokeAndWait(() -> {
            try {
                r[0] = c.call();
            } catch (Exception e) {
                r[1] = e;
            }
        });
        if (r[1] != null) {
            throw (Exception) r[1];
        }
        return (T) r[0];
    }

    /** Runs on the event thread without waiting: for whatever opens a modal dialog. */
    public static void luego(Tarea t) {
        // A modal dialog would block invokeAndWait until it closed. A failure here is rethrown on
        // the event thread and does not reach the test thread.
        SwingUtilities.invokeLater(() -> {
            try {
                t.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * The empty edt returns only after the events queued before it have run.
     */
    public static void esperar(long ms) throws Exception {
        Thread.sleep(ms);
        edt(() -> {
        });
    }

    /** Waits until the work behind the glass pane is over; none of it may touch Swing off the event thread. */
    public void esperarTrabajo() throws Exception {
        // Polls every 50 ms while the glass pane shows, for at most 10 s, then passes on without
        // error. The assertion then requires that no off-thread repaint was recorded.
        for (long fin = System.currentTimeMillis() + 10000; get(() -> frame.getGlassPane().isVisible()) && System.currentTimeMillis() < fin; ) {
            esperar(50);
        }
        org.junit.jupiter.api.Assertions.assertEquals(List.of(), fueraDelHilo);
    }

    public <T> T campo(String nombre) throws Exception {
        return campo(p, nombre);
    }

    /**
     * getDeclaredField sees only one class's own fields, so the loop climbs the superclasses and
     * the first match, the most derived one, wins. It throws NoSuchFieldException when no class
     * has the field. The cast is unchecked, so a wrong T fails where the caller uses the value.
     */
    public static <T> T campo(Object o, String nombre) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(nombre);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(nombre);
    }

    // ------------------------------------------------------------------ windows and buttons

    /** The showing window whose class or title is that name (waits up to 5 s), else null. */
    public static Window ventana(String nombre, long ms) throws Exception {
        // Checks every 50 ms until ms have passed and returns null after that. The class name must
        // match exactly, while the title only has to start with nombre.
        for (long fin = System.currentTimeMillis() + ms; System.currentTimeMillis() < fin; Thread.sleep(50)) {
            Window w = get(() -> {
                for (Window x : Window.getWindows()) {
                    String titulo = x instanceof java.awt.Dialog ? ((java.awt.Dialog) x).getTitle() : x instanceof java.awt.Frame ? ((java.awt.Frame) x).getTitle() : "";
                    if (x.isShowing() && (x.getClass().getSimpleName().equals(nombre) || (titulo != null && titulo.startsWith(nombre)))) {
                        return x;
                    }
                }
                return null;
            });
            if (w != null) {
                // Gives the window time to lay out before the test uses it.
                esperar(150);
                return w;
            }
        }
        return null;
    }

    public static Window ventana(String nombre) throws Exception {
        return ventana(nombre, 5000);
    }

    /**
     * Depth first, each component before its children. It walks the container tree only, so
     * separate dialogs are not included.
     */
    public static <C extends Component> List<C> buscar(Container c, Class<C> clase) {
        List<C> l = new ArrayList<>();
        for (Component x : c.getComponents()) {
            if (clase.isInstance(x)) {
                l.add((C) x);
            }
            if (x instanceof Container) {
                l.addAll(buscar((Container) x, clase));
            }
        }
        return l;
    }

    /** The component of that class named so (or the first one when nombre is null). */
    public static <C extends Component> C componente(Container c, Class<C> clase, String nombre) throws Exception {
        // Throws NoSuchElementException when nothing matches.
        return get(() -> buscar(c, clase).stream().filter(x -> nombre == null || nombre.equals(x.getName())).findFirst().orElseThrow());
    }

    /** Clicks the button named or labelled so and lets the event thread settle. */
    public static void pulsar(Container c, String nombre) throws Exception {
        // Matches the name or the text and throws when no button matches. doClick goes through
        // luego because the click may open a modal dialog.
        AbstractButton b = get(() -> buscar(c, AbstractButton.class).stream().filter(x -> nombre.equals(x.getName()) || nombre.equals(x.getText())).findFirst().orElseThrow());
        luego(b::doClick);
        esperar(300);
    }

    /** Waits for a JOptionPane, presses its option at that index (0 = Yes/OK) and returns its message. */
    public static String responder(int opcion) throws Exception {
        // Waits up to 5 s for the first showing JDialog that holds a JOptionPane. opcion indexes
        // that pane's buttons in component order, and an index out of range throws. Returns null
        // if no pane shows in time.
        for (long fin = System.currentTimeMillis() + 5000; System.currentTimeMillis() < fin; Thread.sleep(50)) {
            JOptionPane op = get(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && w instanceof javax.swing.JDialog && !buscar((Container) w, JOptionPane.class).isEmpty()) {
                        return buscar((Container) w, JOptionPane.class).get(0);
                    }
                }
                return null;
            });
            if (op != null) {
                esperar(100);
                AbstractButton b = get(() -> buscar(op, AbstractButton.class).get(opcion));
                luego(b::doClick);
                esperar(300);
                // The message is read after the click; a null message comes back as "null".
                return String.valueOf(op.getMessage());
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ the panel

    /** Clicks the panel's button (or check box) held in that field. */
    public void pulsarCampo(String nombre) throws Exception {
        // The field must hold an AbstractButton, or the assignment throws ClassCastException.
        AbstractButton b = campo(nombre);
        luego(b::doClick);
        esperar(300);
    }

    /** Clicks the launcher's toolbar button of that action. */
    public void accion(String clave) throws Exception {
        pulsar(frame.getContentPane(), clave);
    }

    /** Types the text in Clave: and presses Enter. */
    public void clave(String texto) throws Exception {
        // postActionEvent fires the field's action listeners as Enter would. It goes through luego
        // because some text, such as an unknown name, opens a selection dialog.
        JTextField tf = campo("tfClave");
        edt(() -> tf.setText(texto));
        luego(tf::postActionEvent);
        esperar(300);
    }

    public JTable tabla() throws Exception {
        return campo("tDetalle");
    }

    public List<DetallePedAux> filas() throws Exception {
        // The copy is made on the event thread, so later changes to the panel do not affect it.
        return get(() -> new ArrayList<>(p.getListaDetalle()));
    }

    public DetallePedAux fila(String clave) throws Exception {
        return filas().stream().filter(d -> d.getDetallePed().getClave().equals(clave)).findFirst().orElse(null);
    }

    public int indice(String clave) throws Exception {
        // indexOf searches for fila's result, which is null when no row has the key.
        return filas().indexOf(fila(clave));
    }

    public void seleccionar(String clave) throws Exception {
        int r = indice(clave);
        // setRowSelectionInterval throws IllegalArgumentException when the index is -1.
        edt(() -> tabla().setRowSelectionInterval(r, r));
    }

    public List<String> columnas() throws Exception {
        return get(() -> {
            List<String> l = new ArrayList<>();
            // Headers are read in view order, so moved columns appear where the user sees them.
            TableColumnModel m = tabla().getColumnModel();
            for (int i = 0; i < m.getColumnCount(); i++) {
                l.add(String.valueOf(m.getColumn(i).getHeaderValue()));
            }
            return l;
        });
    }

    /** Clicks (n times) the cell of that row and column of the list. */
    public void clicCelda(int fila, String columna, int n) throws Exception {
        // Clicks the middle of the cell, found by its header text.
        int c = columnas().indexOf(columna);
        Rectangle r = get(() -> tabla().getCellRect(fila, c, true));
        clic(tabla(), new Point(r.x + r.width / 2, r.y + r.height / 2), n);
    }

    /** A mouse click at that point of the component: press, release and click, n in a row. */
    public static void clic(Component c, Point pt, int n) throws Exception {
        // Events are sent straight to the component, not through the system. The click count rises
        // from 1 to n, so with n = 2 the second round reads as a double click.
        luego(() -> {
            for (int i = 1; i <= n; i++) {
                for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                    c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, pt.x, pt.y, i, false, MouseEvent.BUTTON1));
                }
            }
        });
        esperar(300);
    }

    public static void tecla(Component c, int codigo, char caracter) throws Exception {
        // Sends only KEY_PRESSED, with no typed or released event.
        luego(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, codigo, caracter)));
        esperar(300);
    }

    public JTabbedPane pestanas() throws Exception {
        return p.getTabPedidos();
    }

    /**
     * Null when no tab has exactly that title; otherwise the tab's content is cast to PPedido.
     */
    public PPedido pestana(String titulo) throws Exception {
        return get(() -> {
            int i = pestanas().indexOfTab(titulo);
            return i < 0 ? null : (PPedido) pestanas().getComponentAt(i);
        });
    }

    public static void igual(String esperado, BigDecimal valor) {
        // Stripping both sides makes "3" equal 3.00, since BigDecimal.equals also compares scale.
        org.junit.jupiter.api.Assertions.assertEquals(new BigDecimal(esperado).stripTrailingZeros(), valor.stripTrailingZeros());
    }

    /** "clave xcantidad" of each row, e.g. [7501000111 x3, AZUCAR x2.5]. */
    public static String lineas(List<DetallePedAux> l) {
        // A quantity of 3.000 shows as x3.
        return l.stream().map(d -> d.getDetallePed().getClave() + " x" + d.getDetallePed().getCantidad().stripTrailingZeros().toPlainString()).collect(Collectors.toList()).toString();
    }

    /** Nuevo [+] tab, then the supplier chosen by that text in DSelProveedor. */
    public void nuevoPedido(String proveedor) throws Exception {
        // Finds the tab whose header is a ButtonTabComponentAdd and takes its first button. If no
        // such tab exists, b is null and b::doClick throws NullPointerException.
        AbstractButton b = get(() -> {
            for (int i = 0; i < pestanas().getTabCount(); i++) {
                if (pestanas().getTabComponentAt(i) instanceof jalralio.sepedidos.util.ButtonTabComponentAdd) {
                    return buscar((Container) pestanas().getTabComponentAt(i), AbstractButton.class).get(0);
                }
            }
            return null;
        });
        luego(b::doClick);
        elegir(ventana("Seleccionar Proveedor"), proveedor);
    }

    /** In a selection list dialog: types the text in tfBuscar and accepts. */
    public static void elegir(Window w, String texto) throws Exception {
        // The pause lets the dialog's list react to the typed text before accepting.
        JTextField tf = componente(w, JTextField.class, "tfBuscar");
        edt(() -> tf.setText(texto));
        esperar(200);
        pulsar(w, "bAceptar");
        esperar(300);
    }

    /** Drags a row of one table onto another with the mouse; durante runs while the mouse is held. */
    public static void arrastrar(JTable desde, int fila, JTable hacia, Tarea durante) throws Exception {
        // Robot sends real system mouse events, which drag and drop needs, so this requires a
        // display.
        Robot robot = new Robot();
        Point a = get(() -> {
            Rectangle r = desde.getCellRect(fila, 1, true);
            Point q = desde.getLocationOnScreen();
            return new Point(q.x + r.x + r.width / 2, q.y + r.y + r.height / 2);
        });
        robot.mouseMove(a.x, a.y);
        Thread.sleep(200);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // Ten small steps, up to 10 px right and 30 px down, start the drag before durante runs.
        for (int i = 1; i <= 10; i++) {
            robot.mouseMove(a.x + i, a.y + 3 * i);
            Thread.sleep(20);
        }
        if (durante != null) {
            edt(durante);
            Thread.sleep(400);
        }
        Point b = get(() -> {
            Point q = hacia.getLocationOnScreen();
            Rectangle v = hacia.getVisibleRect();
            // Aims at the middle of the target's visible width, four fifths of the way down.
            return new Point(q.x + v.x + v.width / 2, q.y + v.y + v.height * 4 / 5);
        });
        // Twenty steps from the last drag point, a + (10, 30), to the target.
        for (int i = 1; i <= 20; i++) {
            robot.mouseMove(a.x + 10 + (b.x - a.x - 10) * i / 20, a.y + 30 + (b.y - a.y - 30) * i / 20);
            Thread.sleep(20);
        }
        Thread.sleep(300);
        robot.mouseMove(b.x + 1, b.y + 1);
        Thread.sleep(300);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // Leaves time for the drop to be handled.
        esperar(1200);
    }

    // ------------------------------------------------------------------ the database

    public List<String> consulta(String sql, Object... valores) throws Exception {
        // Values bind by position from 1. Each row becomes its columns joined by |, BigDecimals
        // lose trailing zeros (2.50 gives 2.5) and null gives "null".
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            List<String> l = new ArrayList<>();
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    List<String> c = new ArrayList<>();
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                        Object v = rs.getObject(i);
                        c.add(v instanceof BigDecimal ? ((BigDecimal) v).stripTrailingZeros().toPlainString() : String.valueOf(v));
                    }
                    l.add(String.join("|", c));
                }
            }
            return l;
        }
    }

    /** An order of that supplier with one line of the article; fecha null is now. */
    public void pedido(int id, String fecha, int status, int proveedor, int articulo, int cantidad) throws Exception {
        // A null fecha uses CURRENT_TIMESTAMP; any other value goes in as a TIMESTAMP literal. The
        // line has price 1, so its amount equals cantidad, and its key is 'X'.
        ejecutar("INSERT INTO PEDIDO (PEDID, FECHA, STATUS, TOTAL, PROVEEDOR_PROID) VALUES (?, " + (fecha == null ? "CURRENT_TIMESTAMP" : "TIMESTAMP '" + fecha + "'") + ", ?, 0, ?)", id, status, proveedor);
        ejecutar("INSERT INTO DETALLEPED (PED_ID, ART_ID, CANTIDAD, PRECIOCOMPRA, IMPORTECOMPRA, ORDEN, CLAVE) VALUES (?, ?, ?, 1, ?, 0, 'X')", id, articulo, cantidad, cantidad);
    }

    /**
     * Binds values by position like consulta and runs any kind of statement.
     */
    public void ejecutar(String sql, Object... valores) throws Exception {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            ps.execute();
        }
    }
}
