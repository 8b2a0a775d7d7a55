package com.ibm.ccd.docstore.interfaces;

import java.io.Reader;

/** A document of the document store: its text content and its attributes, by path. */
public interface IDoc
{
	/** Replaces the content of the document. */
	void setContent(String content);

	/**
	 * The text content; a Doc reads the store on each call.
	 */
	Reader getContentReader();

	/** The content; it is kept as text, so neither the flag nor the encoding changes what is read. */
	Reader getContentReader(boolean flag, String encoding);

	/** The value of the named attribute (DocAttrsEnum), or null. */
	String getAttribute(String name);
}
