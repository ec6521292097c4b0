// Stand-in for the native (LAME) microphone-to-MP3 recorder, over android.media.MediaRecorder.
// Segments are written as AMR-NB, whose 6-byte file header is what the voice-note merge skips
// on every segment after the first. The handler gets 0 when recording starts, 1 when it stops,
// 4 when it cannot start and 8 when the file cannot be closed.
package cn.ralvitor.ecalendar.common.libs;

import android.media.MediaRecorder;
import android.os.Handler;

public class RecMicToMp3 {
	private final String path;
	private Handler handler;
	private MediaRecorder recorder;

	/** AMR-NB always records at 8 kHz, so the sample rate is not used; nor is a size limit set. */
	public RecMicToMp3(String path, int sampleRate, long recordedBytes) {
		this.path = path;
	}

	public void setHandle(Handler handler) {
		this.handler = handler;
	}

	public void start() {
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
			report(0);
		} catch (Exception e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
			report(4);
		}
	}

	public void stop() {
		if (recorder == null) {
			return;
		}
		try {
			recorder.stop();
			report(1);
		} catch (RuntimeException e) {
			e.printStackTrace();
			report(8);
		} finally {
			recorder.release();
			recorder = null;
		}
	}

	private void report(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}
}
