/*
 * Holds a user's profile fields behind getters and setters that do no checks. The fields match
 * GenSecScuUser's profile columns, without the password, active flag, company or log flag.
 */
package common.security.common;

import common.security.interfaces.IUserData;

/** The profile of a user; an empty one (user id -1) until filled. */
public class UserData implements IUserData
{
	/**
	 * -1 marks a profile not yet tied to a user.
	 */
	private int m_userId = -1;
	/**
	 * Strings start empty rather than null, so an unfilled profile reads back "". The setters
	 * store null as given.
	 */
	private String m_username = "";
	private String m_firstName = "";
	private String m_lastName = "";
	private String m_userPhone = "";
	private String m_userAddress = "";
	private String m_userEmail = "";
	private String m_userTitle = "";
	private String m_userFax = "";
	/**
	 * Defaults to "N", whereas GenSecScuUser starts this field as an empty string. createUser
	 * writes "Y" or "N" to that column.
	 */
	private String m_ldapFlag = "N";

	public int getUserId()
	{
		return m_userId;
	}

	public void setUserId(int userId)
	{
		m_userId = userId;
	}

	public String getUsername()
	{
		return m_username;
	}

	public void setUsername(String username)
	{
		m_username = username;
	}

	public String getFirstName()
	{
		return m_firstName;
	}

	public void setFirstName(String firstName)
	{
		m_firstName = firstName;
	}

	public String getLastName()
	{
		return m_lastName;
	}

	public void setLastName(String lastName)
	{
		m_lastName = lastName;
	}

	public String getUserPhone()
	{
		return m_userPhone;
	}

	public void setUserPhone(String userPhone)
	{
		m_userPhone = userPhone;
	}

	public String getUserAddress()
	{
		return m_userAddress;
	}

	public void setUserAddress(String userAddress)
	{
		m_userAddress = userAddress;
	}

	public String getUserEmail()
	{
		return m_userEmail;
	}

	public void setUserEmail(String userEmail)
	{
		m_userEmail = userEmail;
	}

	public String getUserTitle()
	{
		return m_userTitle;
	}

	public void setUserTitle(String userTitle)
	{
		m_userTitle = userTitle;
	}

	public String getUserFax()
	{
		return m_userFax;
	}

	public void setUserFax(String userFax)
	{
		m_userFax = userFax;
	}

	public String getLdapFlag()
	{
		return m_ldapFlag;
	}

	public void setLdapFlag(String ldapFlag)
	{
		m_ldapFlag = ldapFlag;
	}
}
