package common.context.common;

/**
 * Who a context acts for: the user, and the effective company whose data it works on.
 */
public class SecurityContext
{
	private int m_userId = -1;
	private int m_effCmpId = 1;

	public int getUserId()
	{
		return m_userId;
	}

	public void setUserId(int userId)
	{
		m_userId = userId;
	}

	public int getEffCmpId()
	{
		return m_effCmpId;
	}

	public void setEffCmpId(int effCmpId)
	{
		m_effCmpId = effCmpId;
	}
}
