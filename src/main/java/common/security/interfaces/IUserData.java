package common.security.interfaces;

/** The profile of a user: his id, names, contact data, title and LDAP flag. */
public interface IUserData
{
	/**
	 * The id has no setter, so a profile keeps the id it was built with.
	 */
	int getUserId();

	String getUsername();

	String getFirstName();

	String getLastName();

	String getUserPhone();

	String getUserAddress();

	String getUserEmail();

	String getUserTitle();

	String getUserFax();

	/**
	 * The LDAP flag has no setter either; it can only be read.
	 */
	String getLdapFlag();

	void setUsername(String username);

	void setFirstName(String firstName);

	void setLastName(String lastName);

	void setUserPhone(String userPhone);

	void setUserAddress(String userAddress);

	void setUserEmail(String userEmail);

	void setUserTitle(String userTitle);

	void setUserFax(String userFax);
}
