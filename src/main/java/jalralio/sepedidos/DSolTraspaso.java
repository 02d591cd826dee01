/*
 * Shows a list of transfer requests in a four-column table and lets the user delete entries,
 * returning the list that remains. Beans Binding ties the table rows to the listaSolicitudes
 * property and the selected row to the solicitud property, both READ_WRITE, so the setters must
 * fire property changes for the table to follow them. show installs the caller's list and opens
 * the dialog. The Eliminar button removes the bound selection from that same list and re-sets the
 * list to redraw the table. MiRenderer paints every column, formatting dates and striping rows.
 */
package jalralio.sepedidos;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import jalralio.smodulos.jpa.SolicitudTraspaso;
import jalralio.sutil.Dialogo;

public class DSolTraspaso extends javax.swing.JDialog {
    /**
     * Holds the list the table displays; it starts empty and is replaced by show, after which the
     * delete handler changes the caller's own list object rather than a copy.
     */
    private java.util.List<SolicitudTraspaso> listaSolicitudes = new ArrayList<SolicitudTraspaso>( );
    /**
     * Property name the table binding listens for; it must match the ${listaSolicitudes}
     * expression in initComponents or the table stops refreshing.
     */
    public static final String PROP_LISTASOLICITUDES = "listaSolicitudes";
    /**
     * Written by the selectedElement binding whenever the table selection changes, and read by the
     * delete handler.
     */
    private SolicitudTraspaso solicitud;
    public static final String PROP_SOLICITUD = "solicitud";
    /**
     * One renderer instance is shared by all four columns.
     */
    private MiRenderer miRenderer = new MiRenderer();

    public DSolTraspaso( final java.awt.Frame parent, final boolean modal )   {
        super( parent, modal );
        Dialogo.addEscapeListener( this );
        initComponents();
        // Renderers are attached after initComponents because the bound columns only exist once
        // the table binding has been bound there.
        tSolicitudes.getColumnModel().getColumn( 0 ).setCellRenderer( miRenderer );
        tSolicitudes.getColumnModel().getColumn( 1 ).setCellRenderer( miRenderer );
        tSolicitudes.getColumnModel().getColumn( 2 ).setCellRenderer( miRenderer );
        tSolicitudes.getColumnModel().getColumn( 3 ).setCellRenderer( miRenderer );

        // Gives the header the same bold 12-point font as the rows.
        tSolicitudes.getTableHeader().setFont( tSolicitudes.getFont() );

        // Enter no avanza a la siguiente fila
        tSolicitudes.getActionMap().put( "selectNextRowCell", new javax.swing.AbstractAction() {
            public void actionPerformed( ActionEvent e ) { }
        });
    }

    public java.util.List<SolicitudTraspaso> show( final List<SolicitudTraspaso> solicitudes ) {
        // Centres the dialog over its owner frame.
        this.setLocationRelativeTo( this.getParent() );
        // Reset to null first because PropertyChangeSupport skips the event when the old and new
        // values are equal, so passing the list already held would leave the table unrefreshed.
        setListaSolicitudes( null );
        setListaSolicitudes( solicitudes );
        // For a modal dialog this call blocks until the dialog closes, so the next line returns
        // the list after the user's deletions.
        setVisible( true );
        // Returns the same list object passed in, minus any deleted requests.
        return getListaSolicitudes( );
    }

    public SolicitudTraspaso getSolicitud() { return solicitud; }

    public void setSolicitud( final SolicitudTraspaso solicitud ) {
        SolicitudTraspaso oldSolicitud = this.solicitud;
        this.solicitud = solicitud;
        // Fired so the selection binding can push a programmatic change back to the table's
        // selected row.
        firePropertyChange( PROP_SOLICITUD, oldSolicitud, solicitud );
    }

    public java.util.List<SolicitudTraspaso> getListaSolicitudes( ) {
        return listaSolicitudes;
    }

    public void setListaSolicitudes( final java.util.List<SolicitudTraspaso> listaSolicitudes ) {
        java.util.List<SolicitudTraspaso> oldListaSolicitudes = this.listaSolicitudes;
        this.listaSolicitudes = listaSolicitudes;
        firePropertyChange( PROP_LISTASOLICITUDES, oldListaSolicitudes, listaSolicitudes );
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tSolicitudes = new javax.swing.JTable();
        jButton2 = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Solicitudes Cargadas");
        setResizable(false);

        jPanel1.setBackground(java.awt.Color.white);

        jLabel1.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        jLabel1.setText("Solicitudes de Traspaso Cargadas");

        tSolicitudes.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        tSolicitudes.setRowHeight(32);
        tSolicitudes.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

        org.jdesktop.beansbinding.ELProperty jTableBinding = org.jdesktop.beansbinding.ELProperty.create("${listaSolicitudes}");
        // Binds the table rows to this dialog's listaSolicitudes property; each list element
        // becomes one row, and the read-only column bindings below read its folio, aliasOri, fecha
        // and comentario.
        org.jdesktop.swingbinding.JTableBinding jTableBinding2 = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, jTableBinding, tSolicitudes);
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding2.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${folio}"));
        columnBinding.setColumnName("Folio");
        columnBinding.setColumnClass(Long.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding2.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${aliasOri}"));
        columnBinding.setColumnName("Origen");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding2.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${fecha}"));
        columnBinding.setColumnName("Fecha");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding2.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${comentario}"));
        columnBinding.setColumnName("Comentario");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding2);
        jTableBinding2.bind();
        // Keeps solicitud equal to the selected row's element, which is how the delete handler
        // knows what to remove without mapping row indexes.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${solicitud}"), tSolicitudes, org.jdesktop.beansbinding.BeanProperty.create("selectedElement"));
        bindingGroup.addBinding(binding);

