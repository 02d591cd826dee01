/*
 * A JDialog subclass with no members of its own, adding nothing.
 */
package jalralio.sepedidos;

public class DTipoPedido extends javax.swing.JDialog {}
