/*
 * Declares seven exit values as shared instances, built the same way as the other generated status
 * types. The stored name is reused as the string value and the int comes from intValues by
 * position. The int constants index the private array, so FIXIT is 3 and FIXIT_ENUM is enums[3].
 */
package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

/** The exit values that the workflow code itself names. */
public final class WorkflowStepExitValueEnum extends NonLocalizedEnum {

	/**
	 * Adding a value means extending both arrays, the instance list and the constants at the same
	 * position.
	 */
	public static final String[] dbNames = { "DONE", "SUCCESS", "FAILURE", "FIXIT", "TIMEOUT", "CHECKIN", "DROP" };
	public static final int[] intValues = { 0,1,2,3,4,5,6 };

	private WorkflowStepExitValueEnum(String dbName, String strValue, int intValue) {
		super(dbName, strValue, intValue);
	}

	private static final WorkflowStepExitValueEnum[] enums = {
	new WorkflowStepExitValueEnum(dbNames[0], dbNames[0], intValues[0]),
	new WorkflowStepExitValueEnum(dbNames[1], dbNames[1], intValues[1]),
	new WorkflowStepExitValueEnum(dbNames[2], dbNames[2], intValues[2]),
	new WorkflowStepExitValueEnum(dbNames[3], dbNames[3], intValues[3]),
	new WorkflowStepExitValueEnum(dbNames[4], dbNames[4], intValues[4]),
	new WorkflowStepExitValueEnum(dbNames[5], dbNames[5], intValues[5]),
	new WorkflowStepExitValueEnum(dbNames[6], dbNames[6], intValues[6]),
	};

	/**
	 * These ints mean something only within this type. DONE is 0 here but 2 in
	 * WorkflowEventStatusEnum, and SUCCESS is 1 here but 4 in WorkflowStepTypeEnum, so comparing
	 * them across types compares unrelated values.
	 */
	public static final int DONE = 0;
	public static final int SUCCESS = 1;
	public static final int FAILURE = 2;
	public static final int FIXIT = 3;
	public static final int TIMEOUT = 4;
	public static final int CHECKIN = 5;
	public static final int DROP = 6;

	public static final WorkflowStepExitValueEnum DONE_ENUM = enums[DONE];
	public static final WorkflowStepExitValueEnum SUCCESS_ENUM = enums[SUCCESS];
	public static final WorkflowStepExitValueEnum FAILURE_ENUM = enums[FAILURE];
	public static final WorkflowStepExitValueEnum FIXIT_ENUM = enums[FIXIT];
	public static final WorkflowStepExitValueEnum TIMEOUT_ENUM = enums[TIMEOUT];
	public static final WorkflowStepExitValueEnum CHECKIN_ENUM = enums[CHECKIN];
	public static final WorkflowStepExitValueEnum DROP_ENUM = enums[DROP];
}
