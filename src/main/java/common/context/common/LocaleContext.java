package common.context.common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** The locale a context works in, named as Locale.toString() does ("en_US"). */
public class LocaleContext
{
	/**
	 * Every context starts in en_US until setLocale is called.
	 */
	private String m_locale = getDefaultLocale();

	/** The locale of users who have none set. */
	public static String getDefaultLocale()
	{
		return "en_US";
	}

	public String getLocale()
	{
		return m_locale;
	}

	public void setLocale(String locale)
	{
		m_locale = locale;
	}

	/** The order of year, month and day in this locale's short dates ("MDY" for en_US). */
	public String getDefaultYMDSeq()
	{
		// The short date pattern in upper case; for en_US, M/d/yy becomes M/D/YY.
		String pattern = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT,
			Locale.forLanguageTag(m_locale.replace('_', '-')))).toPattern().toUpperCase();
		String seq = "";
		for (int i = 0; i < pattern.length(); i++)
			if ("YMD".indexOf(pattern.charAt(i)) >= 0 && seq.indexOf(pattern.charAt(i)) < 0)
				seq += pattern.charAt(i);
		return seq;
	}
}
