// Stand-in for the quotation module's callback interface (other ERP module, not part of jalralio.sepedidos).
package jalralio.secotizacion;

import jalralio.smodulos.jpa.Cotizacion;

/** Receives the quotation chosen in DSelCotizacion. */
public interface ICotizacion {

    void abrirCotizacion(Cotizacion cotizacion);

    void cerrarCotizacion();
}
