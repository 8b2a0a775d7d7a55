/*
 * Script operation that starts a job immediately, given its name and type. _invoke evaluates both
 * arguments and resolves them to a job id through Job.getJobIdFromJobNameType. It throws an
 * AustinException naming the id, name and type when Checks.isJobIdValid rejects that id. Otherwise
 * it stores a new IMMEDIATE schedule for the job and returns the schedule id as an Integer. That
 * id can be passed to the status, completion and stop operations, which all take a schedule id.
 */
package common.interpreter.operation;

import com.ibm.ccd.scheduler.common.Job;
import com.ibm.ccd.scheduler.common.Schedule;

import common.context.AustinContext;
import common.enum_.gen.ScheduleTypeEnum;
import common.enum_.gen.ScriptContextEnum;
import common.error.AustinException;
import common.interpreter.interfaces.IOperation;
import common.util.Checks;

import java.util.ArrayList;
import java.util.HashMap;

public class RunJobOperation extends COperation {
	
	protected IOperation m_iopJobName = null;
	protected IOperation m_iopJobType = null;

	protected void _init(ArrayList argList) throws AustinException {
		
		// Both arguments are required, so a list shorter than two throws from get.
		m_iopJobName = (IOperation) argList.get(0);
	    m_iopJobType = (IOperation) argList.get(1);
	}

	protected Object _invoke(HashMap aContexts) throws AustinException {
	    
        AustinContext ctx = (AustinContext)getVariable(aContexts, ScriptContextEnum.CTX_ENUM.db);
	    
	    String jobName = m_iopJobName != null ? 
			(String) m_iopJobName.invoke(aContexts) : null;
	
		String jobType = m_iopJobType != null ? 
			(String) m_iopJobType.invoke(aContexts) : null;
	
	    int jobId = Job.getJobIdFromJobNameType(ctx,jobName,jobType);
        
        if ( !Checks.isJobIdValid( jobId ) ) {
            StringBuffer sb = new StringBuffer();
            sb.append( "No Job with jobId " ).append( "<" ).append( jobId ).append( ">" );
            sb.append( ", for job name " ).append( "<" ).append( jobName ).append( ">" );
            sb.append( ", for job type " ).append( "<" ).append( jobType ).append( ">" );
            sb.append( "." );
            throw new AustinException( sb.toString() );
        } 
        	 
	    // The schedule name is the job name with a RunJob:: prefix, so a job named Export gives
	    // RunJob::Export.
	    Schedule schedule = new Schedule(ctx, jobId, "RunJob::" + jobName, ScheduleTypeEnum.IMMEDIATE_ENUM);
	    
	    schedule.insertToDb();
	    int scheduleId = schedule.getScheduleId();
	    
	    return new Integer(scheduleId);
	    
	 }
}
