package jalralio.sepedidos;

import javax.swing.JFrame;

/**
 * Asks how the outputs (salidas) are loaded: 0 adds to cantidad and Salidas, 1 fills only Salidas,
 * -1 cancels.
 */
public class DSelTipoCargaSal extends DSelTipoCarga {

    public DSelTipoCargaSal(JFrame parent, boolean modal) {
        super(parent, modal, "Cargar Salidas", "¿Cómo desea cargar las salidas?",
                "bAgregar", "Agregar a la cantidad", "bSugerencia", "Solo como sugerencia");
    }
}
