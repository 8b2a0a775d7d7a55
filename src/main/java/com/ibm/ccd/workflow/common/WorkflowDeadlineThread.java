package com.ibm.ccd.workflow.common;

import com.ibm.ccd.workflow.common.events.LeaveStepEvent;
import com.ibm.ccd.workflow.common.steps.StepAtPath;

import common.context.AustinContext;
import common.db.Int2DProcessor;
import common.db.QueryExec;
import common.enum_.gen.WorkflowStepExitValueEnum;
import common.fastcollections.FastIntArrayList;
import common.logger.Logger;
import common.util.FuzaoThread;

/**
 * The deadline thread of the workflow engine: every poll interval it moves the entries that have
 * stayed in a step longer than the step's timeout (twfl_std_step_def.std_timeout, in seconds) out
 * of the step, with the exit value TIMEOUT. A step without a timeout keeps its entries.
 */
public class WorkflowDeadlineThread extends Thread
{
	private static Logger s_logger = Logger.getLogger(WorkflowDeadlineThread.class.getName());

	/**
	 * Volatile, so a pleaseStop call from another thread is seen by the loop in run.
	 */
	private volatile boolean m_running = true;

	/** Ends the thread after its current pass. */
	public void pleaseStop()
	{
		m_running = false;
	}

	public boolean isRunning()
	{
		return m_running;
	}

	public void run()
	{
		FuzaoThread.registerThreadWithPool("wfl_deadline", "system", true);
		// One context serves the thread for its whole life and is cleaned up only after the loop
		// ends.
		AustinContext ctx = new AustinContext();
		while (m_running)
		{
			timeOutEntries(ctx);
			try
			{
				Thread.sleep(WorkflowEngine.m_wfeDbEventPollTime);
			}
			catch (InterruptedException e)
			{
				// An interrupt alone does not stop the thread; the loop keeps going until
				// pleaseStop is called.
				s_logger.info("Workflow deadline thread interrupted");
			}
		}
		ctx.cleanUp();
	}

	/** Moves the timed-out entries of each step of each area out of it, one event per step. */
	private void timeOutEntries(AustinContext ctx)
	{
		try
		{
			// rows of company, area, step path and entry, ordered by the first three
			int[][] rows = (int[][]) QueryExec.named(ctx, "GET_TIMED_OUT_COLL_AREA_ENTRIES").execute(Int2DProcessor.inst());
			int first = 0;
			// The loop runs up to rows.length so the last group is also flushed. For example, keys
			// A, A, B give the groups [0,2) and [2,3). With no rows there are no events.
			for (int i = 1; i <= rows.length; i++)
			{
				if (i == rows.length || rows[i][0] != rows[first][0] || rows[i][1] != rows[first][1] || rows[i][2] != rows[first][2])
				{
					FastIntArrayList entryIds = new FastIntArrayList();
					for (int j = first; j < i; j++)
					{
						entryIds.add(rows[j][3]);
					}
					timeOut(ctx, rows[first][0], rows[first][1], rows[first][2], entryIds.toNativeArray());
					first = i;
				}
			}
		}
		catch (Exception e)
		{
			// A failed query skips only this pass; the next pass tries again.
			s_logger.error("Error looking for timed-out entries", e);
		}
	}

	private void timeOut(AustinContext ctx, int cmpId, int caId, int stepPathId, int[] entryIds)
	{
		try
		{
			// The company is set before the area and step path are read, so they are read within
			// it.
			ctx.getSecurityContext().setEffCmpId(cmpId);
			// The event is processed here, in this thread, rather than posted. A failure stops
			// only this group, and the other groups still time out.
			new LeaveStepEvent(CollaborationArea.getById(ctx, caId), entryIds, "", StepAtPath.getById(ctx, stepPathId),
				WorkflowStepExitValueEnum.TIMEOUT_ENUM.db).processSynchronously(ctx);
		}
		catch (Exception e)
		{
			s_logger.error("Error timing out entries of step path " + stepPathId + " in collaboration area " + caId, e);
		}
	}
}
