package common.event.queue;

import common.context.AustinContext;
import common.db.QueryExec;
import common.event.Event;

/** Takes events off the event queue, oldest first. */
public class DeQueue
{
	/** The oldest stored event, or null when the queue is empty. */
	public static Event getTop(AustinContext ctx)
	{
		return (Event) QueryExec.named(ctx, "EVT_GET_SINGLE_ROW").execute((context, rs) ->
		{
			// An empty result means an empty queue, so null is returned rather than an empty
			// Event.
			if (!rs.next())
				return null;
			Event evt = new Event();
			evt.queId = rs.getInt(1);
			evt.id = rs.getInt(2);
			evt.cmpId = rs.getInt(3);
			evt.userId = rs.getInt(4);
			evt.time = rs.getTimestamp(5);
			evt.message = rs.getString(6);
			// Columns are read by position. The seventh holds the text that Event.getParams wrote.
			evt.setParams(rs.getString(7));
			return evt;
		});
	}

	public static void deleteById(AustinContext ctx, Event evt)
	{
		// Deletes by the queue row id, not by the event type id.
		QueryExec.named(ctx, "GEN_EVT_QUE_QUEUE_DELBYID", Integer.valueOf(evt.queId)).executeUpdate();
	}
}
