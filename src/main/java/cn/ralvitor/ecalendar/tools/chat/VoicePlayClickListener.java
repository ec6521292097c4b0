package cn.ralvitor.ecalendar.tools.chat;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

import com.easemob.chat.EMMessage;

import java.io.File;

/**
 * Plays a voice message's file; a second tap, or a tap on another voice message, stops it. A
 * received message counts as heard once played.
 */
public class VoicePlayClickListener implements View.OnClickListener {
	public static boolean isPlaying = false;
	public static VoicePlayClickListener currentPlayListener = null;
	private final String path;
	private final EMMessage message;
	private final ImageView iv_read_status;
	private final BaseAdapter adapter;
	private final Activity activity;
	private MediaPlayer player;

	public VoicePlayClickListener(String path, EMMessage message, ImageView iv, ImageView iv_read_status, BaseAdapter adapter, Activity activity) {
		this.path = path;
		this.message = message;
		this.iv_read_status = iv_read_status;
		this.adapter = adapter;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (isPlaying) {
			boolean same = currentPlayListener == this;
			currentPlayListener.stopPlayVoice();
			if (same) {
				return;
			}
		}
		if (path == null || !new File(path).exists()) {
			AppUtils.showToast(activity, R.string.voice_not_ready);
			return;
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			player.release();
			return;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopPlayVoice();
			}
		});
		isPlaying = true;
		currentPlayListener = this;
		player.start();
		if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked) {
			message.isAcked = true;
			iv_read_status.setVisibility(View.INVISIBLE);
		}
	}

	public void stopPlayVoice() {
		player.stop();
		player.release();
		isPlaying = false;
		currentPlayListener = null;
		adapter.notifyDataSetChanged();
	}
}
