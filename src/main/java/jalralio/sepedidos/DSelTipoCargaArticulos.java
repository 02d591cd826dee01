package jalralio.sepedidos;

import javax.swing.JFrame;

/**
 * Asks where the checked articles go: 0 to the order tab that is open, 1 to one order per
 * supplier, -1 cancels.
 */
public class DSelTipoCargaArticulos extends DSelTipoCarga {

    public DSelTipoCargaArticulos(JFrame parent, boolean modal) {
        super(parent, modal, "Agregar Artículos", "¿Cómo desea agregar los artículos seleccionados?",
                "bPedidoAbierto", "Al pedido abierto", "bPorProveedor", "Por proveedor");
    }
}
