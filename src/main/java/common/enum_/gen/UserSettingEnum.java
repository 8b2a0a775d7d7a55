/*
 * Four fixed setting names, each labelled by its db name and reached by its int constant or its
 * prebuilt instance.
 */
package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

/** The names of a user's settings, kept per user and instance. */
public final class UserSettingEnum extends NonLocalizedEnum {

	/**
	 * The label and the db name are the same string here, so toString() and toString(context)
	 * return equal text.
	 */
	public static final String[] dbNames = { "LOCALE", "TIMEZONE", "DATETIMEOUTPUTFORMAT", "DATEINPUTFORMAT" };
	public static final int[] intValues = { 0,1,2,3 };

	private UserSettingEnum(String dbName, String strValue, int intValue) {
		super(dbName, strValue, intValue);
	}

	/**
	 * Entry i takes dbNames[i] and intValues[i], so TIMEZONE (1) selects "TIMEZONE" and
	 * DATEINPUTFORMAT (3) selects "DATEINPUTFORMAT".
	 */
	private static final UserSettingEnum[] enums = {
	new UserSettingEnum(dbNames[0], dbNames[0], intValues[0]),
	new UserSettingEnum(dbNames[1], dbNames[1], intValues[1]),
	new UserSettingEnum(dbNames[2], dbNames[2], intValues[2]),
	new UserSettingEnum(dbNames[3], dbNames[3], intValues[3]),
	};

	/**
	 * Each constant equals both its index and its intValues entry.
	 */
	public static final int LOCALE = 0;
	public static final int TIMEZONE = 1;
	public static final int DATETIMEOUTPUTFORMAT = 2;
	public static final int DATEINPUTFORMAT = 3;

	public static final UserSettingEnum LOCALE_ENUM = enums[LOCALE];
	public static final UserSettingEnum TIMEZONE_ENUM = enums[TIMEZONE];
	public static final UserSettingEnum DATETIMEOUTPUTFORMAT_ENUM = enums[DATETIMEOUTPUTFORMAT];
	public static final UserSettingEnum DATEINPUTFORMAT_ENUM = enums[DATEINPUTFORMAT];
}
