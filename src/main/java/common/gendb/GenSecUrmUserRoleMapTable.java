package common.gendb;

import common.context.AustinContext;
import common.db.QueryXML;
import common.error.AustinException;

/**
 * The update helpers of tsec_urm_user_role_map (synonym urm): which roles each user has.
 */
public class GenSecUrmUserRoleMapTable
{
	/**
	 * Returns the number of rows removed. A user with no roles gives 0, not an exception.
	 */
	public static int delByUser(AustinContext context, int userId)
		throws AustinException
	{
		String errMsg = "Failed to execute 'delByUser' on 'GenSecUrmUserRoleMap'.";
		return (context.getDBContext().executeUpdate(QueryXML.GEN_SEC_URM_USER_ROLE_MAP_DELBYUSER, new int[] { userId }, null, errMsg));
	}
}
