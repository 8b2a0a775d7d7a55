/*
 * Script operation that deletes the item given as its only argument, by writing it through toDB
 * with the DELETE save event type.
 */
package common.interpreter.operation.generated;

import com.ibm.ccd.content.interfaces.IItem;

import common.enum_.gen.SaveEventTypeEnum;
import common.error.AustinException;
import common.interpreter.interfaces.IOperation;
import common.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenDeleteCtgItemOperation extends COperation
{
	protected IOperation m_iopItem = null;

	protected void _init(ArrayList argList) throws AustinException
	{
		m_iopItem = (IOperation) argList.get(0);
	} // _init()

	protected Object _invoke(HashMap aContexts) throws AustinException
	{
		IItem item = m_iopItem != null ?
			(IItem) m_iopItem.invoke(aContexts) : null;
		// Nothing ever assigns this, so the operation yields null after the delete.
		Object returnValue = null;
		
		item.toDB(1, SaveEventTypeEnum.DELETE_ENUM);
		
		return returnValue;
	} // _invoke()
}
