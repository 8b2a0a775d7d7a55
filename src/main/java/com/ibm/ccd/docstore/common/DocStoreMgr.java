package com.ibm.ccd.docstore.common;

import com.ibm.ccd.docstore.interfaces.IDoc;

import common.context.AustinContext;

/** The document store of a context's company, kept in the database. */
public class DocStoreMgr
{
	private final AustinContext m_ctx;

	public DocStoreMgr(AustinContext ctx)
	{
		m_ctx = ctx;
	}

	/**
	 * The document at that path, made empty; an existing one keeps its attributes. The flag (the
	 * callers pass false) does not change what is stored.
	 */
	public IDoc create(String path, boolean flag)
	{
		// A Doc is only a handle on company and path; it reads the store when used.
		Doc doc = new Doc(m_ctx, path);
		doc.setContent("");
		return doc;
	}

	/** The document at that path, or null if there is none. */
	public IDoc get(String path)
	{
		// read() queries each time, so this is only an existence check.
		Doc doc = new Doc(m_ctx, path);
		return doc.read() == null ? null : doc;
	}
}
