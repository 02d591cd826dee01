// Stand-in for the transfer-request module's request search dialog (other ERP module, not part of jalralio.sepedidos).
package jalralio.setraspasossol;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.TypedQuery;
import javax.swing.JFrame;

import jalralio.searticulo.DSeleccion;
import jalralio.smodulos.jpa.SolicitudTraspaso;

/**
 * Lists the transfer requests, newest first; the search text matches aliasOri or comentario, or the
 * folio when it is a number. The chosen one goes to ISolicitud.setSolicitud with its lines loaded.
 */
public class DSelSolicitud extends DSeleccion<SolicitudTraspaso> {

    private final ISolicitud is;

    public DSelSolicitud(JFrame parent, boolean modal, EntityManagerFactory emf, ISolicitud is) {
        super(parent, modal, emf, "Seleccionar Solicitud de Traspaso",
                "Folio", "${folio}", "Origen", "${aliasOri}", "Fecha", "${fecha}", "Comentario", "${comentario}");
        this.is = is;
    }

    public void abrir() {
        mostrar("");
    }

    @Override
    protected List<SolicitudTraspaso> consultar(EntityManager em, String texto) {
        TypedQuery<SolicitudTraspaso> q = em.createQuery("SELECT s FROM SolicitudTraspaso s"
                + (texto.isEmpty() ? "" : " WHERE UPPER(s.aliasOri) LIKE :t OR UPPER(s.comentario) LIKE :t OR s.folio = :f")
                + " ORDER BY s.fecha DESC", SolicitudTraspaso.class);
        if (!texto.isEmpty()) {
            q.setParameter("t", patron(texto)).setParameter("f", texto.matches("\\d{1,18}") ? Long.valueOf(texto) : -1L);
        }
        return q.getResultList();
    }

    @Override
    protected void aceptado(SolicitudTraspaso s) {
        // Read again with its lines loaded.
        SolicitudTraspaso solicitud = conEm(em -> {
            SolicitudTraspaso x = em.find(SolicitudTraspaso.class, s.getStrId());
            x.getDetalleSTList().forEach(d -> d.getArticulo().getPaqueteList1().size());
            return x;
        });
        is.setSolicitud(solicitud);
    }
}
