// Stand-in for the ERP's data module (jalralio.smodulos.jpa): entity SolicitudTraspaso.
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import javax.persistence.*;

@Entity
public class SolicitudTraspaso implements Serializable {

    @Id
    private Integer strId;
    private Long folio;
    private String aliasOri;
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecha;
    private String comentario;
    @OneToMany(mappedBy = "solicitudTraspaso")
    private List<DetalleST> detalleSTList = new ArrayList<>();

    public SolicitudTraspaso() {
    }

    public Integer getStrId() {
        return strId;
    }

    public void setStrId(Integer strId) {
        this.strId = strId;
    }

    public Long getFolio() {
        return folio;
    }

    public void setFolio(Long folio) {
        this.folio = folio;
    }

    public String getAliasOri() {
        return aliasOri;
    }

    public void setAliasOri(String aliasOri) {
        this.aliasOri = aliasOri;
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

    public List<DetalleST> getDetalleSTList() {
        return detalleSTList;
    }

    public void setDetalleSTList(List<DetalleST> detalleSTList) {
        this.detalleSTList = detalleSTList;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(strId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SolicitudTraspaso && strId != null && strId.equals(((SolicitudTraspaso) o).strId);
    }

    @Override
    public String toString() {
        return "SolicitudTraspaso[" + strId + "]";
    }
}
