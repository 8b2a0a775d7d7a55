package common.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings of etc/default/common.properties. A system property of the same name takes the
 * place of the file's value, so one run (or one test) can point a setting elsewhere.
 */
public class Configuration
{
	private static Properties s_props;

	private static synchronized Properties props()
	{
		// Loaded once, on first use. The method is synchronized so that two threads do not both
		// load the file.
		if (s_props == null)
		{
			s_props = new Properties();
			try (InputStream in = new FileInputStream(Const.CCD_ETC_DIR + "/default/common.properties"))
			{
				s_props.load(in);
			}
			catch (IOException e)
			{
				// A missing file leaves s_props empty but set, so it is not read again. getValue
				// then finds only system properties, or null.
				System.err.println("common.properties not read: " + e);
			}
		}
		return s_props;
	}

	public static String getValue(String key)
	{
		// The system property wins; the file's value serves only as its default.
		return System.getProperty(key, props().getProperty(key));
	}

	public static String getValue(String key, String defaultValue)
	{
		String value = getValue(key);
		return value == null ? defaultValue : value;
	}
}
