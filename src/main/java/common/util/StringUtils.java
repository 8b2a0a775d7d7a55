package common.util;

import java.util.ArrayList;

public class StringUtils
{
	public static String checkString(String value, String defaultValue)
	{
		return value == null ? defaultValue : value;
	}

	/** Cuts the value to at most maxLength characters. */
	public static String checkStringLength(String value, int maxLength)
	{
		// Null passes through. "abcdef" with 4 gives "abcd".
		return value != null && value.length() > maxLength ? value.substring(0, maxLength) : value;
	}

	/** Joins a folder and a name with one separator between them. */
	public static String concatPath(String dir, String name, String separator)
	{
		// Only the end of dir is checked. "a" and "/b" give "a//b".
		if (dir.endsWith(separator))
			return dir + name;
		return dir + separator + name;
	}

	/** The ids joined by commas; a null list gives an empty string. */
	public static String getCommaSeperatedEntryIds(ArrayList ids)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; ids != null && i < ids.size(); i++)
			sb.append(i == 0 ? "" : ",").append(ids.get(i));
		return sb.toString();
	}

	/** The number in the text, or the default when there is none. */
	public static int checkInt(String value, int defaultValue)
	{
		// Blanks around the number are allowed. Empty or non-numeric text throws
		// NumberFormatException instead of giving the default.
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}
}
