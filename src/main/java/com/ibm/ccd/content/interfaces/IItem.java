package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.element.interfaces.IEntry;

import common.enum_.gen.SaveEventTypeEnum;

import java.util.ArrayList;

/**
 * An item of a catalog, filed under categories of the catalog's category trees.
 */
public interface IItem extends IEntry
{
	/** The categories (ICategory) of the item in that category tree. */
	ArrayList getCategoriesForCategoryTreeId(int ctrId);

	/** Files the item under exactly these categories of that tree; other trees keep theirs. */
	void recategorizeToCategoriesWithinCtr(ICategoryTree ctr, ArrayList categories);

	/** Marks the item as held by a collaboration area ("" for none). */
	void setColAreaInfoString(String colAreaInfo);

	/**
	 * Saves the item: action 0 inserts, 1 deletes, 2 updates. Returns the number of rows written
	 * (deleted for 1), or -1 when nothing was saved; a validation error adds its reason to errors.
	 */
	int toDB(int action, ArrayList errors, SaveEventTypeEnum saveEventType);

	/** toDB with the validation errors dropped. */
	int toDB(int action, SaveEventTypeEnum saveEventType);
}
