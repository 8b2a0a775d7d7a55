package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

/** The kinds of entry-to-entry maps: UOM maps a user to the organization category he belongs to. */
public final class MapTypeEnum extends NonLocalizedEnum {

	public static final String[] dbNames = { "UOM" };
	public static final int[] intValues = { 0 };

	private MapTypeEnum(String dbName, String strValue, int intValue) {
		super(dbName, strValue, intValue);
	}

	private static final MapTypeEnum[] enums = {
	new MapTypeEnum(dbNames[0], dbNames[0], intValues[0]),
	};

	/**
	 * The only map type. UOM is index 0 into enums and is also its num.
	 */
	public static final int UOM = 0;

	public static final MapTypeEnum UOM_ENUM = enums[UOM];
}
