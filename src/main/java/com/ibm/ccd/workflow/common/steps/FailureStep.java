package com.ibm.ccd.workflow.common.steps;

import common.enum_.gen.WorkflowStepExitValueEnum;

/**
 * The step of entries that failed the workflow: it is left at once, and the entries are dropped (or, in
 * a nested workflow, continue after the nested-workflow step).
 */
public class FailureStep extends WorkflowStep
{
	public FailureStep()
	{
		// FAILURE is the only exit value, and it has no next step.
		addNextStep(WorkflowStepExitValueEnum.FAILURE_ENUM.db, null);
	}
}
