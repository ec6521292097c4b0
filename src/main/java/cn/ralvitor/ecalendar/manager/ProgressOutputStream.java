/*
 * Output stream wrapper that forwards every write and reports the cumulative bytes written against
 * a fixed total.
 */
package cn.ralvitor.ecalendar.manager;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 通过装饰模式增加进度回调的 OutputStream 实现  
 */
public class ProgressOutputStream extends FilterOutputStream {
	private final ProgressListener listener;
	private long bytesWritten;
	private long totalLength;

	public ProgressOutputStream(OutputStream out, long totalLength,
			ProgressListener listener) {
		super(out);
		this.listener = listener;
		this.totalLength = totalLength;
		this.bytesWritten = 0;
	}

	@Override
	public void write(int oneByte) throws IOException {
		out.write(oneByte);
		bytesWritten++;
		if (listener != null) {
			listener.onProgress(bytesWritten, totalLength);
		}
	}

	/**
	 * Reports once per block, not per byte. With a total of 10000 and blocks of 4096, 4096 and
	 * 1808, the listener sees 4096, 8192 and 10000. FilterOutputStream's single-array write also
	 * routes here.
	 */
	@Override
	public void write(byte[] buffer, int offset, int length) throws IOException {
		out.write(buffer, offset, length);
		bytesWritten += length;
		if (listener != null) {
			listener.onProgress(bytesWritten, totalLength);
		}
	}
}
