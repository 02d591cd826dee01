package jalralio.sepedidos;

import javax.swing.JFrame;

/**
 * Asks how a transfer request is loaded: 0 adds to cantidad and Sol. Trasp., 1 fills only Sol.
 * Trasp., -1 cancels.
 */
public class DSelTipoCargaSol extends DSelTipoCarga {

    public DSelTipoCargaSol(JFrame parent, boolean modal) {
        super(parent, modal, "Cargar Solicitud de Traspaso", "¿Cómo desea cargar la solicitud de traspaso?",
                "bAgregar", "Agregar a la cantidad", "bSugerencia", "Solo como sugerencia");
    }
}
