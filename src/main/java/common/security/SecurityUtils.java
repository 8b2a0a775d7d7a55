package common.security;

import com.ibm.ccd.content.interfaces.ICategory;

import common.context.AustinContext;
import common.gendb.GenSecRolRole;
import common.gendb.GenSecRolRoleTable;
import common.gendb.GenSecScuUser;
import common.gendb.GenSecScuUserTable;
import common.security.common.DefaultAuthenticationHandler;
import common.util.Checks;
import common.util.EncryptionUtil;

import java.util.ArrayList;

public class SecurityUtils
{
	/**
	 * Creates a user in the effective company of the context: his row, his map to the organization
	 * category he belongs to, and the roles of those names that the company has. Returns his id.
	 */
	public static int createUser(AustinContext ctx, String username, String passwd, String firstName, String lastName,
		String email, String address, String fax, String phone, boolean active, boolean ldap, ICategory organization,
		ArrayList roleNames, boolean passwordEncrypted)
	{
		// addUser gives the id. The updates below fill the rest of that user's row by this id.
		int userId = new DefaultAuthenticationHandler(ctx).addUser(username, firstName, lastName,
			organization.getCategoryTree().getId(), organization.getId());
		// The title goes in as empty. The company id of -1 and the log flag are written by none of
		// the three updates below.
		GenSecScuUser user = new GenSecScuUser(userId, active ? "Y" : "N", username,
			passwordEncrypted ? passwd : EncryptionUtil.encrypt(passwd), firstName, lastName, -1, phone, address, email,
			"", fax, Checks.checkUserLogFlag(null), ldap ? "Y" : "N", "");
		GenSecScuUserTable.updUsrProfile(ctx, user);
		// The password and the active flag each take their own update because updUsrProfile
		// carries neither.
		GenSecScuUserTable.resetPasswd(ctx, user);
		GenSecScuUserTable.updActive(ctx, user);
		ArrayList roleIds = new ArrayList();
		for (int i = 0; i < roleNames.size(); i++)
		{
			GenSecRolRole role = GenSecRolRoleTable.getByRoleName(ctx, (String) roleNames.get(i), ctx.getCompanyId());
			// A name with no role in the context's company is skipped silently. Role ids are
			// passed on as strings.
			if (role != null)
				roleIds.add(role.getRoleId() + "");
		}
		// An empty list still goes to modifyUserRoles.
		ctx.getSecurityContext().modifyUserRoles(userId, (String[]) roleIds.toArray(new String[roleIds.size()]));
		return userId;
	}
}
