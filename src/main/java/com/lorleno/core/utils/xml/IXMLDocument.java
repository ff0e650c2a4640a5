package com.lorleno.core.utils.xml;

/**
 * A parse result that can also build a new document from a root element.
 */
public interface IXMLDocument extends IXMLParse {

	/**
	 * 创建并构造根节点.
	 * 
	 * @param nodeName
	 *            根节点名
	 */
	IXMLNode createRootNode(String nodeName);

}
