package common.context.common;

import common.context.AustinContext;
import common.db.QueryExec;
import common.db.String2DProcessor;
import common.gendb.GenSecRolRole;
import common.gendb.GenSecRolRoleTable;
import common.gendb.GenSecUrmUserRoleMapTable;
import common.security.common.DefaultAuthenticationHandler;
import common.security.common.UserData;
import common.security.interfaces.IUserData;

import java.util.HashMap;

/**
 * Who a context acts for: the user, his company and roles, his settings (kept in the database per
 * user, name and instance), and the effective company whose data the context works on. Until a
 * user logs in it is the system user of the system company 1.
 */
public class SecurityContext
{
	private final AustinContext m_ctx;
	private boolean m_valid;
	/**
	 * -1 until a user's id is set.
	 */
	private int m_userId = -1;
	private String m_active;
	private String m_username;
	private String m_password;
	private String m_firstName;
	private String m_lastName;
	private String m_userEmail;
	private String m_notifyEmail;
	private int m_logFlag;
	private String m_ldapFlag;
	/**
	 * Company 1 is the system company; both the user's company and the effective company default
	 * to it.
	 */
	private int m_companyId = 1;
	private String m_companyName;
	private String m_companyCode;
	private String m_companyDir;
	private int m_effCmpId = 1;
	private String m_effCmpName;
	private String m_effCmpCode;
	private String m_effCmpDir;
	private GenSecRolRole[] m_roles = GenSecRolRole.EMPTY_ARRAY;
	private HashMap m_settings = new HashMap();

	public SecurityContext(AustinContext ctx)
	{
		m_ctx = ctx;
	}

	/** Whether a user has logged in on this context. */
	public boolean isValid()
	{
		return m_valid;
	}

	public void setValid(boolean valid)
	{
		m_valid = valid;
	}

	/** The logged-in user's profile. */
	public IUserData getUserData()
	{
		// A new object on each call; changes to it do not reach this context.
		UserData data = new UserData();
		data.setUserId(m_userId);
		data.setUsername(m_username);
		data.setFirstName(m_firstName);
		data.setLastName(m_lastName);
		data.setUserEmail(m_userEmail);
		data.setLdapFlag(m_ldapFlag);
		return data;
	}

	/** Loads the roles of the user. */
	public void initializeSecurityAccessInfo()
	{
		// Reads the roles of m_userId, so the user id must be set first.
		m_roles = getAllRolesForUser(m_userId);
	}

	/** The roles of the user, as loaded at login. */
	public GenSecRolRole[] getRoles()
	{
		return m_roles;
	}

	/** The roles that user has, by name. */
	public GenSecRolRole[] getAllRolesForUser(int userId)
	{
		return (GenSecRolRole[]) QueryExec.named(m_ctx, "ROLES_FOR_USER_ID", Integer.valueOf(userId)).execute(GenSecRolRoleTable.inst());
	}

	/** Gives the user exactly the roles of those ids. */
	public void modifyUserRoles(int userId, String[] roleIds)
	{
		// All mappings are deleted first, so an empty array leaves the user with no roles. An id
		// that is not a number throws after the delete has run.
		GenSecUrmUserRoleMapTable.delByUser(m_ctx, userId);
		for (int i = 0; i < roleIds.length; i++)
			QueryExec.named(m_ctx, "GEN_SEC_URM_USER_ROLE_MAP_INSERT", Integer.valueOf(userId), Integer.valueOf(roleIds[i])).executeUpdate();
	}

	/** Loads the settings of that user from the database (each call reads them anew, whatever the flag). */
	public void initializeUserSetting(int userId, boolean reload)
	{
		// A new map replaces the old one, so no setting of an earlier user remains. The reload
		// flag is not read.
		m_settings = new HashMap();
		String[][] rows = (String[][]) QueryExec.named(m_ctx, "GEN_SEC_UST_USER_SETTING_GETBYUSER", Integer.valueOf(userId)).execute(String2DProcessor.inst());
		for (int i = 0; i < rows.length; i++)
			m_settings.put(rows[i][0] + "/" + rows[i][1], rows[i][2]);
	}

	/** The user's setting of that name and instance, or null. */
	public String getUserSettingValue(String name, String instance)
	{
		return (String) m_settings.get(name + "/" + instance);
	}

	/** Sets the user's setting of that name and instance, here and in the database. */
	public void setUserSettingValue(String name, String instance, String value)
	{
		// Delete, then insert, so the user has one row per name and instance. The user is
		// m_userId, not a parameter.
		QueryExec.named(m_ctx, "GEN_SEC_UST_USER_SETTING_DELBYUSERSETTINGINSTANCE", Integer.valueOf(m_userId), name, instance).executeUpdate();
		QueryExec.named(m_ctx, "GEN_SEC_UST_USER_SETTING_INSERT", Integer.valueOf(m_userId), name, instance, value).executeUpdate();
		// The cached map changes only after both statements have run.
		m_settings.put(name + "/" + instance, value);
	}

	/** Whether a user of that log flag is told of each login (any flag but 0). */
	public boolean isNotificationOn(int logFlag)
	{
		return logFlag != 0;
	}

	/** Makes that company the effective one, if the user belongs to company 1 and it exists. */
	public boolean setEffCmpUsingId(int cmpId)
	{
		return new DefaultAuthenticationHandler(m_ctx).setEffCmpUsingId(cmpId);
	}

	public int getUserId()
	{
		return m_userId;
	}

	public void setUserId(int userId)
	{
		m_userId = userId;
	}

	public void setActive(String active)
	{
		m_active = active;
	}

	public String getUsername()
	{
		return m_username;
	}

	public void setUsername(String username)
	{
		m_username = username;
	}

	public void setPassword(String password)
	{
		m_password = password;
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

	public void setUserEmail(String userEmail)
	{
		m_userEmail = userEmail;
	}

	public String getNotifyEmail()
	{
		return m_notifyEmail;
	}

	public void setNotifyEmail(String notifyEmail)
	{
		m_notifyEmail = notifyEmail;
	}

	public int getLogFlag()
	{
		return m_logFlag;
	}

	public void setLogFlag(int logFlag)
	{
		m_logFlag = logFlag;
	}

	public void setLdapFlag(String ldapFlag)
	{
		m_ldapFlag = ldapFlag;
	}

	/** The user's own company. */
	public int getCompanyId()
	{
		// This can differ from getEffCmpId, the company whose data the context works on.
		return m_companyId;
	}

	public void setCompanyId(int companyId)
	{
		m_companyId = companyId;
	}

	public String getCompanyName()
	{
		return m_companyName;
	}

	public void setCompanyName(String companyName)
	{
		m_companyName = companyName;
	}

	public String getCompanyCode()
	{
		return m_companyCode;
	}

	public void setCompanyCode(String companyCode)
	{
		m_companyCode = companyCode;
	}

	public String getCompanyDir()
	{
		return m_companyDir;
	}

	public void setCompanyDir(String companyDir)
	{
		m_companyDir = companyDir;
	}

	/** The company whose data the context works on. */
	public int getEffCmpId()
	{
		return m_effCmpId;
	}

	public void setEffCmpId(int effCmpId)
	{
		m_effCmpId = effCmpId;
	}

	public void setEffCmpName(String effCmpName)
	{
		m_effCmpName = effCmpName;
	}

	public void setEffCmpCode(String effCmpCode)
	{
		m_effCmpCode = effCmpCode;
	}

	public void setEffCmpDir(String effCmpDir)
	{
		m_effCmpDir = effCmpDir;
	}
}
