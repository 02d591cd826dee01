// Stand-in for jalralio.selemento.LazyElement (other ERP module, not part of jalralio.sepedidos): panel service and permissions.
package jalralio.selemento;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Dictionary;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * OSGi service through which a module offers its panel; the panel is created on first use.
 * The static part holds the permissions granted to the session ({@code clase + "." + permiso}).
 */
public class LazyElement {

    private static volatile Set<String> permisos = new HashSet<>();

    private final Class<? extends PanelElement> clase;
    private PanelElement element;

    public LazyElement(Class<? extends PanelElement> clase) {
        this.clase = clase;
    }

    public static ServiceRegistration<LazyElement> registerService(BundleContext ctx, Class<? extends PanelElement> clase) {
        Dictionary<String, Object> props = new Hashtable<>();
        props.put("clase", clase.getName());
        return ctx.registerService(LazyElement.class, new LazyElement(clase), props);
    }

    /**
     * The panel, created the first time it is asked for.
     */
    public synchronized PanelElement getElement() {
        if (element == null) {
            try {
                element = clase.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("No se pudo crear " + clase.getName(), ex);
            }
        }
        return element;
    }

    public static boolean tienePermiso(String clase, String permiso) {
        return permisos.contains(clase + "." + permiso);
    }

    public static void setPermisos(Collection<String> nuevos) {
        permisos = new HashSet<>(nuevos);
    }

    /**
     * Replaces the permissions with those read from the stream: one a line, blank lines and
     * lines starting with # are skipped.
     */
    public static void cargarPermisos(InputStream in) throws IOException {
        Set<String> leidos = new HashSet<>();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String linea;
            while ((linea = br.readLine()) != null) {
                linea = linea.trim();
                if (!linea.isEmpty() && !linea.startsWith("#")) {
                    leidos.add(linea);
                }
            }
        }
        permisos = leidos;
    }
}
