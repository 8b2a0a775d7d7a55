package common.event.common;

import common.context.AustinContext;
import common.db.QueryExec;
import common.event.Event;
import common.event.EventXML;
import common.event.interfaces.IAuditor;

/** Writes an audit row for an event: its type, company, user, time and message. */
public class GenericAuditor implements IAuditor
{
	public void audit(AustinContext ctx, Event evt)
	{
		// The event's own company, user and time are stored, not those of the context running the
		// audit.
		QueryExec.named(ctx, "GEN_AUD_ALO_AUDIT_LOG_INSERT", EventXML.eventName[evt.id], Integer.valueOf(evt.cmpId),
			Integer.valueOf(evt.userId), evt.time, evt.message).executeUpdate();
	}
}
