/*
 * Rebuilds a workflow event from its stored row and entry ids, working through the given context.
 * The area and the source, prior and destination steps are read back by id. The stored event type
 * picks which event class is built and which of those values its constructor takes. The row is
 * attached so that WorkflowRunnable can read its company, user and id and write the status back.
 */
package com.ibm.ccd.workflow.common;

import com.ibm.ccd.workflow.common.events.AbstractWorkflowEvent;
import com.ibm.ccd.workflow.common.events.CheckinEvent;
import com.ibm.ccd.workflow.common.events.CheckoutEvent;
import com.ibm.ccd.workflow.common.events.DropEvent;
import com.ibm.ccd.workflow.common.events.EnterStepsEvent;
import com.ibm.ccd.workflow.common.events.LeaveStepEvent;
import com.ibm.ccd.workflow.common.events.ReleaseActiveLockEvent;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import common.context.AustinContext;
import common.enum_.gen.ColAreaEventTypeEnum;
import common.gendb.GenWflWfeWorkflowEvent;

/**
 * Builds stored workflow events back from their rows.
 */
public class WorkflowEventPersistenceManager
{
	/** The event of that twfl_wfe_workflow_event row with those entries, its row attached. */
	public static AbstractWorkflowEvent createWorkflowEventFromDb(GenWflWfeWorkflowEvent db, int[] entryIds, AustinContext ctx)
	{
		ICollaborationArea ca = CollaborationArea.getById(ctx, db.getCollaborationAreaId());
		IStepAtPath source = StepAtPath.getById(ctx, db.getSourceStepAtPathId());
		// An empty id list gives no destinations; splitting "" would give one empty string, which
		// Integer.parseInt rejects. For example "12,15" gives two steps and "" gives none.
		String[] destIds = db.getDestStepAtPathIds().length() == 0 ? new String[0] : db.getDestStepAtPathIds().split(",");
		IStepAtPath[] destinations = new IStepAtPath[destIds.length];
		for (int i = 0; i < destIds.length; i++)
		{
			destinations[i] = StepAtPath.getById(ctx, Integer.parseInt(destIds[i]));
		}
		// Only 'T' means a lock is acquired; any other stored character reads as false.
		boolean acquireLock = db.getAcquireLock() == 'T';
		String comment = db.getComment();
		AbstractWorkflowEvent event;
		// A CHECKOUT row must carry at least one destination id, because its case reads
		// destinations[0].
		switch (ColAreaEventTypeEnum.getEnumFromDbName(db.getEventType()).num)
		{
		case ColAreaEventTypeEnum.CHECKOUT:
			event = new CheckoutEvent(ca, entryIds, destinations[0], acquireLock);
			break;
		case ColAreaEventTypeEnum.ENTERSTEPS:
			event = new EnterStepsEvent(ca, entryIds, comment, source, destinations, acquireLock, null);
			break;
		case ColAreaEventTypeEnum.LEAVESTEP:
			event = new LeaveStepEvent(ca, entryIds, comment, source, acquireLock, db.getExitValue());
			break;
		case ColAreaEventTypeEnum.CHECKIN:
			event = new CheckinEvent(ca, entryIds, comment, source);
			break;
		case ColAreaEventTypeEnum.DROP:
			event = new DropEvent(ca, entryIds, comment, source);
			break;
		// Any type other than the five handled above is rebuilt as a ReleaseActiveLockEvent.
		default:
			event = new ReleaseActiveLockEvent(ca, entryIds, comment, source);
		}
		// No constructor takes the prior step, so it is set once the event exists, whatever its
		// type.
		event.setPriorStepAtPath(StepAtPath.getById(ctx, db.getPriorStepAtPathId()));
		event.setDb(db);
		return event;
	}
}
