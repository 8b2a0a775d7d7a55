package com.ibm.ccd.scheduler.common;

import common.context.AustinContext;
import common.db.Int1DProcessor;
import common.db.QueryExec;
import common.db.String1DProcessor;

/** A job of a company: a name, a type and the document-store path of the script it runs. */
public class Job
{
	/** The id of the context's company's job of that name and type, or -1 if it has none. */
	public static int getJobIdFromJobNameType(AustinContext ctx, String jobName, String jobType)
	{
		// The first matching row wins if there are several.
		int[] ids = (int[]) QueryExec.named(ctx, "GET_JOB_ID_BY_NAME_TYPE", Integer.valueOf(ctx.getCompanyId()), jobName, jobType)
			.execute(Int1DProcessor.inst());
		return ids.length == 0 ? -1 : ids[0];
	}

	/** The document-store path of the job's script, or null if there is no such job. */
	public static String getScriptPath(AustinContext ctx, int jobId)
	{
		String[] paths = (String[]) QueryExec.named(ctx, "GET_JOB_SCRIPT_PATH", Integer.valueOf(jobId))
			.execute(String1DProcessor.inst());
		// With no matching row the result is null, not an exception.
		return paths.length == 0 ? null : paths[0];
	}
}
