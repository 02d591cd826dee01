// Stand-in for the ERP's data module (jalralio.smodulos): the user of the session.
package jalralio.smodulos;

public class HistorialAuxiliar {

    public static String getUsuario() {
        return System.getProperty("user.name");
    }
}
