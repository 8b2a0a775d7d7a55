/*
 * Script operation that stops the thread running a given schedule. It evaluates the schedule id
 * and looks up the running entries through JobStatus. If the first entry belongs to that schedule,
 * it asks RootAdmin to send a stop-thread command to the service and thread index recorded in that
 * entry. It returns null in every case. A null or invalid id, a schedule that is not running, and
 * any Throwable raised while stopping all end without an error.
 */
package common.interpreter.operation;

import com.ibm.ccd.admin.common.RootAdmin;
import com.ibm.ccd.scheduler.common.JobStatus;
import com.ibm.ccd.scheduler.common.RunningInfo;

import common.context.AustinContext;
import common.enum_.gen.AdminCmdEnum;
import common.enum_.gen.ScriptContextEnum;
import common.error.AustinException;
import common.interpreter.interfaces.IOperation;
import common.util.Checks;

import java.util.ArrayList;
import java.util.HashMap;

public class StopJobOperation extends COperation {
	
	protected IOperation m_iopSchedId = null;

	protected void _init(ArrayList argList) throws AustinException {
		
	    m_iopSchedId = (IOperation) argList.get(0);
	}

	protected Object _invoke(HashMap aContexts) throws AustinException {
	    
	    AustinContext ctx = (AustinContext) getVariable(aContexts, ScriptContextEnum.CTX_ENUM.db);
	    
	    Object returnValue = null;
	    
		Integer schedId = m_iopSchedId != null ? 
			(Integer) m_iopSchedId.invoke(aContexts) : null;
	
		if(null != schedId) {

            int schedIdInt = schedId.intValue();
            // Invalid schedule ids are silently ignored
            if ( Checks.isScheduleIdValid( schedIdInt ) ) {
                try {
                    RunningInfo[] runningInfo = JobStatus.getRunningBySchId( schedIdInt );
                    if ( null != runningInfo && runningInfo.length != 0 ) {
                    	RunningInfo rinfo = runningInfo[0]; 
                    	
                        // The entry's schedule id is compared again before sending, so a stop is
                        // only issued to a thread that reports this exact schedule.
                        if ( rinfo.getScheduleId() == schedIdInt ) {
                            String svc_short_name_str = rinfo.getSvcShortName();
                            int thread_index_int = rinfo.getThreadIndex();
	
                            RootAdmin.execCmdOnSvc( svc_short_name_str, AdminCmdEnum.STOP_THREAD_ENUM, null, null, thread_index_int );
                        }
                    } 
                } catch(Throwable th){
                    // Suppress any exceptions
                    //
                }
		    }
		}	    
	
	    return returnValue;
			
	 }
}
