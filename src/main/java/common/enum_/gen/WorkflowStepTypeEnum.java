/*
 * Declares the ten step types as shared instances, on the same positional scheme as the other
 * generated types, and adds a reverse lookup from stored name to instance. A static block fills a
 * name map from dbNames and enums in parallel. So a step type read back from storage resolves to
 * the very instance held in its named field, and identity comparison works.
 */
package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

import java.util.HashMap;
import java.util.Map;

/** The types of workflow steps, as stored with each step. */
public final class WorkflowStepTypeEnum extends NonLocalizedEnum {

	/**
	 * Position here fixes the int value: MERGE is the ninth name, at index 8, so looking up
	 * "MERGE" yields MERGE_ENUM with int value 8.
	 */
	public static final String[] dbNames = { "GENERAL", "AND_APPROVAL", "OR_APPROVAL", "INITIAL", "SUCCESS", "FAILURE", "FIXIT", "TIMEOUT", "MERGE", "NESTED_WORKFLOW" };
	public static final int[] intValues = { 0,1,2,3,4,5,6,7,8,9 };

	private WorkflowStepTypeEnum(String dbName, String strValue, int intValue) {
		super(dbName, strValue, intValue);
	}

	private static final WorkflowStepTypeEnum[] enums = {
	new WorkflowStepTypeEnum(dbNames[0], dbNames[0], intValues[0]),
	new WorkflowStepTypeEnum(dbNames[1], dbNames[1], intValues[1]),
	new WorkflowStepTypeEnum(dbNames[2], dbNames[2], intValues[2]),
	new WorkflowStepTypeEnum(dbNames[3], dbNames[3], intValues[3]),
	new WorkflowStepTypeEnum(dbNames[4], dbNames[4], intValues[4]),
	new WorkflowStepTypeEnum(dbNames[5], dbNames[5], intValues[5]),
	new WorkflowStepTypeEnum(dbNames[6], dbNames[6], intValues[6]),
	new WorkflowStepTypeEnum(dbNames[7], dbNames[7], intValues[7]),
	new WorkflowStepTypeEnum(dbNames[8], dbNames[8], intValues[8]),
	new WorkflowStepTypeEnum(dbNames[9], dbNames[9], intValues[9]),
	};

	/**
	 * Each constant must equal the position of its name in dbNames, or the named field below would
	 * pick the wrong instance.
	 */
	public static final int GENERAL = 0;
	public static final int AND_APPROVAL = 1;
	public static final int OR_APPROVAL = 2;
	public static final int INITIAL = 3;
	public static final int SUCCESS = 4;
	public static final int FAILURE = 5;
	public static final int FIXIT = 6;
	public static final int TIMEOUT = 7;
	public static final int MERGE = 8;
	public static final int NESTED_WORKFLOW = 9;

	public static final WorkflowStepTypeEnum GENERAL_ENUM = enums[GENERAL];
	public static final WorkflowStepTypeEnum AND_APPROVAL_ENUM = enums[AND_APPROVAL];
	public static final WorkflowStepTypeEnum OR_APPROVAL_ENUM = enums[OR_APPROVAL];
	public static final WorkflowStepTypeEnum INITIAL_ENUM = enums[INITIAL];
	public static final WorkflowStepTypeEnum SUCCESS_ENUM = enums[SUCCESS];
	public static final WorkflowStepTypeEnum FAILURE_ENUM = enums[FAILURE];
	public static final WorkflowStepTypeEnum FIXIT_ENUM = enums[FIXIT];
	public static final WorkflowStepTypeEnum TIMEOUT_ENUM = enums[TIMEOUT];
	public static final WorkflowStepTypeEnum MERGE_ENUM = enums[MERGE];
	public static final WorkflowStepTypeEnum NESTED_WORKFLOW_ENUM = enums[NESTED_WORKFLOW];

	/**
	 * Raw map from stored name to instance; it is written only in the static block below.
	 */
	private static Map dbNameToEnum = new HashMap();

	static{
		// This block runs after enums is built because it sits below it in the file. It puts one
		// entry per stored name.
		for (int i=0; i<(dbNames.length); i++){
			dbNameToEnum.put(dbNames[i], enums[i]);
		}
	}

	/** Returns null for an unknown or null name. */
	public static final WorkflowStepTypeEnum getEnumFromDbName(String dbName){
		// The lookup is an exact, case-sensitive string match, so "merge" or "MERGE " yields null
		// rather than MERGE_ENUM.
		return (WorkflowStepTypeEnum) dbNameToEnum.get(dbName);
	}
}
