package common.enum_;

import common.context.AustinContext;

/** An enumeration value whose label is fixed text rather than a message. */
public abstract class NonLocalizedEnum extends Enum
{
	private final String m_strValue;

	protected NonLocalizedEnum(String dbName, String strValue, int intValue)
	{
		// -1 is never looked up, because toString(context) below returns the fixed text instead.
		super(dbName, -1, intValue);
		m_strValue = strValue;
	}

	public String toString(AustinContext context)
	{
		return m_strValue;
	}
}
