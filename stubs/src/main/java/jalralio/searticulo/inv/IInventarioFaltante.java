// Stand-in for the inventory module's callback interface (other ERP module, not part of jalralio.sepedidos).
package jalralio.searticulo.inv;

import java.util.List;

import jalralio.smodulos.InventarioFaltante;

/** Receives the outputs of the period chosen in DInvFaltante. */
public interface IInventarioFaltante {

    void setListInvFaltente(List<InventarioFaltante> list);
}
