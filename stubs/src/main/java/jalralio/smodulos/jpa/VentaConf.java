// Stand-in for the ERP's data module (jalralio.smodulos.jpa): entity VentaConf.
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.util.Objects;
import javax.persistence.*;

@Entity
public class VentaConf implements Serializable {

    @Id
    private Integer vcoId;
    private Boolean ventaGranel = false;

    public VentaConf() {
    }

    public Integer getVcoId() {
        return vcoId;
    }

    public void setVcoId(Integer vcoId) {
        this.vcoId = vcoId;
    }

    public Boolean getVentaGranel() {
        return ventaGranel;
    }

    public void setVentaGranel(Boolean ventaGranel) {
        this.ventaGranel = ventaGranel;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(vcoId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VentaConf && vcoId != null && vcoId.equals(((VentaConf) o).vcoId);
    }

    @Override
    public String toString() {
        return "VentaConf[" + vcoId + "]";
    }
}
