// Stand-in for the ERP's data module (jalralio.smodulos): quantity of an article that left inventory in a period.
package jalralio.smodulos;

import java.math.BigDecimal;

public class InventarioFaltante {

    private final ArticuloAuxiliar articuloAuxiliar;
    private final BigDecimal cantidad;

    public InventarioFaltante(ArticuloAuxiliar articuloAuxiliar, BigDecimal cantidad) {
        this.articuloAuxiliar = articuloAuxiliar;
        this.cantidad = cantidad;
    }

    public ArticuloAuxiliar getArticuloAuxiliar() {
        return articuloAuxiliar;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }
}
