/*
 * The history is logged in the new context first. Then, for each entry, the lock row of this area,
 * the source step and the entry is deleted. An entry with no such row is left as it was.
 */
package com.ibm.ccd.workflow.common.events;

import com.ibm.ccd.workflow.common.ColAreaHistory;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import common.context.AustinContext;
import common.db.QueryExec;
import common.enum_.gen.ColAreaEventTypeEnum;

/**
 * Clears the reservations that users hold on the entries at the source step.
 */
public class ReleaseActiveLockEvent extends AbstractWorkflowEvent
{
	public ReleaseActiveLockEvent(ICollaborationArea ca, int[] entryIds, String comment, IStepAtPath source)
	{
		super(ca, entryIds, comment, source);
		setEventType(ColAreaEventTypeEnum.RELEASEACTIVELOCK_ENUM);
	}

	public void process(AustinContext ctx)
	{
		setContext(ctx);
		ColAreaHistory.logColAreaEntryEvent(this);
		int[] entryIds = getEntryIds();
		for (int i = 0; i < entryIds.length; i++)
		{
			// A source step is required here, because its id is read for every entry.
			QueryExec.named(ctx, "GEN_WFL_CEL_COLL_ENTRY_LOCK_DELBYENTRYSTEP", getCollaborationArea().getId(),
				getSourceStepAtPath().getId(), entryIds[i]).executeUpdate();
		}
	}
}
