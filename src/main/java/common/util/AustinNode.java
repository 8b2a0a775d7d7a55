package common.util;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A node of a parsed XML document, read with XPath paths relative to it (a document starts at its
 * root element).
 */
public class AustinNode
{
	private static final XPath XPATH = XPathFactory.newInstance().newXPath();

	private final Node m_node;

	public AustinNode(Document doc)
	{
		this(doc.getDocumentElement());
	}

	private AustinNode(Node node)
	{
		m_node = node;
	}

	/** The nodes at the path, or null where there are none. */
	public AustinNode[] getNodes(String path) throws Exception
	{
		NodeList list = (NodeList) XPATH.evaluate(path, m_node, XPathConstants.NODESET);
		// An empty result gives null rather than an empty array, so callers check for null before
		// reading a length.
		if (list.getLength() == 0)
			return null;
		AustinNode[] nodes = new AustinNode[list.getLength()];
		for (int i = 0; i < nodes.length; i++)
			nodes[i] = new AustinNode(list.item(i));
		return nodes;
	}

	/** The first node at the path, or null. */
	public AustinNode getNode(String path) throws Exception
	{
		AustinNode[] nodes = getNodes(path);
		// The node set is in document order, so this is the first match in the document.
		return nodes == null ? null : nodes[0];
	}

	/** The trimmed text of the node or attribute at the path, or null where there is none. */
	public String getValue(String xpath) throws Exception
	{
		// NODE gives the first match in document order. For an attribute path, the text is the
		// attribute's value.
		Node node = (Node) XPATH.evaluate(xpath, m_node, XPathConstants.NODE);
		return node == null ? null : node.getTextContent().trim();
	}

	public String getValue()
	{
		// An element's text content joins the text of all its descendants before the trim.
		return m_node.getTextContent().trim();
	}
}
