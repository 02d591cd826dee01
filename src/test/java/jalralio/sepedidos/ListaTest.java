/*
 * Drives the order list panel through Pantalla: abrir gives each test a fresh panel on its own
 * in-memory database, and cerrar closes it. Tests type keys, press toolbar actions and dialog
 * buttons, and then read rows back as DetallePedAux objects found by their key. Numbers are
 * compared with igual, which ignores trailing zeros. cargar, cargarCotizacion, cargarSolicitud and
 * revisar bundle the dialog sequences that several tests repeat. Tests that narrow permissions
 * with LazyElement.setPermisos need no cleanup, because the next abrir loads permisos.txt again.
 */
package jalralio.sepedidos;

import static jalralio.sepedidos.Pantalla.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;
import org.jdesktop.swingx.JXDatePicker;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jalralio.selemento.LazyElement;
import jalralio.smodulos.DetallePedAux;

/** The suggestion list at the top of PPedidos, driven from the launcher's window. */
public class ListaTest {

    /**
     * The panel under test; it is replaced before every test, so no rows or database state carry
     * from one test to the next.
     */
    Pantalla v;

    /**
     * A new Pantalla opens a new numbered in-memory database and reloads the full permission list,
     * which undoes any setPermisos call made by an earlier test.
     */
    @BeforeEach
    void abrir() throws Exception {
        v = new Pantalla();
    }

    /**
     * Hides any dialog a test left open, disposes the frame and shuts down this test's database.
     */
    @AfterEach
    void cerrar() throws Exception {
        v.close();
    }

    /**
     * Throws NullPointerException when no row has that key, since fila then returns null.
     */
    BigDecimal cantidad(String clave) throws Exception {
        return v.fila(clave).getDetallePed().getCantidad();
    }

    /**
     * The order matters: the action opens the selection dialog, its bAceptar opens the load-type
     * dialog, and that dialog's button starts background work. esperarTrabajo waits for the glass
     * pane to hide and fails if anything repainted off the event thread.
     */
    void cargar(String accion, String seleccion, String tipo, String boton) throws Exception {
        v.accion(accion);
        pulsar(ventana(seleccion), "bAceptar");
        pulsar(ventana(tipo), boton);
        v.esperarTrabajo();
    }

    void cargarCotizacion(String boton) throws Exception {
        cargar("cotizacion", "DSelCotizacion", "DSelTipoCargaCot", boton);
    }

    void cargarSolicitud(String boton) throws Exception {
        cargar("solicitud", "DSelSolicitud", "DSelTipoCargaSol", boton);
    }

    /**
     * The expected figures show how keys add up. 7501000111 starts at 1, and "2*" adds 2 more,
     * giving 3 while the row count stays 3, so a repeated key grows its row. The amount 30.60 is 3
     * × 10.20. The 7 in transit comes from the order of 7 units inserted first.
     */
    @Test
    void agregaPorClaveCantidadEImporte() throws Exception {
        v.pedido(900, null, 1, 2, 1, 7);
        v.clave("7501000111");
        igual("1", cantidad("7501000111"));
        igual("7", v.fila("7501000111").getEnTransito());
        igual("10.20", v.fila("7501000111").getDetallePed().getPrecioCompra());
        v.clave("3*7501000222");
        igual("3", cantidad("7501000222"));
        v.clave("100/AZUCAR");
        assertEquals("3.5714", cantidad("AZUCAR").toPlainString());
        assertEquals(0, v.indice("AZUCAR"));
        v.clave("2*7501000111");
        assertEquals(3, v.filas().size());
        igual("3", cantidad("7501000111"));
        igual("30.60", v.fila("7501000111").getDetallePed().getImporteCompra());
        // Text that is not a key opens DSelArticulo, and accepting its first choice adds one unit
        // to 7501000222, taking it from 3 to 4.
        v.clave("Galletas");
        pulsar(ventana("DSelArticulo"), "bAceptar");
        igual("4", cantidad("7501000222"));
    }

    /**
     * Picking the package never makes it a row; its contents arrive as 1 and 2 units. bBus opens
     * the same dialog from the panel, and a new article goes in at index 0.
     */
    @Test
    void buscaArticuloYSeparaPaquete() throws Exception {
        v.accion("buscar");
        elegir(ventana("DSelArticulo"), "PAQ-DESAYUNO");
        assertNull(v.fila("PAQ-DESAYUNO"));
        igual("1", cantidad("7501000111"));
        igual("2", cantidad("7501000222"));
        v.pulsarCampo("bBus");
        elegir(ventana("DSelArticulo"), "7501000777");
        assertEquals(0, v.indice("7501000777"));
    }

