/*
 * Declares an empty JDialog subclass; every behavior comes from JDialog itself.
 */
package jalralio.sepedidos;

public class DPrecio extends javax.swing.JDialog {}
