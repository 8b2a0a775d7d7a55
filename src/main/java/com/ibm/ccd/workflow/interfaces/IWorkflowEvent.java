package com.ibm.ccd.workflow.interfaces;

import common.enum_.gen.ColAreaEventTypeEnum;

/**
 * An event of a collaboration area: it moves entries into, through and out of the area's workflow.
 */
public interface IWorkflowEvent
{
	/**
	 * Which kind of event this is.
	 */
	ColAreaEventTypeEnum getEventType();

	/** The step the event starts from; null for events that start outside the workflow. */
	IStepAtPath getSourceStepAtPath();

	/** The step the entries were at before the source step. */
	void setPriorStepAtPath(IStepAtPath priorStepAtPath);
}
