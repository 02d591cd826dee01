// Stand-in for jalralio.selemento.ActionValidator (other ERP module, not part of jalralio.sepedidos): permission check on a method.
package jalralio.selemento;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The method runs only when {@code LazyElement.tienePermiso(clazz, action)}; otherwise the
 * aspect Permisos shows {@code message} with {@code typeMessage} (a JOptionPane message type).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActionValidator {

    String clazz();

    String action();

    int typeMessage();

    String message();
}
