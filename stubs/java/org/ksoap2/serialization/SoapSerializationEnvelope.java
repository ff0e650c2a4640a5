// Stand-in for the outside SOAP client's SoapSerializationEnvelope (org.ksoap2.serialization): writes the request envelope from a SoapObject and reads the answer's body into one.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** 按 .Net 的习惯写：方法元素带默认命名空间，参数随之带命名空间 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** 请求信封的 XML 文本 */
	public String toXml() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:i=\"").append(xsi).append("\" xmlns:d=\"").append(xsd)
				.append("\" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:v=\"").append(env)
				.append("\"><v:Header /><v:Body>");
		if (bodyOut instanceof SoapObject) {
			SoapObject o = (SoapObject) bodyOut;
			if (dotNet) {
				sb.append('<').append(o.getName()).append(" xmlns=\"").append(escape(o.getNamespace())).append("\">");
				writeProperties(sb, o);
				sb.append("</").append(o.getName()).append('>');
			} else {
				sb.append("<n0:").append(o.getName()).append(" id=\"o0\" c:root=\"1\" xmlns:n0=\"")
						.append(escape(o.getNamespace())).append("\">");
				writeProperties(sb, o);
				sb.append("</n0:").append(o.getName()).append('>');
			}
		}
		return sb.append("</v:Body></v:Envelope>").toString();
	}

	private void writeProperties(StringBuilder sb, SoapObject o) {
		for (int i = 0; i < o.getPropertyCount(); i++) {
			String name = o.getPropertyName(i);
			Object v = o.getProperty(i);
			sb.append('<').append(name);
			if (v == null) {
				sb.append(" i:null=\"true\" />");
				continue;
			}
			if (v instanceof SoapObject) {
				sb.append('>');
				writeProperties(sb, (SoapObject) v);
			} else {
				sb.append(" i:type=\"d:").append(xsdType(v)).append("\">").append(escape(v.toString()));
			}
			sb.append("</").append(name).append('>');
		}
	}

	private static String xsdType(Object v) {
		if (v instanceof Integer || v instanceof Short || v instanceof Byte)
			return "int";
		if (v instanceof Long)
			return "long";
		if (v instanceof Boolean)
			return "boolean";
		if (v instanceof Double)
			return "double";
		if (v instanceof Float)
			return "float";
		return "string";
	}

	private static String escape(String s) {
		if (s == null)
			return "";
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** 读应答信封：Body 的第一个元素成为 bodyIn；Fault 时抛出 IOException（其中是 faultstring） */
	public void parseResponse(String xml) throws IOException, XmlPullParserException {
		Document doc;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setExpandEntityReferences(false);
			doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			throw new XmlPullParserException("bad SOAP answer: " + e.getMessage());
		}
		Element body = firstChild(doc.getDocumentElement(), "Body");
		if (body == null)
			throw new XmlPullParserException("no SOAP Body in answer");
		Element first = firstChild(body, null);
		if (first == null) {
			bodyIn = null;
			return;
		}
		// A Fault is thrown here as a plain IOException carrying the faultstring or the SOAP 1.2
		// Reason text. ksoap2 instead stores a SoapFault, itself an IOException, in bodyIn and
		// throws it from getResponse.
		if ("Fault".equals(localName(first))) {
			Element fs = firstChild(first, "faultstring");
			if (fs == null)
				fs = firstChild(first, "Reason");
			throw new IOException("SOAP Fault: " + (fs == null ? first.getTextContent() : fs.getTextContent().trim()));
		}
		bodyIn = toSoapObject(first);
	}

	private SoapObject toSoapObject(Element e) {
		SoapObject o = new SoapObject(e.getNamespaceURI(), localName(e));
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element))
				continue;
			Element c = (Element) n;
			// Each text-only child is kept here as a plain String. ksoap2 gives a SoapPrimitive
			// for an untyped text element.
			if (firstChild(c, null) != null)
				o.addProperty(localName(c), toSoapObject(c));
			else if ("true".equals(c.getAttributeNS(xsi, "nil")) || "true".equals(c.getAttributeNS(xsi, "null"))
					|| "true".equals(c.getAttributeNS(XSI, "nil")))
				o.addProperty(localName(c), null);
			else
				o.addProperty(localName(c), c.getTextContent());
		}
		return o;
	}

	private static Element firstChild(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (localName == null || localName.equals(localName(n))))
				return (Element) n;
		return null;
	}

	private static String localName(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}
}
