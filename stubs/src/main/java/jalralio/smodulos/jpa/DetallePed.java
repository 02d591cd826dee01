// Stand-in for the ERP's data module (jalralio.smodulos.jpa): entity DetallePed.
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;
import javax.persistence.*;

@Entity
public class DetallePed implements Serializable {

    @EmbeddedId
    private DetallePedPK detallePedPK;
    @Column(precision = 19, scale = 4)
    private BigDecimal cantidad = BigDecimal.ZERO;
    private String clave;
    private String descripcion;
    @Column(precision = 19, scale = 4)
    private BigDecimal precioCompra = BigDecimal.ZERO;
    @Column(precision = 19, scale = 4)
    private BigDecimal importeCompra = BigDecimal.ZERO;
    private String unidad;
    private int orden;
    @ManyToOne
    @JoinColumn(name = "ART_ID", insertable = false, updatable = false)
    private Articulo articulo;
    @ManyToOne
    @JoinColumn(name = "PED_ID", insertable = false, updatable = false)
    private Pedido pedido;

    public DetallePed() {
    }

    public DetallePedPK getDetallePedPK() {
        return detallePedPK;
    }

    public void setDetallePedPK(DetallePedPK detallePedPK) {
        this.detallePedPK = detallePedPK;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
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

    public BigDecimal getPrecioCompra() {
        return precioCompra;
    }

    public void setPrecioCompra(BigDecimal precioCompra) {
        this.precioCompra = precioCompra;
    }

    public BigDecimal getImporteCompra() {
        return importeCompra;
    }

    public void setImporteCompra(BigDecimal importeCompra) {
        this.importeCompra = importeCompra;
    }

    public String getUnidad() {
        return unidad;
    }

    public void setUnidad(String unidad) {
        this.unidad = unidad;
    }

    public int getOrden() {
        return orden;
    }

    public void setOrden(int orden) {
        this.orden = orden;
    }

    public Articulo getArticulo() {
        return articulo;
    }

    public void setArticulo(Articulo articulo) {
        this.articulo = articulo;
    }

    public Pedido getPedido() {
        return pedido;
    }

    public void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(detallePedPK);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DetallePed && detallePedPK != null && detallePedPK.equals(((DetallePed) o).detallePedPK);
    }

    @Override
    public String toString() {
        return "DetallePed[" + detallePedPK + "]";
    }
}
