package com.ibm.ccd.content.common;

/**
 * The catalog manager of a context.
 */
public class CatalogMgr
{
	/**
	 * The version that catalog rows are written at. Nothing in this program makes a catalog
	 * version, so it is the current one, which every read names as 999999999.
	 */
	public int getCurrentVersion()
	{
		// The same number is also written as the end version of every category and item row.
		return 999999999;
	}
}
