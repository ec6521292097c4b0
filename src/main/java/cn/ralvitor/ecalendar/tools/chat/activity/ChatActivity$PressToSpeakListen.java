/*
 * Implements hold-to-talk on the speak button, keeping its state on the activity. A press starts
 * recording through recordVoiceFragment, or finishes a recording already running, and stores the
 * touch origin and start time. A drag past the touch slop outside the bottom bar hides the
 * recording view and marks whether the finger is over the fragment's save or delete icon. On
 * release, a recording under one second is cancelled; one released over save stays open with a
 * retry label, one over delete is cancelled, and any other is finished.
 */
package cn.ralvitor.ecalendar.tools.chat.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;

class ChatActivity$PressToSpeakListen implements View.OnTouchListener {
	final ChatActivity activity;

	ChatActivity$PressToSpeakListen(ChatActivity a) {
		activity = a;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// With a playback view present the press returns false, so no further events of
				// this gesture reach this listener.
				if (activity.playRecordView == null) {
					activity.mLastMotionX = x;
					activity.mLastMotionY = y;
					if (!activity.isRecording) {
						activity.tv_voice.setText(activity.getString(R.string.move_up_to_cancel));
						activity.isRecording = true;
						activity.mStartTime = System.currentTimeMillis();
						activity.recordVoiceFragment(false);
						break;
					} else {
						activity.tv_voice.setText(activity.getString(R.string.btn_record_voice_press));
						activity.isRecording = false;
						if (activity.recordFragment != null) {
							activity.recordFragment.finishRecording();
						}
					}
				}
				return false;
			case MotionEvent.ACTION_UP:
				long date = System.currentTimeMillis() - activity.mStartTime;
				// For example, a release 800 ms after the press is under 1000, so the short-time
				// toast shows and the recording is cancelled.
				if (date < 1000) {
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.shot_time_tips), Toast.LENGTH_SHORT).show();
					activity.tv_voice.setText(activity.getString(R.string.btn_record_voice_press));
					activity.isRecording = false;
					if (activity.recordFragment != null) {
						activity.recordFragment.cancelRecording();
					}
					return false;
				}

				if (activity.isLock) {
					activity.isLock = false;
					activity.tv_voice.setText(activity.getString(R.string.str_btn_voice_retry));
					if (activity.recordFragment != null) {
						activity.recordFragment.setRecordingVisible(true);
					}
				} else if (activity.isDelete) {
					activity.isDelete = false;
					activity.tv_voice.setText(activity.getString(R.string.btn_record_voice_press));
					activity.isRecording = false;
					if (activity.recordFragment != null) {
						activity.recordFragment.cancelRecording();
					}
				} else {
					activity.tv_voice.setText(activity.getString(R.string.btn_record_voice_press));
					activity.isRecording = false;
					if (activity.recordFragment != null) {
						activity.recordFragment.finishRecording();
					}
				}
				break;

			case MotionEvent.ACTION_MOVE:
				int dx = x - activity.mLastMotionX;
				int dy = y - activity.mLastMotionY;

				// With a slop of 8, dx 20 and dy 3 count as a horizontal drag, while dx 12 and dy
				// 12 count as no drag, because the diagonal case needs both to be over 16.
				boolean xMoved = Math.abs(dx) > activity.mTouchSlop && Math.abs(dy) < activity.mTouchSlop;

				boolean yMoved = Math.abs(dy) > activity.mTouchSlop && Math.abs(dx) < activity.mTouchSlop;
				boolean xyMoved = Math.abs(dx) > 2 * activity.mTouchSlop && Math.abs(dy) > 2 * activity.mTouchSlop;

				if (xMoved || yMoved || xyMoved) {
					if (activity.inRageOfView(activity.layout_bottom, event)) {
						break;
					}
					activity.recordFragment.setRecordingVisible(false);
					activity.isLock = activity.inRageOfView(activity.recordFragment.saveIcon, event);
					activity.isDelete = activity.inRageOfView(activity.recordFragment.deleteIcon, event);
				}
				break;
		}

		return true;
	}
}
