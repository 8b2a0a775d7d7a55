package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;

import java.util.ArrayList;

/**
 * A category of a category tree. It is saved with its tree.
 */
public interface ICategory extends IEntry
{
	/**
	 * The tree that holds this category; saving that tree is what writes the category.
	 */
	ICategoryTree getCategoryTree();

	/** Makes the next save of the tree write this category's attribute values. */
	void markForAttribUpdate();

	/**
	 * A copy of this category in the target tree, under the category there that has the primary
	 * key of its parent (copied too when missing). Each category copied adds the pair (source,
	 * copy) to targetPairs.
	 */
	ICategory cloneEntry(boolean bDeep, IContainer target, ArrayList targetPairs);
}
