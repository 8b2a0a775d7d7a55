package common.util;

/**
 * Default values that mark an id as not set, and checks of ids.
 */
public class Checks
{
	// collaboration areas, workflow (issues 8, 9)
	public static int WORKFLOW_EVENT_ID_DEFAULT_VALUE = -1;
	public static int ITEM_ID_DEFAULT_VALUE = -1;
	public static int CATEGORY_ID_DEFAULT_VALUE = -1;
}
