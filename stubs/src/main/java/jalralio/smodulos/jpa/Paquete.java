// Stand-in for the ERP's data module (jalralio.smodulos.jpa): entity Paquete.
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;
import javax.persistence.*;

@Entity
public class Paquete implements Serializable {

    @Id
    private Integer paqId;
    /** El paquete. */
    @ManyToOne
    private Articulo articulo;
    /** El componente. */
    @ManyToOne
    private Articulo articulo1;
    @Column(precision = 19, scale = 4)
    private BigDecimal cantidad = BigDecimal.ZERO;

    public Paquete() {
    }

    public Integer getPaqId() {
        return paqId;
    }

    public void setPaqId(Integer paqId) {
        this.paqId = paqId;
    }

    public Articulo getArticulo() {
        return articulo;
    }

    public void setArticulo(Articulo articulo) {
        this.articulo = articulo;
    }

    public Articulo getArticulo1() {
        return articulo1;
    }

    public void setArticulo1(Articulo articulo1) {
        this.articulo1 = articulo1;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(paqId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Paquete && paqId != null && paqId.equals(((Paquete) o).paqId);
    }

    @Override
    public String toString() {
        return "Paquete[" + paqId + "]";
    }
}
