package com.ibm.ccd.workflow.common;

import com.ibm.ccd.workflow.common.events.AbstractWorkflowEvent;

import common.context.AustinContext;
import common.context.interfaces.IDBContext;
import common.db.QueryXML;
import common.gendb.GenWflWeeWorkflowEventEntry;
import common.gendb.GenWflWfeWorkflowEvent;
import common.gendb.GenWflWfeWorkflowEventTable;
import common.util.Checks;

/**
 * The workflow manager of a context (AustinContext.getWorkflowMgr()): it stores workflow events for
 * the workflow engine to process.
 */
public class WorkflowManager
{
	private final AustinContext m_ctx;

	public WorkflowManager(AustinContext ctx)
	{
		m_ctx = ctx;
	}

	/**
	 * Stores the event and its entries as NEW, together, in the context's transaction or one of
	 * their own. Returns the event id; a null event stores nothing and gives -1.
	 */
	public int postEvent(AbstractWorkflowEvent event)
	{
		if (event == null)
			return Checks.WORKFLOW_EVENT_ID_DEFAULT_VALUE;
		IDBContext dbCtx = m_ctx.getDBContext();
		// Inside a caller's transaction, this method neither commits nor rolls back; the caller
		// decides.
		boolean ownTransaction = !dbCtx.inTransaction();
		if (ownTransaction)
			dbCtx.useTransaction();
		try
		{
			// rows[0] holds the event row and rows[1] the array of its entry rows.
			Object[] rows = event.createGenDbObjectsForPersistence(m_ctx);
			GenWflWfeWorkflowEvent wfe = (GenWflWfeWorkflowEvent) rows[0];
			// The event row goes in before its entry rows.
			GenWflWfeWorkflowEventTable.insert(m_ctx, wfe);
			GenWflWeeWorkflowEventEntry[] entries = (GenWflWeeWorkflowEventEntry[]) rows[1];
			for (int i = 0; i < entries.length; i++)
			{
				dbCtx.executeUpdate(QueryXML.GEN_WFL_WEE_WORKFLOW_EVENT_ENTRY_INSERT,
					new int[] { entries[i].getEventId(), entries[i].getEntryId() }, null, "Failed to insert 'GenWflWeeWorkflowEventEntry' object.");
			}
			if (ownTransaction)
				dbCtx.commit();
			return wfe.getId();
		}
		catch (RuntimeException e)
		{
			// Only a transaction begun here is rolled back. The exception is always rethrown.
			if (ownTransaction)
				dbCtx.rollback();
			throw e;
		}
	}
}
