package common.gendb;

/**
 * A row of twfl_cem_coll_entry_mapping: an entry of a collaboration area and the source entry it
 * was checked out from (-1 when it has none).
 */
public class GenWflCemCollEntryMapping {

	protected int m_cmpId = -1;
	protected int m_caId = -1;
	protected int m_entryId = -1;
	protected int m_srcEntryId = -1;

	/**
	 * The constructor is the only way to set the ids, and its argument order matches the column
	 * order process reads and the order insert binds.
	 */
	public GenWflCemCollEntryMapping(int cmpId, int caId, int entryId, int srcEntryId) {
		m_cmpId = cmpId;
		m_caId = caId;
		m_entryId = entryId;
		m_srcEntryId = srcEntryId;
	}

	public int getCmpId() {
		return m_cmpId;
	}

	public int getCaId() {
		return m_caId;
	}

	public int getEntryId() {
		return m_entryId;
	}

	public int getSrcEntryId() {
		return m_srcEntryId;
	}
}
