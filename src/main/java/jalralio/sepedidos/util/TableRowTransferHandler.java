/*
 * Moves order-detail rows between TableWrapper tables by drag and drop. createTransferable records
 * the source table and the selected row. importData then merges the dragged DetallePedAux into the
 * target list, adding quantities when the same article is already there and appending it
 * otherwise, and saves it through the target's IRefreshTable. exportDone then removes the row from
 * the source and passes its key to the source's cleanUp. The handler keeps source, index, pedId
 * and artId between these calls, and cleanup resets them afterwards.
 */
package jalralio.sepedidos.util;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragSource;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.ActivationDataFlavor;
import javax.activation.DataHandler;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import jalralio.smodulos.DetallePedAux;
import jalralio.smodulos.jpa.DetallePed;
import jalralio.smodulos.jpa.DetallePedPK;

public class TableRowTransferHandler extends TransferHandler {

    /**
     * Flavor with the JVM-local object MIME type for DetallePedAux; canImport accepts only drops
     * that offer it.
     */
    private final DataFlavor localObjectFlavor;
    /**
     * Row selected in the source table when the drag began, removed from the source in cleanup; -1
     * when no drag is in progress.
     */
    private int index = -1;
    private int addIndex = -1;
    private int addCount;
    /**
     * Table the drag started from; importData overwrites it with the drop target, which is how
     * cleanup tells a drop on another table from a drop on the same table or a cancelled drag.
     */
    private JComponent source;
    /**
     * Key of the moved detail, read in importData and passed to cleanUp; -1 means unknown.
     */
    private long pedId = -1;
    private int artId = -1;

    public TableRowTransferHandler() {
        
        localObjectFlavor = new ActivationDataFlavor(
                DetallePedAux.class, DataFlavor.javaJVMLocalObjectMimeType, "Array of items");
    }

    protected Transferable createTransferable(JComponent c) {

        TableWrapper table = (TableWrapper) c;
        source = table;
        // With no list behind the table there is nothing to drag, and returning null cancels the
        // drag.
        if (table.getSource() == null) {
            return null;
        } else {
            index = table.getSelectedRow();
            return new DataHandler(table.getSource().get(index), localObjectFlavor.getMimeType());
        }

    }

    public boolean canImport(TransferHandler.TransferSupport info) {
        // Drops over a tab header are refused, and only TableWrapper targets are considered.
        if (info.getComponent() instanceof JTabbedPane) {
            return false;
        } else {


            if (!(info.getComponent() instanceof TableWrapper)) {
                return false;
            }

            JTable table = (JTable) info.getComponent();


            // only accept drops on the tables
            boolean b = info.isDrop() && info.isDataFlavorSupported(localObjectFlavor);
            // The cursor gives feedback: link-drop when the drop is accepted, no-drop otherwise.
            table.setCursor(b ? DragSource.DefaultLinkDrop : DragSource.DefaultMoveNoDrop);


            return b;
        }
    }

    public int getSourceActions(JComponent c) {
        // Only MOVE is offered; a completed drop reports MOVE to exportDone, while a cancelled
        // drag reports NONE and cleanup only resets the fields.
        return TransferHandler.MOVE;
    }

    public boolean importData(TransferHandler.TransferSupport info) {
        if (!canImport(info)) {
            return false;
        }
        TransferHandler.DropLocation tdl = info.getDropLocation();
        if (!(tdl instanceof JTable.DropLocation)) {
            return false;
        }

        TableWrapper target = (TableWrapper) info.getComponent();
        boolean add = false;
        // A drop onto the table the drag started from adds nothing; the list is only set again and
        // the table refreshed.
        if (target != source) {
            add = true;
            System.out.println("ADD");
        }
        source = target;
        target.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        try {
            List<DetallePedAux> tmp = target.getSource();
            if (add) {
                DetallePedAux dpa = (DetallePedAux) info.getTransferable().getTransferData(localObjectFlavor);
                // The key of the dragged row, read before a merge makes dpa the target's row, is
                // the one cleanup removes from the source.
                if(dpa.getDetallePed().getDetallePedPK() != null){
                pedId = dpa.getDetallePed().getDetallePedPK().getPedId();
                artId = dpa.getDetallePed().getDetallePedPK().getArtId();
                }
                boolean found = false;
                // Rows are matched by article clave. If the target holds the article with quantity
                // 3 and 2 are dragged in, that row becomes 5 and its list position becomes its
                // orden. Otherwise the dragged row is appended, unselected, with orden equal to
                // its new index.
                for(DetallePedAux dp : tmp){
                    if(dp.getDetallePed().getArticulo().getClave().equals(dpa.getDetallePed().getArticulo().getClave())){
                        found = true;
                        dp.getDetallePed().setCantidad(dp.getDetallePed().getCantidad().add(dpa.getDetallePed().getCantidad()));
                        dp.getDetallePed().setOrden(tmp.indexOf(dp));
                        dpa = dp;
                        break;
                    }
                }
                if(!found){
                    dpa.setSelected(false);
                    tmp.add(dpa);
                    dpa.getDetallePed().setOrden(tmp.indexOf(dpa));
                }
                // The merged or appended detail is saved through the target's IRefreshTable before
                // cleanup removes it from the source.
                target.getRef().guardarMovimiento(dpa.getDetallePed());
                // When the dragged row carried no key, the key is taken from the detail just
                // passed to guardarMovimiento.
                if(pedId == -1 && artId == -1){
                    pedId = dpa.getDetallePed().getDetallePedPK().getPedId();
                    artId = dpa.getDetallePed().getDetallePedPK().getArtId();
                }
            }
            target.setSource(new ArrayList<DetallePedAux>());
            target.setSource(tmp);
            target.getRef().refreshTable();
            System.gc();
            return true;
            
        } catch (UnsupportedFlavorException ex) {
            Logger.getLogger(TableRowTransferHandler.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(TableRowTransferHandler.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }

    protected void exportDone(JComponent c, Transferable data, int action) {
        cleanup(c, action == TransferHandler.MOVE);
    }

    private void cleanup(JComponent c, boolean remove) {
        if (remove) {
            c.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // Here c is the source table and source is the last drop target, so they differ only
            // after a drop on another table. Then the row at the recorded index is removed, and
            // when a key is known a DetallePed with that key is handed to cleanUp.
            if (c != source) {
                System.out.println("INDEX: " + index);
                if (pedId != -1 && artId != -1) {
                DetallePed dp = new DetallePed();
                dp.setDetallePedPK(new DetallePedPK(pedId, artId));
                ((TableWrapper) c).getRef().cleanUp(dp);
                }
                ((TableWrapper) c).getSource().remove(index);

            }
            List<DetallePedAux> tmp = ((TableWrapper) c).getSource();
            ((TableWrapper) c).setSource(new ArrayList());
            ((TableWrapper) c).setSource(tmp);
            ((TableWrapper) c).getRef().refreshTable();
        }

        // State is reset after every export, so a later drag starts with no stale index or key.
        index = -1;
        pedId = -1;
        artId = -1;
        addCount = 0;
        addIndex = -1;

    }
}
