package com.ibm.ccd.docstore.common;

import com.ibm.ccd.docstore.interfaces.IDoc;

import common.context.AustinContext;
import common.db.QueryExec;
import common.db.String2DProcessor;
import common.error.AustinException;
import common.util.StringUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Properties;

/**
 * A document kept in tdoc_doc_document, by company and path: its content, and its attributes as
 * name=value lines.
 */
public class Doc implements IDoc
{
	private final AustinContext m_ctx;
	private final String m_path;

	Doc(AustinContext ctx, String path)
	{
		m_ctx = ctx;
		m_path = path;
	}

	/** The content and attributes of this document, or null if the store has no such document. */
	String[] read()
	{
		// Rows are keyed by company and path, so the same path in two companies names two
		// documents.
		String[][] rows = (String[][]) QueryExec.named(m_ctx, "DOC_STORE_GET", m_ctx.getCompanyId(), m_path)
			.execute(String2DProcessor.inst());
		// Only the first row counts: element 0 is the content, element 1 the attribute text.
		return rows.length == 0 ? null : rows[0];
	}

	/** Replaces the content; a document that is not stored yet is added. */
	public void setContent(String content)
	{
		// Update first and insert only when no row matched, so an existing document keeps its
		// attributes.
		if (QueryExec.named(m_ctx, "DOC_STORE_SET_CONTENT", content, m_ctx.getCompanyId(), m_path).executeUpdate() == 0)
			QueryExec.named(m_ctx, "DOC_STORE_INSERT", m_ctx.getCompanyId(), m_path, content).executeUpdate();
	}

	public Reader getContentReader()
	{
		// Content stored as null reads as empty text.
		return new StringReader(StringUtils.checkString(read()[0], ""));
	}

	public Reader getContentReader(boolean flag, String encoding)
	{
		return getContentReader();
	}

	public String getAttribute(String name)
	{
		Properties attributes = new Properties();
		try
		{
			// The attribute text is parsed in Properties format on each call, so every lookup
			// reads the store again.
			attributes.load(new StringReader(StringUtils.checkString(read()[1], "")));
		}
		catch (IOException e)
		{
			throw new AustinException(e);
		}
		return attributes.getProperty(name);
	}
}
