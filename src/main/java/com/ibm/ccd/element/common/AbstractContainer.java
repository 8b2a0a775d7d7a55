package com.ibm.ccd.element.common;

import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;

import common.context.AustinContext;

/**
 * What catalogs and category trees share: the context they are read in, their company, id and
 * version, and the checks their entries' saves make.
 */
public abstract class AbstractContainer implements IContainer
{
	protected final AustinContext m_ctx;
	protected final int m_companyId;
	protected final int m_id;
	protected final int m_version;
	/**
	 * Every container starts with the collaboration-area lock check on; remove() gives a set
	 * without it.
	 */
	private ProcessingOptions m_validateOptions = ProcessingOptions.COL_AREA_LOCKS_VALIDATION;

	protected AbstractContainer(AustinContext ctx, int companyId, int id, int version)
	{
		m_ctx = ctx;
		m_companyId = companyId;
		m_id = id;
		m_version = version;
	}

	public AustinContext getContext()
	{
		return m_ctx;
	}

	public int getCompanyId()
	{
		return m_companyId;
	}

	public int getId()
	{
		return m_id;
	}

	/**
	 * AbstractEntry.validate reads this on each save, so a change applies to the next save of any
	 * entry.
	 */
	public ProcessingOptions getValidateOptions()
	{
		return m_validateOptions;
	}

	public void setValidateOptions(ProcessingOptions options)
	{
		m_validateOptions = options;
	}

	/** The entry of that id in this container, or null. */
	public abstract IEntry getEntry(int id);

	/** Whether another entry of this container has the entry's primary key. */
	protected abstract boolean isPrimaryKeyTaken(AbstractEntry entry);
}
