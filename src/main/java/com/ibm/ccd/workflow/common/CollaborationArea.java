package com.ibm.ccd.workflow.common;

import com.ibm.ccd.content.common.Catalog;
import com.ibm.ccd.content.common.CategoryTree;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import common.context.AustinContext;
import common.db.Int1DProcessor;
import common.db.QueryExec;
import common.db.String1DProcessor;
import common.db.String2DProcessor;
import common.enum_.gen.ContainerTypeEnum;
import common.fastcollections.FastIntArrayList;
import common.gendb.GenWflCemCollEntryMappingTable;

import java.util.ArrayList;

/**
 * A collaboration area of a company (twfl_coa_collaboration_area): its workflow, the catalog or
 * category tree of its own that holds the checked-out copies, the source container of the same
 * kind, the attributes a check-in copies back, and whether it is locked. A source entry held by
 * the area has the area's id as its collaboration info.
 */
public class CollaborationArea implements ICollaborationArea
{
	private AustinContext m_ctx;
	private final int m_id;
	private final int m_companyId;
	private final String m_name;
	private final int m_workflowId;
	private final boolean m_catalog;
	private final String m_containerName;
	private final String m_srcContainerName;
	private final ArrayList m_attributeIds = new ArrayList();
	private final boolean m_locked;
	private Workflow m_workflow;
	private IContainer m_container;
	private IContainer m_srcContainer;

	/**
	 * Row columns: company id, name, workflow id, container type, container name, source container
	 * name, comma-separated attribute ids and lock flag.
	 */
	private CollaborationArea(AustinContext ctx, int id, String[] row)
	{
		m_ctx = ctx;
		m_id = id;
		m_companyId = Integer.parseInt(row[0]);
		m_name = row[1];
		m_workflowId = Integer.parseInt(row[2]);
		m_catalog = ContainerTypeEnum.CATALOG_ENUM.db.equals(row[3]);
		m_containerName = row[4];
		m_srcContainerName = row[5];
		// Only a null column gives no attribute ids. Each id is trimmed, so "3, 7" gives 3 and 7.
		String[] attributeIds = row[6] == null ? new String[0] : row[6].split(",");
		for (int i = 0; i < attributeIds.length; i++)
		{
			m_attributeIds.add(Integer.valueOf(attributeIds[i].trim()));
		}
		// Only "Y" locks the area; any other value, null included, leaves it unlocked.
		m_locked = "Y".equals(row[7]);
	}

	/** The stored area of that id, working through the context; null when there is none. */
	public static CollaborationArea getById(AustinContext ctx, int id)
	{
		String[][] rows = (String[][]) QueryExec.named(ctx, "GEN_WFL_COA_COLLABORATION_AREA_GETBYID", id).execute(String2DProcessor.inst());
		return rows.length == 0 ? null : new CollaborationArea(ctx, id, rows[0]);
	}

	public AustinContext getContext()
	{
		return m_ctx;
	}

	/** Works through the context from now on; the containers are read again in it. */
	public void setContext(AustinContext ctx)
	{
		m_ctx = ctx;
		// The containers were read in the old context, so they are dropped here. The cached
		// workflow is kept.
		m_container = null;
		m_srcContainer = null;
	}

	public Workflow getWorkflow()
	{
		if (m_workflow == null)
			m_workflow = Workflow.getById(m_ctx, m_workflowId);
		return m_workflow;
	}

	public IContainer getContainer()
	{
		if (m_container == null)
			m_container = getContainer(m_containerName);
		return m_container;
	}

	public IContainer getSrcContainer()
	{
		if (m_srcContainer == null)
			m_srcContainer = getContainer(m_srcContainerName);
		return m_srcContainer;
	}

	/**
	 * Both containers are read at the catalog manager's current version. The area's own type
	 * decides whether a catalog or a category tree is read.
	 */
	private IContainer getContainer(String name)
	{
		int version = m_ctx.getCatalogMgr().getCurrentVersion();
		return m_catalog ? (IContainer) Catalog.getByNameVersion(m_ctx, m_companyId, name, version)
			: CategoryTree.getByNameVersion(m_ctx, m_companyId, name, version);
	}

	public String getName()
	{
		return m_name;
	}

	public int getId()
	{
		return m_id;
	}

	public int getCompanyId()
	{
		return m_companyId;
	}

	public ArrayList getAttributeIds()
	{
		// This is the area's own list, so a caller that changes it changes the area.
		return m_attributeIds;
	}

	public boolean isUnlocked()
	{
		return !m_locked;
	}

	/** Keeps the errors with the entry's mapping, until the entry leaves the area. */
	public void logError(IEntry entry, ArrayList errors)
	{
		QueryExec.named(m_ctx, "GEN_WFL_CEM_COLL_ENTRY_MAPPING_UPDATEERRORS", errors.toString(), m_id, entry.getId()).executeUpdate();
	}

	public void targetedCheckout(ICategory source, ICategory clone)
	{
		// Records the source and clone ids in the area's entry mapping, then marks the clone as
		// held by this area.
		GenWflCemCollEntryMappingTable.updateSrcEntryId(m_ctx, m_companyId, m_id, source.getId(), clone.getId());
		setColAreaInfo(clone.getId(), String.valueOf(m_id));
	}

	/**
	 * Returns the given entries that have a lock row at the step, in the given order. Returns
	 * null, not an empty array, when none of them has one.
	 */
	public int[] getReservedEntries(int[] entryIds, IStepAtPath step)
	{
		FastIntArrayList reserved = new FastIntArrayList();
		for (int i = 0; i < entryIds.length; i++)
		{
			if (((int[]) QueryExec.named(m_ctx, "GEN_WFL_CEL_COLL_ENTRY_LOCK_GETBYENTRYSTEP", m_id, step.getId(), entryIds[i])
				.execute(Int1DProcessor.inst())).length > 0)
				reserved.add(entryIds[i]);
		}
		return reserved.size() == 0 ? null : reserved.toNativeArray();
	}

	/** The collaboration info of the source entry: the id of the area holding it, or null when it is free. */
	public String getColAreaInfo(int srcEntryId)
	{
		// The area's container type picks the item query or the category query.
		String[] info = (String[]) QueryExec.named(m_ctx, m_catalog ? "GET_ITM_COLLAB_INFO" : "GET_CAT_COLLAB_INFO", m_companyId, srcEntryId)
			.execute(String1DProcessor.inst());
		// No row, a null value and an empty string all mean the entry is free.
		return info.length == 0 || info[0] == null || info[0].length() == 0 ? null : info[0];
	}

	/** Sets the collaboration info of the source entry; null frees it. */
	public void setColAreaInfo(int srcEntryId, String info)
	{
		QueryExec.named(m_ctx, m_catalog ? "UPDATE_ITM_COLLAB_INFO" : "UPDATE_CAT_COLLAB_INFO", info, m_companyId, srcEntryId).executeUpdate();
	}
}
