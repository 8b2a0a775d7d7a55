/*
 * Two fixed values, enabled and disabled, each labelled by its db name and reached by its int
 * constant or its prebuilt instance.
 */
package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

/** Whether an alert is on: the db value of its enabled flag. */
public final class AlertEnum extends NonLocalizedEnum {

	public static final String[] dbNames = { "ENABLED", "DISABLED" };
	public static final int[] intValues = { 0,1 };

	private AlertEnum(String dbName, String strValue, int intValue) {
		super(dbName, strValue, intValue);
	}

	/**
	 * Built from dbNames and intValues, which static initialization fills first because they are
	 * declared above.
	 */
	private static final AlertEnum[] enums = {
	new AlertEnum(dbNames[0], dbNames[0], intValues[0]),
	new AlertEnum(dbNames[1], dbNames[1], intValues[1]),
	};

	public static final int ENABLED = 0;
	public static final int DISABLED = 1;

	public static final AlertEnum ENABLED_ENUM = enums[ENABLED];
	public static final AlertEnum DISABLED_ENUM = enums[DISABLED];
}
