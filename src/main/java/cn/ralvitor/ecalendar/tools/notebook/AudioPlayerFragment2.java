/*
 * Plays one audio file in a small player view with play/pause, an optional stop button, a progress
 * bar and elapsed and total time labels. loadAudio resolves the source through
 * DownloadUtil.getImagePath, then preparePlayer builds a MediaPlayer and prepares it
 * synchronously. togglePlayPause starts a one-second Timer whose ProgressTimerTask2 posts to
 * ProgressHandler2, which redraws progress from the player's position. The fields playing,
 * prepared, mediaPlayer, progressTimer and listener are shared directly with those helpers and
 * PlayerStopClickListener. onStop releases the player and onResume rebuilds it from currentPath,
 * so the loaded path outlives the fragment being stopped.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.DownloadUtil;
import cn.ralvitor.ecalendar.manager.ResultCallback;

import java.util.Timer;

public class AudioPlayerFragment2 extends Fragment implements
		OnBufferingUpdateListener, OnCompletionListener, OnPreparedListener,
		View.OnClickListener {
	private View rootView;
	private Activity activity;

	ImageButton playButton;
	ProgressBar progressBar;
	BaseTextView currentTimeText;
	BaseTextView durationText;

	private BaseButton stopButton; // 停止按钮
	/**
	 * Read only in onCreateView, so changing it after the view exists does not affect the button.
	 */
	private boolean showStopButton = false;

	MediaPlayer mediaPlayer;
	Timer progressTimer;
	/**
	 * Starts empty, so any non-empty first path counts as new; after a lookup it holds the
	 * resolved local path, or null, and later loadAudio calls compare against that.
	 */
	private String currentPath = "";
	public boolean playing = false;
	/**
	 * Read by onPrepared to start playback as soon as preparation finishes.
	 */
	private boolean playWhenPrepared = false;
	/**
	 * Set false before each prepare and true in onPrepared; ProgressTimerTask2 posts updates only
	 * while it is true.
	 */
	boolean prepared = false;
	AudioPlayerListener listener = null;// 监听实例

	// 载入资源回调
	ResultCallback resultCallback = new AudioLoadCallback(this);

	// Handler for progress changes;
	Handler progressHandler = new ProgressHandler2(this);

	/**
	 * Builds a fresh player for a local path and prepares it on the calling thread. If anything
	 * throws, the player is released and the field left null, so togglePlayPause then does
	 * nothing.
	 */
	private void preparePlayer(String imgPath) {
		prepared = false;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);

		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(imgPath);
			mediaPlayer.prepare();// 准备进入等待状态

			// One immediate refresh fills in the duration label before playback starts;
			// ProgressHandler2 leaves the bar alone while the duration is 0.
			progressHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
			if (mediaPlayer != null) {
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Pauses or resumes depending on playing, and does nothing until a player exists. Each resume
	 * makes a new Timer because a cancelled java.util.Timer cannot schedule tasks again.
	 */
	public void togglePlayPause() {
		if (mediaPlayer != null) {
			if (playing) {
				progressTimer.cancel();
				mediaPlayer.pause();
				playing = false;
				playButton.setImageResource(R.drawable.new_btn_play_black);
			} else {
				try {
					progressTimer = new Timer();
					ProgressTimerTask2 timerTask = new ProgressTimerTask2(this);
					// Delay 0 gives an immediate refresh, then one every 1000 ms.
					progressTimer.schedule(timerTask, 0, 1000);
					mediaPlayer.start();
					playing = true;
					playButton.setImageResource(R.drawable.new_btn_pause_black);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setListener(AudioPlayerListener playerListener) {
		listener = playerListener;
	}

	/**
	 * Returns true only when a local path was resolved and preparation was attempted; repeating
	 * the current path returns false and leaves playback untouched. A new path first tears down
	 * the old timer and player and resets the progress and labels. If DownloadUtil is still
	 * fetching it, or the lookup returns null, onLoadFailed is reported instead; the lookup also
	 * receives resultCallback, which may later report the path through onPathReady.
	 */
	public boolean loadAudio(String imgPath) {
		boolean downloadFlag = false;
		if (currentPath == null || !currentPath.equals(imgPath)) {
			currentPath = imgPath;
			if (progressTimer != null) {
				progressTimer.cancel();
			}
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}

			playing = false;
			// The views are null if this runs before onCreateView, hence the checks.
			if (progressBar != null) {
				progressBar.setProgress(0);
			}

			if (currentTimeText != null) {
				currentTimeText.setText("00:00");
			}

			if (durationText != null) {
				durationText.setText("00:00");
			}

			if (DownloadUtil.downloadingUrls.contains(imgPath)) {
				if (listener != null) {
					listener.onLoadFailed();
				}
			} else {
				// currentPath now holds the resolved local path instead of the requested one, or
				// null when nothing was found.
				currentPath = DownloadUtil.getImagePath(imgPath, resultCallback);

				if (currentPath != null) {
					preparePlayer(currentPath);
					downloadFlag = true;
				} else {
					if (listener != null) {
						listener.onLoadFailed();
					}
				}
			}
		}

		return downloadFlag;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		progressBar.setSecondaryProgress(percent);
	}

	@Override
	public void onClick(View v) {
		if (v == playButton) {
			togglePlayPause();
		}
	}

	/**
	 * Rewinds to the start and posts one refresh, so the bar and elapsed time return to 00:00
	 * while the player stays ready to replay.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {

		AppUtils.log("complete................");

		if (progressTimer != null) {
			progressTimer.cancel();
		}

		mediaPlayer.seekTo(0);
		progressHandler.sendEmptyMessage(0);

		playButton.setImageResource(R.drawable.new_btn_play_black);
		playing = false;

		if (listener != null) {
			listener.onPlaybackComplete();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_audio_player, null);

		playButton = (ImageButton) rootView.findViewById(R.id.btn_play);
		progressBar = (ProgressBar) rootView.findViewById(R.id.playback_seeker);
		stopButton = (BaseButton) rootView.findViewById(R.id.button_stop);
		// The stop button releases the player entirely and reports onStopped; see
		// PlayerStopClickListener.
		stopButton.setOnClickListener(new PlayerStopClickListener(this));
		if (showStopButton) {
			stopButton.setVisibility(View.VISIBLE);
		} else {
			stopButton.setVisibility(View.GONE);
		}
		currentTimeText = (BaseTextView) rootView
				.findViewById(R.id.tv_current_time);
		durationText = (BaseTextView) rootView.findViewById(R.id.tv_duration);

		playButton.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;

		if (playWhenPrepared) {
			mp.start();
			playing = true;
			playButton.setImageResource(R.drawable.new_btn_pause_black);
		}

	}

	/**
	 * The first branch re-prepares an existing player from scratch, losing its position. After
	 * onStop the player is always null, so the else branch looks up currentPath again without a
	 * callback; an empty or unresolved path leaves no player.
	 */
	@Override
	public void onResume() {
		super.onResume();

		try {
			if (mediaPlayer != null) {
				mediaPlayer.reset();
				mediaPlayer.setDataSource(currentPath);
				mediaPlayer.prepare();// 准备进入等待状态

				progressHandler.sendEmptyMessage(0);
			} else {
				currentPath = DownloadUtil.getImagePath(currentPath, null);
				if (currentPath != null && !"".equals(currentPath)) {
					preparePlayer(currentPath);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases the timer and player every time the fragment stops, so playback never continues in
	 * the background and the position is lost.
	 */
	@Override
	public void onStop() {
		super.onStop();

		if (progressTimer != null) {
			progressTimer.cancel();
		}

		playing = false;
		playButton.setImageResource(R.drawable.new_btn_play_black);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
