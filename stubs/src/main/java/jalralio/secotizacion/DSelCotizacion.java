// Stand-in for the quotation module's quotation search dialog (other ERP module, not part of jalralio.sepedidos).
package jalralio.secotizacion;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.TypedQuery;
import javax.swing.JFrame;

import jalralio.searticulo.DSeleccion;
import jalralio.smodulos.jpa.Cotizacion;

/**
 * Lists the quotations, newest first; the search text matches cliente or comentario, or the folio
 * when it is a number. The chosen one goes to ICotizacion.abrirCotizacion with its lines loaded.
 */
public class DSelCotizacion extends DSeleccion<Cotizacion> {

    private final ICotizacion ic;

    public DSelCotizacion(JFrame parent, boolean modal, EntityManagerFactory emf, ICotizacion ic) {
        super(parent, modal, emf, "Seleccionar Cotización",
                "Folio", "${folio}", "Cliente", "${cliente}", "Fecha", "${fecha}", "Comentario", "${comentario}");
        this.ic = ic;
    }

    public void abrir() {
        mostrar("");
    }

    @Override
    protected List<Cotizacion> consultar(EntityManager em, String texto) {
        TypedQuery<Cotizacion> q = em.createQuery("SELECT c FROM Cotizacion c"
                + (texto.isEmpty() ? "" : " WHERE UPPER(c.cliente) LIKE :t OR UPPER(c.comentario) LIKE :t OR c.folio = :f")
                + " ORDER BY c.fecha DESC", Cotizacion.class);
        if (!texto.isEmpty()) {
            q.setParameter("t", patron(texto)).setParameter("f", texto.matches("\\d{1,18}") ? Long.valueOf(texto) : -1L);
        }
        return q.getResultList();
    }

    @Override
    protected void aceptado(Cotizacion c) {
        // Read again with its lines and their package components loaded.
        Cotizacion cotizacion = conEm(em -> {
            Cotizacion x = em.find(Cotizacion.class, c.getCotId());
            x.getDetalleCotList().forEach(d -> d.getArticulo().getPaqueteList1().size());
            return x;
        });
        ic.abrirCotizacion(cotizacion);
    }
}
