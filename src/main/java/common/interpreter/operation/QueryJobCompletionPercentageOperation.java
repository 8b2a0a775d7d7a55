/*
 * Script operation that reports how far a running schedule has progressed. _init keeps the
 * operation that yields the schedule id. _invoke evaluates it, throws an AustinException for an id
 * that Checks.isScheduleIdValid rejects, and returns the percent done of the first RunningInfo
 * from JobStatus. A null id, or a schedule with nothing running, yields null.
 */
package common.interpreter.operation;

import com.ibm.ccd.scheduler.common.JobStatus;
import com.ibm.ccd.scheduler.common.RunningInfo;

import common.context.AustinContext;
import common.enum_.gen.ScriptContextEnum;
import common.error.AustinException;
import common.interpreter.interfaces.IOperation;
import common.util.Checks;

import java.util.ArrayList;
import java.util.HashMap;

public class QueryJobCompletionPercentageOperation extends COperation {
	
	protected IOperation m_iopSchedId = null;

	protected void _init(ArrayList argList) throws AustinException {
		
	    // Only the first argument is read, so an empty argument list makes get(0) throw.
	    m_iopSchedId = (IOperation) argList.get(0);
	}

	protected Object _invoke(HashMap aContexts) throws AustinException {
	    Integer returnValue = null;
	    AustinContext ctx = (AustinContext) getVariable(aContexts, ScriptContextEnum.CTX_ENUM.db);
	    
		Integer schedId = m_iopSchedId != null ? 
			(Integer) m_iopSchedId.invoke(aContexts) : null;
	
		if(null != schedId) {

            int schedIdInt = schedId.intValue();

            if ( !Checks.isScheduleIdValid( schedIdInt ) ) {
                StringBuffer sb = new StringBuffer();
                sb.append( "Invalid Job id " ).append( "<" ).append( schedIdInt ).append( ">" );
                throw new AustinException( sb.toString() );
            }
            
            RunningInfo[] runningInfo = JobStatus.getRunningBySchId( schedIdInt );

            // When several entries run for the schedule, only the first one's percentage is
            // reported.
            if(runningInfo.length > 0) {
            	returnValue = new Integer(runningInfo[0].getPercentDone()); 
            } else {
                returnValue = null; 
            }		    
		}	    
	
	    return returnValue;
			
	 }
}
