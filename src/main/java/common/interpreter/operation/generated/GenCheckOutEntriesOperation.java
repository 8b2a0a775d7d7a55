/*
 * Script operation that checks the entries of an entry set out into a step of a collaboration
 * area's workflow. _init takes the area and the entry set as required arguments, then optionally a
 * step path, a wait flag and a timeout. _invoke resolves the step and builds a CheckoutEvent over
 * the entry ids. It then either processes the event synchronously and returns its status, or posts
 * it to the workflow manager and returns null. A locked area, or a path that resolves to no step,
 * also yields null.
 */
package common.interpreter.operation.generated;

import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.element.interfaces.ITrigoObjectSet;
import com.ibm.ccd.workflow.common.Workflow;
import com.ibm.ccd.workflow.common.events.AbstractWorkflowEvent;
import com.ibm.ccd.workflow.common.events.CheckoutEvent;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import common.context.AustinContext;
import common.enum_.gen.ScriptContextEnum;
import common.error.AustinException;
import common.interpreter.interfaces.IOperation;
import common.interpreter.operation.COperation;

import java.util.ArrayList;
import java.util.HashMap;

public class GenCheckOutEntriesOperation extends COperation {

	protected IOperation m_iopColArea = null;
	protected IOperation m_iopEntrySet = null;
	protected IOperation m_iopPath = null;
	protected IOperation m_iopWaitForStatus = null;
	protected IOperation m_iopTimeout = null;

	protected void _init(ArrayList argList) throws AustinException {
		m_iopColArea = (IOperation) argList.get(0);
		m_iopEntrySet = (IOperation) argList.get(1);
        // Optional arguments are positional, so a timeout can only be given together with a path
        // and a wait flag; with three arguments, for example, only the path is set.
        if ( argList.size() > 2 ) {
            m_iopPath = (IOperation) argList.get(2);
        }
        if ( argList.size() > 3 ) {
            m_iopWaitForStatus = (IOperation) argList.get(3);
        }
        if ( argList.size() > 4 ) {
            m_iopTimeout = (IOperation) argList.get(4);
        }
	}

	protected Object _invoke(HashMap aContexts) throws AustinException {

        AustinContext ctx = (AustinContext) getVariable( aContexts, ScriptContextEnum.CTX_ENUM.db );

		ICollaborationArea colArea = m_iopColArea != null ?
			(ICollaborationArea) m_iopColArea.invoke(aContexts) : null;
		ITrigoObjectSet entrySet = m_iopEntrySet != null ?
			(IEntrySet) m_iopEntrySet.invoke(aContexts) : null;
		String path = m_iopPath != null ?
			(String) m_iopPath.invoke(aContexts) : null;
		Boolean waitForStatus = m_iopWaitForStatus != null ?
			(Boolean) m_iopWaitForStatus.invoke(aContexts) : null;
		Integer timeout = m_iopTimeout != null ?
			(Integer) m_iopTimeout.invoke(aContexts) : null;

        try {
            if ( colArea.isUnlocked() ) {

                Object returnValue = null;
                IStepAtPath stepAtPath;
                // Without a path, the workflow's default initial step is the target.
                if ( null != path ) {
                    stepAtPath = StepAtPath.getByTextPath( ctx, colArea.getWorkflow().getId(), path );
                } else {
                    stepAtPath = StepAtPath.getByTextPath( ctx, colArea.getWorkflow().getId(), Workflow.DEFAULT_INITIAL_STEP_NAME );
                }
                if ( null == stepAtPath ) {
                    return returnValue;
                }

                int[] ids = entrySet.getIdSource().getIds();

                AbstractWorkflowEvent checkoutEvent =
                    new CheckoutEvent( colArea, ids, stepAtPath, true );

                // A missing wait flag counts as false, and a missing timeout becomes 0 before it
                // reaches the synchronous processing.
                boolean waitForStatusBool = waitForStatus != null && waitForStatus.booleanValue();
                int timeOutTmp = 0;
                if ( timeout != null ) {
                    timeOutTmp = timeout.intValue();
                }

                if ( waitForStatusBool ) {
                    returnValue = checkoutEvent.processSynchronouslyAndReturnStatusByPk(
                        ctx, timeOutTmp, false );  // throws AustinException
                } else {
                    ctx.getWorkflowMgr().postEvent( checkoutEvent );
                }	

                return returnValue;
		    }

	    } catch ( AustinException ae ) {
            // Only AustinException is rewrapped, with the original folded into the message text;
            // other exceptions pass through unchanged.
            throw new AustinException("Error in checkOutEntries"
                + " script operation, message=" + ae);
		}		
    
        return null;					
	 }
}
