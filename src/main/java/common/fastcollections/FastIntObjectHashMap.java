/*
 * Wraps a HashMap keyed by boxed Integer, so each call boxes its int key.
 */
package common.fastcollections;

import java.util.HashMap;
import java.util.Iterator;

/** A map from ints to objects. */
public class FastIntObjectHashMap
{
	private final HashMap m_map = new HashMap();

	public Object get(int key)
	{
		return m_map.get(Integer.valueOf(key));
	}

	public Object put(int key, Object value)
	{
		// Returns the value previously stored under the key, or null if there was none.
		return m_map.put(Integer.valueOf(key), value);
	}

	public int[] keys()
	{
		int[] keys = new int[m_map.size()];
		int i = 0;
		// Keys come out in HashMap order, not sorted.
		for (Iterator it = m_map.keySet().iterator(); it.hasNext();)
			keys[i++] = ((Integer) it.next()).intValue();
		return keys;
	}
}
