package common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtils
{
	private static final Pattern GMT_OFFSET = Pattern.compile("(?:GMT|UTC)?([+-])(\\d{1,2}):?(\\d{2})?");

	/**
	 * The TimezoneEnum db name of a time zone value: a db name ("M00800") stays as it is, an offset
	 * from GMT ("GMT-08:00", "+05:30") becomes its db name.
	 */
	public static String parseTimeZoneValue(String value)
	{
		Matcher m = GMT_OFFSET.matcher(value.trim().toUpperCase());
		if (!m.matches())
			return value.trim();
		return (m.group(1).equals("-") ? "M" : "P") + String.format("%03d%s", Integer.valueOf(m.group(2)),
			m.group(3) == null ? "00" : m.group(3));
	}
}
