/*
 * Declares four status values as shared instances instead of a Java enum. Each one uses its stored
 * name as both database name and string value, and takes its int from intValues at the same
 * position. The int constants double as indexes into the private instance array.
 */
package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

/** The processing states of a stored workflow event. */
public final class WorkflowEventStatusEnum extends NonLocalizedEnum {

	public static final String[] dbNames = { "NEW", "PROCESSING", "DONE", "ERROR" };
	public static final int[] intValues = { 0,1,2,3 };

	private WorkflowEventStatusEnum(String dbName, String strValue, int intValue) {
		super(dbName, strValue, intValue);
	}

	private static final WorkflowEventStatusEnum[] enums = {
	new WorkflowEventStatusEnum(dbNames[0], dbNames[0], intValues[0]),
	new WorkflowEventStatusEnum(dbNames[1], dbNames[1], intValues[1]),
	new WorkflowEventStatusEnum(dbNames[2], dbNames[2], intValues[2]),
	new WorkflowEventStatusEnum(dbNames[3], dbNames[3], intValues[3]),
	};

	public static final int NEW = 0;
	public static final int PROCESSING = 1;
	public static final int DONE = 2;
	public static final int ERROR = 3;

	/**
	 * These fields must stay below enums, because static fields initialise in textual order.
	 * Reading enums[NEW] before the array exists would fail while the class loads.
	 */
	public static final WorkflowEventStatusEnum NEW_ENUM = enums[NEW];
	public static final WorkflowEventStatusEnum PROCESSING_ENUM = enums[PROCESSING];
	public static final WorkflowEventStatusEnum DONE_ENUM = enums[DONE];
	public static final WorkflowEventStatusEnum ERROR_ENUM = enums[ERROR];
}
