// Stand-in for the ERP's data module (jalralio.smodulos.jpa): entity Proveedor.
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.util.Objects;
import javax.persistence.*;

@Entity
public class Proveedor implements Serializable {

    @Id
    private Integer proId;
    private String nombre;
    private String alias;
    private String mail;

    public Proveedor() {
    }

    public Integer getProId() {
        return proId;
    }

    public void setProId(Integer proId) {
        this.proId = proId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(proId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Proveedor && proId != null && proId.equals(((Proveedor) o).proId);
    }

    @Override
    public String toString() {
        return "Proveedor[" + proId + "]";
    }
}
