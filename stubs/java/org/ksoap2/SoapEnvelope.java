// Stand-in for the outside SOAP client's SoapEnvelope (org.ksoap2): the version and the outgoing and incoming bodies.
package org.ksoap2;

public class SoapEnvelope {
	/** SOAP 1.1 信封，1999 年的 XML Schema 命名空间 */
	public static final int VER10 = 100;
	/** SOAP 1.1 信封，2001 年的 XML Schema 命名空间 */
	public static final int VER11 = 110;
	/** SOAP 1.2 信封 */
	public static final int VER12 = 120;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";
	public static final String XSD1999 = "http://www.w3.org/1999/XMLSchema";
	public static final String XSI1999 = "http://www.w3.org/1999/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public final int version;
	public final String env;
	public final String xsd;
	public final String xsi;
	/** 发出的请求体 */
	public Object bodyOut;
	/** 收到的应答体（SoapObject） */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
		env = version >= VER12 ? ENV2003 : ENV;
		xsd = version == VER10 ? XSD1999 : XSD;
		xsi = version == VER10 ? XSI1999 : XSI;
	}
}
