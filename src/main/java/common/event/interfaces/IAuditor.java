package common.event.interfaces;

import common.context.AustinContext;
import common.event.Event;

/** Records an event in the audit log. */
public interface IAuditor
{
	/**
	 * One call records one event; GenericAuditor writes one audit row.
	 */
	void audit(AustinContext ctx, Event evt);
}
