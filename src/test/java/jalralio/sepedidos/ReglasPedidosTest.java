/*
 * Checks the rules of the order tabs, with a new Pantalla per test. It covers which rows the
 * by-supplier move takes, how a drop merges by key, and that a drop onto its own table changes
 * nothing. It also covers which orders count toward in-transit stock, and how the Seleccionar
 * Pedido dialog filters, pages and shows each order's status. Orders are written straight to the
 * database through pedido, and the dialog's table is read as rendered through mostrado.
 */
package jalralio.sepedidos;

import static jalralio.sepedidos.Pantalla.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.jdesktop.swingx.JXDatePicker;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules the order tabs rest on: the move by supplier, the drop, in-transit and DSelPedido. */
public class ReglasPedidosTest {

    Pantalla v;

    @BeforeEach
    void abrir() throws Exception {
        v = new Pantalla();
    }

    @AfterEach
    void cerrar() throws Exception {
        v.close();
    }

    /** The column of the dialog's table as shown: the text the renderer puts in each row. */
    static List<String> mostrado(JTable t, String columna) throws Exception {
        // Reads through the table's own renderer, so the check sees the text shown, such as a
        // status letter, and not the model value; the renderer must be a JLabel.
        return get(() -> {
            List<String> l = new ArrayList<>();
            int c = t.getColumnModel().getColumnIndex(columna);
            for (int r = 0; r < t.getRowCount(); r++) {
                l.add(((JLabel) t.prepareRenderer(t.getCellRenderer(r, c), r, c)).getText());
            }
            return l;
        });
    }

    @Test
    void porProveedorSoloMarcadosConProveedorYCantidad() throws Exception {
        v.nuevoPedido("DINOR");
        for (String clave : new String[]{"7501000222", "7501000111", "7501000333", "AZUCAR", "7501000777"}) {
            v.clave(clave);
        }
        edt(() -> {
            // All rows but 7501000333 are marked, AZUCAR gets quantity 0 and 7501000777 loses its
            // supplier article, so only 7501000222 and 7501000111 qualify.
            v.p.getListaDetalle().forEach(d -> d.setSelected(!d.getDetallePed().getClave().equals("7501000333")));
            v.p.getListaDetalle().stream().filter(d -> d.getDetallePed().getClave().equals("AZUCAR")).forEach(d -> d.getDetallePed().setCantidad(java.math.BigDecimal.ZERO));
            v.p.getListaDetalle().stream().filter(d -> d.getDetallePed().getClave().equals("7501000777")).forEach(d -> d.setProveedorArticulo(null));
        });
        v.pulsarCampo("bAdd");
        pulsar(ventana("Agregar Artículos"), "bPorProveedor");
        v.esperarTrabajo();
        // 7501000222 goes to the open DINOR tab and 7501000111 to a new AMH tab, while DINOR stays
        // at index 1.
        assertEquals("[7501000222 x1]", lineas(v.pestana("DINOR").getListaPedidos()));
        assertEquals("[7501000111 x1]", lineas(v.pestana("AMH").getListaPedidos()));
        assertEquals(1, (int) get(() -> v.pestanas().indexOfTab("DINOR")));
        // The three rows left keep newest-first order, and no Comercializadora La Central tab is
        // opened.
        assertEquals("[7501000777 x1, AZUCAR x0, 7501000333 x1]", lineas(v.filas()));
        assertNull(v.pestana("Comercializadora La Central"));
    }

    @Test
    void soltarMezclaPorClaveYEnLaMismaTablaNoMueve() throws Exception {
        v.nuevoPedido("DINOR");
        PPedido dinor = v.pestana("DINOR");
        JTable tPedido = campo(dinor, "tPedido");
        v.clave("7501000222");
        arrastrar(v.tabla(), 0, tPedido, null);
        // This second 7501000222 row has quantity 3. Dropping it on the tab that already holds the
        // key with 1 gives one line of 4, stored as one DETALLEPED row.
        v.clave("3*7501000222");
        v.clave("7501000111");
        // The row is found by key because 7501000111, added later, sits above it.
        arrastrar(v.tabla(), v.indice("7501000222"), tPedido, null);
        assertEquals("[7501000222 x4]", lineas(dinor.getListaPedidos()));
        assertEquals("[7501000111 x1]", lineas(v.filas()));
        assertEquals(List.of("2|4"), v.consulta("SELECT ART_ID, CANTIDAD FROM DETALLEPED WHERE PED_ID = ?", dinor.getPedido().getPedId()));
        // Dropping a row back onto its own table, whether the tab's or the list's, leaves rows and
        // database unchanged.
        arrastrar(tPedido, 0, tPedido, null);
        arrastrar(v.tabla(), 0, v.tabla(), null);
        assertEquals("[7501000222 x4]", lineas(dinor.getListaPedidos()));
        assertEquals("[7501000111 x1]", lineas(v.filas()));
        assertEquals(List.of("2|4"), v.consulta("SELECT ART_ID, CANTIDAD FROM DETALLEPED WHERE PED_ID = ?", dinor.getPedido().getPedId()));
    }

