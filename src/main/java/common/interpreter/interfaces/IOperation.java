package common.interpreter.interfaces;

import java.util.HashMap;

/** A script operation, or one argument of one: invoked in the script's context map. */
public interface IOperation
{
	/**
	 * contexts is the script's context map. Argument operations built by Script ignore it.
	 */
	Object invoke(HashMap contexts);
}
