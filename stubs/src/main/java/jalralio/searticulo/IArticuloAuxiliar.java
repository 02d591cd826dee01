// Stand-in for the article module's callback interface (other ERP module, not part of jalralio.sepedidos).
package jalralio.searticulo;

import jalralio.smodulos.ArticuloAuxiliar;

/** Receives the article chosen in DSelArticulo. */
public interface IArticuloAuxiliar {

    void setArticuloAuxiliar(ArticuloAuxiliar articuloAuxiliar);

    ArticuloAuxiliar getArticuloAuxiliar();
}
