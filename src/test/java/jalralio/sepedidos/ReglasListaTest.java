/*
 * Checks the rules behind the suggestion list, with a new Pantalla per test made in abrir and
 * closed in cerrar. The rules covered are which keys are refused and with what message, and how
 * repeated additions of one article merge into one row. They also include how the suggested stock
 * and the suggestion sum are derived, which quantities are refused, and that a quotation or
 * request load cannot be added twice. Most cases are tables of inputs and expected values run in a
 * loop, with numbers compared through igual.
 */
package jalralio.sepedidos;

import static jalralio.sepedidos.Pantalla.*;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jalralio.selemento.LazyElement;
import jalralio.smodulos.ArticuloAuxiliar;
import jalralio.smodulos.DetallePedAux;
import jalralio.smodulos.jpa.Articulo;

/** The rules the suggestion list rests on: key parsing, merging, the suggestions, quantities and loads. */
public class ReglasListaTest {

    Pantalla v;

    @BeforeEach
    void abrir() throws Exception {
        v = new Pantalla();
    }

    @AfterEach
    void cerrar() throws Exception {
        v.close();
    }

    ArticuloAuxiliar auxiliar(String clave) throws Exception {
        // Looks the article up by key and wraps it as ArticuloAuxiliar with 1 and 2, the same
        // shape DSelArticulo builds with its default dec.
        return new ArticuloAuxiliar(v.p.getArticuloController().buscarArticulo(clave, 1), 1, 2);
    }

    static Articulo articulo(int min, int max, String existencia, boolean granel) {
        // Built in memory and never stored, carrying only min, max, stock and the bulk flag.
        Articulo a = new Articulo();
        a.setInvMin(min);
        a.setInvMax(max);
        a.setExistencia(new BigDecimal(existencia));
        a.setGranel(granel);
        return a;
    }

    @Test
    void claveRechazadaConSuMensaje() throws Exception {
        String[][] casos = {
            {"0*7501000333", "Las cantidades deben ser mayor a 0"},
            {"abc*7501000333", "Cantidad incorrecta"},
            {"x/7501000333", "Importe incorrecto"},
            {"RECARGA-50", "No se puede hacer traspasos de Multiservicios"}};
        // Each key draws the message beside it and none adds a row, which the isEmpty check
        // confirms after the loop.
        for (String[] c : casos) {
            v.clave(c[0]);
            assertEquals(c[1], responder(0), c[0]);
        }
        assertTrue(v.filas().isEmpty());
        // With permissions emptied, an unknown key must not open the DSelArticulo search.
        LazyElement.setPermisos(List.of());
        v.clave("NOEXISTE");
        assertNull(ventana("DSelArticulo", 800));
    }

    @Test
    void laPrimeraBanderaQueNoEsMenosUnoDecide() throws Exception {
        ArticuloAuxiliar a = auxiliar("7501000111");
        // Each step adds the same article once more. The first of cotizacion, faltante and
        // solicitud that is not -1 picks the source: 1 adds only to that source, 0 adds to it and
        // to cantidad, and all -1 adds only to cantidad. So 5 with cotizacion 1 gives cantidad 0
        // and porCotizacion 5, and 3 with cotizacion 0 gives 3 and 8. In step four cotizacion 1
        // wins over faltante 0, giving porCotizacion 12 and leaving cantidad at 3.
        Object[][] pasos = {
            // cantidad, cotizacion, faltante, solicitud -> cantidad, porCotizacion, salidas, solicitudes
            {"5", 1, -1, -1, "0", "5", "0", "0"},
            {"3", 0, -1, -1, "3", "8", "0", "0"},
            {"2", -1, 1, 0, "3", "8", "2", "0"},
            {"4", 1, 0, 0, "3", "12", "2", "0"},
            {"6", -1, -1, 0, "9", "12", "2", "6"},
            {"1", -1, -1, -1, "10", "12", "2", "6"}};
        for (Object[] p : pasos) {
            edt(() -> v.p.agregarArticuloDetalle(a, new BigDecimal((String) p[0]), (int) p[1], (int) p[2], (int) p[3]));
            DetallePedAux d = v.fila("7501000111");
            // Always one row: the repeated article merges instead of adding rows.
            assertEquals(1, v.filas().size());
            igual((String) p[4], d.getDetallePed().getCantidad());
            igual((String) p[5], d.getPorCotizacion());
            igual((String) p[6], d.getSalidas());
            igual((String) p[7], d.getSolicitudes());
        }
    }

    @Test
    void inventarioSugeridoPorTipoGranelYLimiteCero() throws Exception {
        JComboBox<?> tipo = v.campo("cbInventario");
        // Indexes 0, 1 and 2 of cbInventario for min 5, max 20 and stock 12. The 8 matches 20 −
        // 12, and under index 1, stock 12 above min 5 gives 0.
        String[] esperado = {"8", "0", "1"};
        for (int i = 0; i < 3; i++) {
            int indice = i;
            edt(() -> tipo.setSelectedIndex(indice));
            igual(esperado[i], v.p.getInventarioSugerido(articulo(5, 20, "12", false)));
        }
        // The combo is still at index 2; a bulk article gets 0.50, kept with two decimals.
        assertEquals("0.50", v.p.getInventarioSugerido(articulo(5, 20, "12", true)).toPlainString());
        edt(() -> tipo.setSelectedIndex(1));
        // Under index 1, a min or max of 0 gives 0 even with stock 2, while min 5 with stock 2
        // gives 3, which is 5 − 2.
        igual("0", v.p.getInventarioSugerido(articulo(0, 20, "2", false)));
        igual("0", v.p.getInventarioSugerido(articulo(5, 0, "2", false)));
        igual("3", v.p.getInventarioSugerido(articulo(5, 20, "2", false)));
    }

