package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.element.interfaces.IContainer;

import common.enum_.gen.SaveEventTypeEnum;

import java.util.ArrayList;

/**
 * A category tree: a container of categories, each under a parent category or at the top.
 */
public interface ICategoryTree extends IContainer
{
	/**
	 * The name that getCategoryByPath expects as the first path element when bWithTreeName is set.
	 */
	String getName();

	/**
	 * The category at the path of primary keys, split by the separator. bWithTreeName: the path
	 * starts with the tree's name. A missing category gives null when bNullIfMissing, else an
	 * AustinException.
	 */
	ICategory getCategoryByPath(String path, String separator, boolean bWithTreeName, boolean bNullIfMissing);

	/** The category of that id in this tree, or null. */
	ICategory getCategory(int id);

	/**
	 * Saves the new categories of the tree and those marked for attribute update. Returns the
	 * number of rows written, or -1 when nothing was saved; validation errors go to errors.
	 */
	int toDB(int action, ArrayList errors, SaveEventTypeEnum saveEventType);
}
