/*
 * Shows inventory suggestions from the PedidoController in a table bound by Beans Binding to the
 * listaSugerencias property, letting the user choose whether suggestions are based on minimum,
 * maximum or average inventory. The combo box index is passed to the controller on each reload.
 * setListaSugerencias fires a property change that the table binding observes to rebuild its rows.
 * One shared inner renderer aligns numbers, stripes and highlights rows, prints the Sugerencia
 * value as a double and draws the untitled last column as a check box. Aceptar only hides the
 * dialog, keeping it and its list reachable through getListaSugerencias, while Cerrar disposes it.
 */
package jalralio.sepedidos;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import jalralio.smodulos.SugerenciaInventario;
import jalralio.smodulos.controller.PedidoController;
import jalralio.sutil.Dialogo;

public class DMinMaxInv extends JDialog{
    /**
     * Supplies the suggestion lists; it is fixed at construction and used by every reload.
     */
    private final PedidoController pedidoController;
    
    /**
     * Starts as an empty list, so the table binding has a non-null source when it is bound in
     * initComponents, before any reload.
     */
    private List<SugerenciaInventario> listaSugerencias = new ArrayList<>();
    /**
     * Must match the name in the "${listaSugerencias}" expression of the table binding; if the two
     * differ, fired changes no longer reach the table.
     */
    public static final String PROP_LISTASUGERENCIAS = "listaSugerencias";
    
    /**
     * A single instance serves all seven columns; it resets alignment and background on every
     * call, so state from one cell does not carry into the next.
     */
    private MiRenderer miRen = new MiRenderer();
    
    private JComboBox cbTipoSug;
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTable tSugerencias;
    private BindingGroup bindingGroup;

    /**
     * initComponents must run before the column-model calls below, because the table binding is
     * what creates the seven columns.
     */
    public DMinMaxInv(Frame parent, boolean modal,PedidoController pedidoController) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        this.pedidoController = pedidoController;
        initComponents();
        
        // Gives the header the same bold 12-point font set on the table in initComponents.
        tSugerencias.getTableHeader().setFont(tSugerencias.getFont());
        
