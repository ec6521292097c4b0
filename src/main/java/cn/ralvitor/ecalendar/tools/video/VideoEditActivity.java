/*
 * Edits a single video whose path arrives in the "url" extra: it plays the clip, lets the user
 * choose a cut range and a theme, and hands the range to CutVideoTask. onCreate wires the views
 * and sets the video path. onPrepared then checks and caps the duration and starts thumbnail
 * loading. The first window focus change builds the theme thumbnail list. A separate MediaPlayer
 * field follows the video view's play state and the activity's start/stop cycle. onDestroy
 * releases the video view, bitmap, thumbnail task, player and temporary file.
 */
package cn.ralvitor.ecalendar.tools.video;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.ScreenUtils;
import cn.ralvitor.ecalendar.common.FileUtils;
import cn.ralvitor.ecalendar.common.PathUtils;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.video.view.OnPlayStateListener;
import cn.ralvitor.ecalendar.tools.video.view.OnTouchEventListener;
import cn.ralvitor.ecalendar.tools.video.view.SeekBarChangeListener;
import cn.ralvitor.ecalendar.tools.video.view.ThumbnailView;
import cn.ralvitor.ecalendar.tools.video.view.VideoCutView;
import cn.ralvitor.ecalendar.tools.video.view.VideoViewTouch;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;