        jScrollPane1.setViewportView(tSolicitudes);
        // Fixes the first three columns at 90, 140 and 130 pixels, so the comment column is the
        // only one that can stretch.
        if (tSolicitudes.getColumnModel().getColumnCount() > 0) {
            tSolicitudes.getColumnModel().getColumn(0).setMinWidth(90);
            tSolicitudes.getColumnModel().getColumn(0).setPreferredWidth(90);
            tSolicitudes.getColumnModel().getColumn(0).setMaxWidth(90);
            tSolicitudes.getColumnModel().getColumn(1).setMinWidth(140);
            tSolicitudes.getColumnModel().getColumn(1).setPreferredWidth(140);
            tSolicitudes.getColumnModel().getColumn(1).setMaxWidth(140);
            tSolicitudes.getColumnModel().getColumn(2).setMinWidth(130);
            tSolicitudes.getColumnModel().getColumn(2).setPreferredWidth(130);
            tSolicitudes.getColumnModel().getColumn(2).setMaxWidth(130);
        }

        jButton2.setFont(new java.awt.Font("Lucida Sans", 1, 12));
        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/sepedidos/resources/del16.png"))); // NOI18N
        jButton2.setText("Eliminar");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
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
                        .addComponent(jButton2, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)))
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
                .addComponent(jButton2)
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

        bindingGroup.bind();

        pack();
    }//GEN-END:initComponents

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        // Row index is read before the list is reset, so it can still choose the row to reselect
        // afterward.
        int selectedRow = tSolicitudes.getSelectedRow( );
        if( solicitud != null ) {
            listaSolicitudes.remove( solicitud );
            // remove changed the list already held, so setting the same object again would fire no
            // event; going through null forces the table to reload.
            java.util.List<SolicitudTraspaso> tmp = listaSolicitudes;
            setListaSolicitudes( null );
            setListaSolicitudes( tmp );
        }
        // Moves the selection one row up from the deleted one: deleting row 3 selects row 2, while
        // row 0 or no selection (-1) selects row 0.
        final int rSel = selectedRow <= 0 ? 0 : selectedRow-1;
        // Only reselects when rows remain, since an emptied table has no row 0.
        if( tSolicitudes.getRowCount( ) > 0 )
            tSolicitudes.getSelectionModel( ).setSelectionInterval( rSel, rSel );
    }//GEN-LAST:event_jButton2ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tSolicitudes;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables

    final class MiRenderer extends DefaultTableCellRenderer {
        /**
         * Background for the selected row, replacing the stripe colour.
         */
        private Color cBgr = new Color( 159, 190, 232 );
        private DecimalFormat df = new DecimalFormat( );
        /**
         * Day/month/year with 24-hour hours and minutes, applied to the Fecha column's Date
         * values.
         */
        private SimpleDateFormat sdf = new SimpleDateFormat( "dd/MM/yyyy HH:mm" );

        public MiRenderer( ) {
            setDecimales( 2 );
        }

        /**
         * Builds a grouped pattern with at least two decimals, adding one zero per place beyond
         * two: dec 4 runs the loop twice and yields #,##0.0000, while any dec of 2 or less keeps
         * #,##0.00.
         */
        public void setDecimales( int dec ) {
            String pat = "#,##0.00";

            while( dec-- > 2 )
                pat += "0";

            df.applyPattern( pat );
        }

        public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {
            // The superclass sets the text from value and returns this renderer itself, so setText
            // and the label casts below act on the same component.
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column );

            // Replaces the default toString text of dates with the sdf format.
            if (value instanceof Date)
                setText( sdf.format( (Date)value ) );

            // BigDecimal and Integer values, and any column headed Min/Max, are right-aligned;
            // everything else, including the Long folio, is left-aligned.
            if( value instanceof BigDecimal || value instanceof Integer || table.getColumnModel().getColumn( column ).getHeaderValue().equals( "Min/Max" ) )
                ((JLabel) c).setHorizontalAlignment( SwingConstants.RIGHT );
            else
                ((JLabel) c).setHorizontalAlignment( SwingConstants.LEFT );

            // Text stays black even on the selected row.
            setForeground( Color.black );

            // Even rows (0, 2, 4...) take the look-and-feel's alternate row colour and odd rows
            // white.
            Color alternate = UIManager.getColor( "Table.alternateRowColor" );
            if( (row % 2) == 0 )
                c.setBackground( alternate );
            else
                c.setBackground( Color.white );

            // Checked last so the selection colour wins over the stripe.
            if( isSelected )
                c.setBackground( cBgr );
            return c;
        }
    }
}
