/*
 * History is logged first, once the context is set. Then, for each entry id, the entry's rows at
 * the area's steps are deleted. Its source entry is freed and its mapping deleted when a mapping
 * exists. Finally its copy is removed from the area's container: an item is saved through the
 * catalog, while a category's rows are deleted directly.
 */
package com.ibm.ccd.workflow.common.events;

import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.workflow.common.ColAreaHistory;
import com.ibm.ccd.workflow.common.CollaborationArea;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import common.context.AustinContext;
import common.db.QueryExec;
import common.enum_.gen.ColAreaEventTypeEnum;
import common.enum_.gen.ContainerTypeEnum;
import common.enum_.gen.SaveEventTypeEnum;
import common.gendb.GenWflCemCollEntryMapping;
import common.gendb.GenWflCemCollEntryMappingTable;

/**
 * Takes entries out of a collaboration area: their rows at the area's steps, their copies and
 * their mappings; their source entries are free again.
 */
public class DropEvent extends AbstractWorkflowEvent
{
	public DropEvent(ICollaborationArea ca, int[] entryIds, String comment, IStepAtPath source)
	{
		super(ca, entryIds, comment, source);
		setEventType(ColAreaEventTypeEnum.DROP_ENUM);
	}

	public void process(AustinContext ctx)
	{
		setContext(ctx);
		ColAreaHistory.logColAreaEntryEvent(this);
		CollaborationArea ca = (CollaborationArea) getCollaborationArea();
		// The container type is read once and decides, for every entry, which way its copy is
		// removed.
		boolean catalog = ca.getContainer().getContainerType() == ContainerTypeEnum.CATALOG_ENUM;
		int[] entryIds = getEntryIds();
		for (int i = 0; i < entryIds.length; i++)
		{
			QueryExec.named(ctx, "GEN_WFL_CAE_COLL_AREA_ENTRY_DELBYCAENTRYID", ctx.getCompanyId(), ca.getId(), entryIds[i]).executeUpdate();
			GenWflCemCollEntryMapping mapping = GenWflCemCollEntryMappingTable.getByCaEntryId(ctx, ca.getCompanyId(), ca.getId(), entryIds[i]);
			// An entry without a mapping still loses its step rows and its copy; only the freeing
			// of a source entry is skipped.
			if (mapping != null)
			{
				// Null collaboration info frees the source entry, so a later CheckoutEvent copies
				// it again instead of reporting it as held.
				ca.setColAreaInfo(mapping.getSrcEntryId(), null);
				GenWflCemCollEntryMappingTable.delByCaEntryId(ctx, ca.getCompanyId(), ca.getId(), entryIds[i]);
			}
			if (catalog)
			{
				IItem copy = ((ICatalog) ca.getContainer()).getItemById(entryIds[i]);
				// A copy no longer found in the catalog is skipped.
				if (copy != null)
					copy.toDB(1, SaveEventTypeEnum.CA_WORKFLOW_ENUM);
			}
			else
			{
				// a category is saved and taken away with its tree; its own rows go here
				QueryExec.named(ctx, "GEN_CTG_CAT_CATEGORY_DELBYCATEGORYID", ca.getCompanyId(), entryIds[i]).executeUpdate();
				// Attribute rows are selected by container type as well as entry, so the category
				// tree type is passed here.
				QueryExec.named(ctx, "GEN_CNT_ETA_ENTRY_ATTRIBUTES_DELBYENTRY", ca.getCompanyId(), ContainerTypeEnum.CATEGORY_TREE_ENUM.db,
					entryIds[i]).executeUpdate();
			}
		}
	}
}
