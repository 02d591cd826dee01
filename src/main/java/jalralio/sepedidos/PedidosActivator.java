/*
 * OSGi bundle activator that, on start, registers the PPedidos class with the bundle context
 * through LazyElement.registerService; stop does nothing.
 */
package jalralio.sepedidos;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

import jalralio.selemento.LazyElement;

public class PedidosActivator implements BundleActivator {
    public void start( final BundleContext context ) throws Exception {
		LazyElement.registerService( context, PPedidos.class );
    }

    public void stop( final BundleContext context ) throws Exception {
    }
}
