// Stand-in for jalralio.smodulos.controller.PedidoController (other ERP module, not part of jalralio.sepedidos).
package jalralio.smodulos.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.TypedQuery;

import jalralio.smodulos.SugerenciaInventario;
import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.jpa.DetallePed;
import jalralio.smodulos.jpa.Pedido;
import jalralio.smodulos.jpa.Proveedor;

/**
 * Orders: the paged search of DSelPedido (every filter setter runs the query again from the first
 * page; "PGUP"/"PGDN" move a page), quantities in transit, deletion and min/max suggestions.
 */
public class PedidoController implements ActionListener {

    public static final int TAM_PAGINA = 20;

    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    private EntityManagerFactory emf;
    private List listaElementos = new ArrayList();
    private String busqueda = "";
    private Date fechaIni;
    private Date fechaFin;
    private Proveedor proveedor;
    private boolean porProveedor;
    private int tipo;
    private int pagina;
    private boolean hayMas;

    public PedidoController() {
    }

    public void setEntityManagerFactory(EntityManagerFactory emf) {
        this.emf = emf;
    }

    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        pcs.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        pcs.removePropertyChangeListener(l);
    }

    public List getListaElementos() {
        return listaElementos;
    }

    public void setListaElementos(List listaElementos) {
        this.listaElementos = listaElementos;
        // Old value null: the event fires even when the new page equals the old one.
        pcs.firePropertyChange("listaElementos", null, listaElementos);
    }

    public String getBusqueda() {
        return busqueda;
    }

    public void setBusqueda(String busqueda) {
        String old = this.busqueda;
        this.busqueda = busqueda;
        pcs.firePropertyChange("busqueda", old, busqueda);
        buscar(0);
    }

    public Date getFechaIni() {
        return fechaIni;
    }

    public void setFechaIni(Date fechaIni) {
        Date old = this.fechaIni;
        this.fechaIni = fechaIni;
        pcs.firePropertyChange("fechaIni", old, fechaIni);
        buscar(0);
    }

    public Date getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(Date fechaFin) {
        Date old = this.fechaFin;
        this.fechaFin = fechaFin;
        pcs.firePropertyChange("fechaFin", old, fechaFin);
        buscar(0);
    }

    public Proveedor getProveedor() {
        return proveedor;
    }

    public void setProveedor(Proveedor proveedor) {
        Proveedor old = this.proveedor;
        this.proveedor = proveedor;
        pcs.firePropertyChange("proveedor", old, proveedor);
        buscar(0);
    }

    /** True: the orders of every supplier; false: only those of proveedor. */
    public boolean isPorProveedor() {
        return porProveedor;
    }

    public void setPorProveedor(boolean porProveedor) {
        boolean old = this.porProveedor;
        this.porProveedor = porProveedor;
        pcs.firePropertyChange("porProveedor", old, porProveedor);
        buscar(0);
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        int old = this.tipo;
        this.tipo = tipo;
        pcs.firePropertyChange("tipo", old, tipo);
        buscar(0);
    }

    /** Page shown, from 0. */
    public int getPagina() {
        return pagina;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if ("PGUP".equals(e.getActionCommand()) && pagina > 0) {
            buscar(pagina - 1);
        } else if ("PGDN".equals(e.getActionCommand()) && hayMas) {
            buscar(pagina + 1);
        }
    }

    /**
     * Loads page pag of the orders from 00:00 of fechaIni to the end of fechaFin's day (a null date
     * leaves that side open), whose comentario or supplier name contains busqueda (ignoring case),
     * of every supplier or only of proveedor, newest first.
     */
    private void buscar(int pag) {
        if (emf == null) {
            return;
        }
        StringBuilder jpql = new StringBuilder("SELECT p FROM Pedido p LEFT JOIN p.proveedor pr WHERE 1 = 1");
        if (fechaIni != null) {
            jpql.append(" AND p.fecha >= :ini");
        }
        if (fechaFin != null) {
            jpql.append(" AND p.fecha < :fin");
        }
        String b = busqueda == null ? "" : busqueda.trim().toLowerCase();
        if (!b.isEmpty()) {
            jpql.append(" AND (LOWER(p.comentario) LIKE :b OR LOWER(pr.nombre) LIKE :b)");
        }
        if (!porProveedor) {
            jpql.append(" AND pr.proId = :pro");
        }
        jpql.append(" ORDER BY p.fecha DESC, p.pedId DESC");
        List<Pedido> l = new ArrayList<>();
        boolean mas = false;
        if (porProveedor || proveedor != null) {
            EntityManager em = getEntityManager();
            try {
                TypedQuery<Pedido> q = em.createQuery(jpql.toString(), Pedido.class);
                if (fechaIni != null) {
                    q.setParameter("ini", inicioDia(fechaIni, 0));
                }
                if (fechaFin != null) {
                    q.setParameter("fin", inicioDia(fechaFin, 1));
                }
                if (!b.isEmpty()) {
                    q.setParameter("b", "%" + b + "%");
                }
                if (!porProveedor) {
                    q.setParameter("pro", proveedor.getProId());
                }
                l = new ArrayList<>(q.setFirstResult(pag * TAM_PAGINA).setMaxResults(TAM_PAGINA + 1).getResultList());
            } finally {
                em.close();
            }
            mas = l.size() > TAM_PAGINA;
            if (mas) {
                l.remove(TAM_PAGINA);
            }
        }
        int old = pagina;
        pagina = pag;
        hayMas = mas;
        pcs.firePropertyChange("pagina", old, pag);
        setListaElementos(l);
    }

    private static Date inicioDia(Date d, int diasMas) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, diasMas);
        return c.getTime();
    }

    /**
     * Quantity of the article in orders neither received (2) nor cancelled (-1); null when none.
     */
    public BigDecimal enTransito(Articulo articulo) {
        if (articulo == null || articulo.getArtId() == null) {
            return null;
        }
        EntityManager em = getEntityManager();
        try {
            return em.createQuery("SELECT SUM(d.cantidad) FROM DetallePed d WHERE d.detallePedPK.artId = :id"
                    + " AND d.pedido.status <> 2 AND d.pedido.status <> -1", BigDecimal.class)
                    .setParameter("id", articulo.getArtId()).getSingleResult();
        } finally {
            em.close();
        }
    }

    /**
     * Deletes the lines of the order and then the order, in one transaction.
     */
    public void eliminarPedido(Long pedId) {
        EntityManager em = getEntityManager();
        try {
            em.getTransaction().begin();
            for (DetallePed dp : em.createQuery("SELECT d FROM DetallePed d WHERE d.detallePedPK.pedId = :id", DetallePed.class)
                    .setParameter("id", pedId).getResultList()) {
                em.remove(dp);
            }
            em.flush();
            Pedido p = em.find(Pedido.class, pedId);
            if (p != null) {
                em.remove(p);
            }
            em.getTransaction().commit();
        } finally {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            em.close();
        }
    }

    /**
     * Articles (not services, with invMin and invMax set) whose existencia is below the level of
     * tipo: 0 invMin, 1 invMax, 2 (invMax + invMin) / 2. The suggestion is level - existencia.
     */
    public List<SugerenciaInventario> getSugerenciasInv(int tipo) {
        List<SugerenciaInventario> l = new ArrayList<>();
        EntityManager em = getEntityManager();
        try {
            for (Articulo a : em.createQuery("SELECT a FROM Articulo a WHERE a.servicioRpm IS NULL"
                    + " AND a.invMin <> 0 AND a.invMax <> 0 ORDER BY a.clave", Articulo.class).getResultList()) {
                BigDecimal min = BigDecimal.valueOf(a.getInvMin());
                BigDecimal max = BigDecimal.valueOf(a.getInvMax());
                BigDecimal nivel = tipo == 0 ? min : tipo == 1 ? max : max.add(min).divide(BigDecimal.valueOf(2));
                BigDecimal exi = a.getExistencia() == null ? BigDecimal.ZERO : a.getExistencia();
                if (exi.compareTo(nivel) < 0) {
                    l.add(new SugerenciaInventario(a, nivel.subtract(exi)));
                }
            }
        } finally {
            em.close();
        }
        return l;
    }
}
