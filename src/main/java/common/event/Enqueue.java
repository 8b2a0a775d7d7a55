package common.event;

import common.context.AustinContext;
import common.db.QueryExec;

/**
 * Raises events: each call stores an event of its type in the event queue, for the context's
 * company and user, with its message and parameters (cmpid: the company whose alerts apply).
 */
public class Enqueue
{
	public static void enQueuePasswordChanged(AustinContext ctx, String message)
	{
		enQueue(ctx, EventXML.PASSWORD_CHANGED, message, new Event());
	}

	public static void enQueueUserProfileModified(AustinContext ctx, String message)
	{
		enQueue(ctx, EventXML.USER_PROFILE_MODIFIED, message, new Event());
	}

	public static void enQueueUserAdded(AustinContext ctx, String message)
	{
		enQueue(ctx, EventXML.USER_ADDED, message, new Event());
	}

	public static void enQueueUserRoleDeleted(AustinContext ctx, String message, String username, String roles)
	{
		Event evt = new Event();
		evt.setParamValue("username", username);
		evt.setParamValue("roles", roles);
		enQueue(ctx, EventXML.USER_ROLE_DELETED, message, evt);
	}

	private static void enQueue(AustinContext ctx, int type, String message, Event evt)
	{
		// Set on every event, so each type carries the company id as text besides its own
		// parameters. For example, company 42 gives "42".
		evt.setParamValue("cmpid", String.valueOf(ctx.getCompanyId()));
		// Arguments follow the named insert's order: type, company, user, message, then the stored
		// parameter text.
		QueryExec.named(ctx, "GEN_EVT_QUE_QUEUE_INSERT", Integer.valueOf(type), Integer.valueOf(ctx.getCompanyId()),
			Integer.valueOf(ctx.getSecurityContext().getUserId()), message, evt.getParams()).executeUpdate();
	}
}
