package jalralio.sepedidos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure class: generated class containing the implementation of 
 * an around advice.
 */
@SuppressWarnings("unused")
public class PPedidos$AjcClosure33 extends AroundClosure {
	public PPedidos$AjcClosure33(Object[] state) {
		super(state);
	}

	/**
	 * Calls actualizarInformacion_aroundBody32 with state[0] as PPedidos and state[1] as the
	 * JoinPoint; ignores args, returns null.
	 */
	public Object run(Object[] args) {
		Object[] state = getState();
		PPedidos.actualizarInformacion_aroundBody32((PPedidos) state[0], 
		                            (JoinPoint)state[1] );
		return null;
	}	
}
