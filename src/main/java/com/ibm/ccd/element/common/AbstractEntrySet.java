package com.ibm.ccd.element.common;

import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.element.interfaces.ITrigoObjectSet;

import common.context.AustinContext;
import common.fastcollections.FastIntObjectHashMap;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A set of entries given by their ids, read when it is iterated.
 */
public abstract class AbstractEntrySet implements IEntrySet
{
	/**
	 * Kept as given, with order and duplicates; getIds returns this same array.
	 */
	private final int[] m_ids;

	protected AbstractEntrySet(int[] ids)
	{
		m_ids = ids;
	}

	/** The entry of that id, or null. */
	protected abstract IEntry getEntry(int id);

	public Iterator getIterator()
	{
		// Entries are looked up on each call: an id gone from the container is skipped, and a
		// repeated id appears twice.
		ArrayList entries = new ArrayList(m_ids.length);
		for (int i = 0; i < m_ids.length; i++)
		{
			IEntry entry = getEntry(m_ids[i]);
			if (entry != null)
				entries.add(entry);
		}
		return entries.iterator();
	}

	public ITrigoObjectSet getIdSource()
	{
		// The set is its own id source.
		return this;
	}

	public int[] getIds()
	{
		return m_ids;
	}

	/** The entries of the container with those ids. */
	public static IEntrySet getEntrySet(AustinContext ctx, final IContainer container, int[] ids)
	{
		// The container must be an AbstractContainer; entries are looked up through it at
		// iteration time.
		return new AbstractEntrySet(ids)
		{
			protected IEntry getEntry(int id)
			{
				return ((AbstractContainer) container).getEntry(id);
			}
		};
	}

	/** The primary key (String) of each of those ids that is an entry of the container. */
	public static FastIntObjectHashMap getPrimaryKeysForIds(AustinContext ctx, IContainer container, int[] ids)
	{
		FastIntObjectHashMap primaryKeys = new FastIntObjectHashMap();
		for (int i = 0; i < ids.length; i++)
		{
			IEntry entry = ((AbstractContainer) container).getEntry(ids[i]);
			// Ids without an entry are left out of the map.
			if (entry != null)
				primaryKeys.put(ids[i], entry.getPrimaryKey());
		}
		return primaryKeys;
	}
}
