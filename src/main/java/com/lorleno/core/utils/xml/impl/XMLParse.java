/*
 * Holds a DOM Document built by a JAXP DocumentBuilder that is set not to load external entities.
 * Each of the four constructors parses one source: a URI string, a stream, a file or an
 * InputSource. A parse failure is logged and rethrown as IllegalArgumentException. getRootNode
 * wraps the document element in an XMLNode. createRootNode replaces the document with a new one
 * that holds a single root element.
 */
package com.lorleno.core.utils.xml.impl;

import com.lorleno.core.utils.plain.Log;
import com.lorleno.core.utils.xml.IXMLDocument;
import com.lorleno.core.utils.xml.IXMLNode;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * 
 * XMLDocument文档类型的一些方法定义.
 * 
 * 
 */
class XMLParse implements IXMLDocument {

	/**
	 * The builder is kept so createRootNode can create a new document with the same factory
	 * settings.
	 */
	private final DocumentBuilder builder;

	/**
	 * createRootNode replaces this document. Nodes returned earlier still point to the old
	 * document.
	 */
	private Document doc;

	public XMLParse(String url) throws ParserConfigurationException,
			FactoryConfigurationError {
		builder = newBuilder();
		// A parse failure is logged and then thrown as IllegalArgumentException.
		try {
			// The string is passed to parse as a URI.
			doc = builder.parse(url);
		} catch (Exception e) {
			Log.getLog(this.getClass()).e(e);
			throw new IllegalArgumentException(e);
		}
	}

	public XMLParse(InputStream inputStream)
			throws ParserConfigurationException, FactoryConfigurationError {
		builder = newBuilder();
		try {
			doc = builder.parse(inputStream);
		} catch (Exception e) {
			Log.getLog(this.getClass()).e(e);
			throw new IllegalArgumentException(e);
		}
	}

	public XMLParse(File file) throws ParserConfigurationException,
			FactoryConfigurationError {
		builder = newBuilder();
		try {
			doc = builder.parse(file);
		} catch (Exception e) {
			Log.getLog(this.getClass()).e(e);
			throw new IllegalArgumentException(e);
		}
	}

	public XMLParse(InputSource inputSource)
			throws ParserConfigurationException, FactoryConfigurationError {
		builder = newBuilder();
		try {
			doc = builder.parse(inputSource);
		} catch (Exception e) {
			Log.getLog(this.getClass()).e(e);
			throw new IllegalArgumentException(e);
		}
	}

	// 创建不加载外部实体的解析器
	private static DocumentBuilder newBuilder()
			throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Support for these features depends on the parser. If they are unsupported, the exception
		// is ignored and a builder is still made with the factory's defaults.
		try {
			factory.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			factory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
		} catch (ParserConfigurationException e) {
			// 解析器不支持这些特性
		}
		return factory.newDocumentBuilder();
	}

	@Override
	public IXMLNode getRootNode() {
		// This is the root element of the document.
		Node root = doc.getDocumentElement();
		// Each call creates a new wrapper around the current document's root element.
		return new XMLNode(doc, root);
	}

	@Override
	public IXMLNode createRootNode(String nodeName) {
		// 新建空文档，根节点是它唯一的元素
		doc = builder.newDocument();
		// createElement throws a DOMException for a name that is not a valid XML name, and in that
		// case doc has already been replaced by the empty document.
		Element root = doc.createElement(nodeName);
		doc.appendChild(root);
		return new XMLNode(doc, root);
	}

}
