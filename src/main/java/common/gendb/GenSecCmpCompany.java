/*
 * Holds one company row as read by GenSecCmpCompanyTable. The id, name and code are set in the
 * constructor, and there are no setters.
 */
package common.gendb;

/**
 * A row of tsec_cmp_company: a company, by id, name and code.
 */
public class GenSecCmpCompany {

	/**
	 * A shared zero-length array, handed to toArray so query results come back typed as
	 * GenSecCmpCompany[].
	 */
	public final static GenSecCmpCompany[] EMPTY_ARRAY = new GenSecCmpCompany[0];

	protected int    m_companyId = -1;
	protected String m_companyName = "";
	protected String m_companyCode = "";

	public GenSecCmpCompany(
		  int companyId,
		  String companyName,
		  String companyCode
	) {
		m_companyId = companyId;
		m_companyName = companyName;
		m_companyCode = companyCode;
	}

	public int getCompanyId() {
		return m_companyId;
	}

	public String getCompanyName() {
		return m_companyName;
	}

	public String getCompanyCode() {
		return m_companyCode;
	}
}
