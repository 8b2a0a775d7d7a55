package com.ibm.ccd.element.common;

/**
 * A set of checks that the save of an entry makes. Containers start with all of them.
 */
public class ProcessingOptions
{
	/**
	 * An entry that a collaboration area holds (its saved collaboration info is set) may be
	 * neither changed nor deleted.
	 */
	public static final ProcessingOptions COL_AREA_LOCKS_VALIDATION = new ProcessingOptions(1);

	/**
	 * A bit set, one bit per option.
	 */
	private final int m_flags;

	private ProcessingOptions(int flags)
	{
		m_flags = flags;
	}

	/** These options without the given ones. */
	public ProcessingOptions remove(ProcessingOptions options)
	{
		// Returns a new set, so shared constants such as COL_AREA_LOCKS_VALIDATION never change.
		return new ProcessingOptions(m_flags & ~options.m_flags);
	}

	public boolean contains(ProcessingOptions options)
	{
		// True only when every bit of the argument is set.
		return (m_flags & options.m_flags) == options.m_flags;
	}
}
