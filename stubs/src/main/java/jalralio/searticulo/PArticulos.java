// Stand-in for the article module's panel (other ERP module, not part of jalralio.sepedidos): only its name is used, as a permission key.
package jalralio.searticulo;

public class PArticulos {
}
