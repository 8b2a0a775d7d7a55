package common.util;

import java.io.Reader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class XMLUtils
{
	/** Parses the XML text of the reader; closes the reader when closeReader is set. */
	public static Document read(Reader reader, boolean closeReader) throws Exception
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Comments are left out of the tree, so paths never meet them as nodes.
			factory.setIgnoringComments(true);
			return factory.newDocumentBuilder().parse(new InputSource(reader));
		}
		finally
		{
			// The reader is closed even when parsing fails.
			if (closeReader)
				reader.close();
		}
	}
}
