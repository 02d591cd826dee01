package jalralio.sepedidos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure class: generated class containing the implementation of 
 * an around advice.
 */
@SuppressWarnings("unused")
public class PPedidos$AjcClosure3 extends AroundClosure {
	public PPedidos$AjcClosure3(Object[] state) {
		super(state);
	}

	/**
	 * Calls previa_aroundBody2 with state[0] as PPedidos and state[1] as JoinPoint; ignores args,
	 * returns null.
	 */
	public Object run(Object[] args) {
		Object[] state = getState();
		PPedidos.previa_aroundBody2((PPedidos) state[0], 
		                            (JoinPoint)state[1] );
		return null;
	}	
}
