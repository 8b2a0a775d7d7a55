package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

/** When a schedule runs: IMMEDIATE runs once, as soon as a scheduler is free. */
public final class ScheduleTypeEnum extends NonLocalizedEnum {

	public static final String[] dbNames = { "IMMEDIATE" };
	public static final int[] intValues = { 0 };

	private ScheduleTypeEnum(String dbName, String strValue, int intValue) {
		super(dbName, strValue, intValue);
	}

	private static final ScheduleTypeEnum[] enums = {
	new ScheduleTypeEnum(dbNames[0], dbNames[0], intValues[0]),
	};

	/**
	 * The sole value: index 0 into enums and its num. The stored text is "IMMEDIATE".
	 */
	public static final int IMMEDIATE = 0;

	public static final ScheduleTypeEnum IMMEDIATE_ENUM = enums[IMMEDIATE];
}
