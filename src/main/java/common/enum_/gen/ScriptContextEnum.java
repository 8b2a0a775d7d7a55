/*
 * Six fixed names, from ctx through exitValues, each labelled by its own text and reached by its
 * int constant or its prebuilt instance.
 */
package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

/** The names under which a script's context map holds its values. */
public final class ScriptContextEnum extends NonLocalizedEnum {

	/**
	 * These strings are both the db name and the label, so toString() and toString(context) return
	 * the same text, such as "stepPath".
	 */
	public static final String[] dbNames = { "ctx", "colArea", "workflow", "step", "stepPath", "exitValues" };
	public static final int[] intValues = { 0,1,2,3,4,5 };

	private ScriptContextEnum(String dbName, String strValue, int intValue) {
		super(dbName, strValue, intValue);
	}

	/**
	 * Entry i takes dbNames[i] and intValues[i], so reordering dbNames would shift what each
	 * constant below selects.
	 */
	private static final ScriptContextEnum[] enums = {
	new ScriptContextEnum(dbNames[0], dbNames[0], intValues[0]),
	new ScriptContextEnum(dbNames[1], dbNames[1], intValues[1]),
	new ScriptContextEnum(dbNames[2], dbNames[2], intValues[2]),
	new ScriptContextEnum(dbNames[3], dbNames[3], intValues[3]),
	new ScriptContextEnum(dbNames[4], dbNames[4], intValues[4]),
	new ScriptContextEnum(dbNames[5], dbNames[5], intValues[5]),
	};

	/**
	 * The constants do not repeat the names: CURRENT_COLAREA (1) selects "colArea",
	 * CURRENT_WORKFLOW_STEPPATH (4) selects "stepPath" and EXIT_VALUES (5) selects "exitValues".
	 */
	public static final int CTX = 0;
	public static final int CURRENT_COLAREA = 1;
	public static final int CURRENT_WORKFLOW = 2;
	public static final int CURRENT_WORKFLOW_STEP = 3;
	public static final int CURRENT_WORKFLOW_STEPPATH = 4;
	public static final int EXIT_VALUES = 5;

	public static final ScriptContextEnum CTX_ENUM = enums[CTX];
	public static final ScriptContextEnum CURRENT_COLAREA_ENUM = enums[CURRENT_COLAREA];
	public static final ScriptContextEnum CURRENT_WORKFLOW_ENUM = enums[CURRENT_WORKFLOW];
	public static final ScriptContextEnum CURRENT_WORKFLOW_STEP_ENUM = enums[CURRENT_WORKFLOW_STEP];
	public static final ScriptContextEnum CURRENT_WORKFLOW_STEPPATH_ENUM = enums[CURRENT_WORKFLOW_STEPPATH];
	public static final ScriptContextEnum EXIT_VALUES_ENUM = enums[EXIT_VALUES];
}