    @Test
    void enTransitoIgnoraRecibidosYCancelados() throws Exception {
        // 11 is 7 + 4, the last arguments of orders 901 and 902 (third arguments 1 and 0). Orders
        // 903 and 904, with 2 and -1, add nothing.
        v.pedido(901, null, 1, 1, 1, 7);
        v.pedido(902, null, 0, 2, 1, 4);
        v.pedido(903, null, 2, 1, 1, 5);
        v.pedido(904, null, -1, 3, 1, 3);
        v.clave("7501000111");
        igual("11", v.fila("7501000111").getEnTransito());
    }

    @Test
    void seleccionDePedidoFiltraYPagina() throws Exception {
        v.pedido(901, null, 1, 1, 1, 1);
        v.pedido(902, null, 1, 2, 1, 1);
        // The 25 orders with a fixed timestamp are not in the initial listing, which shows only
        // 902 and 901.
        for (int i = 0; i < 25; i++) {
            v.pedido(910 + i, "2026-01-15 10:" + (10 + i) + ":00", 1, 3, 1, 1);
        }
        v.accion("abrir");
        Window d = ventana("Seleccionar Pedido");
        JTable t = campo(d, "tPedidos");
        assertEquals(List.of("902", "901"), mostrado(t, t.getColumnName(0)));
        JTextField buscar = campo(d, "tfBuscar");
        edt(() -> {
            // "norte" matches only order 901.
            buscar.setText("norte");
            buscar.postActionEvent();
        });
        assertEquals(List.of("901"), mostrado(t, t.getColumnName(0)));
        edt(() -> {
            buscar.setText("");
            buscar.postActionEvent();
            // The check box turns on the supplier filter. The supplier is then chosen in its own
            // dialog, opened through luego so elegir can pick AMH.
            Pantalla.<JCheckBox>campo(d, "cbProveedores").doClick();
        });
        luego(Pantalla.<JTextField>campo(d, "tfProveedor")::postActionEvent);
        elegir(ventana("Seleccionar Proveedor"), "AMH");
        assertEquals(List.of("902"), mostrado(t, t.getColumnName(0)));
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        edt(() -> {
            Pantalla.<JCheckBox>campo(d, "cbProveedores").doClick();
            // Dropping the supplier filter and narrowing both dates to the day of the 25 fixed
            // orders gives pages of 20 rows. The table shows 20 rows, then 5 after Page Down, then
            // 20 again after Page Up.
            Pantalla.<JXDatePicker>campo(d, "dpFechaIni").setDate(f.parse("15/01/2026"));
            Pantalla.<JXDatePicker>campo(d, "dpFechaFin").setDate(f.parse("15/01/2026"));
        });
        assertEquals(20, (int) get(t::getRowCount));
        tecla(buscar, KeyEvent.VK_PAGE_DOWN, KeyEvent.CHAR_UNDEFINED);
        assertEquals(5, (int) get(t::getRowCount));
        tecla(buscar, KeyEvent.VK_PAGE_UP, KeyEvent.CHAR_UNDEFINED);
        assertEquals(20, (int) get(t::getRowCount));
    }

    @Test
    void seleccionDePedidoMuestraLetraDeEstado() throws Exception {
        v.pedido(901, null, 1, 1, 1, 1);
        v.pedido(902, null, 0, 2, 1, 1);
        v.pedido(903, null, -1, 3, 1, 1);
        v.pedido(904, null, 2, 1, 1, 1);
        v.accion("abrir");
        JTable t = campo(ventana("Seleccionar Pedido"), "tPedidos");
        // Listed from 904 down to 901; statuses 2, -1, 0 and 1 show as R, C, P and PP.
        assertEquals(List.of("904", "903", "902", "901"), mostrado(t, t.getColumnName(0)));
        assertEquals(List.of("R", "C", "P", "PP"), mostrado(t, "S"));
    }
}
