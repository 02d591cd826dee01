package jalralio.sepedidos;

import jalralio.smodulos.jpa.DetallePed;

/**
 * Decide si refrescar o no la tabla.
 */
public interface IRefreshTable {
    /** Actualiza la tabla donde se muestra el material del pedido. */
    void refreshTable( );
    /** Realiza las operaciones si se borró bien un material del pedido. */
    void cleanUp( DetallePed bor );

    /**
     * Receives one order detail line; each implementation decides what it saves.
     */
    void guardarMovimiento( DetallePed mov );
}
