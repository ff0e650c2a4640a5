/*
 * Asks an NTP server for the time once over UDP and keeps the result in a shared instance.
 * requestTime sends a 48-byte client packet carrying the local send time and waits for the reply
 * in the same buffer. From the reply it derives the server-corrected time at the moment of
 * arrival, paired with the elapsed-realtime tick of that moment. Both getters return 0 until a
 * request succeeds, and a failed request leaves earlier values unchanged. requestTime is
 * synchronized, so concurrent calls on the singleton run one at a time.
 */
package com.cyvonia.njt.util;

import android.os.SystemClock;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * SNTP客户端（RFC 4330）：向NTP服务器请求一次时间。
 * 成功后 getNtpTime() 为服务器时间（毫秒），getNtpTimeReference() 为取得该时间时的 SystemClock.elapsedRealtime()，
 * 当前时间 = getNtpTime() + SystemClock.elapsedRealtime() - getNtpTimeReference()。
 */
public class SntpClient {
	private static final String TAG = "SntpClient";
	private static final int NTP_PORT = 123;
	private static final int NTP_PACKET_SIZE = 48;
	private static final int NTP_MODE_CLIENT = 3;
	private static final int NTP_VERSION = 3;
	private static final int ORIGINATE_OFFSET = 24;
	private static final int RECEIVE_OFFSET = 32;
	private static final int TRANSMIT_OFFSET = 40;
	/** 1900-01-01 到 1970-01-01 的秒数 */
	private static final long OFFSET_1900_TO_1970 = (365L * 70L + 17L) * 24L * 60L * 60L;

	private static SntpClient instance;

	private long ntpTime;
	private long ntpTimeReference;

	/**
	 * The instance is created lazily under the class lock; every caller shares one instance and
	 * therefore one stored result.
	 */
	public static synchronized SntpClient getInstance() {
		if (instance == null) {
			instance = new SntpClient();
		}
		return instance;
	}

	/**
	 * 请求时间
	 * 
	 * @param host NTP服务器
	 * @param timeout 超时（毫秒）
	 * @return 成功时为true
	 */
	public synchronized boolean requestTime(String host, int timeout) {
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket();
			socket.setSoTimeout(timeout);
			InetAddress address = InetAddress.getByName(host);
			byte[] buffer = new byte[NTP_PACKET_SIZE];
			DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, NTP_PORT);
			// Mode 3 in the low three bits and version 3 in bits 3–5 give 0x1B; the rest of the
			// header stays zero.
			buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);

			long requestTime = System.currentTimeMillis();
			// The tick count is taken together with the wall-clock time, so the reply time can be
			// computed from elapsed ticks and is unaffected by wall-clock changes during the
			// exchange.
			long requestTicks = SystemClock.elapsedRealtime();
			writeTimeStamp(buffer, TRANSMIT_OFFSET, requestTime);
			socket.send(request);

			// The reply is received into the same buffer, overwriting the request.
			DatagramPacket response = new DatagramPacket(buffer, buffer.length);
			socket.receive(response);
			long responseTicks = SystemClock.elapsedRealtime();
			// For example, a request sent at 1000 with 300 ticks elapsed before the reply gives a
			// responseTime of 1300.
			long responseTime = requestTime + (responseTicks - requestTicks);

			// The server echoes the client's transmit timestamp in the originate field, so the
			// value is read back instead of reusing requestTime.
			long originateTime = readTimeStamp(buffer, ORIGINATE_OFFSET);
			long receiveTime = readTimeStamp(buffer, RECEIVE_OFFSET);
			long transmitTime = readTimeStamp(buffer, TRANSMIT_OFFSET);
			// 时钟偏差取两段差值的平均
			long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
			// Example: originate 1000, receive 1600, transmit 1610 and local reply 1100 give an
			// offset of (600 + 510) / 2 = 555, so ntpTime is 1655.
			ntpTime = responseTime + clockOffset;
			// The tick of the reply is stored so that callers can add later elapsed time to
			// ntpTime.
			ntpTimeReference = responseTicks;
			return true;
		} catch (Exception e) {
			Log.w(TAG, "请求NTP时间失败：" + host + " " + e);
			return false;
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
	}

	public long getNtpTime() {
		return ntpTime;
	}

	public long getNtpTimeReference() {
		return ntpTimeReference;
	}

	private static long read32(byte[] buffer, int offset) {
		// Each byte is masked with 0xFF as a long, so sign extension cannot set high bits and
		// values above 2^31 stay positive.
		return ((buffer[offset] & 0xFFL) << 24) | ((buffer[offset + 1] & 0xFFL) << 16)
				| ((buffer[offset + 2] & 0xFFL) << 8) | (buffer[offset + 3] & 0xFFL);
	}

	/** NTP时间戳（秒+小数）转为毫秒 */
	private static long readTimeStamp(byte[] buffer, int offset) {
		long seconds = read32(buffer, offset);
		long fraction = read32(buffer, offset + 4);
		// OFFSET_1900_TO_1970 is 70 years plus 17 leap days, or 2208988800 seconds. The fraction
		// counts 1/2^32 of a second, so 0x80000000 gives 500 ms.
		return (seconds - OFFSET_1900_TO_1970) * 1000L + (fraction * 1000L) / 0x100000000L;
	}

	private static void writeTimeStamp(byte[] buffer, int offset, long time) {
		long seconds = time / 1000L;
		long milliseconds = time - seconds * 1000L;
		seconds += OFFSET_1900_TO_1970;
		buffer[offset++] = (byte) (seconds >> 24);
		buffer[offset++] = (byte) (seconds >> 16);
		buffer[offset++] = (byte) (seconds >> 8);
		buffer[offset++] = (byte) seconds;
		// For example, 250 ms gives 0x40000000.
		long fraction = milliseconds * 0x100000000L / 1000L;
		buffer[offset++] = (byte) (fraction >> 24);
		buffer[offset++] = (byte) (fraction >> 16);
		buffer[offset++] = (byte) (fraction >> 8);
		// The last byte carries random bits instead of fraction bits; they lie far below a
		// millisecond's resolution.
		buffer[offset] = (byte) (Math.random() * 255.0);
	}
}
