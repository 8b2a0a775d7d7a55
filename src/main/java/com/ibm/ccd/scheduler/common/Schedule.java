package com.ibm.ccd.scheduler.common;

import common.context.AustinContext;
import common.db.Int1DProcessor;
import common.db.Int2DProcessor;
import common.db.QueryExec;
import common.enum_.gen.ScheduleTypeEnum;

/** When a job of a company runs; its runs are ScheduleStatus rows. */
public class Schedule
{
	private final AustinContext m_ctx;
	/**
	 * -1 until insertToDb gives it an id.
	 */
	private int m_scheduleId = -1;
	private final int m_companyId;
	private final int m_jobId;
	private final String m_name;
	private final ScheduleTypeEnum m_type;

	/** A new schedule of the context's company; insertToDb stores it. */
	public Schedule(AustinContext ctx, int jobId, String name, ScheduleTypeEnum type)
	{
		this(ctx, -1, ctx.getCompanyId(), jobId, name, type);
	}

	private Schedule(AustinContext ctx, int scheduleId, int companyId, int jobId, String name, ScheduleTypeEnum type)
	{
		m_ctx = ctx;
		m_scheduleId = scheduleId;
		m_companyId = companyId;
		m_jobId = jobId;
		m_name = name;
		m_type = type;
	}

	/** Stores the schedule under a new id. */
	public void insertToDb()
	{
		// The id comes from its own query before the insert, so each call stores a further row.
		m_scheduleId = ((int[]) QueryExec.named(m_ctx, "GET_NEXT_SCHEDULE_ID").execute(Int1DProcessor.inst()))[0];
		QueryExec.named(m_ctx, "INSERT_SCHEDULE", Integer.valueOf(m_scheduleId), Integer.valueOf(m_companyId),
			Integer.valueOf(m_jobId), m_name, m_type.db).executeUpdate();
	}

	/**
	 * The first schedule that can run now, an IMMEDIATE one that has not run, or null. Its name is
	 * not read.
	 */
	public static Schedule getNextRunnable(AustinContext ctx)
	{
		// Scheduler calls this under the SCHEDULE master lock and records the run before it
		// releases the lock.
		int[][] rows = (int[][]) QueryExec.named(ctx, "GET_NEXT_RUNNABLE_SCHEDULE", ScheduleTypeEnum.IMMEDIATE_ENUM.db)
			.execute(Int2DProcessor.inst());
		// Only the first row is used; its columns are schedule id, company id and job id. The type
		// is IMMEDIATE, as the query asks for that type only.
		return rows.length == 0 ? null
			: new Schedule(ctx, rows[0][0], rows[0][1], rows[0][2], null, ScheduleTypeEnum.IMMEDIATE_ENUM);
	}

	public int getScheduleId()
	{
		return m_scheduleId;
	}

	public int getCompanyId()
	{
		return m_companyId;
	}

	public int getJobId()
	{
		return m_jobId;
	}
}
