package com.ibm.ccd.workflow.common.events;

import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.common.AbstractEntrySet;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.workflow.common.ColAreaHistory;
import com.ibm.ccd.workflow.common.CollaborationArea;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import common.context.AustinContext;
import common.enum_.gen.ColAreaEventTypeEnum;
import common.enum_.gen.SaveEventTypeEnum;
import common.enum_.gen.WorkEntryStateEnum;
import common.error.AustinException;
import common.fastcollections.FastIntArrayList;
import common.gendb.GenWflCemCollEntryMapping;
import common.gendb.GenWflCemCollEntryMappingTable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Checks source entries out into a collaboration area: copies each source entry that no area holds
 * into the area's container (a category with the parents it needs there), maps each copy to its
 * source entry, marks the source entry as held by the area, posts each entry's state, and enters
 * the copies into the step. Its entry ids are those of the source entries.
 */
public class CheckoutEvent extends AbstractWorkflowEvent
{
	public CheckoutEvent(ICollaborationArea ca, int[] srcEntryIds, IStepAtPath step, boolean acquireLock)
	{
		super(ca, srcEntryIds, null, null, new IStepAtPath[] { step });
		setEventType(ColAreaEventTypeEnum.CHECKOUT_ENUM);
		m_bAcquireLock = acquireLock;
	}

	protected IContainer getContainerForEntryIds()
	{
		// The event's entry ids are looked up in the source container.
		return getCollaborationArea().getSrcContainer();
	}

	public void process(AustinContext ctx)
	{
		setContext(ctx);
		ColAreaHistory.logColAreaEntryEvent(this);
		CollaborationArea ca = (CollaborationArea) getCollaborationArea();
		// The area id as text is the held-by marker that is stored on each source entry.
		String areaInfo = String.valueOf(ca.getId());
		IContainer container = ca.getContainer();
		FastIntArrayList copyIds = new FastIntArrayList();
		for (Iterator iter = AbstractEntrySet.getEntrySet(ctx, ca.getSrcContainer(), getEntryIds()).getIterator(); iter.hasNext();)
		{
			IEntry source = (IEntry) iter.next();
			String heldBy = ca.getColAreaInfo(source.getId());
			if (heldBy != null)
			{
				// A held entry is not copied. It is ALREADY_CHECKED_OUT when this area holds it
				// and LOCKED when another area does.
				postEntryStatus(source.getId(), areaInfo.equals(heldBy) ? WorkEntryStateEnum.ALREADY_CHECKED_OUT_ENUM : WorkEntryStateEnum.LOCKED_ENUM);
				continue;
			}
			// pairs of source entry and copy
			ArrayList pairs = new ArrayList();
			ArrayList errors = new ArrayList();
			if (source instanceof IItem)
			{
				IItem copy = (IItem) source.cloneEntry(false, container);
				pairs.add(source);
				pairs.add(copy);
				// An item is copied alone, so it is the only pair.
				copy.toDB(0, errors, SaveEventTypeEnum.CA_WORKFLOW_ENUM);
			}
			else
			{
				((ICategory) source).cloneEntry(false, container, pairs).getCategoryTree().toDB(2, errors, SaveEventTypeEnum.CA_WORKFLOW_ENUM);
			}
			if (errors.size() > 0)
				throw new AustinException("Check-out of " + source.getPrimaryKey() + " failed: " + errors);
			// Pairs alternate: source at i, copy at i + 1. Every source in them, parents included,
			// is marked as held.
			for (int i = 0; i < pairs.size(); i += 2)
			{
				int srcId = ((IEntry) pairs.get(i)).getId();
				int copyId = ((IEntry) pairs.get(i + 1)).getId();
				GenWflCemCollEntryMappingTable.insert(ctx, new GenWflCemCollEntryMapping(ca.getCompanyId(), ca.getId(), copyId, srcId));
				ca.setColAreaInfo(srcId, areaInfo);
				copyIds.add(copyId);
			}
			postEntryStatus(source.getId(), WorkEntryStateEnum.CHECKED_OUT_ENUM);
		}
		// Steps are entered only when something was copied. The new event has no source step.
		if (copyIds.size() > 0)
		{
			ctx.getWorkflowMgr().postEvent(new EnterStepsEvent(ca, copyIds.toNativeArray(), "", null, getDestinationStepsAtPaths(),
				m_bAcquireLock, null));
		}
	}
}
