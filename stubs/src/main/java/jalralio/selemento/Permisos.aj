// Stand-in for the ERP's permission aspect (other ERP module, not part of jalralio.sepedidos): guards actions by permission.
package jalralio.selemento;

import javax.swing.JOptionPane;
import org.aspectj.lang.Signature;

/**
 * An {@code @Action} method runs only when the session has the permission
 * {@code <declaring class>.<method>}; an {@code @ActionValidator} method only when it has
 * {@code clazz.action}, else its message is shown. The advice uses only
 * thisJoinPointStaticPart and a plain proceed, so ajc inlines it (no closure classes).
 */
public aspect Permisos {

    Object around() : execution(@org.jdesktop.application.Action * *(..)) {
        Signature s = thisJoinPointStaticPart.getSignature();
        if (LazyElement.tienePermiso(s.getDeclaringTypeName(), s.getName())) {
            return proceed();
        }
        return null;
    }

    Object around(ActionValidator av) : execution(@ActionValidator * *(..)) && @annotation(av) {
        if (LazyElement.tienePermiso(av.clazz(), av.action())) {
            return proceed(av);
        }
        JOptionPane.showMessageDialog(null, av.message(), "Mensaje", av.typeMessage());
        return null;
    }
}
