package com.ibm.ccd.workflow.common.steps;

import common.enum_.gen.WorkflowStepExitValueEnum;

/**
 * A step that runs another workflow: entering it enters that workflow's initial step, and the
 * entries leave it with the exit value of that workflow's Success or Failure step.
 */
public class NestedWorkflowStep extends WorkflowStep
{
	/**
	 * The workflow this step runs. getByTextPath uses it to look up the next name of a path.
	 */
	private final int m_nestedWorkflowId;

	public NestedWorkflowStep(int nestedWorkflowId)
	{
		m_nestedWorkflowId = nestedWorkflowId;
		// These match the exit values of SuccessStep and FailureStep, which end the nested
		// workflow.
		addNextStep(WorkflowStepExitValueEnum.SUCCESS_ENUM.db, null);
		addNextStep(WorkflowStepExitValueEnum.FAILURE_ENUM.db, null);
	}

	public int getNestedWorkflowId()
	{
		return m_nestedWorkflowId;
	}
}
