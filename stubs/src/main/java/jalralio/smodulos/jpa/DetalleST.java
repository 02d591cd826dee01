// Stand-in for the ERP's data module (jalralio.smodulos.jpa): entity DetalleST.
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;
import javax.persistence.*;

@Entity
public class DetalleST implements Serializable {

    @Id
    private Integer dstId;
    @ManyToOne
    private SolicitudTraspaso solicitudTraspaso;
    @ManyToOne
    private Articulo articulo;
    @Column(precision = 19, scale = 4)
    private BigDecimal cantidad = BigDecimal.ZERO;

    public DetalleST() {
    }

    public Integer getDstId() {
        return dstId;
    }

    public void setDstId(Integer dstId) {
        this.dstId = dstId;
    }

    public SolicitudTraspaso getSolicitudTraspaso() {
        return solicitudTraspaso;
    }

    public void setSolicitudTraspaso(SolicitudTraspaso solicitudTraspaso) {
        this.solicitudTraspaso = solicitudTraspaso;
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
        return Objects.hashCode(dstId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DetalleST && dstId != null && dstId.equals(((DetalleST) o).dstId);
    }

    @Override
    public String toString() {
        return "DetalleST[" + dstId + "]";
    }
}