    /**
     * bAgregar adds a Cotización column and puts the quoted 27 into both the quantity and the
     * per-quotation figure.
     */
    @Test
    void cargaCotizacion() throws Exception {
        cargarCotizacion("bAgregar");
        assertTrue(v.columnas().contains("Cotización"));
        assertNull(v.fila("PAQ-DESAYUNO"));
        igual("27", cantidad("7501000111"));
        igual("27", v.fila("7501000111").getPorCotizacion());
        igual("6", v.fila("7501000222").getPorCotizacion());
    }

    /** Opens a review with its edit button and closes it; deletes its first row when asked. */
    void revisar(String boton, String titulo, String eliminar) throws Exception {
        v.pulsarCampo(boton);
        Window w = ventana(titulo);
        // Only when a delete button is given: the review must hold one row, which is selected and
        // removed.
        if (eliminar != null) {
            JTable t = componente(w, JTable.class, null);
            assertEquals(1, (int) get(t::getRowCount));
            edt(() -> t.setRowSelectionInterval(0, 0));
            pulsar(w, eliminar);
            assertEquals(0, (int) get(t::getRowCount));
        }
        // Sends WINDOW_CLOSING instead of calling dispose so the dialog's window listeners run as
        // they would for the user; esperar lets them finish.
        edt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
        esperar(300);
    }

    /**
     * Closing the review without deleting keeps the quoted figures. Deleting the only quotation
     * empties listaCotizaciones and zeroes the per-quotation column, but the quantity of 27
     * already added stays.
     */
    @Test
    void revisaCotizacionesCargadas() throws Exception {
        cargarCotizacion("bAgregar");
        revisar("bCotizacion", "Cotizaciones Cargadas", null);
        igual("27", v.fila("7501000111").getPorCotizacion());
        igual("6", v.fila("7501000222").getPorCotizacion());
        revisar("bCotizacion", "Cotizaciones Cargadas", "bEliminar");
        assertTrue(v.<List<?>>campo("listaCotizaciones").isEmpty());
        igual("0", v.fila("7501000111").getPorCotizacion());
        igual("27", cantidad("7501000111"));
    }

    /**
     * 7501000222 starts with 1 typed unit, and the request adds its 12, giving 13. AZUCAR gets
     * 25.5 in the request column.
     */
    @Test
    void cargaSolicitudDeTraspaso() throws Exception {
        v.clave("7501000222");
        cargarSolicitud("bAgregar");
        assertTrue(v.columnas().contains("Sol. Trasp."));
        igual("13", cantidad("7501000222"));
        igual("12", v.fila("7501000222").getSolicitudes());
        igual("25.5", v.fila("AZUCAR").getSolicitudes());
    }

    /**
     * The inserted exit is dated now, so the default exits period includes it.
     */
    @Test
    void revisaSolicitudesCargadas() throws Exception {
        v.ejecutar("INSERT INTO SALIDA (SALID, ARTICULO_ARTID, CANTIDAD, FECHA) VALUES (7, 5, 2, CURRENT_TIMESTAMP)");
        cargar("salidas", "Salidas por Periodo", "DSelTipoCargaSal", "bAgregar");
        cargarSolicitud("bAgregar");
        // Reviewing the requests without deleting must leave the exits column as it was.
        revisar("bSol", "Solicitudes Cargadas", null);
        igual("2", v.fila("7501000111").getSalidas());
        igual("4", v.fila("7501000222").getSalidas());
        // pulsar matches a button by name or by label, and this delete button is found by its
        // label.
        revisar("bSol", "Solicitudes Cargadas", "Eliminar");
        assertTrue(v.<List<?>>campo("solicitudes").isEmpty());
        igual("0", v.fila("AZUCAR").getSolicitudes());
    }

    /**
     * The dates are set on the event thread straight into the named date pickers before accepting.
     */
    @Test
    void cargaSalidasDelPeriodo() throws Exception {
        v.accion("salidas");
        Window w = ventana("Salidas por Periodo");
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        edt(() -> {
            componente(w, JXDatePicker.class, "dpFechaIni").setDate(f.parse("01/11/2026"));
            componente(w, JXDatePicker.class, "dpFechaFin").setDate(f.parse("30/11/2026"));
        });
        pulsar(w, "bAceptar");
        pulsar(ventana("DSelTipoCargaSal"), "bAgregar");
        v.esperarTrabajo();
        assertTrue(v.columnas().contains("Salidas"));
        assertEquals(2, v.filas().size());
        igual("62.75", cantidad("AZUCAR"));
        igual("24", v.fila("7501000333").getSalidas());
        // The period field shows the chosen range, and a single click on it reopens the period
        // dialog.
        assertEquals("01/11/2026 - 30/11/2026", v.<JTextField>campo("tfPeriodo").getText());
        clic(v.campo("tfPeriodo"), new Point(5, 5), 1);
        assertNotNull(ventana("Salidas por Periodo"));
    }

