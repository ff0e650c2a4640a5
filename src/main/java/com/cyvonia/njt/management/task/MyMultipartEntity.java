/*
 * A multipart form entity that reports upload progress. writeTo wraps the target stream in a
 * counting filter, and the listener receives the running total of bytes after every write.
 */
package com.cyvonia.njt.management.task;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 多部分表单实体：写出时累计已发送的字节数，通过 ProgressListener 通知上传进度。
 */
public class MyMultipartEntity extends MultipartEntity {

	/** 上传进度监听 */
	public interface ProgressListener {
		/**
		 * @param num 已发送的字节数
		 */
		void transferred(long num);
	}

	private final ProgressListener listener;

	public MyMultipartEntity(ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// A new counting stream is created for each writeTo, so the total starts again at 0 each
		// time the entity is written.
		super.writeTo(new CountingOutputStream(outstream, listener));
	}

	/**
	 * Each write adds to transferred, and the listener gets the cumulative count, not the size of
	 * the latest write.
	 */
	private static class CountingOutputStream extends FilterOutputStream {
		private final ProgressListener listener;
		private long transferred;

		CountingOutputStream(OutputStream out, ProgressListener listener) {
			super(out);
			this.listener = listener;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// FilterOutputStream would otherwise split an array write into single-byte write(int)
			// calls. Passing the array through directly keeps it as one write, counted once as
			// len.
			out.write(b, off, len);
			count(len);
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			count(1);
		}

		private void count(long len) {
			transferred += len;
			// The listener may be null; the bytes are still written and counted.
			if (listener != null) {
				listener.transferred(transferred);
			}
		}
	}
}
