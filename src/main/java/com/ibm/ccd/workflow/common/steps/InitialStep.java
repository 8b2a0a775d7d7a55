package com.ibm.ccd.workflow.common.steps;

import common.enum_.gen.WorkflowStepExitValueEnum;

/**
 * The step that entries enter first; it is left at once with the exit value DONE.
 */
public class InitialStep extends WorkflowStep
{
	public InitialStep()
	{
		// DONE is the only exit value, and it has no next step.
		addNextStep(WorkflowStepExitValueEnum.DONE_ENUM.db, null);
	}
}
