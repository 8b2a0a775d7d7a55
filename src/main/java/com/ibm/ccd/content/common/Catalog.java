/*
 * Reads a catalog by name at a fixed version, and the objects under it. Each item is fetched by
 * its own query, filtered by the catalog's version. The category trees are loaded on the first
 * getCategoryTreeList call and kept for the object's life. The primary-key check asks the database
 * for items of this catalog and version that share the key.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.common.AbstractContainer;
import com.ibm.ccd.element.common.AbstractEntry;
import com.ibm.ccd.element.interfaces.IEntry;

import common.context.AustinContext;
import common.db.Int1DProcessor;
import common.db.QueryExec;
import common.db.String2DProcessor;
import common.enum_.gen.ContainerTypeEnum;

import java.util.ArrayList;

/**
 * A catalog (tctg_ctg_catalog): its items are read one by one as of its version; its category
 * trees (tctg_cct_catalog_cat_tree) once.
 */
public class Catalog extends AbstractContainer implements ICatalog
{
	private ArrayList m_categoryTrees;

	private Catalog(AustinContext ctx, int companyId, int id, int version)
	{
		super(ctx, companyId, id, version);
	}

	/** The catalog of that name in the company, read as of the version; null when there is none. */
	public static Catalog getByNameVersion(AustinContext ctx, int cmpId, String name, int version)
	{
		int[] ids = (int[]) QueryExec.named(ctx, "GEN_CTG_CTG_CATALOG_GETBYNAME", cmpId, name).execute(Int1DProcessor.inst());
		// When several catalogs match the name, the first id returned is used.
		return ids.length == 0 ? null : new Catalog(ctx, cmpId, ids[0], version);
	}

	public ContainerTypeEnum getContainerType()
	{
		return ContainerTypeEnum.CATALOG_ENUM;
	}

	public IItem getItemById(int id)
	{
		String[][] rows = (String[][]) QueryExec.named(m_ctx, "GEN_CTG_ITM_ITEM_GETBYIDCTGVERSION", m_companyId, id, m_id, m_version)
			.execute(String2DProcessor.inst());
		// Only the first row becomes an Item, and building it calls getCategoryTreeList to resolve
		// its categories.
		return rows.length == 0 ? null : new Item(this, rows[0]);
	}

	public ArrayList getCategoryTreeList()
	{
		if (m_categoryTrees == null)
		{
			m_categoryTrees = new ArrayList();
			String[][] rows = (String[][]) QueryExec.named(m_ctx, "GET_CATEGORY_TREES_OF_CATALOG", m_companyId, m_id)
				.execute(String2DProcessor.inst());
			for (int i = 0; i < rows.length; i++)
				m_categoryTrees.add(new CategoryTree(m_ctx, m_companyId, Integer.parseInt(rows[i][0]), rows[i][1], m_version));
		}
		return m_categoryTrees;
	}

	public IEntry getEntry(int id)
	{
		return getItemById(id);
	}

	protected boolean isPrimaryKeyTaken(AbstractEntry entry)
	{
		int[] ids = (int[]) QueryExec.named(m_ctx, "GEN_CTG_ITM_ITEM_GETBYPRIMARYKEYVERSION", m_companyId, m_id,
			entry.getPrimaryKey(), m_version).execute(Int1DProcessor.inst());
		// Any other id holding the key means taken: stored ids {12} against entry 12 give false,
		// and {12, 15} give true.
		for (int i = 0; i < ids.length; i++)
			if (ids[i] != entry.getId())
				return true;
		return false;
	}
}
