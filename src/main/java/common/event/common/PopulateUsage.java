/*
 * Keeps a per-company count for each event type, named by its EventXML.eventName entry; evt.id
 * must be a valid index into that array.
 */
package common.event.common;

import common.context.AustinContext;
import common.db.QueryExec;
import common.event.Event;
import common.event.EventXML;

/** Counts the events of each type per company. */
public class PopulateUsage
{
	public void addUsageData(AustinContext ctx, Event evt)
	{
		String type = EventXML.eventName[evt.id];
		Integer company = Integer.valueOf(evt.cmpId);
		// Bumps an existing count row first, and inserts a new one only when that update touches
		// zero rows.
		if (QueryExec.named(ctx, "GEN_USG_USG_USAGE_EVENT_UPDATECOUNT", company, type).executeUpdate() == 0)
			QueryExec.named(ctx, "GEN_USG_USG_USAGE_EVENT_INSERT", company, type).executeUpdate();
	}
}
