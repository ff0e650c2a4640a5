// Stand-in for the outside SOAP client's HttpTransportSE (org.ksoap2.transport): POSTs the envelope to the service URL over HttpURLConnection and reads the answer into it.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
	protected final String url;
	protected final int timeout;

	public HttpTransportSE(String url) {
		this(url, 20000);
	}

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/** SOAP 1.1：text/xml 和 SOAPAction 头；1.2：application/soap+xml */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		// Only a SoapSerializationEnvelope is accepted in this stub. ksoap2's transport writes any
		// SoapEnvelope through its own write method.
		if (!(envelope instanceof SoapSerializationEnvelope))
			throw new IllegalArgumentException("SoapSerializationEnvelope expected");
		SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
		byte[] request = env.toXml().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			if (env.version >= SoapEnvelope.VER12) {
				conn.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
			} else {
				conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
				conn.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
			}
			conn.setRequestProperty("Connection", "close");
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream out = conn.getOutputStream();
			out.write(request);
			out.close();
			int code = conn.getResponseCode();
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null)
				throw new IOException("HTTP " + code + " from " + url);
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;)
				buf.write(b, 0, n);
			in.close();
			String answer = buf.toString(charset(conn.getContentType()));
			// 500 的应答若是 SOAP Fault，由 parseResponse 抛出其中的 faultstring
			env.parseResponse(answer);
			if (code >= 400)
				throw new IOException("HTTP " + code + " from " + url);
		} finally {
			conn.disconnect();
		}
	}

	private static String charset(String contentType) {
		if (contentType != null)
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset="))
					return part.substring(8).replace("\"", "").trim();
			}
		return "UTF-8";
	}
}
