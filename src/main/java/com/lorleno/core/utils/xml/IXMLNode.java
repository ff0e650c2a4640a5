package com.lorleno.core.utils.xml;

import java.util.Iterator;
import java.util.List;

/**
 * A tree node that also iterates over nodes; getChilds and getParentNode move through the tree.
 */
public interface IXMLNode extends Iterator<IXMLNode> {

	/**
	 * 新增子节点,子节点的attribute,text可通过addAttribute,setText在返回后设定。
	 * 
	 * @param nodeName
	 */
	IXMLNode addNode(String nodeName);

	/** Get the current node name. */
	String getNodeName();

	IXMLNode addAttribute(String key, String value);

	String getAttribute(String key);

	void setText(String text);

	String getText();

	/**
	 * 得到以下XML字符串,包括根节点信息.
	 */
	String getXml();

	List<IXMLNode> getChilds();

	/**
	 * 返回带有给定标签名的节点列表.
	 * 
	 * @param nodeName
	 */
	List<IXMLNode> getChilds(String nodeName);

	/**
	 * 返回父级节点.
	 */
	IXMLNode getParentNode();

}
