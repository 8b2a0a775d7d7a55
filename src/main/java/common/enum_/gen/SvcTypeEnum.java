/*
 * Four fixed service kinds, each labelled by its lower-case db name and reached by its int
 * constant or its prebuilt instance.
 */
package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

/** The services that run by themselves: db is the short name each binds under in the RMI registry. */
public final class SvcTypeEnum extends NonLocalizedEnum {

	public static final String[] dbNames = { "scheduler", "eventprocessor", "queuemanager", "workflowengine" };
	public static final int[] intValues = { 0,1,2,3 };

	private SvcTypeEnum(String dbName, String strValue, int intValue) {
		super(dbName, strValue, intValue);
	}

	/**
	 * Built from dbNames and intValues, which are initialized first because they are declared
	 * above; if this array were moved above them, it would read them as null during class loading.
	 */
	private static final SvcTypeEnum[] enums = {
	new SvcTypeEnum(dbNames[0], dbNames[0], intValues[0]),
	new SvcTypeEnum(dbNames[1], dbNames[1], intValues[1]),
	new SvcTypeEnum(dbNames[2], dbNames[2], intValues[2]),
	new SvcTypeEnum(dbNames[3], dbNames[3], intValues[3]),
	};

	/**
	 * Each constant indexes dbNames, intValues and enums alike: EVENT_PROCESSOR is 1 and selects
	 * "eventprocessor", and QUEUE_MANAGER is 2 and selects "queuemanager".
	 */
	public static final int SCHEDULER = 0;
	public static final int EVENT_PROCESSOR = 1;
	public static final int QUEUE_MANAGER = 2;
	public static final int WORKFLOW_ENGINE = 3;

	public static final SvcTypeEnum SCHEDULER_ENUM = enums[SCHEDULER];
	public static final SvcTypeEnum EVENT_PROCESSOR_ENUM = enums[EVENT_PROCESSOR];
	public static final SvcTypeEnum QUEUE_MANAGER_ENUM = enums[QUEUE_MANAGER];
	public static final SvcTypeEnum WORKFLOW_ENGINE_ENUM = enums[WORKFLOW_ENGINE];
}
