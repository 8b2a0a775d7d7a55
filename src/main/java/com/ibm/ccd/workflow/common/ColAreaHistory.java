package com.ibm.ccd.workflow.common;

import com.ibm.ccd.workflow.common.events.AbstractWorkflowEvent;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import common.db.QueryExec;

import java.util.HashMap;

/**
 * The history of the entries of collaboration areas: a row per entry and event in
 * twfl_ceh_coll_entry_history.
 */
public class ColAreaHistory
{
	/** Records the event for each of its entries, with the attributes the event gives for logging. */
	public static void logColAreaEntryEvent(AbstractWorkflowEvent event)
	{
		// A copy of the event's map, so the tweaks below change only what is logged, not the map
		// the event returned.
		HashMap attributes = new HashMap(event.getAttributesForLogging());
		event.tweakAttributesForLogging(attributes);
		IStepAtPath step = event.getSourceStepAtPath();
		int[] entryIds = event.getEntryIds();
		for (int i = 0; i < entryIds.length; i++)
		{
			// One row per entry id. An event without a source step is stored with step id -1.
			QueryExec.named(event.getContext(), "GEN_WFL_CEH_COLL_ENTRY_HISTORY_INSERT", event.getCollaborationArea().getId(),
				entryIds[i], event.getEventType().db, step == null ? -1 : step.getId(), attributes.toString(),
				event.getUserId()).executeUpdate();
		}
	}
}
