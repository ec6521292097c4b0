/*
 * Redraws the player's progress bar and its elapsed and total time labels from the MediaPlayer's
 * position whenever a message arrives.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.AppUtils;

class ProgressHandler2 extends Handler {
	final AudioPlayerFragment2 fragment;

	@Override
	public void handleMessage(Message msg) {
		AppUtils.log("更新进度条....");
		if (fragment.mediaPlayer != null) {
			int position = fragment.mediaPlayer.getCurrentPosition();
			int duration = fragment.mediaPlayer.getDuration();

			if (duration > 0 && fragment.progressBar != null) {
				// 计算进度(获取进度条最大刻度*当前音乐播放位置 / 当前音乐时长)
				long pos = (long) fragment.progressBar.getMax() * position / duration;
				fragment.progressBar.setProgress((int) pos);
			}

			// Milliseconds to whole seconds: 125400 ms is 125 s, shown as 02:05.
			int sec = position / 1000;
			int totalSec = duration / 1000;

			if (fragment.currentTimeText != null) {
				fragment.currentTimeText.setText(AppUtils.formatTwoDigits(sec / 60) + ":"
						+ AppUtils.formatTwoDigits(sec % 60));
			}

			if (fragment.durationText != null) {
				fragment.durationText.setText(AppUtils.formatTwoDigits(totalSec / 60) + ":"
						+ AppUtils.formatTwoDigits(totalSec % 60));
			}
		}
	}

	ProgressHandler2(AudioPlayerFragment2 fragment) {
		this.fragment = fragment;
	}
}
