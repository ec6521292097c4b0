/*
 * Multipart entity that wraps the output stream in a ProgressOutputStream, so each write reports
 * progress against the entity's content length.
 */
package cn.ralvitor.ecalendar.manager;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 增加上传进度的 MultipartEntity，需要传入一个上传进度的监听器实例  
 */
public class ProgressMultipartEntity extends MultipartEntity {
	private final ProgressListener listener;
	private long cachedLength = 0;

	public ProgressMultipartEntity(ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// The length is fetched once and reused on later writes; a result of 0 is fetched again
		// next time.
		if (cachedLength == 0) {
			cachedLength = getContentLength();
		}
		super.writeTo(new ProgressOutputStream(outstream, cachedLength,
				listener));
	}
}
