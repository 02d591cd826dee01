// Stand-in for the ERP's data module (jalralio.smodulos): an article below its inventory level and the quantity to reach it.
package jalralio.smodulos;

import java.math.BigDecimal;

import jalralio.smodulos.jpa.Articulo;

public class SugerenciaInventario {

    private final Articulo articulo;
    private final BigDecimal sugerencia;
    private boolean selected;

    public SugerenciaInventario(Articulo articulo, BigDecimal sugerencia) {
        this.articulo = articulo;
        this.sugerencia = sugerencia;
    }

    public Articulo getArticulo() {
        return articulo;
    }

    public BigDecimal getSugerencia() {
        return sugerencia;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