    /**
     * cbMaxMin shows the inventory column; each combo index renames its header and recomputes the
     * value for 7501000222.
     */
    @Test
    void sugiereInventarioPorMaximoMinimoYPromedio() throws Exception {
        v.clave("7501000222");
        v.pulsarCampo("cbMaxMin");
        JComboBox<?> tipo = v.campo("cbInventario");
        String[] titulos = {"Máximo", "Mínimo", "Promedio"};
        String[] valores = {"36", "6", "21"};
        for (int i = 0; i < 3; i++) {
            // i is not effectively final, so the lambda needs this copy.
            int indice = i;
            edt(() -> tipo.setSelectedIndex(indice));
            // Gives the combo's listener time to rebuild the column before it is read.
            esperar(200);
            assertTrue(v.columnas().contains(titulos[i]), v.columnas().toString());
            igual(valores[i], v.fila("7501000222").getMaxMin());
        }
    }

    /**
     * bSugerencia loads the quotation as a suggestion. With a row selected, completar sets only
     * that row to its suggestion: 93 for 7501000111, while 7501000222 stays at 1. With no
     * selection it asks first, and answer 0 applies the suggestion to every row.
     */
    @Test
    void completaConLaSugerencia() throws Exception {
        v.clave("7501000111");
        v.clave("7501000222");
        cargarCotizacion("bSugerencia");
        v.pulsarCampo("cbMaxMin");
        igual("93", v.fila("7501000111").getInvSugerido());
        v.seleccionar("7501000111");
        v.accion("completar");
        igual("93", cantidad("7501000111"));
        igual("1", cantidad("7501000222"));
        edt(() -> v.tabla().clearSelection());
        v.accion("completar");
        responder(0);
        igual("42", cantidad("7501000222"));
        v.seleccionar("7501000222");
        // A double click on the Cotización cell replaces the quantity with the quoted 6.
        v.clicCelda(v.indice("7501000222"), "Cotización", 2);
        igual("6", cantidad("7501000222"));
    }

    /**
     * The amount follows the typed quantity: 5 × 10.20 = 51. The + key adds one unit to the
     * selected row, and a double click on Cantidad reopens the dialog.
     */
    @Test
    void cambiaCantidad() throws Exception {
        v.clave("7501000111");
        v.seleccionar("7501000111");
        v.accion("cantidad");
        Window w = ventana("Cantidad");
        edt(() -> componente(w, JTextField.class, "tfCantidad").setText("5"));
        pulsar(w, "bAceptar");
        igual("5", cantidad("7501000111"));
        igual("51", v.fila("7501000111").getDetallePed().getImporteCompra());
        tecla(v.tabla(), KeyEvent.VK_ADD, '+');
        igual("6", cantidad("7501000111"));
        v.clicCelda(0, "Cantidad", 2);
        assertNotNull(ventana("Cantidad"));
    }

    /**
     * Every row is first set to price 99 with no supplier. mejor with a selection restores the
     * best price only on the selected row, and the other row keeps 99. With no selection it asks,
     * then reprices all rows.
     */
    @Test
    void tomaElMejorPrecio() throws Exception {
        v.clave("7501000111");
        v.clave("7501000222");
        edt(() -> {
            for (DetallePedAux d : v.p.getListaDetalle()) {
                d.getDetallePed().setPrecioCompra(new BigDecimal("99"));
                d.setProveedorArticulo(null);
            }
        });
        v.seleccionar("7501000111");
        v.accion("mejor");
        igual("10.20", v.fila("7501000111").getDetallePed().getPrecioCompra());
        assertEquals("AMH", v.fila("7501000111").getProveedorArticulo().getProveedor().getAlias());
        igual("99", v.fila("7501000222").getDetallePed().getPrecioCompra());
        edt(() -> v.tabla().clearSelection());
        v.accion("mejor");
        responder(0);
        igual("15.80", v.fila("7501000222").getDetallePed().getImporteCompra());
    }

