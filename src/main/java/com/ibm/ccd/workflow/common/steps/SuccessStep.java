package com.ibm.ccd.workflow.common.steps;

import common.enum_.gen.WorkflowStepExitValueEnum;

/**
 * The step of entries that went through the workflow: it is left at once, and the entries are checked in
 * (or, in a nested workflow, continue after the nested-workflow step).
 */
public class SuccessStep extends WorkflowStep
{
	public SuccessStep()
	{
		// SUCCESS is the only exit value, and it has no next step.
		addNextStep(WorkflowStepExitValueEnum.SUCCESS_ENUM.db, null);
	}
}
