package common.event;

import common.error.AustinException;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.util.Properties;

/**
 * An event in the queue: its type (the index into EventXML), the company and user it was raised
 * for, when, its message and its named parameters.
 */
public class Event implements Cloneable
{
	public int queId;
	public int id;
	public int cmpId;
	public int userId;
	public Timestamp time;
	public String message;
	private Properties m_params = new Properties();

	public String getParamValue(String name)
	{
		return m_params.getProperty(name);
	}

	public void setParamValue(String name, String value)
	{
		m_params.setProperty(name, value);
	}

	/** The parameters as stored text. */
	public String getParams()
	{
		StringWriter out = new StringWriter();
		try
		{
			// Properties.store writes a leading date comment line and escapes keys and values.
			// setParams reads the same format back.
			m_params.store(out, null);
		}
		catch (IOException e)
		{
			// Writing to a StringWriter raises no IOException, so this only satisfies the checked
			// signature.
			throw new AustinException(e);
		}
		return out.toString();
	}

	public void setParams(String text)
	{
		try
		{
			// Adds to the parameters already held. A null text makes StringReader throw.
			m_params.load(new StringReader(text));
		}
		catch (IOException e)
		{
			throw new AustinException(e);
		}
	}

	/** The event as it was stored. */
	public Event copy() throws CloneNotSupportedException
	{
		Event copy = (Event) clone();
		// clone() is shallow, so without this the copy would share the original's parameters and
		// change them.
		copy.m_params = (Properties) m_params.clone();
		return copy;
	}
}
