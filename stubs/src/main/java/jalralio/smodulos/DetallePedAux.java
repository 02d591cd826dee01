// Stand-in for the ERP's data module (jalralio.smodulos): an order line with its suggestion sources and check flag.
package jalralio.smodulos;

import java.math.BigDecimal;

import jalralio.smodulos.jpa.DetallePed;
import jalralio.smodulos.jpa.ProveedorArticulo;

public class DetallePedAux {

    private final DetallePed detallePed;
    private boolean selected;
    private ProveedorArticulo proveedorArticulo;
    private BigDecimal porCotizacion = BigDecimal.ZERO;
    private BigDecimal salidas = BigDecimal.ZERO;
    private BigDecimal solicitudes = BigDecimal.ZERO;
    private BigDecimal maxMin = BigDecimal.ZERO;
    private BigDecimal invSugerido = BigDecimal.ZERO;
    private BigDecimal enTransito = BigDecimal.ZERO;

    public DetallePedAux(DetallePed detallePed, boolean selected) {
        this.detallePed = detallePed;
        this.selected = selected;
    }

    public DetallePed getDetallePed() {
        return detallePed;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ProveedorArticulo getProveedorArticulo() {
        return proveedorArticulo;
    }

    public void setProveedorArticulo(ProveedorArticulo proveedorArticulo) {
        this.proveedorArticulo = proveedorArticulo;
    }

    public BigDecimal getPorCotizacion() {
        return porCotizacion;
    }

    public void setPorCotizacion(BigDecimal porCotizacion) {
        this.porCotizacion = porCotizacion;
    }

    public BigDecimal getSalidas() {
        return salidas;
    }

    public void setSalidas(BigDecimal salidas) {
        this.salidas = salidas;
    }

    public BigDecimal getSolicitudes() {
        return solicitudes;
    }

    public void setSolicitudes(BigDecimal solicitudes) {
        this.solicitudes = solicitudes;
    }

    public BigDecimal getMaxMin() {
        return maxMin;
    }

    public void setMaxMin(BigDecimal maxMin) {
        this.maxMin = maxMin;
    }

    public BigDecimal getInvSugerido() {
        return invSugerido;
    }

    public void setInvSugerido(BigDecimal invSugerido) {
        this.invSugerido = invSugerido;
    }

    public BigDecimal getEnTransito() {
        return enTransito;
    }

    public void setEnTransito(BigDecimal enTransito) {
        this.enTransito = enTransito;
    }
}
