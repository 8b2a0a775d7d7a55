/*
 * Two fixed kinds of locked object, workflow event and schedule, each labelled by its db name and
 * reached by its int constant or its prebuilt instance.
 */
package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

/** The kinds of object a master lock is taken on. */
public final class LockObjectEnum extends NonLocalizedEnum {

	public static final String[] dbNames = { "WORKFLOW_EVENT", "SCHEDULE" };
	public static final int[] intValues = { 0,1 };

	private LockObjectEnum(String dbName, String strValue, int intValue) {
		super(dbName, strValue, intValue);
	}

	/**
	 * Order follows dbNames, so WORKFLOW_EVENT (0) picks the first entry and SCHEDULE (1) picks
	 * the second.
	 */
	private static final LockObjectEnum[] enums = {
	new LockObjectEnum(dbNames[0], dbNames[0], intValues[0]),
	new LockObjectEnum(dbNames[1], dbNames[1], intValues[1]),
	};

	public static final int WORKFLOW_EVENT = 0;
	public static final int SCHEDULE = 1;

	public static final LockObjectEnum WORKFLOW_EVENT_ENUM = enums[WORKFLOW_EVENT];
	public static final LockObjectEnum SCHEDULE_ENUM = enums[SCHEDULE];
}
