package common.context.common;

/** The dates of a context: the user's time difference from GMT, in minutes. */
public class DateContext
{
	/**
	 * In minutes; 0 until set.
	 */
	private int m_timeDifference;

	public int getTimeDifference()
	{
		return m_timeDifference;
	}

	public void setTimeDifference(int timeDifference)
	{
		m_timeDifference = timeDifference;
	}
}
