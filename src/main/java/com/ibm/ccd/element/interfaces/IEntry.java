package com.ibm.ccd.element.interfaces;

import java.util.ArrayList;

/**
 * An entry of a container: an item of a catalog or a category of a category tree.
 */
public interface IEntry
{
	/** The id of the entry; -1 until it is first saved. */
	int getId();

	/**
	 * validate rejects a primary key that another entry of the container has, on insert and
	 * update.
	 */
	String getPrimaryKey();

	/**
	 * A copy of this entry in the target container, with its primary key, attribute values and
	 * collaboration info, not saved yet. bDeep copies its child entries too.
	 */
	IEntry cloneEntry(boolean bDeep, IContainer target);

	/** Takes the values of those attributes (Integer attribute ids) from the source entry. */
	void copyAttributes(IEntry source, ArrayList attributeIds);
}
