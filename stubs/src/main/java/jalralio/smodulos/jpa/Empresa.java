// Stand-in for the ERP's data module (jalralio.smodulos.jpa): entity Empresa.
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.util.Objects;
import javax.persistence.*;

@Entity
public class Empresa implements Serializable {

    @Id
    private Integer empId;
    private String nombre;
    private String rfc;
    private String direccion;
    private String telefono;
    @Lob
    private byte[] logo;

    public Empresa() {
    }

    public Integer getEmpId() {
        return empId;
    }

    public void setEmpId(Integer empId) {
        this.empId = empId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getRfc() {
        return rfc;
    }

    public void setRfc(String rfc) {
        this.rfc = rfc;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public byte[] getLogo() {
        return logo;
    }

    public void setLogo(byte[] logo) {
        this.logo = logo;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(empId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Empresa && empId != null && empId.equals(((Empresa) o).empId);
    }

    @Override
    public String toString() {
        return "Empresa[" + empId + "]";
    }
}
