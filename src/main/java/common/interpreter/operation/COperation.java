package common.interpreter.operation;

import common.error.AustinException;
import common.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The base of the script operations: init takes the arguments (each an IOperation), invoke runs
 * the operation in the script's context map.
 */
public abstract class COperation implements IOperation
{
	/**
	 * Script makes a new instance per call, runs init on it once, then invoke once.
	 */
	public void init(ArrayList argList)
	{
		_init(argList);
	}

	public Object invoke(HashMap contexts)
	{
		return _invoke(contexts);
	}

	protected abstract void _init(ArrayList argList) throws AustinException;

	protected abstract Object _invoke(HashMap contexts) throws AustinException;

	/** The value of the context map under that name. */
	protected Object getVariable(HashMap contexts, String name)
	{
		// Returns null both for a missing name and for a name stored with null. The value is not
		// converted.
		return contexts.get(name);
	}
}
