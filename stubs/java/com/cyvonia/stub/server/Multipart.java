// 代替应用服务器的上传解析：拆开 multipart/form-data 请求体
package com.cyvonia.stub.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** multipart/form-data 请求体：文本字段与文件 */
class Multipart {

	static class FilePart {
		final String field;
		final String fileName;
		final byte[] data;

		FilePart(String field, String fileName, byte[] data) {
			this.field = field;
			this.fileName = fileName;
			this.data = data;
		}
	}

	/** 文本字段（应用先做了 URLEncoder 编码，这里已解码） */
	final Map<String, String> fields = new LinkedHashMap<String, String>();
	final List<FilePart> files = new ArrayList<FilePart>();

	Multipart(byte[] body, String contentType) throws UnsupportedEncodingException {
		String boundary = null;
		if (contentType != null) {
			for (String p : contentType.split(";")) {
				p = p.trim();
				if (p.startsWith("boundary="))
					boundary = p.substring(9).replace("\"", "");
			}
		}
		if (boundary == null)
			return;
		byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			start += 2; // \r\n
			int next = indexOf(body, delim, start);
			if (next < 0)
				break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
			if (headEnd < 0 || headEnd > next)
				break;
			String head = new String(body, start, headEnd - start, "UTF-8");
			int dataStart = headEnd + 4;
			int dataEnd = next - 2; // 去掉边界前的 \r\n
			byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
			System.arraycopy(body, dataStart, data, 0, data.length);
			String name = param(head, "name");
			String fileName = param(head, "filename");
			if (name != null) {
				if (fileName != null)
					files.add(new FilePart(name, fileName, data));
				else
					fields.put(name, decode(new String(data, "UTF-8")));
			}
			pos = next;
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static String param(String head, String key) {
		String k = " " + key + "=\"";
		int i = head.indexOf(k);
		if (i < 0) {
			k = ";" + key + "=\"";
			i = head.indexOf(k);
		}
		if (i < 0)
			return null;
		int s = i + k.length();
		int e = head.indexOf('"', s);
		return e < 0 ? null : head.substring(s, e);
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