    /**
     * A single click on the Precio cell opens the supplier price list; its second row (index 1)
     * gives 10.50 and that supplier.
     */
    @Test
    void eligePrecioDeProveedor() throws Exception {
        v.clave("7501000111");
        v.clicCelda(0, "Precio", 1);
        Window w = ventana("Precios de Proveedores");
        JTable t = componente(w, JTable.class, null);
        edt(() -> t.setRowSelectionInterval(1, 1));
        pulsar(w, "bAceptar");
        igual("10.50", v.fila("7501000111").getDetallePed().getPrecioCompra());
        assertEquals("DINOR", v.fila("7501000111").getProveedorArticulo().getProveedor().getAlias());
    }

    /**
     * With a selection, eliminar removes only that row, taking the count from 3 to 2. With no
     * selection it asks, then removes every row, drops the loaded quotations and unticks
     * cbCotizacion.
     */
    @Test
    void eliminaRenglones() throws Exception {
        v.clave("7501000333");
        cargarCotizacion("bAgregar");
        v.seleccionar("7501000333");
        v.accion("eliminar");
        assertNull(v.fila("7501000333"));
        assertEquals(2, v.filas().size());
        edt(() -> v.tabla().clearSelection());
        v.accion("eliminar");
        responder(0);
        assertTrue(v.filas().isEmpty());
        assertTrue(v.<List<?>>campo("listaCotizaciones").isEmpty());
        assertFalse(v.<JCheckBox>campo("cbCotizacion").isSelected());
    }

    /**
     * bRecargar rereads the article and its open orders. The expected 95 equals the new INVMAX of
     * 100 less the new existence of 5.
     */
    @Test
    void recargaDatosDelArticulo() throws Exception {
        v.clave("7501000111");
        v.pulsarCampo("cbMaxMin");
        v.ejecutar("UPDATE ARTICULO SET EXISTENCIA = 5, INVMAX = 100 WHERE ARTID = 1");
        v.pedido(900, null, 1, 2, 1, 4);
        v.pulsarCampo("bRecargar");
        igual("5", v.fila("7501000111").getDetallePed().getArticulo().getExistencia());
        igual("95", v.fila("7501000111").getMaxMin());
        igual("4", v.fila("7501000111").getEnTransito());
        // With an empty permission list, reloading only shows the refusal message. The row keeps
        // existence 5 although the database now holds 9.
        LazyElement.setPermisos(List.of());
        v.ejecutar("UPDATE ARTICULO SET EXISTENCIA = 9 WHERE ARTID = 1");
        v.pulsarCampo("bRecargar");
        assertEquals("No tiene permisos para realizar esta acción", responder(0));
        igual("5", v.fila("7501000111").getDetallePed().getArticulo().getExistencia());
    }

    /**
     * The space key toggles the mark of the selected row; the mark column is the last one. One
     * click on its header marks every row, and a second click unmarks them all.
     */
    @Test
    void marcaRenglones() throws Exception {
        v.clave("7501000111");
        v.clave("7501000222");
        edt(() -> v.tabla().setRowSelectionInterval(1, 1));
        tecla(v.tabla(), KeyEvent.VK_SPACE, ' ');
        assertTrue(v.filas().get(1).isSelected());
        assertFalse(v.filas().get(0).isSelected());
        int marca = v.columnas().size() - 1;
        v.clicCelda(0, v.columnas().get(marca), 1);
        assertTrue(v.filas().get(0).isSelected());
        JTableHeader h = v.tabla().getTableHeader();
        Rectangle r = get(() -> h.getHeaderRect(marca));
        clic(h, new Point(r.x + r.width / 2, r.y + r.height / 2), 1);
        assertTrue(v.filas().stream().allMatch(DetallePedAux::isSelected));
        clic(h, new Point(r.x + r.width / 2, r.y + r.height / 2), 1);
        assertTrue(v.filas().stream().noneMatch(DetallePedAux::isSelected));
    }

    /**
     * Only the eliminar permission is granted: cantidad opens no dialog within 800 ms, while
     * eliminar still removes the selected row without asking.
     */
    @Test
    void accionSoloConSuPermiso() throws Exception {
        v.clave("7501000111");
        LazyElement.setPermisos(List.of("jalralio.sepedidos.PPedidos.eliminar"));
        v.seleccionar("7501000111");
        v.accion("cantidad");
        assertNull(ventana("Cantidad", 800));
        v.accion("eliminar");
        assertTrue(v.filas().isEmpty());
    }
}
