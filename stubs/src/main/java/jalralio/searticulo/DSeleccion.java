// Stand-in for the selection dialogs of other ERP modules (not part of jalralio.sepedidos): the shared list dialog.
package jalralio.searticulo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import jalralio.sutil.Dialogo;

/**
 * Modal list dialog shared by the stand-in selection dialogs: a search field, a table of rows read
 * from the database with the subclass's JPQL, Aceptar and Cancelar. Every change of the search text
 * searches again; Enter (in the field or the table) or a double click accepts the selected row.
 * On accept the dialog is hidden first and then {@link #aceptado} runs.
 */
public abstract class DSeleccion<T> extends JDialog {

    protected final EntityManagerFactory emf;
    private List<T> lista = new ArrayList<>();
    public static final String PROP_LISTA = "lista";
    private T resultado;
    private boolean ajustando;
    /** Pairs of column title and EL path, e.g. {"Clave", "${clave}"}. */
    private final String[] columnas;

    protected DSeleccion(Frame parent, boolean modal, EntityManagerFactory emf, String titulo, String... columnas) {
        super(parent, modal);
        this.emf = emf;
        this.columnas = columnas;
        Dialogo.addEscapeListener(this);
        initComponents();
        setTitle(titulo);
        // Enter in the table accepts instead of moving to the next row.
        tabla.getActionMap().put("selectNextRowCell", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                aceptar();
            }
        });
    }

    /** The rows whose fields contain texto (already trimmed; "" means all). */
    protected abstract List<T> consultar(EntityManager em, String texto);

    /** Runs after the dialog was hidden with an accepted row. */
    protected void aceptado(T t) {
    }

    /** Searches texto and shows the dialog; for a modal dialog returns the accepted row, or null. */
    protected T mostrar(String texto) {
        resultado = null;
        ajustando = true;
        tfBuscar.setText(texto);
        ajustando = false;
        buscar();
        tfBuscar.requestFocusInWindow();
        setLocationRelativeTo(getParent());
        setVisible(true);
        return resultado;
    }

    /** Runs f with an EntityManager of its own, closed afterwards. */
    protected <R> R conEm(Function<EntityManager, R> f) {
        EntityManager em = emf.createEntityManager();
        try {
            return f.apply(em);
        } finally {
            em.close();
        }
    }

    /** Pattern for a case-insensitive contains: compare it with UPPER(field) LIKE. */
    protected static String patron(String texto) {
        return "%" + texto.toUpperCase() + "%";
    }

    public List<T> getLista() {
        return lista;
    }

    /** Old value null so that the table is always rebuilt. */
    public void setLista(List<T> lista) {
        this.lista = lista;
        firePropertyChange(PROP_LISTA, null, lista);
    }

    public T getResultado() {
        return resultado;
    }

    private void buscar() {
        String texto = tfBuscar.getText().trim();
        setLista(conEm(em -> consultar(em, texto)));
        if (!lista.isEmpty()) {
            tabla.setRowSelectionInterval(0, 0);
        }
    }

    private void aceptar() {
        int r = tabla.getSelectedRow();
        if (r == -1) {
            JOptionPane.showMessageDialog(this, "Seleccione un registro de la lista.", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        T t = lista.get(r);
        resultado = t;
        setVisible(false);
        aceptado(t);
    }

    private void cancelar() {
        resultado = null;
        setVisible(false);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new BindingGroup();
        jPanel1 = new JPanel(new BorderLayout(5, 5));
        jLabel1 = new JLabel("Buscar:");
        tfBuscar = new JTextField();
        jScrollPane1 = new JScrollPane();
        tabla = new JTable();
        jPanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bAceptar = new JButton("Aceptar");
        bCancelar = new JButton("Cancelar");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        Font font = new Font("Lucida Sans", 1, 12);

        jLabel1.setFont(font);
        tfBuscar.setName("tfBuscar");
        tfBuscar.setFont(font);
        tfBuscar.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                if (!ajustando) buscar();
            }

            public void removeUpdate(DocumentEvent e) {
                if (!ajustando) buscar();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
        tfBuscar.addActionListener(e -> aceptar());

        tabla.setName("tabla");
        tabla.setFont(font);
        tabla.setRowHeight(24);
        tabla.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabla.getTableHeader().setReorderingAllowed(false);
        tabla.getTableHeader().setFont(font);
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, this, ELProperty.create("${lista}"), tabla);
        for (int i = 0; i < columnas.length; i += 2) {
            JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create(columnas[i + 1]));
            columnBinding.setColumnName(columnas[i]);
            columnBinding.setEditable(false);
        }
        bindingGroup.addBinding(jTableBinding);
        tabla.setDefaultRenderer(Object.class, new MiRenderer());
        tabla.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) aceptar();
            }
        });
        jScrollPane1.setViewportView(tabla);
        jScrollPane1.setPreferredSize(new java.awt.Dimension(640, 300));

        bAceptar.setName("bAceptar");
        bAceptar.setFont(font);
        bAceptar.addActionListener(e -> aceptar());
        bCancelar.setName("bCancelar");
        bCancelar.setFont(font);
        bCancelar.addActionListener(e -> cancelar());

        JPanel pBuscar = new JPanel(new BorderLayout(5, 0));
        pBuscar.setOpaque(false);
        pBuscar.add(jLabel1, BorderLayout.WEST);
        pBuscar.add(tfBuscar, BorderLayout.CENTER);
        jPanel2.setOpaque(false);
        jPanel2.add(bAceptar);
        jPanel2.add(bCancelar);
        jPanel1.setBackground(Color.white);
        jPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        jPanel1.add(pBuscar, BorderLayout.NORTH);
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);
        jPanel1.add(jPanel2, BorderLayout.SOUTH);
        getContentPane().add(jPanel1, BorderLayout.CENTER);

        bindingGroup.bind();
        pack();
    }

    private JButton bAceptar;
    private JButton bCancelar;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JTable tabla;
    private JTextField tfBuscar;
    private BindingGroup bindingGroup;

    /** Dates as day/month/year, numbers with two decimals and right aligned, striped rows. */
    static final class MiRenderer extends DefaultTableCellRenderer {
        private final Color cBgr = new Color(159, 190, 232);
        private final DecimalFormat df = new DecimalFormat("#,##0.00");
        private final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (value instanceof Date) setText(sdf.format((Date) value));
            if (value instanceof BigDecimal) setText(df.format(value));
            setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
            setForeground(Color.black);
            c.setBackground(isSelected ? cBgr : (row % 2 == 0 ? new Color(245, 245, 245) : Color.white));
            return c;
        }
    }
}
