/*
 * Thirty-seven fixed GMT offsets, each labelled by its db name, ordered from M01200 to P01400,
 * with int values equal to their positions. Only M00800 has a named constant. Any value can be
 * found from its stored name through the map built at class load, and getOffset turns a value's
 * name into signed minutes.
 */
package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * The time zones a user may have, by their offset from GMT: M00800 is GMT-08:00 (M minus, P plus,
 * then three digits of hours and two of minutes).
 */
public final class TimezoneEnum extends NonLocalizedEnum {

	public static final String[] dbNames = { "M01200", "M01100", "M01000", "M00930", "M00900", "M00800", "M00700", "M00600", "M00500", "M00400", "M00330", "M00300", "M00200", "M00100", "P00000", "P00100", "P00200", "P00300", "P00330", "P00400", "P00430", "P00500", "P00530", "P00545", "P00600", "P00630", "P00700", "P00800", "P00900", "P00930", "P01000", "P01030", "P01100", "P01200", "P01245", "P01300", "P01400" };
	/**
	 * intValues[i] equals i, so a value's number is also its index in dbNames and enums.
	 */
	public static final int[] intValues = { 0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36 };

	private TimezoneEnum(String dbName, String strValue, int intValue) {
		super(dbName, strValue, intValue);
	}

	private static final TimezoneEnum[] enums = {
	new TimezoneEnum(dbNames[0], dbNames[0], intValues[0]),
	new TimezoneEnum(dbNames[1], dbNames[1], intValues[1]),
	new TimezoneEnum(dbNames[2], dbNames[2], intValues[2]),
	new TimezoneEnum(dbNames[3], dbNames[3], intValues[3]),
	new TimezoneEnum(dbNames[4], dbNames[4], intValues[4]),
	new TimezoneEnum(dbNames[5], dbNames[5], intValues[5]),
	new TimezoneEnum(dbNames[6], dbNames[6], intValues[6]),
	new TimezoneEnum(dbNames[7], dbNames[7], intValues[7]),
	new TimezoneEnum(dbNames[8], dbNames[8], intValues[8]),
	new TimezoneEnum(dbNames[9], dbNames[9], intValues[9]),
	new TimezoneEnum(dbNames[10], dbNames[10], intValues[10]),
	new TimezoneEnum(dbNames[11], dbNames[11], intValues[11]),
	new TimezoneEnum(dbNames[12], dbNames[12], intValues[12]),
	new TimezoneEnum(dbNames[13], dbNames[13], intValues[13]),
	new TimezoneEnum(dbNames[14], dbNames[14], intValues[14]),
	new TimezoneEnum(dbNames[15], dbNames[15], intValues[15]),
	new TimezoneEnum(dbNames[16], dbNames[16], intValues[16]),
	new TimezoneEnum(dbNames[17], dbNames[17], intValues[17]),
	new TimezoneEnum(dbNames[18], dbNames[18], intValues[18]),
	new TimezoneEnum(dbNames[19], dbNames[19], intValues[19]),
	new TimezoneEnum(dbNames[20], dbNames[20], intValues[20]),
	new TimezoneEnum(dbNames[21], dbNames[21], intValues[21]),
	new TimezoneEnum(dbNames[22], dbNames[22], intValues[22]),
	new TimezoneEnum(dbNames[23], dbNames[23], intValues[23]),
	new TimezoneEnum(dbNames[24], dbNames[24], intValues[24]),
	new TimezoneEnum(dbNames[25], dbNames[25], intValues[25]),
	new TimezoneEnum(dbNames[26], dbNames[26], intValues[26]),
	new TimezoneEnum(dbNames[27], dbNames[27], intValues[27]),
	new TimezoneEnum(dbNames[28], dbNames[28], intValues[28]),
	new TimezoneEnum(dbNames[29], dbNames[29], intValues[29]),
	new TimezoneEnum(dbNames[30], dbNames[30], intValues[30]),
	new TimezoneEnum(dbNames[31], dbNames[31], intValues[31]),
	new TimezoneEnum(dbNames[32], dbNames[32], intValues[32]),
	new TimezoneEnum(dbNames[33], dbNames[33], intValues[33]),
	new TimezoneEnum(dbNames[34], dbNames[34], intValues[34]),
	new TimezoneEnum(dbNames[35], dbNames[35], intValues[35]),
	new TimezoneEnum(dbNames[36], dbNames[36], intValues[36]),
	};

	/**
	 * Index 5 in dbNames is "M00800"; this constant has to move with it if that array is
	 * reordered.
	 */
	public static final int M00800 = 5;

	public static final TimezoneEnum M00800_ENUM = enums[M00800];

	/**
	 * Declared before the static block, so the block fills an existing map; the map holds one
	 * entry per name, 37 in all.
	 */
	private static Map dbNameToEnum = new HashMap();

	static{
		for (int i=0; i<(dbNames.length); i++){
			dbNameToEnum.put(dbNames[i], enums[i]);
		}
	}

	/** Returns null for an unknown or null name. */
	public static final TimezoneEnum getEnumFromDbName(String dbName){
		// An exact, case-sensitive match on the stored name; for example, "P00530" gives the value
		// at index 22.
		return (TimezoneEnum) dbNameToEnum.get(dbName);
	}

	/** The offset from GMT in minutes, as text ("-480" for M00800). */
	public String getOffset(){
		// Characters 1 to 3 are hours and characters 4 to 5 are minutes: for P00545 this gives
		// 5*60 + 45 = 345, and for M00930 it gives 9*60 + 30 = 570.
		int minutes = Integer.parseInt(db.substring(1, 4)) * 60 + Integer.parseInt(db.substring(4));
		// Only a leading M negates the minutes, so M00930 gives "-570"; any other first letter,
		// such as P, stays positive, and P00000 gives "0".
		return String.valueOf(db.charAt(0) == 'M' ? -minutes : minutes);
	}
}
