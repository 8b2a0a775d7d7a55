package com.ibm.ccd.workflow.common.steps;

import common.enum_.gen.WorkflowStepExitValueEnum;

/**
 * A step whose entries leave it with the exit value TIMEOUT.
 */
public class TimeoutStep extends WorkflowStep
{
	public TimeoutStep()
	{
		// TIMEOUT is the only exit value, and it has no next step.
		addNextStep(WorkflowStepExitValueEnum.TIMEOUT_ENUM.db, null);
	}
}
