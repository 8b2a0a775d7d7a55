package common.fastcollections;

import java.util.Arrays;
import java.util.Objects;

/** A growing list of ints. */
public class FastIntArrayList
{
	private int[] m_data;
	private int m_size;

	public FastIntArrayList()
	{
		this(10);
	}

	public FastIntArrayList(int initialCapacity)
	{
		// At least 1, so doubling in add always grows the array; a capacity of 0 would double to
		// 0.
		m_data = new int[Math.max(initialCapacity, 1)];
	}

	public void add(int value)
	{
		// When full, the capacity doubles (for example 10 to 20) before writing at m_size.
		if (m_size == m_data.length)
			m_data = Arrays.copyOf(m_data, m_size * 2);
		m_data[m_size++] = value;
	}

	public void add(int[] values)
	{
		for (int i = 0; i < values.length; i++)
			add(values[i]);
	}

	public boolean contains(int value)
	{
		return indexOf(value) >= 0;
	}

	public int get(int index)
	{
		// Checked against the size, not the capacity, so slots past the end throw
		// IndexOutOfBoundsException.
		return m_data[Objects.checkIndex(index, m_size)];
	}

	/** The index of the first occurrence of the value, or -1. */
	public int indexOf(int value)
	{
		for (int i = 0; i < m_size; i++)
			if (m_data[i] == value)
				return i;
		return -1;
	}

	/** Removes the value at the index; an index outside the list (such as indexOf's -1) removes nothing. */
	public void remove(int index)
	{
		if (index < 0 || index >= m_size)
			return;
		// Shifts the tail left by one. The last slot keeps a stale value beyond m_size.
		System.arraycopy(m_data, index + 1, m_data, index, m_size - index - 1);
		m_size--;
	}

	public int size()
	{
		return m_size;
	}

	public void sort()
	{
		Arrays.sort(m_data, 0, m_size);
	}

	public int[] toNativeArray()
	{
		return Arrays.copyOf(m_data, m_size);
	}
}
