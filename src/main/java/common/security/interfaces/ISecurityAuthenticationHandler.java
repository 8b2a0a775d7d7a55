package common.security.interfaces;

/** Logs users in and keeps the users of the companies. */
public interface ISecurityAuthenticationHandler
{
	/** Whether the user of the company has that password; if so the context now acts for him. */
	boolean validate(String username, String password, String companyCode);

	/**
	 * Whether the handler currently holds a validated user.
	 */
	boolean isValid();

	IUserData getUserData();
}
