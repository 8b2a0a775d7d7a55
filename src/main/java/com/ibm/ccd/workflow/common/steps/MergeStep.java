package com.ibm.ccd.workflow.common.steps;

import com.ibm.ccd.workflow.common.events.AbstractWorkflowEvent;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import common.db.Int2DProcessor;
import common.db.QueryExec;
import common.fastcollections.FastIntArrayList;
import common.fastcollections.FastIntObjectHashMap;

import java.util.Iterator;

/**
 * A step where branches of a workflow join. It is left at once, but lets an entry out only once the
 * entry has arrived from every step that leads to it; until then the entry waits in it.
 */
public class MergeStep extends WorkflowStep
{
	/**
	 * An entry leaves only once it has arrived from every step that leads here. Returns null, not
	 * an empty array, when no entry may leave.
	 */
	public int[] getEntrySetForMoveOut(AbstractWorkflowEvent event, int[] entryIds, IStepAtPath source, FastIntObjectHashMap entryToExitValue)
	{
		int leadingSteps = 0;
		for (Iterator steps = getWorkflow().getSteps().values().iterator(); steps.hasNext();)
		{
			IWorkflowStep step = (IWorkflowStep) steps.next();
			for (Iterator exitValues = step.getExitValues().iterator(); exitValues.hasNext();)
			{
				if (step.getNextStepsForExitValue((String) exitValues.next()).contains(getName()))
				{
					leadingSteps++;
					// A step counts once, however many of its exit values lead here.
					break;
				}
			}
		}
		// entry id, number of steps it arrived from
		int[][] arrivals = (int[][]) QueryExec.named(event.getContext(), "GEN_WFL_CAE_COLL_AREA_ENTRY_GETBYCASTEPPATHID",
			event.getCollaborationArea().getId(), source.getId()).execute(Int2DProcessor.inst());
		FastIntArrayList out = new FastIntArrayList();
		for (int i = 0; i < arrivals.length; i++)
		{
			for (int j = 0; j < entryIds.length; j++)
			{
				// For example, with 3 leading steps an entry that has arrived from 2 keeps
				// waiting. An id given twice in entryIds is added twice.
				if (entryIds[j] == arrivals[i][0] && arrivals[i][1] >= leadingSteps)
					out.add(entryIds[j]);
			}
		}
		return out.size() == 0 ? null : out.toNativeArray();
	}
}
