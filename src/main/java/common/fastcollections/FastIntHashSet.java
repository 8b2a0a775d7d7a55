/*
 * Wraps a HashSet of boxed Integer values; toArray unboxes them into a new int array.
 */
package common.fastcollections;

import java.util.HashSet;
import java.util.Iterator;

/** A set of ints. */
public class FastIntHashSet
{
	private final HashSet m_set = new HashSet();

	public int size()
	{
		return m_set.size();
	}

	public int[] toArray()
	{
		int[] values = new int[m_set.size()];
		int i = 0;
		// Values come out in the HashSet's iteration order, which is not sorted.
		for (Iterator it = m_set.iterator(); it.hasNext();)
			values[i++] = ((Integer) it.next()).intValue();
		return values;
	}
}
