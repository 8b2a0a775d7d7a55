package com.ibm.ccd.workflow.common.steps;

import com.ibm.ccd.workflow.common.Workflow;
import com.ibm.ccd.workflow.common.events.AbstractWorkflowEvent;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import common.enum_.gen.WorkflowStepTypeEnum;
import common.fastcollections.FastIntObjectHashMap;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * A general or approval step of a workflow, and the base of the other steps: its exit values and,
 * per exit value, the names of the next steps.
 */
public class WorkflowStep implements IWorkflowStep
{
	private Workflow m_workflow;
	private int m_id;
	private String m_name;
	private WorkflowStepTypeEnum m_type;
	private String m_scriptPath;
	private boolean m_canRecategorize;

	// exit value to the HashSet of next step names, in the order the exit values came
	private final LinkedHashMap m_nextSteps = new LinkedHashMap();

	/**
	 * Until this is called the name, workflow and type are null, although the exit values set by
	 * the subclass constructors are already in place.
	 */
	public void init(Workflow workflow, int id, String name, WorkflowStepTypeEnum type, String scriptPath, boolean canRecategorize)
	{
		m_workflow = workflow;
		m_id = id;
		m_name = name;
		m_type = type;
		m_scriptPath = scriptPath;
		m_canRecategorize = canRecategorize;
	}

	/** Adds the exit value, and the next step (if not null) to those that follow it. */
	public void addNextStep(String exitValue, String nextStepName)
	{
		// A repeated exit value keeps its first position and adds to the same set, so a name added
		// twice is kept once.
		if (!m_nextSteps.containsKey(exitValue))
			m_nextSteps.put(exitValue, new HashSet());
		// With null, only the exit value is registered, as the constructors of the special steps
		// do.
		if (nextStepName != null)
			((HashSet) m_nextSteps.get(exitValue)).add(nextStepName);
	}

	public int getId()
	{
		return m_id;
	}

	public String getName()
	{
		return m_name;
	}

	public WorkflowStepTypeEnum getStepType()
	{
		return m_type;
	}

	public String getScriptPath()
	{
		return m_scriptPath;
	}

	public boolean canRecategorize()
	{
		return m_canRecategorize;
	}

	public Workflow getWorkflow()
	{
		return m_workflow;
	}

	/** All the entries leave. */
	public int[] getEntrySetForMoveOut(AbstractWorkflowEvent event, int[] entryIds, IStepAtPath source, FastIntObjectHashMap entryToExitValue)
	{
		// The same array is returned, not a copy.
		return entryIds;
	}

	public Collection getExitValues()
	{
		// This is a live view in the order the exit values were added, so later addNextStep calls
		// show in it.
		return m_nextSteps.keySet();
	}

	public HashSet getNextStepsForExitValue(String exitValue)
	{
		HashSet names = (HashSet) m_nextSteps.get(exitValue);
		// An unknown exit value gives a new empty set, which is not stored. A known one returns
		// the stored set itself, so changes to it change this step.
		return names == null ? new HashSet() : names;
	}
}
