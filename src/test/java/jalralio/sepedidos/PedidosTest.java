/*
 * Drives the order tabs end to end. Each test gets a new Pantalla from abrir and closes it in
 * cerrar. Rows are built through keys, drops or SQL inserts. Each test then checks both what the
 * tabs and dialogs show and what the PEDIDO and DETALLEPED tables hold. Dialogs are found by
 * window title and components by name, and most Swing reads and writes go through get and edt.
 * pedidoDeHoy and abrirPedidoDeHoy give the tests that need an existing order the same order 901,
 * opened through the Seleccionar Pedido dialog.
 */
package jalralio.sepedidos;

import static jalralio.sepedidos.Pantalla.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jalralio.sepedidos.util.ButtonTabComponent;

/** The order tabs, the orders in the database and the min/max screen. */
public class PedidosTest {

    /**
     * Replaced before each test by abrir and closed after it by cerrar.
     */
    Pantalla v;

    @BeforeEach
    void abrir() throws Exception {
        v = new Pantalla();
    }

    @AfterEach
    void cerrar() throws Exception {
        v.close();
    }

    /** Order 901 of DINOR, made today: 4 x 7501000222 at 15.80 and 2 x 7501000333 at 7.20. */
    void pedidoDeHoy() throws Exception {
        // TOTAL 77.60 is the sum of the two line amounts inserted below: 4 × 15.80 = 63.20 and 2 ×
        // 7.20 = 14.40. PROVEEDOR_PROID 1 is the supplier the DINOR tab reports, which is how
        // abrirPedidoDeHoy finds the tab by that title.
        v.ejecutar("INSERT INTO PEDIDO (PEDID, FECHA, STATUS, TOTAL, PROVEEDOR_PROID) VALUES (901, CURRENT_TIMESTAMP, 1, 77.60, 1)");
        v.ejecutar("INSERT INTO DETALLEPED (PED_ID, ART_ID, CANTIDAD, PRECIOCOMPRA, IMPORTECOMPRA, ORDEN, CLAVE) VALUES (901, 2, 4, 15.80, 63.20, 0, '7501000222')");
        v.ejecutar("INSERT INTO DETALLEPED (PED_ID, ART_ID, CANTIDAD, PRECIOCOMPRA, IMPORTECOMPRA, ORDEN, CLAVE) VALUES (901, 3, 2, 7.20, 14.40, 1, '7501000333')");
    }

    /** Opens order 901 through the abrir action: DSelPedido, its row, Enter. */
    PPedido abrirPedidoDeHoy() throws Exception {
        pedidoDeHoy();
        v.accion("abrir");
        // The table is found by type alone (name null); row 0 is selected before Enter is sent,
        // since Enter acts on the selected row.
        JTable t = componente(ventana("Seleccionar Pedido"), JTable.class, null);
        edt(() -> t.setRowSelectionInterval(0, 0));
        tecla(t, KeyEvent.VK_ENTER, '\n');
        // Looks the tab up by title; eliminaPedido shows the result is null once no tab has it.
        return v.pestana("DINOR");
    }

    /**
     * Joins every text of every page into one string, each text followed by '|', so a test can
     * look for a value with contains.
     */
    static String textos(JasperPrint jp) {
        StringBuilder sb = new StringBuilder();
        jp.getPages().forEach(pg -> pg.getElements().forEach(e -> textos(e, sb)));
        return sb.toString();
    }

    static void textos(JRPrintElement e, StringBuilder sb) {
        // Texts inside frames are reached by recursion; any other element kind adds nothing.
        if (e instanceof JRPrintText) {
            sb.append(((JRPrintText) e).getFullText()).append('|');
        } else if (e instanceof JRPrintFrame) {
            ((JRPrintFrame) e).getElements().forEach(c -> textos(c, sb));
        }
    }

    void marcar(String clave) throws Exception {
        // Selects every row whose key equals clave; a key with no row selects nothing.
        edt(() -> v.p.getListaDetalle().stream().filter(d -> d.getDetallePed().getClave().equals(clave)).forEach(d -> d.setSelected(true)));
    }

