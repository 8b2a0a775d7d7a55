package common.gendb;

/**
 * A row of tsec_rol_role: a role of a company, by id and name.
 */
public class GenSecRolRole {

	public final static GenSecRolRole[] EMPTY_ARRAY = new GenSecRolRole[0];

	protected int    m_roleId = -1;
	protected String m_roleName = "";

	public GenSecRolRole(
		  int roleId,
		  String roleName
	) {
		// Stored as given. A NULL role id arrives as 0 and a NULL name as null.
		m_roleId = roleId;
		m_roleName = roleName;
	}

	public int getRoleId() {
		return m_roleId;
	}

	public String getRoleName() {
		return m_roleName;
	}
}
