// Stand-in for the transfer-request module's callback interface (other ERP module, not part of jalralio.sepedidos).
package jalralio.setraspasossol;

import jalralio.smodulos.jpa.SolicitudTraspaso;

/** Receives the transfer request chosen in DSelSolicitud. */
public interface ISolicitud {

    void setSolicitud(SolicitudTraspaso solicitud);
}
