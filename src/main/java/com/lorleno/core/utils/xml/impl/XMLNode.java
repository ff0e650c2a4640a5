/*
 * Wraps a DOM Node together with its owning Document, so new children are created by that document
 * and every returned wrapper shares it. Reads go through plain DOM calls, and getXml serialises
 * the node with a JAXP Transformer. The Iterator side snapshots the element children on the first
 * hasNext or next, walks that list with iterIndex, and remove deletes an entry from both the list
 * and the DOM.
 */
package com.lorleno.core.utils.xml.impl;

import com.lorleno.core.utils.xml.IXMLNode;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM节点的包装。作为Iterator时依次返回本节点的子元素，remove删除上一个返回的子元素。
 */
class XMLNode implements IXMLNode {

	private final Document doc;
	private final Node node;
	private List<IXMLNode> iterChilds;
	private int iterIndex;

	public XMLNode(Document doc, Node node) {
		this.doc = doc;
		this.node = node;
	}

	@Override
	public IXMLNode addNode(String nodeName) {
		Element child = doc.createElement(nodeName);
		node.appendChild(child);
		return new XMLNode(doc, child);
	}

	@Override
	public String getNodeName() {
		return node.getNodeName();
	}

	@Override
	public IXMLNode addAttribute(String key, String value) {
		((Element) node).setAttribute(key, value);
		return this;
	}

	/**
	 * 没有该属性时返回null
	 */
	@Override
	public String getAttribute(String key) {
		// The hasAttribute check tells a missing attribute (null) apart from one set to an empty
		// value, since DOM getAttribute returns "" for both.
		if (node instanceof Element && ((Element) node).hasAttribute(key)) {
			return ((Element) node).getAttribute(key);
		}
		return null;
	}

	@Override
	public void setText(String text) {
		node.setTextContent(text);
	}

	/**
	 * 节点及其子孙的全部文本
	 */
	@Override
	public String getText() {
		String text = node.getTextContent();
		// getTextContent returns null for a Document node, so this keeps the result non-null.
		return text == null ? "" : text;
	}

	@Override
	public String getXml() {
		try {
			// A new Transformer is built on every call. Any exception from building it or from
			// serialising is rethrown as IllegalStateException, and toString passes that on.
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			StringWriter writer = new StringWriter();
			t.transform(new DOMSource(node), new StreamResult(writer));
			return writer.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 直接子元素
	 */
	@Override
	public List<IXMLNode> getChilds() {
		List<IXMLNode> list = new ArrayList<IXMLNode>();
		NodeList nodes = node.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			// Text, comment and other non-element children are skipped.
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				list.add(new XMLNode(doc, nodes.item(i)));
			}
		}
		return list;
	}

	/**
	 * 带有给定标签名的子孙元素（按文档顺序）
	 */
	@Override
	public List<IXMLNode> getChilds(String nodeName) {
		List<IXMLNode> list = new ArrayList<IXMLNode>();
		if (node instanceof Element) {
			// getElementsByTagName searches all descendants, not just direct children. A node that
			// is not an Element gives an empty list.
			NodeList nodes = ((Element) node).getElementsByTagName(nodeName);
			for (int i = 0; i < nodes.getLength(); i++) {
				list.add(new XMLNode(doc, nodes.item(i)));
			}
		}
		return list;
	}

	/**
	 * 父元素，没有时返回null
	 */
	@Override
	public IXMLNode getParentNode() {
		Node parent = node.getParentNode();
		// The root element's parent is the Document, which is not an Element, so the root yields
		// null.
		return parent instanceof Element ? new XMLNode(doc, parent) : null;
	}

	@Override
	public boolean hasNext() {
		// The snapshot is taken once and never reset. Elements added to the DOM later are not
		// seen, and the iteration cannot be restarted.
		if (iterChilds == null) {
			iterChilds = getChilds();
			iterIndex = 0;
		}
		return iterIndex < iterChilds.size();
	}

	@Override
	public IXMLNode next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return iterChilds.get(iterIndex++);
	}

	@Override
	public void remove() {
		// With nothing returned yet (index 0) there is nothing to remove.
		if (iterChilds == null || iterIndex == 0) {
			throw new IllegalStateException();
		}
		// Decrementing first keeps the next call on the following child. After next returned entry
		// 0, the index is 1; remove drops entry 0 and sets the index back to 0, where the former
		// entry 1 now sits.
		XMLNode last = (XMLNode) iterChilds.remove(--iterIndex);
		node.removeChild(last.node);
	}

	@Override
	public String toString() {
		return getXml();
	}
}
