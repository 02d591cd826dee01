// Stand-in for the ERP's data module (jalralio.smodulos.jpa): entity Pedido.
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import javax.persistence.*;

@Entity
public class Pedido implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pedId;
    @ManyToOne
    private Proveedor proveedor;
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    private String comentario;
    @Column(precision = 19, scale = 4)
    private BigDecimal total = BigDecimal.ZERO;
    /** 1 por pagar, 0 pagado, -1 cancelado, 2 recibido. */
    private Integer status = 1;
    @OneToMany(mappedBy = "pedido")
    private List<DetallePed> detallePedList = new ArrayList<>();

    public Pedido() {
    }

    public Long getPedId() {
        return pedId;
    }

    public void setPedId(Long pedId) {
        this.pedId = pedId;
    }

    public Proveedor getProveedor() {
        return proveedor;
    }

    public void setProveedor(Proveedor proveedor) {
        this.proveedor = proveedor;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public List<DetallePed> getDetallePedList() {
        return detallePedList;
    }

    public void setDetallePedList(List<DetallePed> detallePedList) {
        this.detallePedList = detallePedList;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(pedId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Pedido && pedId != null && pedId.equals(((Pedido) o).pedId);
    }

    @Override
    public String toString() {
        return "Pedido[" + pedId + "]";
    }
}
