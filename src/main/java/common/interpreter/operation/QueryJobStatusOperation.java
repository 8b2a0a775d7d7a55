/*
 * Script operation that turns a schedule id into a status string. A schedule with a running entry
 * in JobStatus reports RUNNING. Otherwise the last recorded run from ScheduleStatus decides.
 * NOTSTARTED stands when the id evaluates to null or neither source knows the schedule.
 */
package common.interpreter.operation;

import com.ibm.ccd.scheduler.common.JobStatus;
import com.ibm.ccd.scheduler.common.RunningInfo;
import com.ibm.ccd.scheduler.common.ScheduleStatus;

import common.context.AustinContext;
import common.enum_.gen.ScheduleStatusEnum;
import common.enum_.gen.ScriptContextEnum;
import common.error.AustinException;
import common.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

public class QueryJobStatusOperation extends COperation {
	
	protected IOperation m_iopSchedId = null;

	protected void _init(ArrayList argList) throws AustinException {
		
	    m_iopSchedId = (IOperation) argList.get(0);
	}

	protected Object _invoke(HashMap aContexts) throws AustinException {
	    
	    AustinContext ctx = (AustinContext) getVariable(aContexts, ScriptContextEnum.CTX_ENUM.db);
	    // This default is what remains when no branch below assigns a status.
	    common.enum_.Enum returnValue = ScheduleStatusEnum.NOTSTARTED_ENUM;
	    
		Integer schedId = m_iopSchedId != null ? 
			(Integer) m_iopSchedId.invoke(aContexts) : null;
	
		if ( null != schedId ) {
            int schedIdInt = schedId.intValue();

            RunningInfo[] runningInfo = JobStatus.getRunningBySchId( schedIdInt );
            if ( null != runningInfo && runningInfo.length > 0 ) {
                returnValue = ScheduleStatusEnum.RUNNING_ENUM;
            } else {
                // The database context is only needed on this branch, to read the most recent run
                // of the schedule.
                ScheduleStatus schedStatus = ScheduleStatus.getLastRunByScheduleId( ctx, schedIdInt );
                if ( null != schedStatus ) {
                    returnValue = schedStatus.getStatusEnum();
                }
		    }
		}
		
	
	    // The enum is rendered through the context, so the caller receives text rather than the
	    // enum value itself.
	    return returnValue.toString(ctx);
			
	 }
}
