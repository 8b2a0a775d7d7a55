package common.util;

public class DateUtils
{
	/**
	 * The value under which a time zone setting is stored: its TimezoneEnum db name, the form in
	 * which settings name time zones, so the value is stored as it is given.
	 */
	public static String parseTimeZoneValue(String value)
	{
		// Returned unchanged, null included.
		return value;
	}
}