public class VideoEditActivity extends EFragmentActivity implements
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener,
		Animation.AnimationListener, SeekBarChangeListener, OnPlayStateListener, OnTouchEventListener {
	/**
	 * Flag and path fields are filled from intent extras in onCreate. fromPublish makes back
	 * finish without asking.
	 */
	protected String path;
	private TextView nextButton;
	private TextView backButton;
	private String theme;
	VideoCutView cutView;
	VideoViewTouch videoView;
	protected ProgressDialog progressDialog;
	private View cutTab;
	private View cutPanel;
	private View effectPanel;
	private boolean resumeOnStart;
	private boolean thumbnailsBuilt;
	private boolean wasPausedByUser;
	private String topic;
	boolean fromPublish;
	boolean fromImport;
	private boolean fromSina;
	String tempFilePath;
	String videoUrl;
	private String sourceTag;
	ImageView playButton;
	boolean fromSinaImport;
	private LinearLayout thumbnailContainer;
	private boolean fromWeixin;
	ThumbnailItem thumbnailTask;
	private File themeDir;
	ImageView thumbnailPreview;
	MediaPlayer mediaPlayer;
	/**
	 * Video length in milliseconds after capping in onPrepared. btn_play falls back to it for cut
	 * ranges shorter than 3000.
	 */
	int clipDuration;
	Bitmap coverBitmap;
	File cacheFile;

	private RadioButton firstTabRadio;
	private RadioButton secondTabRadio;
	ArrayList<ThumbnailItem> thumbnails;

	/**
	 * Each ThumbnailView is added as an observer here. buildThumbnails clears and refills the list
	 * so that only the current views are notified.
	 */
	Observable thumbnailObservable = new ThumbnailObservable(this);

	public static File getExternalCache(Context context) {
		return context.getExternalCacheDir();
	}

	/**
	 * Uses the external cache when storage is mounted, otherwise the internal cache.
	 * getExternalCacheDir can return null, which makes getPath throw; the catch then falls back to
	 * the internal cache.
	 */
	public static File createThemeFile(Context context, String themeDirName) {
		String cachePath;
		if (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState()))
			try {
				cachePath = getExternalCache(context).getPath();
			} catch (Exception e) {
				LogUtils.logException(e);
				cachePath = context.getCacheDir().getPath();
			}
		else
			cachePath = context.getCacheDir().getPath();
		return new File(cachePath + File.separator + themeDirName);
	}

	private void loadThumbnails(int duration) {
		// The thumbnail size is 56 dp converted to pixels, matching the theme thumbnails in
		// buildThumbnails.
		int size = AppUtils.dipToPx(this.getApplication(), 56.0F);
		ThumbnailLoadTask loader = new ThumbnailLoadTask(this, size, duration);
		loader.execute();
	}

	private void adjustVideoHeight() {
		int videoWidth = ScreenUtils.getScreenWidth(this);

		Rect rectangle = new Rect();
		findViewById(R.id.top_bar).getGlobalVisibleRect(rectangle);
		int topBarBottom = rectangle.bottom;
		int height = this.getWindow().getDecorView().getHeight();

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(
				R.id.video_layout).getLayoutParams();
		// Gives the lower layout whatever is left of the window height. For example, 1920 - 150
		// (top bar bottom) - 1080 (screen width) = 690.
		layoutParams.height = height - topBarBottom - videoWidth;
		
		// The theme list is built on the first focus change only, so later focus changes keep
		// the chosen theme and its media player.
		if (!thumbnailsBuilt) {
			thumbnailsBuilt = true;
			buildThumbnails();
		}
	}

	final String createOutputPath() {
		File file = new File(AppConstants.VIDEO_DIR);
		if(!file.exists()){
			file.mkdir();
		}
		String outputPath = AppConstants.VIDEO_DIR
				+ AppUtils.buildFileName(".mp4");
		return outputPath;
	}

	final void openRecorder() {
		Intent i = new Intent(this, MediaRecorderActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("from", "FragmentTabsActivity");
		startActivity(i);
	}

	private void buildThumbnails(){
		// Does nothing once the activity is finishing, since views and the player may already be
		// going away.
		if (isFinishing()){
			return;
		}
		
		if (mediaPlayer != null){
			try{
				// Stop and release share one try block, so an IllegalStateException from stop also
				// skips release.
				mediaPlayer.stop();  
				mediaPlayer.release();
			}catch (IllegalStateException e){
				LogUtils.logException(e);
			}
		}
		thumbnailPreview.setImageDrawable(null);
		if (thumbnailTask != null){
			thumbnailTask.release();
			thumbnailTask = null;
		}
		
		// When no theme directory is returned, the old player and task are already released but
		// the list is left untouched.
		File file = ThumbnailHelper.getThemeDir(this, themeDir);
		if (file != null){
			thumbnails = ThumbnailHelper.listThumbnails(this, file);
			ThumbnailItem originalThumbnail = ThumbnailHelper.createOriginalThumbnail(this);
			// The original-video entry always goes first, ahead of the themes found on disk.
			thumbnails.add(0, originalThumbnail);
			thumbnailObservable.deleteObservers();
			thumbnailContainer.removeAllViews();
			
			int size = AppUtils.dipToPx(this, 56.0F);
			int leftMargin = AppUtils.dipToPx(this, 10.0F);
			ThumbnailView selectedTheme = null;
			ThumbnailView selectedThumbnail = null;
			
			
			for(ThumbnailItem thumbnail : thumbnails){
				if (thumbnail.drawable == null){
					try{
						// A decode that runs out of memory is logged and the drawable stays null.
						// The view is still created with a null drawable.
						thumbnail.drawable = new BitmapDrawable(this.getResources(), BitmapFactory.decodeFile(thumbnail.imagePath));
					}catch (OutOfMemoryError e){
						LogUtils.logException(e);
					}
				}
				ThumbnailView view = new ThumbnailView(this, thumbnail.drawable, thumbnail.key, thumbnail.name, thumbnail.index);
				// The original entry is matched first, so a theme key equal to the original's key
				// is never picked as selectedTheme.
				if (PathUtils.isSame(originalThumbnail.key, thumbnail.key)){
					selectedThumbnail = view;
				}else if (PathUtils.isSame(theme, thumbnail.key)){
					selectedTheme = view;
				}
				view.setOnClickListener(new ThumbnailClickListener(this));
				// The tag holds the item's index, so the click listener can find which entry was
				// chosen.
				view.setTag(thumbnail.index);
				final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
				params.leftMargin = leftMargin;
				thumbnailContainer.addView(view, params);
				thumbnailObservable.addObserver(view);
			}
			// prefer the theme passed in, otherwise select the original video
			if (selectedTheme != null){
				// performClick runs the same listener as a user tap, so the initial selection goes
				// through the normal theme-selection path.
				selectedTheme.performClick();
			}else if (selectedThumbnail != null){
				selectedThumbnail.performClick();
			}
		}
	}
	
	final int getVideoWidth() {
		// Returns 800 or 600 using the same check and values as
		// MediaRecorderActivity.startRecording.
		return com.yixia.camera.a.q.a(this) ? 800 : 600;
	}

	final void showWaitDialog() {
		ProgressDialog dialog = showProgressDialog("",
				getString(R.string.video_processing), -1);
		dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.layout_progress_dialog2, null));
		dialog.setCancelable(false);
	}
	
	/**
	 * Reuses a single dialog, created on the first call; the theme argument applies only then.
	 * showWaitDialog passes -1, which selects the default constructor.
	 */
	public ProgressDialog showProgressDialog(String title, String message, int theme) {
		if(progressDialog == null){
			if (theme > 0) {
				progressDialog = new ProgressDialog(this, theme);
			}else{
				progressDialog = new ProgressDialog(this);
			}
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
		}
		if(!com.yixia.camera.a.r.b(title)){
			progressDialog.setTitle(title);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
		return progressDialog;
	}

	public void dismissProgressDialog(){
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onSeekBarChanged() {
		// Any change to the cut range pauses playback and jumps to the new start, so the preview
		// always begins at the cut start.
		if (videoView != null && cutView != null) {
			if (videoView.isPlaying()) {
				videoView.pause();
			}
			videoView.seekTo(cutView.getStartTime());
		}

	}

	@Override
	public void onPlayStateChanged() {
		// Keeps mediaPlayer in step with the video view. An IllegalStateException from start or
		// pause is ignored and playback of the video itself continues.
		if (videoView.isPlaying()) {
			playButton.setImageResource(R.drawable.video_play);
			if (mediaPlayer != null) {
				try {
					mediaPlayer.start();
				} catch (IllegalStateException e) {
				}
			}
		} else {
			playButton.setImageResource(R.drawable.video_pause);
			if (mediaPlayer != null) {
				try {
					mediaPlayer.pause();
				} catch (IllegalStateException e) {
				}
			}
		}
	}

	@Override
	public void onVideoTouched() {
	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		cutPanel.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		if (fromPublish) {
			this.finish();
		} else {
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.alert)
					.setMessage(
							R.string.video_confirm_exit)
					.setNegativeButton(
							R.string.close,
							new BackConfirmListener(this))
					.setPositiveButton(R.string.continue_edit, null)
					.setCancelable(false).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_video_cut:
		case R.id.btn_video_effects:
			if (firstTabRadio.isChecked()) {
				cutPanel.setVisibility(View.VISIBLE);
				effectPanel.setVisibility(View.GONE);
			} else {
				cutPanel.setVisibility(View.GONE);
				effectPanel.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_play:
			if (videoView != null) {
				if (videoView.isPlaying()) {
					playButton.setImageResource(R.drawable.video_play);
					videoView.pause();
				} else {
					playButton.setImageResource(R.drawable.video_pause);
					videoView.start();
					// Example: a start of 2000 and an end of 4500 give 2500, which is below 3000,
					// so the full clipDuration is used instead.
					int duration = (int) (cutView.getEndTime() - cutView.getStartTime());
					// clips shorter than 3 seconds play the whole video length
					if(duration < 3000){
						duration = this.clipDuration;
					}
					videoView.setPlayDuration(duration);
				}
			}
			break;
		case R.id.btn_back:
			if (fromPublish) {
				this.finish();
			} else {
				onBackPressed();
			}
			break;
		case R.id.btn_next:
			// The start and end times from the cut view go to CutVideoTask, which runs the cut in
			// the background.
			int begin = cutView.getStartTime();
			int end = cutView.getEndTime();
			int duration = Math.round((end - begin) / 1000f);
			CutVideoTask task  = new CutVideoTask(this, begin, end);
			task.execute();

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_edit);
		sourceTag = "default";
		topic = getIntent().getStringExtra("topic");
		fromSina = getIntent().getBooleanExtra("isFromSina", false);
		fromWeixin = getIntent().getBooleanExtra("isFromWeixin", false);
		fromImport = getIntent().getBooleanExtra("isFromImport", false);
		fromSinaImport = getIntent().getBooleanExtra("isFromSinaImport", false);
		fromPublish = getIntent().getBooleanExtra("isFromPublish", false);
		videoUrl = getIntent().getStringExtra("url");
		theme = getIntent().getStringExtra("theme");
		// Theme files live in a "Theme" subfolder of whichever cache directory createThemeFile
		// picks.
		themeDir = createThemeFile(this, "Theme");
		final Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 获取界面资源
		playButton = (ImageView) findViewById(R.id.btn_play);
		cutView = (VideoCutView) findViewById(R.id.cut_view);
		videoView = (VideoViewTouch) findViewById(R.id.video_view);
		backButton = (TextView) findViewById(R.id.btn_back);
		nextButton = (TextView) findViewById(R.id.btn_next);
		firstTabRadio = (RadioButton) findViewById(R.id.btn_video_cut);
		secondTabRadio = (RadioButton) findViewById(R.id.btn_video_effects);
		cutTab = findViewById(R.id.video_clip_tab);
		cutPanel = findViewById(R.id.cut_view);
		effectPanel = findViewById(R.id.btn_video_effects_panel);
		thumbnailContainer = (LinearLayout) findViewById(R.id.thumbnail_container);
		thumbnailPreview  = (ImageView) findViewById(R.id.theme_preview);

		videoView.setOnPreparedListener(this);
		videoView.setOnErrorListener(this);
		playButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		firstTabRadio.setOnClickListener(this);
		cutTab.setOnClickListener(this);
		secondTabRadio.setOnClickListener(this);
		cutView.setOnSeekBarChangeListener(this);
		videoView.setOnPlayStateListener(this);
		videoView.setOnTouchEventListener(this);
		// Setting the path is what later leads to onPrepared, where duration checks and thumbnail
		// loading happen.
		videoView.setVideoPath(videoUrl);
		nextButton.setVisibility(View.VISIBLE);
		// Imported clips open with the cut tab selected, through the same onClick path as a tap.
		if (fromImport) {
			firstTabRadio.performClick();
		}

		if (fromSina) {
			nextButton.setText(R.string.publish);
		}

	}

	@Override
	protected void onDestroy() {
		if (videoView != null) {
			// Resources are freed before super.onDestroy. Stop and release of mediaPlayer sit in
			// separate try blocks, so a failed stop still lets release run.
			videoView.release();
		}
		
		if (coverBitmap != null){
			if (!coverBitmap.isRecycled()){
				coverBitmap.recycle();
			}
			coverBitmap = null;
		}
		if (thumbnailTask != null){
			thumbnailTask.release();
		}
		
		if (mediaPlayer != null){
			try{
				mediaPlayer.stop();  
			}catch (IllegalStateException e){
			}
			try{
				mediaPlayer.release();
			}catch (IllegalStateException e){
				LogUtils.logException(e);
			}
			mediaPlayer = null;
		}
		
		if (tempFilePath != null) {
			// Any temporary output left from processing is deleted when the screen is destroyed.
			FileUtils.deleteFile(new File(tempFilePath));
		}

		super.onDestroy();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Any playback error shows a toast and closes the editor.
		Toast.makeText(this, R.string.video_hw_error, Toast.LENGTH_SHORT).show();
		finish();
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Sets wasPausedByUser only when playback was actually running. onResume uses it to decide
		// whether to restart.
		if (videoView != null && videoView.isPlaying()) {
			videoView.pause();
			wasPausedByUser = true;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (isFinishing())
			return;
		if (cutView == null)
			return;
		int duration = videoView.getDuration();
		// Clips shorter than 3000 ms are rejected: two toasts are shown and the activity finishes.
		if (duration  < 3000) {
			Toast.makeText(this, R.string.can_not_less_than_3s, Toast.LENGTH_SHORT).show();
			Toast.makeText(this, R.string.take_or_select_again, Toast.LENGTH_SHORT).show();
			finish();
			return;
		} else {
			LogUtils.logMessage("[VideoEditActivity]onPrepared... duration:"
					+ duration);

			// recorded videos are limited to the recorder's maximum length
			if(!fromImport && duration > MediaRecorderActivity.maxDuration){
				duration = MediaRecorderActivity.maxDuration;
			} 
			clipDuration = duration;
			loadThumbnails(duration);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (videoView != null && wasPausedByUser) {
			// A prepared view restarts directly. Otherwise the path is set again, which prepares
			// it afresh.
			if (videoView.isPrepared()) {
				videoView.start();
			} else {
				videoView.setVideoPath(videoUrl);
			}
			wasPausedByUser = false;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// resumeOnStart is set in onStop only when the player was playing, so a player that was
		// paused before stays paused.
		if (mediaPlayer != null && resumeOnStart) {
			try {
				mediaPlayer.start();
			} catch (IllegalStateException e) {
			}
			resumeOnStart = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mediaPlayer != null) {
			try {
				if (mediaPlayer.isPlaying()) {
					resumeOnStart = true;
					mediaPlayer.pause();
				}
			} catch (IllegalStateException e) {
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The layout is recalculated on every focus change, but adjustVideoHeight builds the theme
		// list only the first time.
		adjustVideoHeight();
	}

	@Override
	public boolean isUseGestureView() {
		return false;
	}
}
