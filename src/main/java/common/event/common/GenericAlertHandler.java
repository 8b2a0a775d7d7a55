package common.event.common;

import com.ibm.ccd.connectivity.common.QueueManager;

import common.context.AustinContext;
import common.event.Event;
import common.event.EventXML;
import common.event.interfaces.IAlertHandler;
import common.gendb.GenEvtAldAlertDescription;
import common.util.EmailBean;

/** Mails the event's message to the address the alert names; the subject is the event type. */
public class GenericAlertHandler implements IAlertHandler
{
	public void handleAlert(AustinContext ctx, GenEvtAldAlertDescription alert, Event evt)
	{
		// evt.id indexes EventXML.eventName. An id outside that range throws
		// ArrayIndexOutOfBoundsException before any mail is sent.
		QueueManager.sendEmail(ctx, new EmailBean(alert.getEmail(), EventXML.eventName[evt.id], evt.message));
	}
}