    @Test
    void sugerenciaSumaSoloLasFuentesMarcadas() throws Exception {
        v.clave("7501000111");
        DetallePedAux d = v.fila("7501000111");
        // Each source gets a different value so the sum shows which are counted. With none checked
        // the sum is 0. Cotizacion 5 plus maxmin 10 gives 15, and adding salidas 3 and solicitudes
        // 2 gives 20.
        d.setPorCotizacion(new BigDecimal(5));
        d.setSalidas(new BigDecimal(3));
        d.setMaxMin(new BigDecimal(10));
        d.setSolicitudes(new BigDecimal(2));
        igual("0", get(() -> v.p.getSugerenciaInventario(0)));
        edt(() -> {
            v.<JCheckBox>campo("cbCotizacion").setSelected(true);
            v.<JCheckBox>campo("cbMaxMin").setSelected(true);
        });
        igual("15", get(() -> v.p.getSugerenciaInventario(0)));
        edt(() -> {
            v.<JCheckBox>campo("cbSalidas").setSelected(true);
            v.<JCheckBox>campo("cbSolTras").setSelected(true);
        });
        igual("20", get(() -> v.p.getSugerenciaInventario(0)));
    }

    @Test
    void cantidadNegativaYFraccionesSegunGranel() throws Exception {
        v.clave("AZUCAR");
        v.clave("7501000111");
        // Rows are listed newest first, so row 0 is 7501000111 and row 1 is AZUCAR. luego is used
        // where a message is expected so responder can answer it, and edt where none is.
        luego(() -> v.p.cambiarCantidad(0, new BigDecimal("-1")));
        assertEquals("No puedes solicitar cantidades negativas", responder(0));
        luego(() -> v.p.cambiarCantidad(0, new BigDecimal("2.50")));
        assertEquals("Este artículo no se está marcado para su manejo a granel", responder(0));
        // A refused change leaves the quantity at 1.
        igual("1", v.fila("7501000111").getDetallePed().getCantidad());
        edt(() -> v.p.cambiarCantidad(0, new BigDecimal("3.00")));
        igual("3", v.fila("7501000111").getDetallePed().getCantidad());
        edt(() -> v.p.cambiarCantidad(0, BigDecimal.ZERO));
        igual("0", v.fila("7501000111").getDetallePed().getCantidad());
        // AZUCAR takes a fraction while VENTAGRANEL is off, unlike 7501000111.
        edt(() -> v.p.cambiarCantidad(1, new BigDecimal("2.5")));
        igual("2.5", v.fila("AZUCAR").getDetallePed().getCantidad());
        v.ejecutar("UPDATE VENTACONF SET VENTAGRANEL = TRUE");
        // With VENTAGRANEL on, a fraction is accepted for the non-bulk article too.
        edt(() -> v.p.cambiarCantidad(0, new BigDecimal("1.5")));
        igual("1.5", v.fila("7501000111").getDetallePed().getCantidad());
    }

    @Test
    void cargasRepetidasRechazadasYCanceladas() throws Exception {
        // Each entry is the action, its selection dialog and its load-type dialog.
        String[][] cargas = {{"cotizacion", "DSelCotizacion", "DSelTipoCargaCot"}, {"solicitud", "DSelSolicitud", "DSelTipoCargaSol"}};
        for (String[] c : cargas) {
            int n = v.filas().size();
            v.accion(c[0]);
            pulsar(ventana(c[1]), "bAceptar");
            // Cancelling at the load type adds no row.
            pulsar(ventana(c[2]), "bCancelar");
            assertEquals(n, v.filas().size(), c[0]);
            v.accion(c[0]);
            pulsar(ventana(c[1]), "bAceptar");
            pulsar(ventana(c[2]), "bSugerencia");
            n = v.filas().size();
            // A second load of the same source is refused before the load-type dialog appears and
            // adds no row.
            v.accion(c[0]);
            pulsar(ventana(c[1]), "bAceptar");
            assertTrue(responder(0).contains("ya se había agregado"), c[0]);
            assertNull(ventana(c[2], 500));
            assertEquals(n, v.filas().size());
        }
        // Each kind keeps exactly one load after the refused attempt.
        assertEquals(1, v.<List<?>>campo("listaCotizaciones").size());
        assertEquals(1, v.<List<?>>campo("solicitudes").size());
        v.accion("salidas");
        pulsar(ventana("Salidas por Periodo"), "bAceptar");
        // Cancelling the outflow load adds no Salidas column.
        pulsar(ventana("DSelTipoCargaSal"), "bCancelar");
        assertFalse(v.columnas().contains("Salidas"));
    }
}
