/*
 * Parses XML text into an IXMLDocument, returning null rather than throwing when the input is
 * empty or cannot be parsed.
 */
package com.lorleno.core.utils.xml.impl;

import com.lorleno.core.utils.xml.IXMLDocument;

import java.io.StringReader;

import org.xml.sax.InputSource;

/**
 * 创建XML文档。
 */
public class XMLFactory {

	/**
	 * 解析XML文本。
	 * 
	 * @return 文档；文本为空或无法解析时返回null
	 */
	public static IXMLDocument getByText(String xml) {
		if (xml == null || xml.trim().length() == 0) {
			return null;
		}
		try {
			// The text is trimmed before parsing, since whitespace ahead of an XML declaration
			// makes a parser fail.
			XMLParse parse = new XMLParse(new InputSource(new StringReader(xml.trim())));
			// 解析失败时文档为空，取根节点会抛出异常
			parse.getRootNode();
			return parse;
		} catch (Exception e) {
			return null;
		}
	}
}
