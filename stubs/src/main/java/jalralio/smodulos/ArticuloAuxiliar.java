// Stand-in for the ERP's data module (jalralio.smodulos): an article with the quantity and decimals to use.
package jalralio.smodulos;

import java.math.BigDecimal;

import jalralio.smodulos.jpa.Articulo;

public class ArticuloAuxiliar {

    private final Articulo articulo;
    private final int cantidad;
    private final int dec;

    public ArticuloAuxiliar(Articulo articulo, int cantidad, int dec) {
        this.articulo = articulo;
        this.cantidad = cantidad;
        this.dec = dec;
    }

    public Articulo getArticulo() {
        return articulo;
    }

    /** Precio de compra del artículo. */
    public BigDecimal getPrecioComCon() {
        return articulo.getPrecioCompra() != null ? articulo.getPrecioCompra() : BigDecimal.ZERO;
    }
}
