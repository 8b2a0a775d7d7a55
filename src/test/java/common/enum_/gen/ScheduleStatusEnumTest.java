/*
 * Checks ScheduleStatusEnum's labels, the lookup from a label and the HTML drop-down it renders,
 * all through a plain AustinContext.
 */
package common.enum_.gen;

import static org.junit.jupiter.api.Assertions.*;

import common.context.AustinContext;
import common.error.AustinException;

import org.junit.jupiter.api.Test;

class ScheduleStatusEnumTest
{
	private final AustinContext ctx = new AustinContext();

	@Test
	void labelsComeFromTheMessages()
	{
		// The labels come back in this fixed order, which the drop-down order below follows too.
		assertArrayEquals(new String[] { "Completed", "Running", "System", "Error", "Not started" },
			ScheduleStatusEnum.getStrValues(ctx));
		assertEquals("Running", ScheduleStatusEnum.RUNNING_ENUM.toString(ctx));
		assertSame(ScheduleStatusEnum.ERROR_ENUM, ScheduleStatusEnum.getEnumFromStrValue(ctx, "Error"));
	}

	@Test
	void unknownLabelThrowsTheMessage()
	{
		// An unknown label throws AustinException with a message that quotes the label.
		AustinException e = assertThrows(AustinException.class, () -> ScheduleStatusEnum.getEnumFromStrValue(ctx, "Paused"));
		assertEquals("No value is named \"Paused\".", e.getMessage());
	}

	@Test
	void dropDownRendersLabelsValuesAndSelection()
	{
		// The selected option is chosen by its stored value "R", not by its label.
		String html = ScheduleStatusEnum.newDropDown(ctx, "status", "R").toString();
		assertTrue(html.startsWith("<select name=\"status\"><option value=\"C\">Completed</option>"), html);
		assertTrue(html.contains("<option value=\"R\" selected>Running</option>"), html);
		assertTrue(html.endsWith("<option value=\"N\">Not started</option></select>"), html);
	}
}
