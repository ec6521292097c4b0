/*
 * Records voice into a series of MP3 segment files and joins them into one file when recording
 * ends. toggleRecording alternates between startRecording, which starts a RecMicToMp3 writer and a
 * one-second clock timer, and stopping, which appends the segment path to segmentPaths and adds
 * its size to totalBytes. finishRecording closes the last segment; unless there is exactly one
 * segment, mergeSegments concatenates them into a new file and deletes the parts on a background
 * thread. The final path goes to RecordListener.onCompletion, and recorder status and clock
 * updates arrive through two handlers that read and write these package-private fields directly.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.libs.RecMicToMp3;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

public class ChatVoiceRecordFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	public ImageView saveIcon;
	public ImageView deleteIcon;
	private ImageView recordIcon;
	BaseTextView timeText;
	private RelativeLayout recordLayout;
	private LinearLayout idleLayout;
	private Timer recordTimer;
	private File tempDir;
	private File currentFile;
	public boolean recording = false;
	/**
	 * Clock advanced by ChatRecordTimerTask on the Timer thread; pausing does not reset it, so it
	 * counts recorded time across all segments until code 9 clears it.
	 */
	int seconds = 0;
	int minutes = 0;
	private final String fileExtension = ".mp3";
	/**
	 * Path of the segment being written, or after a merge the merged file; empty if the merge
	 * could not open its output.
	 */
	String currentPath = "";
	private RecMicToMp3 recorder = null;
	RecordListener listener = null;
	/**
	 * Stopped segments in recording order; mergeSegments joins them in this order.
	 */
	ArrayList<String> segmentPaths = new ArrayList<String>();
	long totalBytes = 0L;// 记录当前总录音文件大小

	Handler timeHandler = new ChatRecordTimeHandler(this);
	Handler messageHandler = new ChatRecordMessageHandler(this);

	/**
	 * Pads 0 to 9 with a leading zero, so 7 gives "07"; negatives and values above 9 come back
	 * unchanged.
	 */
	String formatTwoDigits(int num) {
		String text = String.valueOf(num);
		if (num >= 0 && num <= 9) {
			text = "0" + String.valueOf(num);
		}

		return text;
	}

	/**
	 * Names the output after the current second; if that path matches a listed segment started in
	 * the same second, an underscore goes before the extension. If the output cannot be opened,
	 * currentPath is cleared and the segments are kept.
	 */
	final void mergeSegments() {
		String fileName = createFileName();
		currentFile = new File(tempDir, fileName + fileExtension);
		if (segmentPaths.contains(currentFile.getPath())) {
			currentFile = new File(tempDir, fileName + "_" + fileExtension);
		}
		currentPath = currentFile.getPath();
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(currentFile);
		} catch (IOException e) {
			e.printStackTrace();
			currentPath = "";
			return;
		}

		// the first segment is copied whole, later ones without their first 6 bytes
		for (int seg = 0; seg < segmentPaths.size(); seg++) {
			File segmentFile = new File(segmentPaths.get(seg));
			if (segmentFile.exists()) {
				try {
					fis = new FileInputStream(segmentFile);
					byte[] bytes = new byte[fis.available()];
					int len = bytes.length;
					if (seg == 0) {
						while ((fis.read(bytes)) > 0) {
							fos.write(bytes, 0, len);
						}
					} else {
						while ((fis.read(bytes)) > 0) {
							fos.write(bytes, 6, len - 6);
						}
					}

					fos.flush();
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						fis = null;
					}
				}
			}
		}

		try {
			if (fos != null) {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Passing false keeps currentPath, now the merged file, while each listed segment is
		// deleted on another thread.
		deleteTempFiles(false);
	}

	/**
	 * The first clock tick comes after 1000 ms, so 00:01 shows after a full second. Each segment
	 * is named by the current time inside CachePaths.recordDir, which is created if missing.
	 */
	private void startRecording() {
		ChatRecordTimerTask recordTimerTask = new ChatRecordTimerTask(this);

		recordTimer = new Timer();
		recordTimer.schedule(recordTimerTask, 1000, 1000);

		String fileName = createFileName();
		tempDir = new File(CachePaths.recordDir);
		if (!tempDir.exists()) {
			tempDir.mkdirs();
		}
		currentFile = new File(tempDir, fileName + fileExtension);
		currentPath = currentFile.getPath();
		
		// totalBytes, the size of the earlier segments, is handed to the new recorder.
		recorder = new RecMicToMp3(currentPath, 44100, totalBytes);
		// Status codes from the recorder are handled by ChatRecordMessageHandler.
		recorder.setHandle(messageHandler);

		if (recorder != null) {
			recorder.start();
		}
	}

	/**
	 * Used on recorder errors: it stops without adding the current segment to segmentPaths, so
	 * that segment is left out of any later merge.
	 */
	final void resetRecordingUi() {
		recording = false;
		recordIcon.setImageResource(R.drawable.voice_microphone);
		stopRecorder();
	}

	private void stopRecorder() {
		if (recorder != null) {
			recorder.stop();
		}

		if (recordTimer != null) {
			recordTimer.cancel();
		}
	}

	/**
	 * Resolution is one second, so two files created in the same second get the same name.
	 */
	private String createFileName() {
		String result = null;
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		result = format.format(date);
		return result;
	}

	/**
	 * A single segment is reported as it is; zero or several go through mergeSegments. The
	 * listener receives currentPath, which is empty if the merge could not open its output.
	 */
	public void finishRecording() {
		if (recording) {
			recording = false;
			stopRecorder();
			segmentPaths.add(currentPath);
		}

		if (segmentPaths != null && segmentPaths.size() != 1) {
			mergeSegments();
		}

		if (listener != null) {
			listener.onCompletion(currentPath);
		}
	}

	public void setListener(RecordListener listener) {
		this.listener = listener;
	}

	/**
	 * 显示录音部分
	 * 
	 * @param enabled
	 */
	public void setRecordingVisible(boolean enabled) {
		if (enabled) {
			recordLayout.setVisibility(View.VISIBLE);
			idleLayout.setVisibility(View.GONE);
		} else {
			recordLayout.setVisibility(View.GONE);
			idleLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * For example, 2 minutes and 5 seconds returns 125.
	 */
	public int getRecordedSeconds() {
		return minutes * 60 + seconds;
	}

	/**
	 * Deletion runs on a new thread; with delCurrent true, currentPath is added to segmentPaths
	 * and deleted as well.
	 */
	public void deleteTempFiles(boolean delCurrent) {
		Thread fileDelThread = new TempFileDeleteThread(this, delCurrent);
		fileDelThread.start();
	}

	/**
	 * Stops without saving the segment or merging, and the empty string tells the listener nothing
	 * was kept. Files already written stay on disk until deleteTempFiles runs.
	 */
	public void cancelRecording() {
		if (recording) {
			recording = false;
			stopRecorder();
		}

		if (listener != null) {
			listener.onCompletion("");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_audio_recorder, null);
		recordIcon = (ImageView) rootView
				.findViewById(R.id.iv_record_on_off_mic);
		timeText = (BaseTextView) rootView.findViewById(R.id.tv_record_quit);
		recordLayout = (RelativeLayout) rootView.findViewById(R.id.ly_duration);
		idleLayout = (LinearLayout) rootView.findViewById(R.id.ly_bottom_pad);
		saveIcon = (ImageView) rootView
				.findViewById(R.id.iv_record_done_audio_rec);
		deleteIcon = (ImageView) rootView.findViewById(R.id.iv_record_cancel);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stops the recorder and timer so neither keeps running after the fragment is destroyed.
		stopRecorder();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Stopping adds the segment to segmentPaths and its current file length to totalBytes;
	 * starting switches the icon to an animation and opens a new segment.
	 */
	public void toggleRecording() {
		if (recording) {
			recording = false;
			recordIcon.setImageResource(R.drawable.voice_microphone);

			stopRecorder();
			segmentPaths.add(currentPath);
			totalBytes += currentFile.length();
		} else {
			recording = true;
			recordIcon.setImageResource(R.anim.recorder_start_from_pause);
			// The cast relies on the resource set just above being an animation drawable.
			AnimationDrawable animation = (AnimationDrawable) recordIcon.getDrawable();
			animation.start();
			startRecording();
		}

	}
}