    @Test
    void pasaRenglonesMarcadosAPedidos() throws Exception {
        v.nuevoPedido("DINOR");
        v.clave("7501000222");
        v.clave("7501000111");
        v.clave("7501000333");
        marcar("7501000222");
        // Only the marked row moves: bPedidoAbierto sends it to the DINOR tab just opened, and the
        // DETALLEPED check shows it is stored at once as ART_ID 2.
        v.pulsarCampo("bAdd");
        pulsar(ventana("Agregar Artículos"), "bPedidoAbierto");
        v.esperarTrabajo();
        PPedido dinor = v.pestana("DINOR");
        assertEquals("[7501000222 x1]", lineas(dinor.getListaPedidos()));
        assertEquals(List.of("2"), v.consulta("SELECT ART_ID FROM DETALLEPED WHERE PED_ID = ?", dinor.getPedido().getPedId()));
        // The other two rows go by supplier into one new AMH tab, listed newest first, and the
        // list ends empty.
        marcar("7501000111");
        marcar("7501000333");
        v.pulsarCampo("bAdd");
        pulsar(ventana("Agregar Artículos"), "bPorProveedor");
        v.esperarTrabajo();
        PPedido amh = v.pestana("AMH");
        assertEquals("[7501000333 x1, 7501000111 x1]", lineas(amh.getListaPedidos()));
        assertTrue(v.filas().isEmpty());
        // A tab opened by the move carries a ButtonTabComponent, the header whose bCerrarTab
        // button cierraPestana presses.
        assertInstanceOf(ButtonTabComponent.class, get(() -> v.pestanas().getTabComponentAt(v.pestanas().indexOfComponent(amh))));
    }

    @Test
    void arrastraRenglonDeLaListaAUnPedido() throws Exception {
        v.nuevoPedido("AMH");
        v.clave("7501000777");
        PPedido amh = v.pestana("AMH");
        // Dragging row 0 onto the tab's tPedido table takes it out of the list and stores it with
        // CANTIDAD 1 under the tab's order.
        arrastrar(v.tabla(), 0, campo(amh, "tPedido"), null);
        assertEquals("[7501000777 x1]", lineas(amh.getListaPedidos()));
        assertTrue(v.filas().isEmpty());
        assertEquals(List.of("7|1"), v.consulta("SELECT ART_ID, CANTIDAD FROM DETALLEPED WHERE PED_ID = ?", amh.getPedido().getPedId()));
    }

    @Test
    void nuevoPedidoUnoPorProveedor() throws Exception {
        v.nuevoPedido("DINOR");
        assertEquals(1, (long) v.pestana("DINOR").getProveedor().getProId());
        assertSame(v.pestana("DINOR"), get(() -> v.pestanas().getSelectedComponent()));
        // "Central" is enough to reach the supplier whose tab is titled Comercializadora La
        // Central.
        v.nuevoPedido("Central");
        assertNotNull(v.pestana("Comercializadora La Central"));
        int n = get(() -> v.pestanas().getTabCount());
        // A second order for a supplier that already has a tab is refused with a message, and the
        // tab count stays the same.
        v.nuevoPedido("DINOR");
        assertTrue(responder(0).startsWith("Ya se tiene un pedido"));
        assertEquals(n, (int) get(() -> v.pestanas().getTabCount()));
    }

    @Test
    void abrePedido() throws Exception {
        PPedido dinor = abrirPedidoDeHoy();
        assertEquals(901L, (long) dinor.getPedido().getPedId());
        assertEquals("[7501000222 x4, 7501000333 x2]", lineas(dinor.getListaPedidos()));
        // Two rows in tPedido, one for each DETALLEPED line of order 901.
        assertEquals(2, (int) get(() -> Pantalla.<JTable>campo(dinor, "tPedido").getRowCount()));
    }

    @Test
    void eliminaPedido() throws Exception {
        abrirPedidoDeHoy();
        v.accion("elimina");
        // After option 0 is answered, both the order and its lines are gone and its tab is closed.
        responder(0);
        assertEquals(List.of("0"), v.consulta("SELECT COUNT(*) FROM PEDIDO WHERE PEDID = 901"));
        assertEquals(List.of("0"), v.consulta("SELECT COUNT(*) FROM DETALLEPED WHERE PED_ID = 901"));
        assertNull(v.pestana("DINOR"));
    }

    @Test
    void clonaPedido() throws Exception {
        // With no open order, cloning only shows this message.
        v.accion("clonar");
        assertEquals("Debe tener un pedido abierto para poderlo clonar.", responder(0));
        abrirPedidoDeHoy();
        v.accion("clonar");
        Window w = ventana("Clonar Pedido");
        pulsar(w, "bProveedor");
        elegir(ventana("Seleccionar Proveedor"), "AMH");
        pulsar(w, "bAceptar");
        esperar(500);
        // The clone copies both lines into a new AMH order (PROVEEDOR_PROID 2), and order 901
        // keeps its own lines.
        PPedido amh = v.pestana("AMH");
        assertEquals("[7501000222 x4, 7501000333 x2]", lineas(amh.getListaPedidos()));
        assertEquals(List.of("2|4", "3|2"), v.consulta("SELECT D.ART_ID, D.CANTIDAD FROM DETALLEPED D JOIN PEDIDO P ON P.PEDID = D.PED_ID WHERE P.PROVEEDOR_PROID = 2 ORDER BY D.ART_ID"));
        assertEquals(List.of("2", "3"), v.consulta("SELECT ART_ID FROM DETALLEPED WHERE PED_ID = 901 ORDER BY ART_ID"));
    }

