/*
 * Shows the caller's list of Cotizacion objects in a four-column table through Beans Binding and
 * lets the user delete the selected quotation before show returns. The table reads
 * listaCotizaciones, and the cotizacion property follows the selected row. Both bindings notice
 * changes only through the setters' property change events, so any list or selection change must
 * go through setListaCotizaciones or setCotizacion. The delete handler removes cotizacion from the
 * list, re-sets the list so the table reloads, and then selects a neighbouring row. MiRenderer
 * formats dates and stripes the rows.
 */
package jalralio.sepedidos;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import jalralio.smodulos.jpa.Cotizacion;
import jalralio.sutil.Dialogo;

/**
 * Dialog listing the loaded quotations; the user deletes rows and show returns the same list
 * instance with those rows removed. Twin of DSolTraspaso.
 */
public class DCotizaciones extends javax.swing.JDialog {
    /**
     * Starts empty so the binding created in initComponents has a list to read before show
     * supplies the real one.
     */
    private java.util.List<Cotizacion> listaCotizaciones = new ArrayList<Cotizacion>( );
    /**
     * These property names must match the EL expressions in initComponents; the bindings react to
     * events fired under these names.
     */
    public static final String PROP_LISTACOTIZACIONES = "listaCotizaciones";
    /**
     * Null while no row is selected; the delete handler then removes nothing.
     */
    private Cotizacion cotizacion;
    public static final String PROP_COTIZACION = "cotizacion";
    /**
     * One renderer instance is shared by all four columns.
     */
    private MiRenderer miRenderer = new MiRenderer();

    public DCotizaciones( final javax.swing.JFrame parent, final boolean modal )   {
        super( parent, modal );
        Dialogo.addEscapeListener( this );
        // Creates and binds tCotizaciones, so the column model used by the renderer lines below
        // exists only after this call.
        initComponents();
        // The binding builds exactly four columns (folio, client, date, comment); a new column
        // needs its own renderer line here.
        tCotizaciones.getColumnModel().getColumn( 0 ).setCellRenderer( miRenderer );
        tCotizaciones.getColumnModel().getColumn( 1 ).setCellRenderer( miRenderer );
        tCotizaciones.getColumnModel().getColumn( 2 ).setCellRenderer( miRenderer );
        tCotizaciones.getColumnModel().getColumn( 3 ).setCellRenderer( miRenderer );

        // The header uses the table's bold 12-point Lucida Sans instead of the look-and-feel
        // default.
        tCotizaciones.getTableHeader().setFont( tCotizaciones.getFont() );

        // Enter no avanza a la siguiente fila
        tCotizaciones.getActionMap().put( "selectNextRowCell", new javax.swing.AbstractAction() {
            public void actionPerformed( ActionEvent e ) { }
        });
    }

    public java.util.List<Cotizacion> show( final List<Cotizacion> cotizaciones ) {
        // Centers the dialog over its parent each time it opens.
        this.setLocationRelativeTo( this.getParent() );
        // JavaBeans fires no event when the old and new values are the same object, so calling
        // show twice with one list would leave the table stale without this null step.
        setListaCotizaciones( null );
        setListaCotizaciones( cotizaciones );
        // When the dialog was built modal, this blocks until it closes; otherwise show returns at
        // once with the list as it is.
        setVisible( true );
        // Returns the field, which holds the list passed in, minus the deleted rows.
        return getListaCotizaciones( );
    }

    public Cotizacion getCotizacion() { return cotizacion; }

    /**
     * Firing the event lets the selection binding move the table's selected row to match.
     */
    public void setCotizacion( final Cotizacion cotizacion ) {
        Cotizacion oldCotizacion = this.cotizacion;
        this.cotizacion = cotizacion;
        firePropertyChange( PROP_COTIZACION, oldCotizacion, cotizacion );
    }

    public java.util.List<Cotizacion> getListaCotizaciones( ) {
        return listaCotizaciones;
    }

    /**
     * The delete handler passes null first and then the same list, so the second call fires a
     * change.
     */
    public void setListaCotizaciones( final java.util.List<Cotizacion> listaCotizaciones ) {
        java.util.List<Cotizacion> oldListaCotizaciones = this.listaCotizaciones;
        this.listaCotizaciones = listaCotizaciones;
        firePropertyChange( PROP_LISTACOTIZACIONES, oldListaCotizaciones, listaCotizaciones );
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        // Both bindings are collected here and activated together by bindingGroup.bind() near the
        // end.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tCotizaciones = new javax.swing.JTable();
        bEliminar = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cotizaciones Cargadas");
        setResizable(false);

        jPanel1.setBackground(java.awt.Color.white);

        jLabel1.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        jLabel1.setText("Cotizaciones Cargadas");

        tCotizaciones.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        tCotizaciones.setRowHeight(32);
        // Single selection matches the one cotizacion property that the delete button acts on.
        tCotizaciones.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tCotizaciones.setName("tCotizaciones");

        // Rows follow listaCotizaciones. Column order set here is what the renderer and width code
        // index by.
        org.jdesktop.beansbinding.ELProperty jTableBinding = org.jdesktop.beansbinding.ELProperty.create("${listaCotizaciones}");
        // One row per element of listaCotizaciones; every column below is non-editable, so the
        // table never writes values back.
        org.jdesktop.swingbinding.JTableBinding jTableBinding2 = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, jTableBinding, tCotizaciones);
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding2.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${folio}"));
        columnBinding.setColumnName("Folio");
        columnBinding.setColumnClass(Long.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding2.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${cliente}"));
        columnBinding.setColumnName("Cliente");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding2.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${fecha}"));
        columnBinding.setColumnName("Fecha");
        // Fecha values reach the renderer as Date objects, which it reformats.
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding2.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${comentario}"));
        columnBinding.setColumnName("Comentario");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding2);
        // Bound now so the column model already has its four columns when the width block below
        // checks getColumnCount.
        jTableBinding2.bind();
        // cotizacion tracks the selected row; the delete button removes whatever this holds.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${cotizacion}"), tCotizaciones, org.jdesktop.beansbinding.BeanProperty.create("selectedElement"));
        bindingGroup.addBinding(binding);

