// Stand-in for the ERP's data module (jalralio.smodulos.jpa): entity Salida.
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;
import javax.persistence.*;

@Entity
public class Salida implements Serializable {

    @Id
    private Integer salId;
    @ManyToOne
    private Articulo articulo;
    @Column(precision = 19, scale = 4)
    private BigDecimal cantidad = BigDecimal.ZERO;
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;

    public Salida() {
    }

    public Integer getSalId() {
        return salId;
    }

    public void setSalId(Integer salId) {
        this.salId = salId;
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

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(salId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Salida && salId != null && salId.equals(((Salida) o).salId);
    }

    @Override
    public String toString() {
        return "Salida[" + salId + "]";
    }
}