    @Test
    void cierraPedido() throws Exception {
        v.nuevoPedido("DINOR");
        // This tab is opened before 901, so the test can check that closing removes 901's tab and
        // not this one.
        PPedido otro = v.pestana("DINOR");
        abrirPedidoDeHoy();
        int n = get(() -> v.pestanas().getTabCount());
        v.accion("cerrar");
        responder(0);
        Window w = ventana("Cerrar Pedido");
        edt(() -> {
            componente(w, JTextArea.class, "taComentario").setText("Surtido completo");
            // Combo index 1 is what ends up as STATUS 0 in the check below.
            componente(w, JComboBox.class, "cbStatus").setSelectedIndex(1);
        });
        pulsar(w, "bAceptar");
        esperar(500);
        assertEquals(List.of("0|Surtido completo"), v.consulta("SELECT STATUS, COMENTARIO FROM PEDIDO WHERE PEDID = 901"));
        assertSame(otro, v.pestana("DINOR"));
        assertEquals(n - 1, (int) get(() -> v.pestanas().getTabCount()));
    }

    @Test
    void vistaPreviaDelPedido() throws Exception {
        abrirPedidoDeHoy();
        v.accion("previa");
        responder(1);
        JRViewer visor = componente(ventana("Vista previa"), JRViewer.class, null);
        // The JasperPrint is read from the viewer's viewerContext field. The strings checked are
        // the shop name, the supplier's full name, both keys and the total 77.60.
        String texto = textos(Pantalla.<JRViewerController>campo(visor, "viewerContext").getJasperPrint());
        for (String s : new String[]{"Abarrotes La Esperanza", "Distribuidora del Norte", "7501000222", "7501000333", "77.60"}) {
            assertTrue(texto.contains(s), s + " in " + texto);
        }
    }

    @Test
    void enviaPedidoPorCorreo() throws Exception {
        File buzon = Files.createTempDirectory("buzon").toFile();
        // The property is set before the order is opened, and the mailbox starts as an empty
        // directory, so one entry after sending means one message.
        System.setProperty("pedidos.buzon", buzon.getPath());
        abrirPedidoDeHoy();
        v.accion("email");
        responder(0);
        responder(0);
        Window w = ventana("Correo");
        // The recipient field is already filled from the supplier before anything is typed.
        assertEquals("ventas@dinor.example.com", get(() -> componente(w, JTextField.class, "tfPara").getText()));
        pulsar(w, "bEnviar");
        esperar(1000);
        File[] enviados = buzon.listFiles();
        assertEquals(1, enviados.length);
        // The sent message is a directory holding order 901 as PDF and as XLS, plus mensaje.txt.
        assertEquals("[Pedido_901.pdf, Pedido_901.xls, mensaje.txt]", Arrays.stream(enviados[0].list()).sorted().collect(Collectors.toList()).toString());
    }

    @Test
    void cierraPestana() throws Exception {
        v.nuevoPedido("AMH");
        PPedido amh = v.pestana("AMH");
        int n = get(() -> v.pestanas().getTabCount());
        // The close button is found inside the tab's header component.
        pulsar((Container) get(() -> v.pestanas().getTabComponentAt(v.pestanas().indexOfComponent(amh))), "bCerrarTab");
        assertNull(v.pestana("AMH"));
        assertEquals(n - 1, (int) get(() -> v.pestanas().getTabCount()));
    }

    @Test
    void sugerenciasDeMinimosYMaximos() throws Exception {
        // Stock 50 for every article is what the row counts below depend on.
        v.ejecutar("UPDATE ARTICULO SET EXISTENCIA = 50");
        // The dialog is modal (true), so it is built through get and shown through luego, leaving
        // the test free to drive it.
        DMinMaxInv d = get(() -> new DMinMaxInv(v.frame, true, v.p.getPedidoController()));
        luego(d::showDialog);
        Window w = ventana("DMinMaxInv");
        JTable t = componente(w, JTable.class, null);
        JComboBox<?> tipo = componente(w, JComboBox.class, null);
        // Expected row counts for combo indexes 0, 1 and 2; after each change the test waits 200
        // ms for the table to refill.
        int[] renglones = {0, 3, 2};
        for (int i = 0; i < 3; i++) {
            int indice = i;
            edt(() -> tipo.setSelectedIndex(indice));
            esperar(200);
            assertEquals(renglones[i], (int) get(t::getRowCount));
        }
        // Ticking column 6 in row 0 selects the first suggestion.
        edt(() -> t.setValueAt(Boolean.TRUE, 0, 6));
        assertTrue(d.getListaSugerencias().get(0).isSelected());
        pulsar(w, "Aceptar");
        assertFalse(get(w::isShowing));
    }
}
