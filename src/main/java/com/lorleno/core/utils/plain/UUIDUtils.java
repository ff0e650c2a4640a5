/*
 * Converts between UUIDs and their 16-byte, hex and dashed text forms, and derives a UUID from
 * text by taking the MD5 of its UTF-8 bytes. Byte order is big-endian: the first eight bytes form
 * the most significant half. Hashing goes through a per-thread MD5Digest, because MessageDigest
 * and CharsetEncoder keep state between calls.
 */
package com.lorleno.core.utils.plain;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class UUIDUtils {

	/**
	 * Subtracting these from a letter gives its hex digit value, for example 'C' - ('A' - 10) =
	 * 12.
	 */
	private final static int h2b_A_10 = 'A' - 10;
	private final static int h2b_a_10 = 'a' - 10;
	private static ThreadLocal<MD5Digest> md5s = new ThreadLocal<MD5Digest>() {
		@Override
		protected MD5Digest initialValue() {
			return new MD5Digest();
		}
	};

	public static UUID getEmptyUUID() {
		return new UUID(0, 0);
	}

	public static UUID getUUIDByText(String text) {
		return md5s.get().digest(text);
	}

	/**
	 * Packs up to the first eight bytes into msw and the rest into lsw, big-endian. Shorter input
	 * is right-aligned in each half: {1,2} gives msw 0x0102 and lsw 0. Past 16 bytes, earlier
	 * bytes in lsw are shifted out and only the last eight remain.
	 */
	public static UUID getUUID(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		final int len = bytes.length;
		if (len == 0) {
			return getEmptyUUID();
		}

		long msw = 0, lsw = 0;
		int idx = 8;
		if (idx > len) {
			idx = len;
		}
		int pos = 0;
		msw = bytes[pos++] & 0xff;
		while (pos < idx) {
			msw = (msw << 8) | (bytes[pos++] & 0xff);
		}
		if (pos < len) {
			lsw = bytes[pos++] & 0xff;
			while (pos < len) {
				lsw = (lsw << 8) | (bytes[pos++] & 0xff);
			}
		}
		return new UUID(msw, lsw);
	}

	/**
	 * Writes the low half into bytes 15 down to 8 and the high half into bytes 7 down to 0, so
	 * getUUID(getBytes(u)) returns u.
	 */
	public static byte[] getBytes(UUID uuid) {
		long least = uuid.getLeastSignificantBits();
		long most = uuid.getMostSignificantBits();
		byte[] bytes = new byte[16];

		for (int i = 15; i >= 8; --i) {
			bytes[i] = (byte) (least);
			least >>>= 8;
		}
		for (int i = 7; i >= 0; --i) {
			bytes[i] = (byte) (most);
			most >>>= 8;
		}

		return bytes;
	}

	public static byte[] getBytes(String uuid) {
		return getBytes(UUID.fromString(uuid));
	}

	@Deprecated
	public static UUID valueOf(String str) {
		UUID uuid = null;
		if (str != null) {
			// A 32-character string is read as dashless hex, with digits 0 to 15 forming the high
			// half and 16 to 31 the low half. Other strings containing a dash go to
			// UUID.fromString, and anything else yields null.
			if (str.length() == 32)// 无连字符的32位十六进制
			{
				uuid = valueOf(hexToLong(str, 0), hexToLong(str, 8 * 2));
			} else if (str.contains("-")) {
				uuid = UUID.fromString(str);
			}
		}
		return uuid;
	}

	/**
	 * Reads 16 hex digits starting at offset, most significant first, four bits per digit; a
	 * non-hex character makes parseChar throw.
	 */
	private static long hexToLong(String str, int offset) {
		long v = 0;
		v = parseChar(str, offset);
		v = (v << 4) | parseChar(str, offset + 1);
		v = (v << 4) | parseChar(str, offset + 2);
		v = (v << 4) | parseChar(str, offset + 3);
		v = (v << 4) | parseChar(str, offset + 4);
		v = (v << 4) | parseChar(str, offset + 5);
		v = (v << 4) | parseChar(str, offset + 6);
		v = (v << 4) | parseChar(str, offset + 7);
		v = (v << 4) | parseChar(str, offset + 8);
		v = (v << 4) | parseChar(str, offset + 9);
		v = (v << 4) | parseChar(str, offset + 10);
		v = (v << 4) | parseChar(str, offset + 11);
		v = (v << 4) | parseChar(str, offset + 12);
		v = (v << 4) | parseChar(str, offset + 13);
		v = (v << 4) | parseChar(str, offset + 14);
		v = (v << 4) | parseChar(str, offset + 15);
		return v;
	}

	private static int parseChar(String s, int offset) throws StringIndexOutOfBoundsException {
		char ch = s.charAt(offset);
		int i;
		if (ch >= '0' && ch <= '9') {
			i = ch - '0';
		} else if (ch >= 'A' && ch <= 'F') {
			i = ch - h2b_A_10;
		} else if (ch >= 'a' && ch <= 'f') {
			i = ch - h2b_a_10;
		} else {
			throw new StringIndexOutOfBoundsException("在偏移量" + offset + "处出现无效的十六进制字符'" + ch + "'");
		}
		return i;
	}

	public static UUID valueOf(long mostSigBits, long leastSigBits) {
		if (mostSigBits == 0 && leastSigBits == 0) {
			return getEmptyUUID();
		}
		return new UUID(mostSigBits, leastSigBits);
	}

	/**
	 * Produces 32 uppercase hex digits without dashes, since the prefix flag is fixed off and idx
	 * is 0. Bytes are written from the low end backward, two characters each, so the least
	 * significant byte lands at 30 and the most significant at 0.
	 */
	public static String toGUIDString(UUID uuid) {
		boolean withPrefix = false;
		boolean upperCase = true;
		int len = withPrefix ? 34 : 32;

		char[] hex = new char[len];

		int idx = withPrefix ? 2 : 0;
		if (withPrefix) {
			hex[0] = '0';
			hex[1] = upperCase ? 'X' : 'x';
		}

		long least = uuid.getLeastSignificantBits();
		byteToHex(hex, idx + 30, (byte) least, upperCase);
		byteToHex(hex, idx + 28, (byte) (least >>>= 8), upperCase);
		byteToHex(hex, idx + 26, (byte) (least >>>= 8), upperCase);
		byteToHex(hex, idx + 24, (byte) (least >>>= 8), upperCase);
		byteToHex(hex, idx + 22, (byte) (least >>>= 8), upperCase);
		byteToHex(hex, idx + 20, (byte) (least >>>= 8), upperCase);
		byteToHex(hex, idx + 18, (byte) (least >>>= 8), upperCase);
		byteToHex(hex, idx + 16, (byte) (least >>>= 8), upperCase);

		long most = uuid.getMostSignificantBits();
		byteToHex(hex, idx + 14, (byte) most, upperCase);
		byteToHex(hex, idx + 12, (byte) (most >>>= 8), upperCase);
		byteToHex(hex, idx + 10, (byte) (most >>>= 8), upperCase);
		byteToHex(hex, idx + 8, (byte) (most >>>= 8), upperCase);
		byteToHex(hex, idx + 6, (byte) (most >>>= 8), upperCase);
		byteToHex(hex, idx + 4, (byte) (most >>>= 8), upperCase);
		byteToHex(hex, idx + 2, (byte) (most >>>= 8), upperCase);
		byteToHex(hex, idx, (byte) (most >>>= 8), upperCase);

		return hex.length == 0 ? "" : new String(hex);
	}

	private static void byteToHex(char[] hex, int idx, byte b, boolean upperCase) {
		int v;
		// Masking after the shift keeps only the high nibble even for negative bytes: (byte) 0xAB
		// gives 0xA, which is written as 'A'.
		v = ((b >>> 4) & 0xF);
		if (upperCase) {
			hex[idx] = (char) (v > 9 ? v + h2b_A_10 : v + '0');
			v = (b & 0xF);
			hex[idx + 1] = (char) (v > 9 ? v + h2b_A_10 : v + '0');
		} else {
			hex[idx] = (char) (v > 9 ? v + h2b_a_10 : v + '0');
			v = (b & 0xF);
			hex[idx + 1] = (char) (v > 9 ? v + h2b_a_10 : v + '0');
		}
	}

	/**
	 * Accepts a dashed UUID string or a UUID, or returns a byte array as it is. Any other type
	 * throws ClassCastException, and null fails at val.getClass().
	 */
	public static byte[] getBytes(Object val) {
		byte[] b = null;
		if (val instanceof String) {
			b = getBytes((String) val);
		} else if (val instanceof UUID) {
			b = getBytes((UUID) val);
		} else if (val instanceof byte[]) {
			b = (byte[]) val;
		} else {
			throw new ClassCastException("UUID or String:" + val.getClass());
		}
		return b;
	}

	private static class MD5Digest {
		private final MessageDigest md5;
		private final CharsetEncoder encoder;

		private static Charset UTF8 = Charset.forName("UTF-8");

		MD5Digest() {
			MessageDigest md5 = null;
			try {
				md5 = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException consumed) {
				// should never happen since MD5 is required
			}
			this.md5 = md5;
			this.encoder = UTF8.newEncoder();
			encoder.onMalformedInput(CodingErrorAction.IGNORE);
			encoder.onUnmappableCharacter(CodingErrorAction.IGNORE);
		}

		/**
		 * Empty text maps to the all-zero UUID without hashing. Otherwise the 16-byte MD5 of the
		 * UTF-8 encoding becomes the UUID through getUUID, and digest() resets the MessageDigest
		 * for the next call.
		 */
		final UUID digest(final CharSequence message) {
			if (message == null) {
				throw new IllegalArgumentException("message is null");
			}
			if (message.length() == 0) {
				return getEmptyUUID();
			}

			UUID uuid = null;
			final ByteBuffer bb;

			try {
				bb = encoder.encode(CharBuffer.wrap(message));
			} catch (CharacterCodingException consumed) {
				return null;
			}
			md5.update(bb);
			uuid = UUIDUtils.getUUID(md5.digest());
			return uuid;
		}
	}

}
