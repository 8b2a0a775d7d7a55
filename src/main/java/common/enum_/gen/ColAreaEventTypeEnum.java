/*
 * Six fixed event kinds, each labelled by its db name. Each position in dbNames, intValues and
 * enums is one value, so an int constant indexes enums directly. The same position maps a stored
 * name back to its instance through getEnumFromDbName.
 */
package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

import java.util.HashMap;
import java.util.Map;

/** The kinds of collaboration area events, as stored with each event. */
public final class ColAreaEventTypeEnum extends NonLocalizedEnum {

	public static final String[] dbNames = { "CHECKOUT", "ENTERSTEPS", "LEAVESTEP", "CHECKIN", "DROP", "RELEASEACTIVELOCK" };
	public static final int[] intValues = { 0,1,2,3,4,5 };

	private ColAreaEventTypeEnum(String dbName, String strValue, int intValue) {
		super(dbName, strValue, intValue);
	}

	/**
	 * Entry i pairs dbNames[i] with intValues[i]; this array keeps the order of dbNames, or the
	 * constants below and the name lookup would pick the wrong value.
	 */
	private static final ColAreaEventTypeEnum[] enums = {
	new ColAreaEventTypeEnum(dbNames[0], dbNames[0], intValues[0]),
	new ColAreaEventTypeEnum(dbNames[1], dbNames[1], intValues[1]),
	new ColAreaEventTypeEnum(dbNames[2], dbNames[2], intValues[2]),
	new ColAreaEventTypeEnum(dbNames[3], dbNames[3], intValues[3]),
	new ColAreaEventTypeEnum(dbNames[4], dbNames[4], intValues[4]),
	new ColAreaEventTypeEnum(dbNames[5], dbNames[5], intValues[5]),
	};

	public static final int CHECKOUT = 0;
	public static final int ENTERSTEPS = 1;
	public static final int LEAVESTEP = 2;
	public static final int CHECKIN = 3;
	public static final int DROP = 4;
	public static final int RELEASEACTIVELOCK = 5;

	public static final ColAreaEventTypeEnum CHECKOUT_ENUM = enums[CHECKOUT];
	public static final ColAreaEventTypeEnum ENTERSTEPS_ENUM = enums[ENTERSTEPS];
	public static final ColAreaEventTypeEnum LEAVESTEP_ENUM = enums[LEAVESTEP];
	public static final ColAreaEventTypeEnum CHECKIN_ENUM = enums[CHECKIN];
	public static final ColAreaEventTypeEnum DROP_ENUM = enums[DROP];
	public static final ColAreaEventTypeEnum RELEASEACTIVELOCK_ENUM = enums[RELEASEACTIVELOCK];

	/**
	 * Declared before the static block, so the map exists when the block fills it; a name listed
	 * twice would keep only its later entry.
	 */
	private static Map dbNameToEnum = new HashMap();

	static{
		for (int i=0; i<(dbNames.length); i++){
			dbNameToEnum.put(dbNames[i], enums[i]);
		}
	}

	/** Returns null for an unknown or null name. */
	public static final ColAreaEventTypeEnum getEnumFromDbName(String dbName){
		return (ColAreaEventTypeEnum) dbNameToEnum.get(dbName);
	}
}
