package com.ibm.ccd.content.common;

import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.common.AbstractEntry;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;

import java.util.ArrayList;

/**
 * A category of a category tree (tctg_cat_category), under a parent category or at the top. It
 * is saved with its tree.
 */
public class Category extends AbstractEntry implements ICategory
{
	Category m_parent;
	private boolean m_bAttribUpdate;

	/** A new category of the tree under the parent (null: at the top). */
	public Category(CategoryTree tree, Category parent, String primaryKey)
	{
		super(tree, primaryKey);
		m_parent = parent;
		// A new category joins the tree at once, so the tree's toDB saves it.
		tree.addCategory(this);
	}

	/** A category as read: row holds its id, primary key, collaboration info and parent id. */
	Category(CategoryTree tree, String[] row)
	{
		// m_parent is set by CategoryTree once all the tree's rows are read.
		super(tree, row);
	}

	public ICategoryTree getCategoryTree()
	{
		return (ICategoryTree) m_container;
	}

	public void markForAttribUpdate()
	{
		m_bAttribUpdate = true;
	}

	public IEntry cloneEntry(boolean bDeep, IContainer target)
	{
		return cloneEntry(bDeep, target, new ArrayList());
	}

	public ICategory cloneEntry(boolean bDeep, IContainer target, ArrayList targetPairs)
	{
		CategoryTree tree = (CategoryTree) target;
		Category parent = null;
		if (m_parent != null)
		{
			// When the parent's key already exists in the target, the copy goes under that
			// category; otherwise the parent is copied first, without its children, and the copy
			// goes under it.
			parent = tree.getCategoryByPrimaryKey(m_parent.getPrimaryKey());
			if (parent == null)
				parent = (Category) m_parent.cloneEntry(false, target, targetPairs);
		}
		return cloneUnder(bDeep, tree, parent, targetPairs);
	}

	private Category cloneUnder(boolean bDeep, CategoryTree tree, Category parent, ArrayList targetPairs)
	{
		Category copy = new Category(tree, parent, m_primaryKey);
		copyTo(copy);
		// Each copy adds two elements: the source category and then its copy.
		targetPairs.add(this);
		targetPairs.add(copy);
		if (bDeep)
		{
			// The children are taken from the source tree, not from the target.
			ArrayList children = ((CategoryTree) m_container).getChildren(this);
			for (int i = 0; i < children.size(); i++)
				((Category) children.get(i)).cloneUnder(true, tree, copy, targetPairs);
		}
		return copy;
	}

	/** New, or marked for attribute update. */
	boolean needsSave()
	{
		return m_id == -1 || m_bAttribUpdate;
	}

	String validateSave()
	{
		// Codes 0 and 2 are the insert and update actions of toDB.
		return validate(m_id == -1 ? 0 : 2);
	}

	/** Writes the category and its attribute values; returns the number of rows written. */
	int save()
	{
		int companyId = m_container.getCompanyId();
		if (m_id == -1)
			m_id = nextId("GEN_CTG_CAT_CATEGORY_GETSEQUENCE");
		else
		{
			// An update rewrites the category: the old row and its attribute values are deleted,
			// then inserted again.
			update("GEN_CTG_CAT_CATEGORY_DELBYCATEGORYID", companyId, m_id);
			deleteAttributes();
		}
		// A top category is written with parent id 0. The parent's id must already be set, and it
		// is, because the tree keeps each category after its parent and saves in that order.
		int rows = update("GEN_CTG_CAT_CATEGORY_INSERT", companyId, m_id, m_container.getId(), m_parent == null ? 0 : m_parent.getId(),
			m_primaryKey, m_colAreaInfo, currentVersion(), 999999999);
		m_bAttribUpdate = false;
		saved();
		return rows + writeAttributes();
	}
}
