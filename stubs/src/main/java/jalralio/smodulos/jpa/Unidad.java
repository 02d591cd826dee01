// Stand-in for the ERP's data module (jalralio.smodulos.jpa): entity Unidad.
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.util.Objects;
import javax.persistence.*;

@Entity
public class Unidad implements Serializable {

    @Id
    private Integer uniId;
    private String nombre;

    public Unidad() {
    }

    public Integer getUniId() {
        return uniId;
    }

    public void setUniId(Integer uniId) {
        this.uniId = uniId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(uniId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Unidad && uniId != null && uniId.equals(((Unidad) o).uniId);
    }

    @Override
    public String toString() {
        return "Unidad[" + uniId + "]";
    }
}
