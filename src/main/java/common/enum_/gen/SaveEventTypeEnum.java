/*
 * Defines fourteen fixed save event type values, each built from the same index of three parallel
 * arrays holding an upper-case database name, a message-key style string and an integer. Instances
 * are created once during class initialization and exposed as int constants and instance
 * constants. They are also indexed in three maps, so a database name, integer or string leads back
 * to the shared instance. The arrays, then enums, then the constants and maps must stay in this
 * order, since each reads the ones before it.
 */
package common.enum_.gen;

import common.context.AustinContext;
import common.enum_.NonLocalizedEnum;
import common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

public final class SaveEventTypeEnum extends NonLocalizedEnum {
	
	/**
	 * Position is the only link between the three arrays. Index 11 pairs "DELETE" with its string
	 * and the integer 11, so an entry added to or removed from one array must be matched in the
	 * others.
	 */
	public static final String[] dbNames = { "DATA_ENTRY", "IMPORT", "IMPORT_EXPORT_TOOL", "RECATEGORIZE", "LEFT_PANE_COPY", "SCRIPT_SAVE_ITEM", "SCRIPT_SAVE_CTR", "SCRIPT_DELETE_ITEM", "CA_WORKFLOW", "LOOKUP_TABLE", "OTHER", "DELETE", "GDS", "REMOVE" };
	public static final String[] nonLocalizedStrValues = { "SAVEEVENTTYPEENUM_ENUM_STR_DATA_ENTRY", "SAVEEVENTTYPEENUM_ENUM_STR_IMPORT", "SAVEEVENTTYPEENUM_ENUM_STR_IMPORT_EXPORT_TOOL", "SAVEEVENTTYPEENUM_ENUM_STR_RECATEGORIZE", "SAVEEVENTTYPEENUM_ENUM_STR_LEFT_PANE_COPY", "SAVEEVENTTYPEENUM_ENUM_STR_SCRIPT_SAVE_ITEM", "SAVEEVENTTYPEENUM_ENUM_STR_SCRIPT_SAVE_CTR", "SAVEEVENTTYPEENUM_ENUM_STR_SCRIPT_DELETE_ITEM", "SAVEEVENTTYPEENUM_ENUM_STR_CA_WORKFLOW", "SAVEEVENTTYPEENUM_ENUM_STR_LOOKUP_TABLE", "SAVEEVENTTYPEENUM_ENUM_STR_OTHER", "SAVEEVENTTYPEENUM_ENUM_STR_DELETE", "SAVEEVENTTYPEENUM_ENUM_STR_GDS", "SAVEEVENTTYPEENUM_ENUM_STR_REMOVE" };
	public static final int[] intValues = { 0,1,2,3,4,5,6,7,8,9,10,11,12,13 };
		
	
	/**
	 * The constructor is private, so the fourteen objects in enums are the only instances, and
	 * every lookup returns one of them.
	 */
	private SaveEventTypeEnum(String dbName, String strValue, int intValue) {
		super(dbName, strValue, intValue);
	}
	

	public static final SelectInputCtrl newDropDown(AustinContext context, String name) {
		return newDropDown(context, name, null);
	}
	
	public static final SelectInputCtrl newDropDown(AustinContext context, String name, String value) {
		// Passes the string values and the database names in the same order. The value is applied
		// only when it is not null.
		SelectInputCtrl ctrl = new SelectInputCtrl(context, name, getStrValues(), getDbNames() );
		if (value != null) ctrl.setValue(value);
		return ctrl;
	}
	

