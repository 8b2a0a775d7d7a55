package common.gendb;

import common.util.StringUtils;

/**
 * Plain data holder whose fields default to -1 and an empty type until set.
 */
public class GenCtgOddOrdDetail implements Cloneable{

	/**
	 * empty array for GenCtgOddOrdDetail objects
	 */
	public final static GenCtgOddOrdDetail[] EMPTY_ARRAY = new GenCtgOddOrdDetail[0];
	
	/**
	 * -1 marks an id that has not been assigned.
	 */
	protected int    m_companyId = -1;
	protected int    m_ordId = -1;
	protected int    m_catalogId = -1;
	protected int    m_catTreeId = -1;
	protected int    m_parentId = -1;
	protected int    m_childId = -1;
	protected String m_type = "";
	protected int    m_versionId = -1;
	protected int    m_nextVersionId = -1;
	protected int    m_prevId = -1;
	
	/**
	* default constructor (sets all DB fields to their default values)
	*/
	public GenCtgOddOrdDetail() {
	}
	
	/**
	* full constructor (sets all DB fields to given parameters)
	*/
	public GenCtgOddOrdDetail(
		  int companyId,
		  int ordId,
		  int catalogId,
		  int catTreeId,
		  int parentId,
		  int childId,
		  String type,
		  int versionId,
		  int nextVersionId,
		  int prevId
	) {
		m_companyId = companyId;
		m_ordId = ordId;
		m_catalogId = catalogId;
		m_catTreeId = catTreeId;
		m_parentId = parentId;
		m_childId = childId;
		// A null type becomes an empty string before the length check, so m_type is never null
		// after this constructor.
		m_type = StringUtils.checkStringLength(
		  StringUtils.checkString(type, ""), 100);
		m_versionId = versionId;
		m_nextVersionId = nextVersionId;
		m_prevId = prevId;
	}
	
	/**
	 * set method for m_companyId
	 */
	public void setCompanyId(int argCompanyId) {
		m_companyId = argCompanyId;
	}
	
	/**
	 * accessor for m_companyId
	 */
	public int getCompanyId() {
		return m_companyId;
	}
	
	/**
	 * set method for m_ordId
	 */
	public void setOrdId(int argOrdId) {
		m_ordId = argOrdId;
	}
	
	/**
	 * accessor for m_ordId
	 */
	public int getOrdId() {
		return m_ordId;
	}
	
	/**
	 * set method for m_catalogId
	 */
	public void setCatalogId(int argCatalogId) {
		m_catalogId = argCatalogId;
	}
	
	/**
	 * accessor for m_catalogId
	 */
	public int getCatalogId() {
		return m_catalogId;
	}
	
	/**
	 * set method for m_catTreeId
	 */
	public void setCatTreeId(int argCatTreeId) {
		m_catTreeId = argCatTreeId;
	}
	
	/**
	 * accessor for m_catTreeId
	 */
	public int getCatTreeId() {
		return m_catTreeId;
	}
	
	/**
	 * set method for m_parentId
	 */
	public void setParentId(int argParentId) {
		m_parentId = argParentId;
	}
	
	/**
	 * accessor for m_parentId
	 */
	public int getParentId() {
		return m_parentId;
	}
	
	/**
	 * set method for m_childId
	 */
	public void setChildId(int argChildId) {
		m_childId = argChildId;
	}
	
	/**
	 * accessor for m_childId
	 */
	public int getChildId() {
		return m_childId;
	}
	
	/**
	 * validate and set method for m_type
	 */
	public void setType(String argType) {
		// Unlike the constructor, no null substitution happens here, so the resulting value for
		// null depends on checkStringLength.
		m_type = StringUtils.checkStringLength(argType, 100);
	}
	
	/**
	 * accessor for m_type
	 */
	public String getType() {
		return m_type;
	}
	
	/**
	 * set method for m_versionId
	 */
	public void setVersionId(int argVersionId) {
		m_versionId = argVersionId;
	}
	
	/**
	 * accessor for m_versionId
	 */
	public int getVersionId() {
		return m_versionId;
	}
	
	/**
	 * set method for m_nextVersionId
	 */
	public void setNextVersionId(int argNextVersionId) {
		m_nextVersionId = argNextVersionId;
	}
	
	/**
	 * accessor for m_nextVersionId
	 */
	public int getNextVersionId() {
		return m_nextVersionId;
	}
	
	/**
	 * set method for m_prevId
	 */
	public void setPrevId(int argPrevId) {
		m_prevId = argPrevId;
	}
	
	/**
	 * accessor for m_prevId
	 */
	public int getPrevId() {
		return m_prevId;
	}
	
	/**
	 * returns a string representation of the object
	 */
	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append("<== object 'GenCtgOddOrdDetail'\n");
		b.append("    m_companyId = '").append(m_companyId).append("'\n");
		b.append("    m_ordId = '").append(m_ordId).append("'\n");
		b.append("    m_catalogId = '").append(m_catalogId).append("'\n");
		b.append("    m_catTreeId = '").append(m_catTreeId).append("'\n");
		b.append("    m_parentId = '").append(m_parentId).append("'\n");
		b.append("    m_childId = '").append(m_childId).append("'\n");
		b.append("    m_type = '").append(m_type).append("'\n");
		b.append("    m_versionId = '").append(m_versionId).append("'\n");
		b.append("    m_nextVersionId = '").append(m_nextVersionId).append("'\n");
		b.append("    m_prevId = '").append(m_prevId).append("'\n");
		b.append("==>\n");
		return b.toString();
	}
	
	/**
	 * standard clone method
	 */
	public Object clone() throws CloneNotSupportedException {
		// Shallow copy; the only reference field is a String, which is immutable, so copies share
		// no mutable state.
		return super.clone();
	}
}
