/*
 * JTable that also holds the DetallePedAux list its rows come from and an IRefreshTable callback,
 * both set from outside; TableRowTransferHandler reads and replaces the list and calls the
 * callback to save and refresh.
 */
package jalralio.sepedidos.util;

import java.util.List;

import javax.swing.JTable;

import jalralio.sepedidos.IRefreshTable;
import jalralio.smodulos.DetallePedAux;

public class TableWrapper extends JTable {
    private List<DetallePedAux> source;
    private IRefreshTable ref;

    public List<DetallePedAux> getSource() {
        return source;
    }

    public void setSource(List<DetallePedAux> source) {
        this.source = source;
    }

    public IRefreshTable getRef() {
        return ref;
    }

    public void setRef(IRefreshTable ref) {
        this.ref = ref;
    }
}
