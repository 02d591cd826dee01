// Stand-in for the ERP's main window (other ERP module, not part of jalralio.sepedidos): starts Felix and shows the Pedidos panel.
package jalralio.selemento;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import org.apache.felix.framework.Felix;
import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationActionMap;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

/**
 * {@code java jalralio.selemento.Lanzador target/jalralio.sepedidos-1.0.0.jar}: loads the
 * permissions, opens the database (folder {@code -Dpedidos.datos}, default ~/.pedidos), starts
 * Felix with the classpath's packages, installs the bundle and shows its panel.
 */
public class Lanzador {

    public static void main(String[] args) throws Exception {
        try (InputStream in = Lanzador.class.getResourceAsStream("/jalralio/datos/permisos.txt")) {
            LazyElement.cargarPermisos(in);
        }
        String carpeta = System.getProperty("pedidos.datos", System.getProperty("user.home") + "/.pedidos");
        Files.createDirectories(Paths.get(carpeta));
        EntityManagerFactory emf = crearEntityManagerFactory("jdbc:h2:file:" + new File(carpeta).getAbsolutePath() + "/pedidos");

        Felix felix = iniciarFelix();
        BundleContext bc = felix.getBundleContext();
        bc.installBundle(new File(args[0]).toURI().toString()).start();
        LazyElement servicio = bc.getService(bc.getServiceReference(LazyElement.class));

        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = abrirPanel(servicio.getElement(), emf);
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e) {
                    try {
                        felix.stop();
                        felix.waitForStop(10000);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    emf.close();
                    System.exit(0);
                }
            });
        });
    }

    /**
     * The factory of "PedidosPU" on that JDBC URL; an empty database (no Empresa) gets
     * /jalralio/datos/datos.sql.
     */
    public static EntityManagerFactory crearEntityManagerFactory(String url) throws IOException, SQLException {
        EntityManagerFactory emf = Persistence.createEntityManagerFactory("PedidosPU", Map.of("javax.persistence.jdbc.url", url));
        EntityManager em = emf.createEntityManager();
        try {
            if (em.createQuery("SELECT COUNT(e) FROM Empresa e", Long.class).getSingleResult() == 0) {
                em.getTransaction().begin();
                ejecutarSql(em.unwrap(Connection.class), "/jalralio/datos/datos.sql");
                em.getTransaction().commit();
            }
        } finally {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            em.close();
        }
        return emf;
    }

    /** Runs a classpath SQL script: statements end with ';', lines starting with -- are skipped. */
    private static void ejecutarSql(Connection con, String recurso) throws IOException, SQLException {
        try (BufferedReader br = new BufferedReader(new InputStreamReader(Lanzador.class.getResourceAsStream(recurso), StandardCharsets.UTF_8));
                Statement st = con.createStatement()) {
            StringBuilder sql = new StringBuilder();
            String linea;
            while ((linea = br.readLine()) != null) {
                linea = linea.trim();
                if (linea.isEmpty() || linea.startsWith("--")) {
                    continue;
                }
                sql.append(linea).append('\n');
                if (linea.endsWith(";")) {
                    st.execute(sql.substring(0, sql.lastIndexOf(";")));
                    sql.setLength(0);
                }
            }
        }
    }

    /** Felix, started, exporting every package of the classpath except java.* and jalralio.sepedidos. */
    public static Felix iniciarFelix() throws Exception {
        Map<String, Object> config = new HashMap<>();
        config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString());
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, String.join(",", paquetesDelClasspath()));
        Felix felix = new Felix(config);
        felix.init();
        felix.start();
        return felix;
    }

    /** The packages of every class on java.class.path. */
    private static Set<String> paquetesDelClasspath() throws IOException {
        Set<String> paquetes = new TreeSet<>();
        for (String entrada : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path p = Paths.get(entrada);
            if (Files.isDirectory(p)) {
                try (Stream<Path> s = Files.walk(p)) {
                    s.forEach(f -> agregar(paquetes, p.relativize(f).toString().replace(File.separatorChar, '/')));
                }
            } else if (Files.isRegularFile(p)) {
                try (JarFile jar = new JarFile(p.toFile())) {
                    jar.stream().forEach(e -> agregar(paquetes, e.getName()));
                }
            }
        }
        return paquetes;
    }

    private static void agregar(Set<String> paquetes, String archivo) {
        int i = archivo.lastIndexOf('/');
        String paq = i < 0 ? "" : archivo.substring(0, i).replace('/', '.');
        if (archivo.endsWith(".class") && !paq.isEmpty() && !paq.startsWith("META-INF") && !paq.startsWith("java.")
                && !paq.equals("jalralio.sepedidos") && !paq.startsWith("jalralio.sepedidos.")) {
            paquetes.add(paq);
        }
    }

    /**
     * Gives the panel the frame and the factory and shows it in a frame "Pedidos", under a toolbar
     * with one button per @Action of the panel's class (button name = action key). The buttons
     * take no focus, so the panel's table keeps its selected row.
     */
    public static JFrame abrirPanel(PanelElement panel, EntityManagerFactory emf) {
        JFrame frame = new JFrame("Pedidos");
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        panel.setMainFrame(frame);
        panel.setEntityManagerFactory(emf);

        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        ApplicationActionMap actions = Application.getInstance().getContext().getActionMap(panel.getClass(), panel);
        Arrays.stream(actions.keys()).map(Object::toString).sorted().forEach(clave -> {
            JButton b = new JButton(actions.get(clave));
            b.setName(clave);
            b.setFocusable(false);
            toolBar.add(b);
        });
        frame.getContentPane().add(toolBar, BorderLayout.NORTH);
        frame.getContentPane().add(panel, BorderLayout.CENTER);
        frame.addWindowListener(new WindowAdapter() {
            private boolean primera = true;

            @Override
            public void windowOpened(WindowEvent e) {
                panel.onSelected();
            }

            @Override
            public void windowActivated(WindowEvent e) {
                if (primera) {
                    primera = false;
                } else {
                    panel.recuperarFocus();
                }
            }
        });
        frame.setSize(1200, 800);
        frame.setVisible(true);
        return frame;
    }
}