	private static final SaveEventTypeEnum[] enums = {
	new SaveEventTypeEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
	new SaveEventTypeEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
	new SaveEventTypeEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
	new SaveEventTypeEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3]),
	new SaveEventTypeEnum(dbNames[4], nonLocalizedStrValues[4], intValues[4]),
	new SaveEventTypeEnum(dbNames[5], nonLocalizedStrValues[5], intValues[5]),
	new SaveEventTypeEnum(dbNames[6], nonLocalizedStrValues[6], intValues[6]),
	new SaveEventTypeEnum(dbNames[7], nonLocalizedStrValues[7], intValues[7]),
	new SaveEventTypeEnum(dbNames[8], nonLocalizedStrValues[8], intValues[8]),
	new SaveEventTypeEnum(dbNames[9], nonLocalizedStrValues[9], intValues[9]),	 
	new SaveEventTypeEnum(dbNames[10], nonLocalizedStrValues[10], intValues[10]),	 
	new SaveEventTypeEnum(dbNames[11], nonLocalizedStrValues[11], intValues[11]),	 
	new SaveEventTypeEnum(dbNames[12], nonLocalizedStrValues[12], intValues[12]),	 
	new SaveEventTypeEnum(dbNames[13], nonLocalizedStrValues[13], intValues[13]),	 
	};
	
	/**
	 * These constants double as indexes into enums and match intValues; for example, GDS is 12,
	 * and GDS_ENUM is enums[12] with database name "GDS".
	 */
	public static final int DATA_ENTRY = 0;
	public static final int IMPORT = 1;
	public static final int IMPORT_EXPORT_TOOL = 2;
	public static final int RECATEGORIZE = 3;
	public static final int LEFT_PANE_COPY = 4;
	public static final int SCRIPT_SAVE_ITEM = 5;
	public static final int SCRIPT_SAVE_CTR = 6;
	public static final int SCRIPT_DELETE_ITEM = 7;
	public static final int CA_WORKFLOW = 8;
	public static final int LOOKUP_TABLE = 9;
	public static final int OTHER = 10;
	public static final int DELETE = 11;
	public static final int GDS = 12;
	public static final int REMOVE = 13;


	public static final SaveEventTypeEnum DATA_ENTRY_ENUM = enums[DATA_ENTRY];
	public static final SaveEventTypeEnum IMPORT_ENUM = enums[IMPORT];
	public static final SaveEventTypeEnum IMPORT_EXPORT_TOOL_ENUM = enums[IMPORT_EXPORT_TOOL];
	public static final SaveEventTypeEnum RECATEGORIZE_ENUM = enums[RECATEGORIZE];
	public static final SaveEventTypeEnum LEFT_PANE_COPY_ENUM = enums[LEFT_PANE_COPY];
	public static final SaveEventTypeEnum SCRIPT_SAVE_ITEM_ENUM = enums[SCRIPT_SAVE_ITEM];
	public static final SaveEventTypeEnum SCRIPT_SAVE_CTR_ENUM = enums[SCRIPT_SAVE_CTR];
	public static final SaveEventTypeEnum SCRIPT_DELETE_ITEM_ENUM = enums[SCRIPT_DELETE_ITEM];
	public static final SaveEventTypeEnum CA_WORKFLOW_ENUM = enums[CA_WORKFLOW];
	public static final SaveEventTypeEnum LOOKUP_TABLE_ENUM = enums[LOOKUP_TABLE];
	public static final SaveEventTypeEnum OTHER_ENUM = enums[OTHER];
	public static final SaveEventTypeEnum DELETE_ENUM = enums[DELETE];
	public static final SaveEventTypeEnum GDS_ENUM = enums[GDS];
	public static final SaveEventTypeEnum REMOVE_ENUM = enums[REMOVE];


	/**
	 * The maps use raw types, so each getEnumFrom method casts its result. An unknown key yields
	 * null rather than an exception.
	 */
	private static Map dbNameToEnum = new HashMap();
	private static Map intValueToEnum = new HashMap();
	private static Map strValueToEnum;
	
	static{
		// The loop is bounded by dbNames.length, so intValues and enums must be at least that
		// long.
		for (int i=0; i<(dbNames.length); i++){
			dbNameToEnum.put(dbNames[i], enums[i]);
			// The integer is turned into a string key, so 4 becomes "4", and getEnumFromIntValue
			// builds the same form.
			intValueToEnum.put("" + intValues[i], enums[i]);
		}
		strValueToEnum = new HashMap();
		for (int i=0; i<(dbNames.length); i++){
			// Keys here are the message-key style strings as written, so a lookup with a bare
			// database name such as "OTHER" returns null.
			strValueToEnum.put(nonLocalizedStrValues[i], enums[i]);
		}
	}
	
	/**
	 * Returns the shared array, not a copy. The maps were filled at load and do not follow later
	 * changes to its elements.
	 */
	public static final SaveEventTypeEnum[] getEnums(){
		return enums;
	}
	
	public static final String[] getDbNames(){
		return dbNames;
	}
	
	public static final int[] getIntValues(){
		return intValues;
	}
	
	public static final SaveEventTypeEnum getEnumFromDbName(String dbName){
		return (SaveEventTypeEnum) dbNameToEnum.get(dbName);
	}
	
	public static final SaveEventTypeEnum getEnumFromIntValue(int intValue){
	    return (SaveEventTypeEnum) intValueToEnum.get("" + intValue);
	}
	
	public static final String[] getStrValues(){
		return nonLocalizedStrValues;
	}

	public static final SaveEventTypeEnum getEnumFromStrValue(String strValue){
		return (SaveEventTypeEnum) strValueToEnum.get(strValue);
	}

}
