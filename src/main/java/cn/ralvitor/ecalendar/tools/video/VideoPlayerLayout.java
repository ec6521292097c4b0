/*
 * Embeddable video player. It inflates video_player into itself, creates a non-full-screen
 * MyController, moves it into the controller container and points the MyVideoView at the video. A
 * remote "http:" address plays from the cache when a copy is there; otherwise it streams while a
 * download runs, and the download's callback later swaps in the local path. Clicking the poster
 * swaps it for the loading bar, and setVideoPath repeats the same source steps for a new address.
 */
package cn.ralvitor.ecalendar.tools.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.DownloadUtil;

public class VideoPlayerLayout extends FrameLayout implements
		View.OnClickListener {
	/**
	 * Remote address or local file path; it is replaced by the cached file path once that path is
	 * known.
	 */
	String path = "";
	MyController controller;
	FrameLayout controllerContainer;
	MyVideoView videoView;
	ETNetworkImageView thumbnailImage;
	ETNetworkImageView posterImage;
	ProgressBar loadingBar;
	FrameLayout placeholderLayout;
	boolean playOnReady = true;
	/**
	 * Checked when the poster is clicked; message 2 is posted only when this is true.
	 */
	boolean wasPlaying = false;

	private String coverUrl;
	private Activity activity;
	private View rootView;

	public VideoPlayerLayout(Activity activity, String path, String cover,
			boolean playOnReady) {
		super(activity);
		this.activity = activity;
		this.path = path;
		this.playOnReady = playOnReady;
		coverUrl = cover;
		initViews();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private void initViews() {
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.video_player, null);
		addView(rootView);

		videoView = (MyVideoView) findViewById(R.id.video);
		videoView.setOnCompletionListener(completionListener);

		// fullscreen is false, so the controller hides the stock decor and its button opens the
		// full-screen activity.
		controller = new MyController(activity, false, path);
		controller.setShowListener(showListener);
		controller.setPlayListener(playListener);

		posterImage = (ETNetworkImageView) findViewById(R.id.poster);
		thumbnailImage = (ETNetworkImageView) findViewById(R.id.thumbnail);
		loadingBar = (ProgressBar) findViewById(R.id.video_loading);
		placeholderLayout = (FrameLayout) findViewById(R.id.placeholder);
		if (!TextUtils.isEmpty(coverUrl)) {
			posterImage.setImageUrl(coverUrl, -1);
		}
		posterImage.setOnClickListener(this);

		((ViewGroup) controller.getParent()).removeAllViews();
		controllerContainer = (FrameLayout) rootView
				.findViewById(R.id.controller_container);
		// addView throws if the controller still has a parent, which is why that parent is emptied
		// just before this.
		controllerContainer.addView(controller);
		controllerContainer.setVisibility(GONE);

		videoView.setFocusableInTouchMode(false);
		videoView.setFocusable(false);
		videoView.setEnabled(false);
		// An empty path only shows an error toast: no source, controller attachment or delayed
		// message is set up.
		if (TextUtils.isEmpty(path)) {
			Toast.makeText(activity, getResources().getString(R.string.posterDataError),
					Toast.LENGTH_LONG).show();
		} else {
			if (path.startsWith("http:")) {
				String filePath = DownloadUtil.getExistingFilePath(path,
						CachePaths.videoDir);
				if (TextUtils.isEmpty(filePath)) {
					videoView.setVideoURI(Uri.parse(path));
					// Streams from the address now. A non-empty return means a local file is
					// already available; otherwise DownloadCallback fills in path when the
					// download completes.
					filePath = DownloadUtil.downloadFileIfAbsent(path,
							CachePaths.videoDir, new DownloadCallback(this));
					if (!TextUtils.isEmpty(filePath)) {
						path = filePath;
					}
				} else {
					videoView.setVideoPath(filePath);
				}
			} else {
				videoView.setVideoPath(path);
			}
			videoView.setMediaController(controller);
			videoView.requestFocus();
			videoView.setOnPreparedListener(new FullScreenPreparedListener(
					this));
			messageHandler.sendEmptyMessageDelayed(1, 1000);
		}
	}

	/**
	 * Seeks first, then starts or pauses, so the video continues from seekPosition in the
	 * requested state.
	 */
	public void seekAndPlay(boolean autoPlay, int seekPosition) {
		videoView.seekTo(seekPosition);
		if (autoPlay) {
			videoView.start();
		} else {
			videoView.pause();
		}
	}

	private ControllerVisibilityListener showListener = new PlayerControllerVisibilityListener(
			this);
	private PlayStateListener playListener = new ControlsAutoHideListener(this);
	private MediaPlayer.OnCompletionListener completionListener = new FullScreenCompletionListener(
			this);

	Handler messageHandler = new FullScreenHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.poster:
			// Hides the cover images and shows the loading bar; message 2 follows after 100 ms
			// only if wasPlaying is set.
			posterImage.setVisibility(GONE);
			thumbnailImage.setVisibility(GONE);
			loadingBar.setVisibility(View.VISIBLE);
			if (wasPlaying) {
				messageHandler.sendEmptyMessageDelayed(2, 100);
			}
			break;
		default:
			break;
		}
	}

	public void setVideoPath(String videoPath) {
		// Does nothing when the current path is empty or already equals videoPath. The emptiness
		// check is on the old path, so a layout built with an empty path never takes a new one
		// here.
		if (!TextUtils.isEmpty(path) && !path.equals(videoPath)) {
			path = videoPath;
			if (videoView.isPlaying()) {
				// Stops any running playback before the new source is set.
				videoView.stopPlayback();
			}
			if (!TextUtils.isEmpty(path)) {
				if (path.startsWith("http:")) {
					String filePath = DownloadUtil.getExistingFilePath(path,
							CachePaths.videoDir);
					if (TextUtils.isEmpty(filePath)) {
						videoView.setVideoURI(Uri.parse(path));
						// Follows the same source rule as initViews, with DownloadFinishListener
						// handling the finished download.
						filePath = DownloadUtil.downloadFileIfAbsent(path,
								CachePaths.videoDir,
								new DownloadFinishListener(this));
						if (!TextUtils.isEmpty(filePath)) {
							path = filePath;
						}
					} else {
						videoView.setVideoPath(filePath);
					}
				} else {
					videoView.setVideoPath(path);
				}
				videoView.setMediaController(controller);
				videoView.requestFocus();
				// Sets ReadyPlaybackListener as the prepared listener for the new source,
				// replacing the one set in initViews.
				videoView.setOnPreparedListener(new ReadyPlaybackListener(this));
			}
		}
	}
}
