// Stand-in for the ERP's data module (jalralio.smodulos.jpa): entity Articulo.
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import javax.persistence.*;

@Entity
public class Articulo implements Serializable {

    @Id
    private Integer artId;
    private String clave;
    private String descripcion;
    @ManyToOne
    private Unidad unidad;
    @Column(precision = 19, scale = 4)
    private BigDecimal precio1 = BigDecimal.ZERO;
    @Column(precision = 19, scale = 4)
    private BigDecimal precioCompra = BigDecimal.ZERO;
    @Column(precision = 19, scale = 4)
    private BigDecimal preCompraProm = BigDecimal.ZERO;
    private Boolean granel = false;
    private Integer invMin = 0;
    private Integer invMax = 0;
    @Column(precision = 19, scale = 4)
    private BigDecimal existencia = BigDecimal.ZERO;
    private String servicioRpm;
    /** Componentes cuando el artículo es un paquete. */
    @OneToMany(mappedBy = "articulo")
    private List<Paquete> paqueteList1 = new ArrayList<>();

    public Articulo() {
    }

    public Integer getArtId() {
        return artId;
    }

    public void setArtId(Integer artId) {
        this.artId = artId;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Unidad getUnidad() {
        return unidad;
    }

    public void setUnidad(Unidad unidad) {
        this.unidad = unidad;
    }

    public BigDecimal getPrecio1() {
        return precio1;
    }

    public void setPrecio1(BigDecimal precio1) {
        this.precio1 = precio1;
    }

    public BigDecimal getPrecioCompra() {
        return precioCompra;
    }

    public void setPrecioCompra(BigDecimal precioCompra) {
        this.precioCompra = precioCompra;
    }

    public BigDecimal getPreCompraProm() {
        return preCompraProm;
    }

    public void setPreCompraProm(BigDecimal preCompraProm) {
        this.preCompraProm = preCompraProm;
    }

    public Boolean getGranel() {
        return granel;
    }

    public void setGranel(Boolean granel) {
        this.granel = granel;
    }

    public Integer getInvMin() {
        return invMin;
    }

    public void setInvMin(Integer invMin) {
        this.invMin = invMin;
    }

    public Integer getInvMax() {
        return invMax;
    }

    public void setInvMax(Integer invMax) {
        this.invMax = invMax;
    }

    public BigDecimal getExistencia() {
        return existencia;
    }

    public void setExistencia(BigDecimal existencia) {
        this.existencia = existencia;
    }

    public String getServicioRpm() {
        return servicioRpm;
    }

    public void setServicioRpm(String servicioRpm) {
        this.servicioRpm = servicioRpm;
    }

    public List<Paquete> getPaqueteList1() {
        return paqueteList1;
    }

    public void setPaqueteList1(List<Paquete> paqueteList1) {
        this.paqueteList1 = paqueteList1;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(artId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Articulo && artId != null && artId.equals(((Articulo) o).artId);
    }

    @Override
    public String toString() {
        return "Articulo[" + artId + "]";
    }
}
