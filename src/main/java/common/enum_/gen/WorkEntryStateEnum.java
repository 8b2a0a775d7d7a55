package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

/** What a check-out did with an entry: copied it into the area, or found it already in this area or in another. */
public final class WorkEntryStateEnum extends NonLocalizedEnum {

	/**
	 * In the order of the class comment: copied in, already in this area, in another area.
	 */
	public static final String[] dbNames = { "CHECKED_OUT", "ALREADY_CHECKED_OUT", "LOCKED" };
	public static final int[] intValues = { 0,1,2 };

	private WorkEntryStateEnum(String dbName, String strValue, int intValue) {
		super(dbName, strValue, intValue);
	}

	private static final WorkEntryStateEnum[] enums = {
	new WorkEntryStateEnum(dbNames[0], dbNames[0], intValues[0]),
	new WorkEntryStateEnum(dbNames[1], dbNames[1], intValues[1]),
	new WorkEntryStateEnum(dbNames[2], dbNames[2], intValues[2]),
	};

	/**
	 * These index enums and also equal each value's num.
	 */
	public static final int CHECKED_OUT = 0;
	public static final int ALREADY_CHECKED_OUT = 1;
	public static final int LOCKED = 2;

	public static final WorkEntryStateEnum CHECKED_OUT_ENUM = enums[CHECKED_OUT];
	public static final WorkEntryStateEnum ALREADY_CHECKED_OUT_ENUM = enums[ALREADY_CHECKED_OUT];
	public static final WorkEntryStateEnum LOCKED_ENUM = enums[LOCKED];
}
