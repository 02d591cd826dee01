package jalralio.sepedidos;

import jalralio.smodulos.jpa.Pedido;

/**
 * El pedido que cargara el elemento
 */
public interface IPedido {
    /**
     * Sets the order this element works with; getPedido returns it.
     */
    void setPedido( Pedido p );
    Pedido getPedido( );
}
