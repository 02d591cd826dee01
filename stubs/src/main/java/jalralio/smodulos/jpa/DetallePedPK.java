// Stand-in for the ERP's data module (jalralio.smodulos.jpa): key of an order line.
package jalralio.smodulos.jpa;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class DetallePedPK implements Serializable {

    @Column(name = "PED_ID")
    private long pedId;
    @Column(name = "ART_ID")
    private int artId;

    public DetallePedPK() {
    }

    public DetallePedPK(long pedId, int artId) {
        this.pedId = pedId;
        this.artId = artId;
    }

    public long getPedId() {
        return pedId;
    }

    public int getArtId() {
        return artId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(pedId) * 31 + artId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DetallePedPK && ((DetallePedPK) o).pedId == pedId && ((DetallePedPK) o).artId == artId;
    }

    @Override
    public String toString() {
        return "DetallePedPK[" + pedId + ", " + artId + "]";
    }
}
