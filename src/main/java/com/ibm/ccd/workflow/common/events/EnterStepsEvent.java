/*
 * Entries enter each destination step in turn. A row per entry is stored at the step path, except
 * for nested-workflow steps, and then the step's IN function runs. A nested-workflow step passes
 * the same entries on to its workflow's initial step through a recursive call. An Initial,
 * Success, Failure or merge step posts a LeaveStepEvent for the engine, so these steps do not keep
 * their entries. Any other step keeps them until a later event moves them.
 */
package com.ibm.ccd.workflow.common.events;

import com.ibm.ccd.workflow.common.ColAreaHistory;
import com.ibm.ccd.workflow.common.steps.FailureStep;
import com.ibm.ccd.workflow.common.steps.InitialStep;
import com.ibm.ccd.workflow.common.steps.MergeStep;
import com.ibm.ccd.workflow.common.steps.NestedWorkflowStep;
import com.ibm.ccd.workflow.common.steps.SuccessStep;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import common.context.AustinContext;
import common.db.QueryExec;
import common.enum_.gen.ColAreaEventTypeEnum;

/**
 * Puts the entries into each destination step and runs the step's IN function. Initial, Success,
 * Failure and merge steps are left at once, with the step's exit value; entering a nested-workflow
 * step enters the initial step of its workflow.
 */
public class EnterStepsEvent extends AbstractWorkflowEvent
{
	public EnterStepsEvent(ICollaborationArea ca, int[] entryIds, String comment, IStepAtPath source,
		IStepAtPath[] destinations, String exitValue)
	{
		// This shorter constructor always acquires the lock.
		this(ca, entryIds, comment, source, destinations, true, exitValue);
	}

	public EnterStepsEvent(ICollaborationArea ca, int[] entryIds, String comment, IStepAtPath source,
		IStepAtPath[] destinations, boolean acquireLock, String exitValue)
	{
		super(ca, entryIds, comment, source, destinations);
		setEventType(ColAreaEventTypeEnum.ENTERSTEPS_ENUM);
		m_bAcquireLock = acquireLock;
		setExitValue(exitValue);
	}

	public void process(AustinContext ctx)
	{
		setContext(ctx);
		ColAreaHistory.logColAreaEntryEvent(this);
		IStepAtPath[] destinations = getDestinationStepsAtPaths();
		for (int i = 0; i < destinations.length; i++)
		{
			enterStep(destinations[i]);
		}
	}

	private void enterStep(IStepAtPath stepAtPath)
	{
		IWorkflowStep step = stepAtPath.getStep();
		int[] entryIds = getEntryIds();
		IStepAtPath source = getSourceStepAtPath();
		// A nested-workflow step gets no rows of its own; the entries are recorded only at the
		// steps inside its workflow.
		if (!(step instanceof NestedWorkflowStep))
		{
			for (int i = 0; i < entryIds.length; i++)
			{
				// A null source step is stored as -1, as when the copies of a checkout enter their
				// first step.
				QueryExec.named(m_ctx, "GEN_WFL_CAE_COLL_AREA_ENTRY_INSERT", m_ctx.getCompanyId(), getCollaborationArea().getId(),
					stepAtPath.getId(), entryIds[i], source == null ? -1 : source.getId()).executeUpdate();
			}
		}
		// IN runs only after the rows exist, and it also runs for a nested-workflow step before
		// that workflow's initial step is entered.
		runScriptFunction(step, "IN", stepAtPath.getPathAsText(), null);
		if (step instanceof NestedWorkflowStep)
		{
			enterStep(stepAtPath.getNestedWorkflowInitialStep());
		}
		else if (step instanceof InitialStep || step instanceof SuccessStep || step instanceof FailureStep || step instanceof MergeStep)
		{
			// Only the first exit value the step reports is used. The leave event is posted in the
			// current transaction and processed later as an event of its own.
			LeaveStepEvent leave = new LeaveStepEvent(getCollaborationArea(), entryIds, "", stepAtPath, m_bAcquireLock,
				(String) step.getExitValues().iterator().next());
			// The leave event keeps the step the entries came from as its prior step.
			leave.setPriorStepAtPath(source);
			m_ctx.getWorkflowMgr().postEvent(leave);
		}
	}
}
