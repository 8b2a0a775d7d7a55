package com.ibm.ccd.element.common;

/**
 * A map from a source entry (in a container, or -1) to a destination entry of a container, of a
 * type (MapTypeEnum), valid for a range of versions; stored in tcnt_eem_entry_entry_map.
 */
public class DbEntryToEntryMap
{
	private final int m_companyId;
	/**
	 * -1 when there is no source entry.
	 */
	private final int m_srcEntryId;
	private final int m_srcContainerId;
	private final int m_dstContainerId;
	private final int m_dstEntryId;
	/**
	 * This and m_nextVersionId bound the versions for which the map holds.
	 */
	private final int m_versionId;
	private final int m_nextVersionId;
	/**
	 * The MapTypeEnum value, as text.
	 */
	private final String m_type;

	public DbEntryToEntryMap(int companyId, int srcEntryId, int srcContainerId, int dstContainerId, int dstEntryId,
		int versionId, int nextVersionId, String type)
	{
		m_companyId = companyId;
		m_srcEntryId = srcEntryId;
		m_srcContainerId = srcContainerId;
		m_dstContainerId = dstContainerId;
		m_dstEntryId = dstEntryId;
		m_versionId = versionId;
		m_nextVersionId = nextVersionId;
		m_type = type;
	}

	public int getCompanyId()
	{
		return m_companyId;
	}

	public int getSrcEntryId()
	{
		return m_srcEntryId;
	}

	public int getSrcContainerId()
	{
		return m_srcContainerId;
	}

	public int getDstContainerId()
	{
		return m_dstContainerId;
	}

	public int getDstEntryId()
	{
		return m_dstEntryId;
	}

	public int getVersionId()
	{
		return m_versionId;
	}

	public int getNextVersionId()
	{
		return m_nextVersionId;
	}

	public String getType()
	{
		return m_type;
	}
}
