package com.ibm.ccd.workflow.common.steps;

import common.enum_.gen.WorkflowStepExitValueEnum;

/**
 * The step of entries whose check-in failed: left with CHECKIN they are checked in again, with DROP
 * they are dropped.
 */
public class FixitStep extends WorkflowStep
{
	public FixitStep()
	{
		// Both exit values are added with no next step; only the exit values themselves are set
		// here.
		addNextStep(WorkflowStepExitValueEnum.CHECKIN_ENUM.db, null);
		addNextStep(WorkflowStepExitValueEnum.DROP_ENUM.db, null);
	}
}
