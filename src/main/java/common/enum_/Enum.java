package common.enum_;

import common.context.AustinContext;

import java.io.Serializable;

/**
 * A value of a generated enumeration: its db name, its number and the message that names it.
 */
public abstract class Enum implements Serializable
{
	/**
	 * This is the value as stored. toString() returns it, so string concatenation writes the db
	 * form.
	 */
	public final String db;
	public final int num;
	private final int m_strIndex;

	protected Enum(String dbName, int strIndex, int intValue)
	{
		db = dbName;
		m_strIndex = strIndex;
		num = intValue;
	}

	/** The label of this value in the context's messages. */
	public String toString(AustinContext context)
	{
		// The label is looked up on every call, by the index given to the constructor.
		return context.getMessage(m_strIndex, null);
	}

	public String toString()
	{
		return db;
	}
}
