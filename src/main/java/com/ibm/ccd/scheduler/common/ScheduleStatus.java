package com.ibm.ccd.scheduler.common;

import common.context.AustinContext;
import common.db.Int1DProcessor;
import common.db.QueryExec;
import common.db.String1DProcessor;
import common.db.String2DProcessor;
import common.enum_.gen.ScheduleStatusEnum;

/** One run of a schedule: where it runs, its status, and when it started and ended (ms). */
public class ScheduleStatus
{
	private final int m_id;
	/**
	 * Set by end; never read again from the database.
	 */
	private ScheduleStatusEnum m_status;

	private ScheduleStatus(int id, ScheduleStatusEnum status)
	{
		m_id = id;
		m_status = status;
	}

	/** Records that the schedule starts running now in that thread of that service. */
	public static ScheduleStatus start(AustinContext ctx, int scheduleId, String svcName, int threadIndex)
	{
		// The id comes from a sequence query before the insert.
		int id = ((int[]) QueryExec.named(ctx, "GET_NEXT_SCHEDULE_STATUS_ID").execute(Int1DProcessor.inst()))[0];
		// The start time is wall-clock milliseconds.
		QueryExec.named(ctx, "INSERT_SCHEDULE_STATUS", Integer.valueOf(id), Integer.valueOf(scheduleId),
			ScheduleStatusEnum.RUNNING_ENUM.db, svcName, Integer.valueOf(threadIndex),
			Long.valueOf(System.currentTimeMillis())).executeUpdate();
		return new ScheduleStatus(id, ScheduleStatusEnum.RUNNING_ENUM);
	}

	/** Records that the run ended now with that status. */
	public void end(AustinContext ctx, ScheduleStatusEnum status)
	{
		// Writes the end status and wall-clock end time on this run's row only.
		QueryExec.named(ctx, "END_SCHEDULE_STATUS", status.db, Long.valueOf(System.currentTimeMillis()), Integer.valueOf(m_id))
			.executeUpdate();
		m_status = status;
	}

	/** The newest run of the schedule, or null if it has not run. */
	public static ScheduleStatus getLastRunByScheduleId(AustinContext ctx, int scheduleId)
	{
		String[][] rows = (String[][]) QueryExec.named(ctx, "GET_LAST_RUN_BY_SCHEDULE_ID", Integer.valueOf(scheduleId))
			.execute(String2DProcessor.inst());
		return rows.length == 0 ? null
			: new ScheduleStatus(Integer.parseInt(rows[0][0]), ScheduleStatusEnum.getEnumFromDbName(rows[0][1]));
	}

	/** The average duration (ms) of the job's completed runs; 0 if it has none. */
	public static long getAverageDurationOfJob(AustinContext ctx, int jobId)
	{
		String[] avg = (String[]) QueryExec.named(ctx, "GET_AVERAGE_RUN_TIME_OF_JOB", Integer.valueOf(jobId),
			ScheduleStatusEnum.COMPLETED_ENUM.db).execute(String1DProcessor.inst());
		// The average comes back as text; null means no completed run. Otherwise the fraction is
		// dropped: "1500.7" gives 1500.
		return avg[0] == null ? 0 : (long) Double.parseDouble(avg[0]);
	}

	public ScheduleStatusEnum getStatusEnum()
	{
		return m_status;
	}
}
