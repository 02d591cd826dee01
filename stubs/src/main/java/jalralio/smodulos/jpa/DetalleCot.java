// Stand-in for the ERP's data module (jalralio.smodulos.jpa): entity DetalleCot.
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;
import javax.persistence.*;

@Entity
public class DetalleCot implements Serializable {

    @Id
    private Integer dcoId;
    @ManyToOne
    private Cotizacion cotizacion;
    @ManyToOne
    private Articulo articulo;
    @Column(precision = 19, scale = 4)
    private BigDecimal cantidad = BigDecimal.ZERO;

    public DetalleCot() {
    }

    public Integer getDcoId() {
        return dcoId;
    }

    public void setDcoId(Integer dcoId) {
        this.dcoId = dcoId;
    }

    public Cotizacion getCotizacion() {
        return cotizacion;
    }

    public void setCotizacion(Cotizacion cotizacion) {
        this.cotizacion = cotizacion;
    }

    public Articulo getArticulo() {
        return articulo;
    }

    public void setArticulo(Articulo articulo) {
        this.articulo = articulo;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(dcoId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DetalleCot && dcoId != null && dcoId.equals(((DetalleCot) o).dcoId);
    }

    @Override
    public String toString() {
        return "DetalleCot[" + dcoId + "]";
    }
}
