package common.event.interfaces;

import common.context.AustinContext;
import common.event.Event;
import common.gendb.GenEvtAldAlertDescription;

/** Acts on an alert raised by an event. */
public interface IAlertHandler
{
	/**
	 * Called with one alert description and the event that raised it.
	 */
	void handleAlert(AustinContext ctx, GenEvtAldAlertDescription alert, Event evt);
}
