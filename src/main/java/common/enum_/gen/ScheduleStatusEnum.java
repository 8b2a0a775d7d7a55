/*
 * Defines five schedule status values whose display text is localized. Each value holds a
 * one-letter database code, a resource index and an integer, taken from the same index of three
 * parallel arrays. Lookups by code or integer use maps filled at class load. Text is resolved
 * through the context on each call, so getStrValues and getEnumFromStrValue depend on that
 * context's messages.
 */
package common.enum_.gen;

import common.context.AustinContext;
import common.error.AustinException;
import common.locale.ResourceList;
import common.web.webobjects.controls.SelectInputCtrl;

import java.util.HashMap;
import java.util.Map;

public final class ScheduleStatusEnum extends common.enum_.Enum {
	
	public static final String[] dbNames = { "C", "R", "S", "E", "N" };
	/**
	 * Holds resource indices rather than text; getStrValues and getEnumFromStrValue resolve them
	 * through context.getMessage.
	 */
	public static final int[] strIndices = { ResourceList.SCHEDULESTATUSENUM_ENUM_STR_COMPLETED, ResourceList.SCHEDULESTATUSENUM_ENUM_STR_RUNNING, ResourceList.SCHEDULESTATUSENUM_ENUM_STR_SYSTEM, ResourceList.SCHEDULESTATUSENUM_ENUM_STR_ERROR, ResourceList.SCHEDULESTATUSENUM_ENUM_STR_NOTSTARTED };
	public static final int[] intValues = { 0,1,2,3,4 };
		
	
	private ScheduleStatusEnum(String dbName, int strIndex, int intValue) {
		super(dbName, strIndex, intValue);
	}
	

	public static final SelectInputCtrl newDropDown(AustinContext context, String name) {
		return newDropDown(context, name, null);
	}
	
	public static final SelectInputCtrl newDropDown(AustinContext context, String name, String value) {
		// Labels are resolved for the given context each time a control is built.
		SelectInputCtrl ctrl = new SelectInputCtrl(context, name, getStrValues(context), getDbNames() );
		if (value != null) ctrl.setValue(value);
		return ctrl;
	}
	

	private static final ScheduleStatusEnum[] enums = {
	new ScheduleStatusEnum(dbNames[0], strIndices[0], intValues[0]),
	new ScheduleStatusEnum(dbNames[1], strIndices[1], intValues[1]),
	new ScheduleStatusEnum(dbNames[2], strIndices[2], intValues[2]),
	new ScheduleStatusEnum(dbNames[3], strIndices[3], intValues[3]),
	new ScheduleStatusEnum(dbNames[4], strIndices[4], intValues[4]),
	};
	
	/**
	 * Code "R" sits at index 1, so getEnumFromDbName("R") returns RUNNING_ENUM.
	 */
	public static final int COMPLETED = 0;
	public static final int RUNNING = 1;
	public static final int SYSTEM = 2;
	public static final int ERROR = 3;
	public static final int NOTSTARTED = 4;


	public static final ScheduleStatusEnum COMPLETED_ENUM = enums[COMPLETED];
	public static final ScheduleStatusEnum RUNNING_ENUM = enums[RUNNING];
	public static final ScheduleStatusEnum SYSTEM_ENUM = enums[SYSTEM];
	public static final ScheduleStatusEnum ERROR_ENUM = enums[ERROR];
	public static final ScheduleStatusEnum NOTSTARTED_ENUM = enums[NOTSTARTED];


	private static Map dbNameToEnum = new HashMap();
	private static Map intValueToEnum = new HashMap();
	
	static{
		for (int i=0; i<(dbNames.length); i++){
			dbNameToEnum.put(dbNames[i], enums[i]);
			intValueToEnum.put("" + intValues[i], enums[i]);
		}
	}
	
	public static final ScheduleStatusEnum[] getEnums(){
		return enums;
	}
	
	public static final String[] getDbNames(){
		return dbNames;
	}
	
	public static final int[] getIntValues(){
		return intValues;
	}
	
	public static final ScheduleStatusEnum getEnumFromDbName(String dbName){
		return (ScheduleStatusEnum) dbNameToEnum.get(dbName);
	}
	
	public static final ScheduleStatusEnum getEnumFromIntValue(int intValue){
	    return (ScheduleStatusEnum) intValueToEnum.get("" + intValue);
	}
	
	public static final String[] getStrValues(AustinContext context){
		// Resolves one message per resource index, in enum order, so element i labels enums[i].
		String[] values = new String[strIndices.length];
		for (int i=0; i<strIndices.length; i++){
			values[i] = context.getMessage(strIndices[i], null);
		}
		return values;
	}

	/**
	 * Scans in index order and returns the first value whose resolved message equals strValue, so
	 * if two messages are the same, the lower index wins. A null or unmatched string ends in an
	 * AustinException carrying strValue instead of a null return.
	 */
	public static final ScheduleStatusEnum getEnumFromStrValue(AustinContext context, String strValue) throws AustinException{
		
		for ( int i=0; i<strIndices.length; i++){
			if ( context.getMessage(strIndices[i],null).equals(strValue) ){
				return enums[i];
			}
		}
		throw new AustinException( context.getMessage( ResourceList.ENUM_ERROR_NO_STRING_FOUND, new Object[] { strValue }) );
	}

}
