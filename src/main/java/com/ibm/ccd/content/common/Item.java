/*
 * Models one catalog item and the categories it is filed under, across the catalog's trees.
 * Loading reads the item's tree and category id pairs and keeps those that resolve to a loaded
 * category. Recategorizing replaces one tree's share of the list and sets m_modified only when the
 * id set changes. toDB deletes the stored rows, then writes the item row, its category mappings
 * and its attributes; action 0 inserts, 1 deletes, and 2 updates but is skipped for an unchanged
 * item.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.common.AbstractEntry;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;

import common.db.Int2DProcessor;
import common.db.QueryExec;
import common.enum_.gen.OrderingElementType;
import common.enum_.gen.SaveEventTypeEnum;
import common.logger.Logger;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * An item of a catalog (tctg_itm_item) with its attribute values and the categories it is filed
 * under (tctg_icm_item_category_map).
 */
public class Item extends AbstractEntry implements IItem
{
	private static Logger logger = Logger.getLogger(Item.class.getName());

	/** ICategory, of any of the catalog's trees. */
	private final ArrayList m_categories = new ArrayList();

	/** A new item of the catalog; toDB(0, ...) saves it. */
	public Item(Catalog catalog, String primaryKey)
	{
		super(catalog, primaryKey);
		// Marked modified so that a save with action 2 is not skipped as unchanged.
		m_modified = true;
	}

	Item(Catalog catalog, String[] row)
	{
		super(catalog, row);
		// Each map row holds a category tree id and a category id.
		int[][] maps = (int[][]) QueryExec.named(catalog.getContext(), "GEN_CTG_ICM_ITEM_CATEGORY_MAP_GETBYITEM",
			catalog.getCompanyId(), m_id).execute(Int2DProcessor.inst());
		ArrayList trees = catalog.getCategoryTreeList();
		// A pair is kept only when its tree is one of the catalog's loaded trees and holds that
		// category; any other pair is dropped.
		for (int i = 0; i < maps.length; i++)
			for (int j = 0; j < trees.size(); j++)
			{
				ICategoryTree tree = (ICategoryTree) trees.get(j);
				if (tree.getId() == maps[i][0] && tree.getCategory(maps[i][1]) != null)
					m_categories.add(tree.getCategory(maps[i][1]));
			}
	}

	public ArrayList getCategoriesForCategoryTreeId(int ctrId)
	{
		ArrayList categories = new ArrayList();
		for (int i = 0; i < m_categories.size(); i++)
			if (((ICategory) m_categories.get(i)).getCategoryTree().getId() == ctrId)
				categories.add(m_categories.get(i));
		return categories;
	}

	public void recategorizeToCategoriesWithinCtr(ICategoryTree ctr, ArrayList categories)
	{
		ArrayList old = getCategoriesForCategoryTreeId(ctr.getId());
		// Compared as id sets, so order and duplicates do not count: old {3, 5} against new {5, 3}
		// leaves m_modified as it was.
		if (!ids(old).equals(ids(categories)))
			m_modified = true;
		m_categories.removeAll(old);
		// The new categories are appended even when the sets matched, so the list afterwards
		// follows the caller's order.
		m_categories.addAll(categories);
	}

	private static HashSet ids(ArrayList categories)
	{
		HashSet ids = new HashSet();
		for (int i = 0; i < categories.size(); i++)
			ids.add(Integer.valueOf(((ICategory) categories.get(i)).getId()));
		return ids;
	}

	/** A copy in the target catalog, under the same categories; an item has no children for bDeep. */
	public IEntry cloneEntry(boolean bDeep, IContainer target)
	{
		Item copy = new Item((Catalog) target, m_primaryKey);
		copyTo(copy);
		// The copy shares the source's category objects; writeRows stores only their tree and
		// category ids.
		copy.m_categories.addAll(m_categories);
		return copy;
	}

	public int toDB(int action, SaveEventTypeEnum saveEventType)
	{
		return toDB(action, new ArrayList(), saveEventType);
	}

	public int toDB(int action, ArrayList errors, SaveEventTypeEnum saveEventType)
	{
		// an update of an unchanged item writes nothing
		if (action == 2 && !m_modified)
			return -1;
		String error = validate(action);
		if (error != null)
		{
			errors.add(error);
			return -1;
		}
		// Action 0 skips the delete because nothing is stored yet; actions 1 and 2 first remove
		// the item row, its mappings and its attributes.
		int rows = action == 0 ? 0 : deleteRows();
		if (action == 1)
		{
			CategoryOrdering.deleteEntry(m_container.getContext(), m_id, OrderingElementType.CATEGORY_ITEM_ENUM);
			// A delete that removed no row reports -1, like the other paths that write nothing.
			return rows == 0 ? -1 : rows;
		}
		// Only a new item takes a sequence id; an update rewrites its rows under the same id.
		if (m_id == -1)
			m_id = nextId("GEN_CTG_ITM_ITEM_GETSEQUENCE");
		// The result counts only the writes, not the deleted rows: an item with two categories
		// returns 1 + 2 plus the attribute rows.
		rows = writeRows();
		saved();
		logger.debug("item " + m_id + " saved (" + saveEventType.db + "), rows: " + rows);
		return rows;
	}

	private int writeRows()
	{
		int companyId = m_container.getCompanyId();
		int rows = update("GEN_CTG_ITM_ITEM_INSERT", companyId, m_id, m_container.getId(), m_primaryKey, m_colAreaInfo,
			currentVersion(), 999999999);
		for (int i = 0; i < m_categories.size(); i++)
		{
			ICategory category = (ICategory) m_categories.get(i);
			rows += update("GEN_CTG_ICM_ITEM_CATEGORY_MAP_INSERT", companyId, m_container.getId(), m_id,
				category.getCategoryTree().getId(), category.getId());
		}
		return rows + writeAttributes();
	}

	private int deleteRows()
	{
		int companyId = m_container.getCompanyId();
		return update("GEN_CTG_ITM_ITEM_DELBYID", companyId, m_id)
			+ update("GEN_CTG_ICM_ITEM_CATEGORY_MAP_DELBYITEMID", companyId, m_id) + deleteAttributes();
	}
}
