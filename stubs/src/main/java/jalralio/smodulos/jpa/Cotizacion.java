// Stand-in for the ERP's data module (jalralio.smodulos.jpa): entity Cotizacion.
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import javax.persistence.*;

@Entity
public class Cotizacion implements Serializable {

    @Id
    private Integer cotId;
    private Long folio;
    private String cliente;
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    private String comentario;
    @OneToMany(mappedBy = "cotizacion")
    private List<DetalleCot> detalleCotList = new ArrayList<>();

    public Cotizacion() {
    }

    public Integer getCotId() {
        return cotId;
    }

    public void setCotId(Integer cotId) {
        this.cotId = cotId;
    }

    public Long getFolio() {
        return folio;
    }

    public void setFolio(Long folio) {
        this.folio = folio;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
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

    public List<DetalleCot> getDetalleCotList() {
        return detalleCotList;
    }

    public void setDetalleCotList(List<DetalleCot> detalleCotList) {
        this.detalleCotList = detalleCotList;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(cotId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Cotizacion && cotId != null && cotId.equals(((Cotizacion) o).cotId);
    }

    @Override
    public String toString() {
        return "Cotizacion[" + cotId + "]";
    }
}
