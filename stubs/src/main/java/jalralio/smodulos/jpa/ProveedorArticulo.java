// Stand-in for the ERP's data module (jalralio.smodulos.jpa): entity ProveedorArticulo.
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;
import javax.persistence.*;

@Entity
public class ProveedorArticulo implements Serializable {

    @Id
    private Integer praId;
    @ManyToOne
    private Proveedor proveedor;
    @ManyToOne
    private Articulo articulo;
    @Column(precision = 19, scale = 4)
    private BigDecimal precioCompra = BigDecimal.ZERO;

    public ProveedorArticulo() {
    }

    public Integer getPraId() {
        return praId;
    }

    public void setPraId(Integer praId) {
        this.praId = praId;
    }

    public Proveedor getProveedor() {
        return proveedor;
    }

    public void setProveedor(Proveedor proveedor) {
        this.proveedor = proveedor;
    }

    public Articulo getArticulo() {
        return articulo;
    }

    public void setArticulo(Articulo articulo) {
        this.articulo = articulo;
    }

    public BigDecimal getPrecioCompra() {
        return precioCompra;
    }

    public void setPrecioCompra(BigDecimal precioCompra) {
        this.precioCompra = precioCompra;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(praId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ProveedorArticulo && praId != null && praId.equals(((ProveedorArticulo) o).praId);
    }

    @Override
    public String toString() {
        return "ProveedorArticulo[" + praId + "]";
    }
}
