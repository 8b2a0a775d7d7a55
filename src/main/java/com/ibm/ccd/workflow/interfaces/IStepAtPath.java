package com.ibm.ccd.workflow.interfaces;

import common.context.AustinContext;

/**
 * A step at a path of nested-workflow steps from the workflow of an area, e.g. Review, or
 * Nested/Initial for the initial step of the workflow that the step Nested runs. Each path is
 * stored with an id.
 */
public interface IStepAtPath
{
	/** One line naming the path and its id, indented by that many levels. */
	String toString(int indent);

	/** The step names of the path, separated by "/". */
	String getPathAsText();

	/** The step ids of the path, separated by "/". */
	String getIdPath();

	/** The context that the lookups of this path (parent, sibling, nested step) use. */
	void setContext(AustinContext ctx);

	/**
	 * The id the path is stored with. StepAtPath.getById rebuilds the path from it.
	 */
	int getId();

	/** The step at the end of the path. */
	IWorkflowStep getStep();

	/** The number of steps on the path: 1 for a step of the area's own workflow. */
	int pathDepth();

	/** The initial step of the workflow that this nested-workflow step runs. */
	IStepAtPath getNestedWorkflowInitialStep();

	/** The nested-workflow step whose workflow holds this step. */
	IStepAtPath getParent();

	/** The given step of the same workflow as this step. */
	IStepAtPath getSibling(IWorkflowStep step);

	/** The stored path; its getId() is the path id. */
	IStepAtPath getPathDb();
}
