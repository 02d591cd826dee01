// Stand-in for the inventory module's missing-stock dialog (other ERP module, not part of jalralio.sepedidos).
package jalralio.searticulo.inv;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXDatePicker;

import jalralio.smodulos.ArticuloAuxiliar;
import jalralio.smodulos.InventarioFaltante;
import jalralio.smodulos.jpa.Articulo;
import jalralio.sutil.Dialogo;

/**
 * Asks for a period (the last 30 days at first). Aceptar sums the outputs (Salida.cantidad) of each
 * article in that period, both days included, hides the dialog and hands the sums to
 * IInventarioFaltante.setListInvFaltente, largest first.
 */
public class DInvFaltante extends JDialog {

    private final IInventarioFaltante iif;
    private final EntityManagerFactory emf;
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    private String periodo;

    public DInvFaltante(JFrame parent, boolean modal, IInventarioFaltante iif, EntityManagerFactory emf) {
        super(parent, modal);
        this.iif = iif;
        this.emf = emf;
        Dialogo.addEscapeListener(this);
        initComponents();
        dpFechaIni.setFormats("dd/MM/yyyy");
        dpFechaFin.setFormats("dd/MM/yyyy");
        Date hoy = inicioDia(new Date(), 0);
        dpFechaFin.setDate(hoy);
        dpFechaIni.setDate(inicioDia(hoy, -29));
        periodo = sdf.format(dpFechaIni.getDate()) + " - " + sdf.format(dpFechaFin.getDate());
    }

    public void abrir() {
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    /** The last accepted period, e.g. "01/11/2026 - 30/11/2026" (the default one before any). */
    public String getPeriodo() {
        return periodo;
    }

    /** Midnight of the day of d, moved by dias days. */
    private static Date inicioDia(Date d, int dias) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, dias);
        return c.getTime();
    }

    private void aceptar() {
        Date ini = dpFechaIni.getDate();
        Date fin = dpFechaFin.getDate();
        if (ini == null || fin == null || ini.after(fin)) {
            JOptionPane.showMessageDialog(this, "Indique un periodo válido.", "Alto", JOptionPane.WARNING_MESSAGE);
            return;
        }
        List<InventarioFaltante> lista = new ArrayList<>();
        EntityManager em = emf.createEntityManager();
        try {
            List<Object[]> rows = em.createQuery("SELECT s.articulo.artId, SUM(s.cantidad) FROM Salida s"
                    + " WHERE s.fecha >= :ini AND s.fecha < :fin GROUP BY s.articulo.artId ORDER BY SUM(s.cantidad) DESC", Object[].class)
                    .setParameter("ini", inicioDia(ini, 0))
                    .setParameter("fin", inicioDia(fin, 1))
                    .getResultList();
            for (Object[] r : rows) {
                Articulo a = em.find(Articulo.class, r[0]);
                // The caller splits packages into their components.
                a.getPaqueteList1().size();
                lista.add(new InventarioFaltante(new ArticuloAuxiliar(a, 1, 2), (BigDecimal) r[1]));
            }
        } finally {
            em.close();
        }
        if (lista.isEmpty()) {
            JOptionPane.showMessageDialog(this, "No hay salidas en el periodo seleccionado.", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        periodo = sdf.format(ini) + " - " + sdf.format(fin);
        setVisible(false);
        iif.setListInvFaltente(lista);
    }

    private void initComponents() {
        jPanel1 = new JPanel(new BorderLayout(10, 10));
        jPanel2 = new JPanel(new GridLayout(2, 2, 5, 5));
        jPanel3 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        jLabel1 = new JLabel("Fecha Inicial:");
        jLabel2 = new JLabel("Fecha Final:");
        dpFechaIni = new JXDatePicker();
        dpFechaFin = new JXDatePicker();
        bAceptar = new JButton("Aceptar");
        bCancelar = new JButton("Cancelar");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Salidas por Periodo");
        setResizable(false);
        Font font = new Font("Lucida Sans", 1, 12);

        jLabel1.setFont(font);
        jLabel2.setFont(font);
        dpFechaIni.setName("dpFechaIni");
        dpFechaIni.setFont(font);
        dpFechaFin.setName("dpFechaFin");
        dpFechaFin.setFont(font);
        bAceptar.setName("bAceptar");
        bAceptar.setFont(font);
        bAceptar.addActionListener(e -> aceptar());
        bCancelar.setName("bCancelar");
        bCancelar.setFont(font);
        bCancelar.addActionListener(e -> setVisible(false));

        jPanel2.setOpaque(false);
        jPanel2.add(jLabel1);
        jPanel2.add(dpFechaIni);
        jPanel2.add(jLabel2);
        jPanel2.add(dpFechaFin);
        jPanel3.setOpaque(false);
        jPanel3.add(bAceptar);
        jPanel3.add(bCancelar);
        jPanel1.setBackground(Color.white);
        jPanel1.setBorder(BorderFactory.createEmptyBorder(15, 15, 10, 15));
        jPanel1.add(jPanel2, BorderLayout.CENTER);
        jPanel1.add(jPanel3, BorderLayout.SOUTH);
        getContentPane().add(jPanel1, BorderLayout.CENTER);
        getRootPane().setDefaultButton(bAceptar);
        pack();
    }

    private JButton bAceptar;
    private JButton bCancelar;
    private JXDatePicker dpFechaFin;
    private JXDatePicker dpFechaIni;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
}
