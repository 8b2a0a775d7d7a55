package com.ibm.ccd.perf.common;

/** Measures the time since it was last started. */
public class AustinTimer
{
	/**
	 * Set at construction, so getElapsed works before start is called.
	 */
	private long m_start = System.currentTimeMillis();

	public void start()
	{
		m_start = System.currentTimeMillis();
	}

	/** Milliseconds since the last start. */
	public long getElapsed()
	{
		return System.currentTimeMillis() - m_start;
	}
}
