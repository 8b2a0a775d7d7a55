package com.ibm.ccd.workflow.interfaces;

import com.ibm.ccd.workflow.common.Workflow;
import com.ibm.ccd.workflow.common.events.AbstractWorkflowEvent;

import common.enum_.gen.WorkflowStepTypeEnum;
import common.fastcollections.FastIntObjectHashMap;

import java.util.Collection;
import java.util.HashSet;

/**
 * A named step of a workflow: its type, its script (with its IN and OUT functions), its exit values
 * and, per exit value, the names of the next steps.
 */
public interface IWorkflowStep
{
	/**
	 * Steps are looked up by this name in their workflow's steps, so it is unique within the
	 * workflow.
	 */
	String getName();

	WorkflowStepTypeEnum getStepType();

	/** The document store path of the step's script; null or empty when it has none. */
	String getScriptPath();

	/**
	 * The entries that the leaving event lets out of the step, or null when none may leave.
	 * entryToExitValue maps each entry id to its exit value.
	 */
	int[] getEntrySetForMoveOut(AbstractWorkflowEvent event, int[] entryIds, IStepAtPath source, FastIntObjectHashMap entryToExitValue);

	/** The exit values (String) of the step. */
	Collection getExitValues();

	/** The names of the steps that follow the exit value; empty when none do. */
	HashSet getNextStepsForExitValue(String exitValue);

	/**
	 * The workflow that holds this step. MergeStep searches its steps for those that lead to the
	 * merge step.
	 */
	Workflow getWorkflow();
}
