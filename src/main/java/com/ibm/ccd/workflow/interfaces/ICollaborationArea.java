package com.ibm.ccd.workflow.interfaces;

import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.workflow.common.Workflow;

import common.context.AustinContext;

import java.util.ArrayList;

/**
 * A collaboration area: entries checked out of a source container into a container of the area's
 * own, where they go through the area's workflow until they are checked in or dropped.
 */
public interface ICollaborationArea
{
	/** The context the area was loaded with and works through. */
	AustinContext getContext();

	/**
	 * The workflow that the area's entries go through.
	 */
	Workflow getWorkflow();

	/** The catalog or category tree that holds the area's entries. */
	IContainer getContainer();

	/** The catalog or category tree the entries are checked out from. */
	IContainer getSrcContainer();

	String getName();

	/**
	 * The id that area entries and step paths are stored under.
	 */
	int getId();

	int getCompanyId();

	/** The attributes that a check-in copies back to the source entries. */
	ArrayList getAttributeIds();

	/** Keeps the errors of the entry (of the area's container). */
	void logError(IEntry entry, ArrayList errors);

	/** Maps the area's entry to the source entry made from it, and checks that one out to the area. */
	void targetedCheckout(ICategory source, ICategory clone);

	/** The given entries that a user reserved at the step; null when there are none. */
	int[] getReservedEntries(int[] entryIds, IStepAtPath step);

	boolean isUnlocked();
}
