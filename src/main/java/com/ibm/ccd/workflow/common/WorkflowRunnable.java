/*
 * A fresh context is set up from the stored row before processing starts. On success the DONE
 * status is written in the same transaction as the event's changes. On failure the ERROR status is
 * written after the rollback.
 */
package com.ibm.ccd.workflow.common;

import com.ibm.ccd.workflow.common.events.AbstractWorkflowEvent;

import common.context.AustinContext;
import common.context.interfaces.IDBContext;
import common.enum_.gen.WorkflowEventStatusEnum;
import common.gendb.GenWflWfeWorkflowEvent;
import common.gendb.GenWflWfeWorkflowEventTable;
import common.logger.Logger;

/**
 * Processes one stored workflow event in a context of the event's company and user, in one
 * transaction, and marks the event DONE, or ERROR when processing fails.
 */
public class WorkflowRunnable implements Runnable
{
	private static Logger s_logger = Logger.getLogger(WorkflowRunnable.class.getName());

	private final AbstractWorkflowEvent m_event;

	public WorkflowRunnable(AbstractWorkflowEvent event)
	{
		m_event = event;
	}

	public void run()
	{
		GenWflWfeWorkflowEvent db = m_event.getDb();
		AustinContext ctx = new AustinContext();
		// Company and user come from the stored row, so the event runs as the company and user it
		// was stored with.
		ctx.getSecurityContext().setEffCmpId(db.getCmpId());
		ctx.getSecurityContext().setUserId(db.getUserId());
		((CollaborationArea) m_event.getCollaborationArea()).setContext(ctx);
		IDBContext dbCtx = ctx.getDBContext();
		try
		{
			dbCtx.useTransaction();
			m_event.process(ctx);
			db.setEventStatus(WorkflowEventStatusEnum.DONE_ENUM.db);
			GenWflWfeWorkflowEventTable.updateEventStatus(ctx, db);
			dbCtx.commit();
		}
		catch (Throwable e)
		{
			s_logger.error("Processing of workflow event " + db.getId() + " failed: " + m_event, e);
			// Rolling back first undoes the event's partial changes while keeping the ERROR status
			// write that follows.
			dbCtx.rollback();
			db.setEventStatus(WorkflowEventStatusEnum.ERROR_ENUM.db);
			GenWflWfeWorkflowEventTable.updateEventStatus(ctx, db);
		}
		finally
		{
			// The context is cleaned up after success and failure alike.
			ctx.cleanUp();
		}
	}
}
