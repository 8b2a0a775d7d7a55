package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.element.interfaces.IContainer;

import java.util.ArrayList;

/**
 * A catalog: a container of items, which are filed under the categories of its category trees.
 */
public interface ICatalog extends IContainer
{
	/** The item of that id in this catalog, or null. */
	IItem getItemById(int id);

	/** The category trees of this catalog (ICategoryTree). */
	ArrayList getCategoryTreeList();
}
