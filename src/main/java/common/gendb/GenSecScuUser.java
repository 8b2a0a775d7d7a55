/*
 * Holds one user record as plain fields. GenSecScuUserTable.processRecord fills it through the
 * fifteen-argument constructor, and the table's insert and update helpers read it back through the
 * getters. Ints start at -1 (the log flag at 0) and strings at the empty string until given. The
 * active flag, password, log flag and notify e-mail have no setters, so they can only be given
 * through the constructor.
 */
package common.gendb;

/**
 * A row of tsec_scu_user: a user of a company, his password digest, contact data and flags.
 */
public class GenSecScuUser {

	/**
	 * Zero-length array passed to toArray in GenSecScuUserTable.process so that the result is
	 * typed GenSecScuUser[]. One shared instance is enough because an empty array has no contents
	 * to change.
	 */
	public final static GenSecScuUser[] EMPTY_ARRAY = new GenSecScuUser[0];

	protected int    m_userId = -1;
	protected String m_active = "";
	protected String m_username = "";
	/**
	 * Holds the password in its stored form. SecurityUtils.createUser puts
	 * EncryptionUtil.encrypt(passwd) here unless the password is already encrypted, and
	 * resetPasswd writes this value unchanged.
	 */
	protected String m_password = "";
	protected String m_firstName = "";
	protected String m_lastName = "";
	protected int    m_companyId = -1;
	protected String m_userPhone = "";
	protected String m_userAddress = "";
	protected String m_userEmail = "";
	protected String m_userTitle = "";
	protected String m_userFax = "";
	/**
	 * A SQL NULL also leaves this at 0, because processRecord reads column 13 with a bare getInt
	 * and no wasNull check.
	 */
	protected int    m_logFlag = 0;
	protected String m_ldapFlag = "";
	protected String m_notifyEmail = "";

	public GenSecScuUser() {
	}

	/**
	 * Assigns each argument as given, nulls included. The argument order matches the column order
	 * processRecord reads, columns 1 through 15.
	 */
	public GenSecScuUser(
		  int userId,
		  String active,
		  String username,
		  String password,
		  String firstName,
		  String lastName,
		  int companyId,
		  String userPhone,
		  String userAddress,
		  String userEmail,
		  String userTitle,
		  String userFax,
		  int logFlag,
		  String ldapFlag,
		  String notifyEmail
	) {
		m_userId = userId;
		m_active = active;
		m_username = username;
		m_password = password;
		m_firstName = firstName;
		m_lastName = lastName;
		m_companyId = companyId;
		m_userPhone = userPhone;
		m_userAddress = userAddress;
		m_userEmail = userEmail;
		m_userTitle = userTitle;
		m_userFax = userFax;
		m_logFlag = logFlag;
		m_ldapFlag = ldapFlag;
		m_notifyEmail = notifyEmail;
	}

	public void setUserId(int argUserId) {
		m_userId = argUserId;
	}

	public int getUserId() {
		return m_userId;
	}

	public String getActive() {
		return m_active;
	}

	public void setUsername(String argUsername) {
		m_username = argUsername;
	}

	public String getUsername() {
		return m_username;
	}

	public String getPassword() {
		return m_password;
	}

	public void setFirstName(String argFirstName) {
		m_firstName = argFirstName;
	}

	public String getFirstName() {
		return m_firstName;
	}

	public void setLastName(String argLastName) {
		m_lastName = argLastName;
	}

	public String getLastName() {
		return m_lastName;
	}

	public void setCompanyId(int argCompanyId) {
		m_companyId = argCompanyId;
	}

	public int getCompanyId() {
		return m_companyId;
	}

	public void setUserPhone(String argUserPhone) {
		m_userPhone = argUserPhone;
	}

	public String getUserPhone() {
		return m_userPhone;
	}

	public void setUserAddress(String argUserAddress) {
		m_userAddress = argUserAddress;
	}

	public String getUserAddress() {
		return m_userAddress;
	}

	public void setUserEmail(String argUserEmail) {
		m_userEmail = argUserEmail;
	}

	public String getUserEmail() {
		return m_userEmail;
	}

	public void setUserTitle(String argUserTitle) {
		m_userTitle = argUserTitle;
	}

	public String getUserTitle() {
		return m_userTitle;
	}

	public void setUserFax(String argUserFax) {
		m_userFax = argUserFax;
	}

	public String getUserFax() {
		return m_userFax;
	}

	public int getLogFlag() {
		return m_logFlag;
	}

	public void setLdapFlag(String argLdapFlag) {
		m_ldapFlag = argLdapFlag;
	}

	public String getLdapFlag() {
		return m_ldapFlag;
	}

	public String getNotifyEmail() {
		return m_notifyEmail;
	}
}
