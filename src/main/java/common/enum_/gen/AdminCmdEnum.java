/*
 * Defines eleven fixed administrative command values, each built from the same index of three
 * parallel arrays holding a database name, a display string and an integer. Static initialization
 * runs top to bottom, so the arrays come first, then the instances, then the constants that index
 * them, and last the lookup maps that turn a name, integer or string back into the shared
 * instance.
 */
package common.enum_.gen;

import common.context.AustinContext;
import common.enum_.NonLocalizedEnum;
import common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

public final class AdminCmdEnum extends NonLocalizedEnum {
	
	/**
	 * Index i in all three arrays describes one value, so they must keep the same length and
	 * order. Here the database names and display strings hold identical text, so getEnumFromDbName
	 * and getEnumFromStrValue give the same result for the same input.
	 */
	public static final String[] dbNames = { "start", "stop", "stop_thread", "abort", "status", "status_for_cmd_line", "check", "unbind", "rmi_status", "start_local", "stop_local" };
	public static final String[] nonLocalizedStrValues = { "start", "stop", "stop_thread", "abort", "status", "status_for_cmd_line", "check", "unbind", "rmi_status", "start_local", "stop_local" };
	public static final int[] intValues = { 0,1,2,3,4,5,6,7,8,9,10 };
		
	
	private AdminCmdEnum(String dbName, String strValue, int intValue) {
		super(dbName, strValue, intValue);
	}
	

	public static final SelectInputCtrl newDropDown(AustinContext context, String name) {
		return newDropDown(context, name, null);
	}
	
	/**
	 * Passes the display strings and the database names in matching order. A null value leaves
	 * nothing preselected, which is what the two-argument overload relies on.
	 */
	public static final SelectInputCtrl newDropDown(AustinContext context, String name, String value) {
		SelectInputCtrl ctrl = new SelectInputCtrl(context, name, getStrValues(), getDbNames() );
		if (value != null) ctrl.setValue(value);
		return ctrl;
	}
	

	private static final AdminCmdEnum[] enums = {
	new AdminCmdEnum(dbNames[0], nonLocalizedStrValues[0], intValues[0]),
	new AdminCmdEnum(dbNames[1], nonLocalizedStrValues[1], intValues[1]),
	new AdminCmdEnum(dbNames[2], nonLocalizedStrValues[2], intValues[2]),
	new AdminCmdEnum(dbNames[3], nonLocalizedStrValues[3], intValues[3]),
	new AdminCmdEnum(dbNames[4], nonLocalizedStrValues[4], intValues[4]),
	new AdminCmdEnum(dbNames[5], nonLocalizedStrValues[5], intValues[5]),
	new AdminCmdEnum(dbNames[6], nonLocalizedStrValues[6], intValues[6]),
	new AdminCmdEnum(dbNames[7], nonLocalizedStrValues[7], intValues[7]),
	new AdminCmdEnum(dbNames[8], nonLocalizedStrValues[8], intValues[8]),
	new AdminCmdEnum(dbNames[9], nonLocalizedStrValues[9], intValues[9]),	 
	new AdminCmdEnum(dbNames[10], nonLocalizedStrValues[10], intValues[10]),	 
	};
	
	/**
	 * Each constant is both the integer value and the index into enums; for example, ABORT is 3,
	 * so ABORT_ENUM is enums[3] with database name "abort".
	 */
	public static final int START = 0;
	public static final int STOP = 1;
	public static final int STOP_THREAD = 2;
	public static final int ABORT = 3;
	public static final int STATUS = 4;
	public static final int STATUS_FOR_CMD_LINE = 5;
	public static final int CHECK = 6;
	public static final int UNBIND = 7;
	public static final int RMI_STATUS = 8;
	public static final int START_LOCAL = 9;
	public static final int STOP_LOCAL = 10;


	public static final AdminCmdEnum START_ENUM = enums[START];
	public static final AdminCmdEnum STOP_ENUM = enums[STOP];
	public static final AdminCmdEnum STOP_THREAD_ENUM = enums[STOP_THREAD];
	public static final AdminCmdEnum ABORT_ENUM = enums[ABORT];
	public static final AdminCmdEnum STATUS_ENUM = enums[STATUS];
	public static final AdminCmdEnum STATUS_FOR_CMD_LINE_ENUM = enums[STATUS_FOR_CMD_LINE];
	public static final AdminCmdEnum CHECK_ENUM = enums[CHECK];
	public static final AdminCmdEnum UNBIND_ENUM = enums[UNBIND];
	public static final AdminCmdEnum RMI_STATUS_ENUM = enums[RMI_STATUS];
	public static final AdminCmdEnum START_LOCAL_ENUM = enums[START_LOCAL];
	public static final AdminCmdEnum STOP_LOCAL_ENUM = enums[STOP_LOCAL];


	private static Map dbNameToEnum = new HashMap();
	private static Map intValueToEnum = new HashMap();
	private static Map strValueToEnum;
	
	static{
		for (int i=0; i<(dbNames.length); i++){
			dbNameToEnum.put(dbNames[i], enums[i]);
			// Integer keys are stored as decimal strings, so 7 becomes "7". getEnumFromIntValue
			// builds its key the same way, so the two must change together.
			intValueToEnum.put("" + intValues[i], enums[i]);
		}
		strValueToEnum = new HashMap();
		for (int i=0; i<(dbNames.length); i++){
			strValueToEnum.put(nonLocalizedStrValues[i], enums[i]);
		}
	}
	
	public static final AdminCmdEnum[] getEnums(){
		return enums;
	}
	
	public static final String[] getDbNames(){
		return dbNames;
	}
	
	public static final int[] getIntValues(){
		return intValues;
	}
	
	/**
	 * Returns null for any unknown name. Matching is case sensitive, so "START" finds nothing
	 * while "start" gives START_ENUM.
	 */
	public static final AdminCmdEnum getEnumFromDbName(String dbName){
		return (AdminCmdEnum) dbNameToEnum.get(dbName);
	}
	
	/**
	 * Returns null for integers outside 0 to 10.
	 */
	public static final AdminCmdEnum getEnumFromIntValue(int intValue){
	    return (AdminCmdEnum) intValueToEnum.get("" + intValue);
	}
	
	public static final String[] getStrValues(){
		return nonLocalizedStrValues;
	}

	public static final AdminCmdEnum getEnumFromStrValue(String strValue){
		return (AdminCmdEnum) strValueToEnum.get(strValue);
	}

}
