package com.ibm.ccd.element.interfaces;

import java.util.Iterator;

/**
 * A set of objects given by their ids.
 */
public interface ITrigoObjectSet
{
	/** The objects of the set that exist. */
	Iterator getIterator();

	/** The set that the ids come from. */
	ITrigoObjectSet getIdSource();

	/**
	 * The ids as given, including any whose object no longer exists.
	 */
	int[] getIds();
}