        // JTable maps Enter to "selectNextRowCell"; replacing that action with a no-op keeps the
        // current row selected when Enter is pressed.
        tSugerencias.getActionMap().put("selectNextRowCell", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                //nothing
            }
        });
        
        // Indices 0 to 6 follow the order of the column bindings, so index 6 is the untitled
        // Boolean column that the renderer turns into a check box.
        tSugerencias.getColumnModel().getColumn(0).setCellRenderer(miRen);
        tSugerencias.getColumnModel().getColumn(1).setCellRenderer(miRen);
        tSugerencias.getColumnModel().getColumn(2).setCellRenderer(miRen);
        tSugerencias.getColumnModel().getColumn(3).setCellRenderer(miRen);
        tSugerencias.getColumnModel().getColumn(4).setCellRenderer(miRen);
        tSugerencias.getColumnModel().getColumn(5).setCellRenderer(miRen);
        tSugerencias.getColumnModel().getColumn(6).setCellRenderer(miRen);
       
    }
    
    /**
     * setSelectedIndex(0) fires the combo's action event, but the dialog is not yet visible, so
     * the list is loaded once, by reloadList below. If the dialog is modal, setVisible blocks
     * until it is hidden or disposed.
     */
    public void showDialog(){
        cbTipoSug.setSelectedIndex(0);
        reloadList();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }
    
    /**
     * Installing an empty list first makes the second call's old value that empty list, so an
     * event still fires when the controller returns a list equal to the one already shown (unless
     * that list is itself empty). The index is 0, 1 or 2, in the order of the combo items.
     */
    public void reloadList(){
        setListaSugerencias(new ArrayList<SugerenciaInventario>());
        setListaSugerencias(pedidoController.getSugerenciasInv(cbTipoSug.getSelectedIndex()));
    }

    public List<SugerenciaInventario> getListaSugerencias() {
        return listaSugerencias;
    }

    /**
     * Component.firePropertyChange sends nothing when old and new are equal and non-null, so
     * setting an equal list does not refresh the table.
     */
    public void setListaSugerencias(List<SugerenciaInventario> listaSugerencias) {
        List<SugerenciaInventario> oldListaSugerencias = this.listaSugerencias;
        this.listaSugerencias = listaSugerencias;
        firePropertyChange(PROP_LISTASUGERENCIAS, oldListaSugerencias, listaSugerencias);
    }

    /**
     * Builds the components, the table binding, the fixed column widths and the layout, then binds
     * the group and packs the window.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tSugerencias = new JTable();
        cbTipoSug = new JComboBox();
        jLabel2 = new JLabel();
        jButton1 = new JButton();
        jButton2 = new JButton();

        // Closing the window disposes it, like the Cerrar button, while Aceptar only hides it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Sugerencias de Inventario en base a Mínimos y Máximos");
        setResizable(false);

        jPanel1.setBackground(Color.white);

        // Style 1 is Font.BOLD; the 32-pixel row height leaves room for the two-line HTML
        // description.
        tSugerencias.setFont(new Font("Lucida Sans", 1, 12));
        tSugerencias.setRowHeight(32);
        tSugerencias.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // READ_WRITE keeps the rows in step with listaSugerencias and writes edits in editable
        // columns back to the element objects.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${listaSugerencias}"), tSugerencias);
        // The order of these bindings sets the column indices that the width block and the
        // renderer setup rely on.
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${sugerencia}"));
        columnBinding.setColumnName("Sugerencia");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${articulo.unidad.nombre}"));
        columnBinding.setColumnName("Unidad");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${articulo.invMin}"));
        columnBinding.setColumnName("Inv.Min");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${articulo.invMax}"));
        columnBinding.setColumnName("Inv.Max");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${articulo.existencia}"));
        columnBinding.setColumnName("Existencia");
        columnBinding.setColumnClass(BigDecimal.class);
        columnBinding.setEditable(false);
        // Combines clave and descripcion as HTML, so the label renders them on two lines; no
        // column class is set for it.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("<html>${articulo.clave}<br/>${articulo.descripcion}</html>"));
        columnBinding.setColumnName("Descripción");
        columnBinding.setEditable(false);
        // The only column not marked non-editable, so ticking its box writes to the element's
        // selected property.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${selected}"));
        columnBinding.setColumnName("");
        columnBinding.setColumnClass(Boolean.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(tSugerencias);
        // Setting min, preferred and max equal locks each width; column 5 gets only a minimum of
        // 120, so it takes the remaining space.
        if (tSugerencias.getColumnModel().getColumnCount() > 0) {
            tSugerencias.getColumnModel().getColumn(0).setMinWidth(120);
            tSugerencias.getColumnModel().getColumn(0).setPreferredWidth(120);
            tSugerencias.getColumnModel().getColumn(0).setMaxWidth(120);
            tSugerencias.getColumnModel().getColumn(1).setMinWidth(80);
            tSugerencias.getColumnModel().getColumn(1).setPreferredWidth(80);
            tSugerencias.getColumnModel().getColumn(1).setMaxWidth(80);
            tSugerencias.getColumnModel().getColumn(2).setMinWidth(65);
            tSugerencias.getColumnModel().getColumn(2).setPreferredWidth(65);
            tSugerencias.getColumnModel().getColumn(2).setMaxWidth(65);
            tSugerencias.getColumnModel().getColumn(3).setMinWidth(65);
            tSugerencias.getColumnModel().getColumn(3).setPreferredWidth(65);
            tSugerencias.getColumnModel().getColumn(3).setMaxWidth(65);
            tSugerencias.getColumnModel().getColumn(4).setMinWidth(80);
            tSugerencias.getColumnModel().getColumn(4).setPreferredWidth(80);
            tSugerencias.getColumnModel().getColumn(4).setMaxWidth(80);
            tSugerencias.getColumnModel().getColumn(5).setMinWidth(120);
            tSugerencias.getColumnModel().getColumn(6).setMinWidth(25);
            tSugerencias.getColumnModel().getColumn(6).setPreferredWidth(25);
            tSugerencias.getColumnModel().getColumn(6).setMaxWidth(25);
        }

        cbTipoSug.setFont(new Font("Lucida Sans", 0, 12));
        // The item order fixes the index given to getSugerenciasInv: 0 minimum, 1 maximum, 2
        // average.
        cbTipoSug.setModel(new DefaultComboBoxModel<>(new String[] { "Inventario Mínimo", "Inventario Máximo", "Inventario Promedio" }));
        cbTipoSug.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbTipoSugActionPerformed(evt);
            }
        });

        jLabel2.setFont(new Font("Lucida Sans", 1, 12));
        jLabel2.setText("Sugerencias en base a:");

        jButton1.setFont(new Font("Lucida Sans", 1, 12));
        jButton1.setIcon(new ImageIcon(getClass().getResource("/jalralio/sepedidos/resources/okay16.png")));
        jButton1.setText("Aceptar");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Hides without disposing, so a caller blocked on a modal setVisible resumes and
                // can read the list with its selected flags.
                setVisible(false);
            }
        });

        jButton2.setFont(new Font("Lucida Sans", 1, 12));
        jButton2.setIcon(new ImageIcon(getClass().getResource("/jalralio/sepedidos/resources/cancel16.png")));
        jButton2.setText("Cerrar");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Disposes the dialog, releasing its native window resources.
                dispose();
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 787, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cbTipoSug, GroupLayout.PREFERRED_SIZE, 194, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(453, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(cbTipoSug, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 289, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton1)
                    .addComponent(jButton2))
                .addContainerGap(9, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        bindingGroup.bind();

        // Sizes the window to the layout's preferred sizes; since it is not resizable, that size
        // is final.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cbTipoSugActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbTipoSugActionPerformed
        // showDialog resets the selection and then loads the list itself, so this reloads only
        // while the dialog is showing.
        if (isVisible())
            reloadList();
    }//GEN-LAST:event_cbTipoSugActionPerformed

    /**
     * Right-aligns numbers, stripes and highlights rows, formats the Sugerencia column and
     * replaces the Boolean column with a check box.
     */
    final class MiRenderer extends DefaultTableCellRenderer {
        private DecimalFormat df = new DecimalFormat();
        
        private Color cRoj = new Color(150, 0, 0);
        private Color cNar = new Color(255,51,0);
        /**
         * Background for the selected row, also used on the check box in that row.
         */
        private Color cBgr = new Color(159,190,232);
        
        public MiRenderer() {
            super();
            setDecimales(2);
        }
        
        /**
         * Appends one extra "0" per decimal above two: dec 4 gives "#,##0.0000", while any dec of
         * 2 or less keeps "#,##0.00".
         */
        public void setDecimales(int dec) {
            String pat = "#,##0.00";
            while (dec > 2) {
                pat += "0";
                dec--;
            }
            df.applyPattern(pat);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            
            // The superclass sets the text from value and the selection colours; everything after
            // this overrides part of that set-up.
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            
            // Both branches set alignment because the label is reused: without the else, a text
            // cell after a numeric one would stay right-aligned.
            if (value instanceof BigDecimal || value instanceof Integer || table.getColumnModel().getColumn(column).getHeaderValue().equals("En Transito"))
                ((JLabel)c).setHorizontalAlignment(SwingConstants.RIGHT);
            else
                ((JLabel)c).setHorizontalAlignment(SwingConstants.LEFT);
                        
            // Replaces the default text with doubleValue, so 12.50 shows as "12.5" and 3 as "3.0";
            // the cast expects a non-null BigDecimal in this column.
            if (table.getColumnModel().getColumn(column).getHeaderValue().equals("Sugerencia")) {
                setText(""+ ((BigDecimal)value).doubleValue() );
            }

            // The colour comes from the look and feel; row % 2 == 0 selects rows 0, 2, 4, that is
            // the first, third and fifth on screen.
            Color alternate = UIManager.getColor("Table.alternateRowColor");
            if(row%2 == 0)      //pinta filas impares
                c.setBackground(alternate);
            else
                c.setBackground(Color.WHITE);
            // Checked after the stripe so selection wins over the alternate colour.
            if(isSelected) 
                c.setBackground(cBgr);
            
            // The empty header marks the selected-flag column; a new JCheckBox is made on every
            // call and returned in place of the label.
            if (table.getColumnModel().getColumn(column).getHeaderValue().equals("")) {
                JCheckBox checkBox = new JCheckBox();
                // Unboxing expects selected to be non-null for every row.
                checkBox.setSelected((Boolean) value);
                if (table.getSelectedRow() == row){
                    checkBox.setBackground(cBgr);
                    checkBox.setOpaque(true);
                }
                c = checkBox;
            }
            
            return c;
        }
    }
}
