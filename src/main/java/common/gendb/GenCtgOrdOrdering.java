package common.gendb;

/**
 * An ordering: the order of the child categories or items of one parent category, kept in the
 * rows of tctg_odd_ord_detail that carry its id.
 */
public class GenCtgOrdOrdering {

	/**
	 * -1 is only the field default; the constructor always overwrites it.
	 */
	protected int m_id = -1;

	/**
	* full constructor (sets all DB fields to given parameters)
	*/
	public GenCtgOrdOrdering(int id) {
		m_id = id;
	}

	/**
	 * accessor for m_id
	 */
	public int getId() {
		return m_id;
	}
}
