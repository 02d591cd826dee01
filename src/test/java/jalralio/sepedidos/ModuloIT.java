/*
 * Starts a Felix framework through Lanzador, installs the packaged bundle jar and starts it. It
 * then checks the LazyElement service the bundle registers: its clase property names PPedidos, and
 * its panel class is loaded by that bundle. The launcher opens the panel on its own in-memory
 * database, and the named buttons of the window must match the expected list in order. The frame
 * and factory are closed before the framework is stopped in finally, which runs even when an
 * assertion fails.
 */
package jalralio.sepedidos;

import static jalralio.sepedidos.Pantalla.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;
import javax.persistence.EntityManagerFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import org.apache.felix.framework.Felix;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

import jalralio.selemento.Lanzador;
import jalralio.selemento.LazyElement;
import jalralio.selemento.PanelElement;

/** Felix starts the bundle jar made by package; the launcher shows the panel of its service. */
public class ModuloIT {

    @Test
    void arrancaElModuloEnFelix() throws Exception {
        Felix felix = Lanzador.iniciarFelix();
        try {
            BundleContext bc = felix.getBundleContext();
            Bundle bundle = bc.installBundle(new File("target/jalralio.sepedidos-1.0.0.jar").toURI().toString());
            bundle.start();
            ServiceReference<LazyElement> ref = bc.getServiceReference(LazyElement.class);
            assertEquals("jalralio.sepedidos.PPedidos", ref.getProperty("clase"));
            PanelElement panel = bc.getService(ref).getElement();
            // FrameworkUtil.getBundle finds the bundle whose class loader loaded the class, so the
            // panel comes from the jar rather than from the test classpath.
            assertSame(bundle, FrameworkUtil.getBundle(panel.getClass()));
            EntityManagerFactory emf = Lanzador.crearEntityManagerFactory("jdbc:h2:mem:modulo;DB_CLOSE_DELAY=-1");
            JFrame frame = get(() -> Lanzador.abrirPanel(panel, emf));
            // Unnamed buttons are dropped, and the order is the depth-first component order that
            // buscar returns.
            List<String> acciones = buscar(frame.getContentPane(), JButton.class).stream().map(JButton::getName).filter(n -> n != null).collect(Collectors.toList());
            assertEquals(List.of("abrir", "buscar", "cantidad", "cerrar", "clonar", "completar", "cotizacion", "elimina", "eliminar", "email", "mejor", "precio", "previa", "recargar", "salidas", "solicitud"), acciones);
            edt(frame::dispose);
            emf.close();
        } finally {
            felix.stop();
            // Waits at most 10 s for the framework to stop.
            felix.waitForStop(10000);
        }
    }
}