        jScrollPane1.setViewportView(tCotizaciones);
        // Folio, client and date get fixed widths of 90, 200 and 130 pixels; the comment column
        // has no limits and takes the remaining width.
        if (tCotizaciones.getColumnModel().getColumnCount() > 0) {
            tCotizaciones.getColumnModel().getColumn(0).setMinWidth(90);
            tCotizaciones.getColumnModel().getColumn(0).setPreferredWidth(90);
            tCotizaciones.getColumnModel().getColumn(0).setMaxWidth(90);
            tCotizaciones.getColumnModel().getColumn(1).setMinWidth(200);
            tCotizaciones.getColumnModel().getColumn(1).setPreferredWidth(200);
            tCotizaciones.getColumnModel().getColumn(1).setMaxWidth(200);
            tCotizaciones.getColumnModel().getColumn(2).setMinWidth(130);
            tCotizaciones.getColumnModel().getColumn(2).setPreferredWidth(130);
            tCotizaciones.getColumnModel().getColumn(2).setMaxWidth(130);
        }

        bEliminar.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        // The image is loaded from the classpath; if it is absent there, getResource returns null
        // and building the icon fails.
        bEliminar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/sepedidos/resources/del16.png"))); // NOI18N
        bEliminar.setText("Eliminar");
        bEliminar.setName("bEliminar");
        bEliminar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bEliminarActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The button sits right-aligned below the table at a fixed 100 pixels wide.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 673, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(bEliminar, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 135, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bEliminar)
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        // Activates the selection binding, which was only added to the group, not bound itself.
        bindingGroup.bind();

        // Sizes the dialog to its preferred layout; it cannot be resized afterwards.
        pack();
    }//GEN-END:initComponents

    private void bEliminarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bEliminarActionPerformed
        // Read before the list is re-set, because reloading the table clears the selection.
        int selectedRow = tCotizaciones.getSelectedRow( );
        if( cotizacion != null ) {
            // Removes the first element equal to cotizacion, by Cotizacion.equals.
            listaCotizaciones.remove( cotizacion );
            // The same list object is re-set after the removal, with null in between so the
            // binding sees a change and reloads the rows.
            java.util.List<Cotizacion> tmp = listaCotizaciones;
            setListaCotizaciones( null );
            setListaCotizaciones( tmp );
        }
        // Selects the row above the deleted one: deleting row 3 selects row 2, while deleting row
        // 0 or having no selection (-1) selects row 0. rSel stays below the new row count because
        // the list lost one element.
        final int rSel = selectedRow <= 0 ? 0 : selectedRow-1;
        // Skipped when the table is empty; selecting a row also updates cotizacion through the
        // binding.
        if( tCotizaciones.getRowCount( ) > 0 )
            tCotizaciones.getSelectionModel( ).setSelectionInterval( rSel, rSel );
    }//GEN-LAST:event_bEliminarActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton bEliminar;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tCotizaciones;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables

    final class MiRenderer extends DefaultTableCellRenderer {
        /**
         * Selection background, applied last so it wins over the row striping.
         */
        private Color cBgr = new Color( 159, 190, 232 );
        /**
         * Each renderer keeps its own formatter, and it is used only while painting.
         */
        private SimpleDateFormat sdf = new SimpleDateFormat( "dd/MM/yyyy HH:mm" );

        public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {
            // DefaultTableCellRenderer returns itself, so c and this are the same label and
            // setText below changes what is shown.
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column );

            // Replaces Date.toString with day/month/year and 24-hour hours:minutes.
            if (value instanceof Date)
                setText( sdf.format( (Date)value ) );

            // Every column (folio, cliente, fecha, comentario) aligns left.
            ((JLabel) c).setHorizontalAlignment( SwingConstants.LEFT );

            // Text stays black in every state, including selected rows on the light selection
            // color.
            setForeground( Color.black );

            // Even view rows (0, 2, 4...) take the look and feel's alternate row color; odd rows
            // are white.
            Color alternate = UIManager.getColor( "Table.alternateRowColor" );
            if( (row % 2) == 0 )
                c.setBackground( alternate );
            else
                c.setBackground( Color.white );

            if( isSelected )
                c.setBackground( cBgr );
            // The order matters: striping is set first, so a selected row always shows cBgr.
            return c;
        }
    }
}
