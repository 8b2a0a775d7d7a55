/*
 * Holds one category tree loaded in full. The constructor reads every category at the tree's
 * version into a list and then links parents. Every later lookup (by id, by primary key, by path,
 * or the children of a parent) is a linear scan of that list. New categories join the list through
 * addCategory, called from the Category constructor. toDB validates each category that is new or
 * marked for update and writes them only when all pass. The primary-key check counts matches in
 * the list, not in the database.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.common.AbstractContainer;
import com.ibm.ccd.element.common.AbstractEntry;
import com.ibm.ccd.element.interfaces.IEntry;

import common.context.AustinContext;
import common.db.Int1DProcessor;
import common.db.QueryExec;
import common.db.String2DProcessor;
import common.enum_.gen.ContainerTypeEnum;
import common.enum_.gen.SaveEventTypeEnum;
import common.error.AustinException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * A category tree (tctg_ctr_category_tree) with all its categories, read as of its version.
 */
public class CategoryTree extends AbstractContainer implements ICategoryTree
{
	private final String m_name;
	/** Category, each after its parent. */
	private final ArrayList m_categories = new ArrayList();

	CategoryTree(AustinContext ctx, int companyId, int id, String name, int version)
	{
		super(ctx, companyId, id, version);
		m_name = name;
		String[][] rows = (String[][]) QueryExec.named(ctx, "GEN_CTG_CAT_CATEGORY_GETBYCATEGORYTREEVERSION", companyId, id, version)
			.execute(String2DProcessor.inst());
		// The map is keyed by the id text in column 0, so parents can be linked in a second pass
		// whatever order the rows came in.
		HashMap byId = new HashMap();
		for (int i = 0; i < rows.length; i++)
		{
			Category category = new Category(this, rows[i]);
			m_categories.add(category);
			byId.put(rows[i][0], category);
		}
		// Column 3 holds the parent id; a top category's parent id matches no row, so its m_parent
		// stays null.
		for (int i = 0; i < rows.length; i++)
			((Category) m_categories.get(i)).m_parent = (Category) byId.get(rows[i][3]);
	}

	/** The category tree of that name in the company, read as of the version; null when there is none. */
	public static CategoryTree getByNameVersion(AustinContext ctx, int cmpId, String name, int version)
	{
		int[] ids = (int[]) QueryExec.named(ctx, "GEN_CTG_CTR_CATEGORY_TREE_GETBYNAME", cmpId, name).execute(Int1DProcessor.inst());
		// When several trees match the name, the first id returned is used.
		return ids.length == 0 ? null : new CategoryTree(ctx, cmpId, ids[0], name, version);
	}

	public ContainerTypeEnum getContainerType()
	{
		return ContainerTypeEnum.CATEGORY_TREE_ENUM;
	}

	public String getName()
	{
		return m_name;
	}

	void addCategory(Category category)
	{
		m_categories.add(category);
	}

	public ICategory getCategory(int id)
	{
		for (int i = 0; i < m_categories.size(); i++)
			if (((Category) m_categories.get(i)).getId() == id)
				return (ICategory) m_categories.get(i);
		return null;
	}

	/** The categories right under the parent (null: the top ones). */
	ArrayList getChildren(Category parent)
	{
		ArrayList children = new ArrayList();
		for (int i = 0; i < m_categories.size(); i++)
			if (((Category) m_categories.get(i)).m_parent == parent)
				children.add(m_categories.get(i));
		return children;
	}

	Category getCategoryByPrimaryKey(String primaryKey)
	{
		for (int i = 0; i < m_categories.size(); i++)
			if (((Category) m_categories.get(i)).getPrimaryKey().equals(primaryKey))
				return (Category) m_categories.get(i);
		return null;
	}

	public ICategory getCategoryByPath(String path, String separator, boolean bWithTreeName, boolean bNullIfMissing)
	{
		// Pattern.quote makes the separator literal. Example: "Tree/A/B" with "/" and
		// bWithTreeName checks "Tree" against the name, then finds A among the top categories and
		// B among A's children.
		String[] names = path.split(Pattern.quote(separator));
		boolean found = !bWithTreeName || names[0].equals(m_name);
		Category category = null;
		for (int i = bWithTreeName ? 1 : 0; found && i < names.length; i++)
		{
			ArrayList children = getChildren(category);
			category = null;
			// When two siblings share a key, the last one in the list is kept.
			for (int j = 0; j < children.size(); j++)
				if (((Category) children.get(j)).getPrimaryKey().equals(names[i]))
					category = (Category) children.get(j);
			found = category != null;
		}
		// A path naming only the tree leaves the loop unrun, so it returns null even when
		// bNullIfMissing is false.
		if (found || bNullIfMissing)
			return found ? category : null;
		throw new AustinException("No category at " + path + " in the category tree " + m_name);
	}

	/** The action is 2 (update) at every caller. Validates every category to save first; saves none when one fails. */
	public int toDB(int action, ArrayList errors, SaveEventTypeEnum saveEventType)
	{
		ArrayList toSave = new ArrayList();
		boolean valid = true;
		for (int i = 0; i < m_categories.size(); i++)
		{
			Category category = (Category) m_categories.get(i);
			if (category.needsSave())
			{
				String error = category.validateSave();
				if (error != null)
				{
					errors.add(error);
					valid = false;
				}
				// A category that fails validation is still queued, but the cleared valid flag
				// stops every write.
				toSave.add(category);
			}
		}
		// -1 covers both a failed validation, with errors filled, and nothing to save.
		if (!valid || toSave.isEmpty())
			return -1;
		int rows = 0;
		// The list holds each category after its parent, so a new parent gets its id before its
		// child's insert reads m_parent.getId().
		for (int i = 0; i < toSave.size(); i++)
			rows += ((Category) toSave.get(i)).save();
		return rows;
	}

	public IEntry getEntry(int id)
	{
		return getCategory(id);
	}

	/** The entry is one of the tree's categories, so another has its key when two have it. */
	protected boolean isPrimaryKeyTaken(AbstractEntry entry)
	{
		// Example: keys A, B, A give true for either A. A new category is already in the list, so
		// one match is the entry itself.
		int count = 0;
		for (int i = 0; i < m_categories.size(); i++)
			if (((Category) m_categories.get(i)).getPrimaryKey().equals(entry.getPrimaryKey()))
				count++;
		return count > 1;
	}
}
