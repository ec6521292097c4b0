/*
 * Runs a camera recording screen on top of the com.yixia.camera.e_2 recorder and hands the
 * finished clip to VideoEditActivity. onCreate reads the intent extras and builds the views.
 * onStart then creates and configures the recorder, or resumes it, and onStop calls its g(). The
 * recorder reports back through the a/b callbacks implemented here. Progress values drive the
 * progress bar and switch the next button from "pick a video" to "finish". The isProcessing flag
 * is shared between those callbacks and the lifecycle methods, so a stop and restart during
 * processing only shows the wait dialog again.
 */
package cn.ralvitor.ecalendar.tools.video;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.ScreenUtils;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.video.view.RotateTextView;

import java.io.File;

public class MediaRecorderActivity extends EFragmentActivity implements View.OnClickListener, com.yixia.camera.i,
		com.yixia.camera.j, com.yixia.camera.k {
	/**
	 * Public, static and mutable, in the same units as the progress values from the recorder
	 * callback. VideoEditActivity also reads it to cap the length of recorded clips.
	 */
	public static int	maxDuration	= 10000;
	/**
	 * Stays null until the first onStart. onClick, onBackPressed and deleteFileAndFinish each
	 * check for null before using it.
	 */
	com.yixia.camera.e_2	 recorder;
	private String			theme;
	ImageView		recordButton;
	ProgressBar		progressBar;

	private SurfaceView			previewSurface;
	private ImageView			panel;
	private ImageView			lightButton;
	private TextView			titleText;
	private TextView			cancelButton;
	private RotateTextView		rotateText;
	private View				panelToggle;
	private View				switchCameraButton;
	private View.OnTouchListener		touchListener	= new PreviewTouchListener(this);
	private String				topic;
	private boolean				isFromSina;
	/**
	 * Set by a() and cleared by b(). While it is true, onStart only re-shows the wait dialog and
	 * onStop leaves the recorder alone.
	 */
	private boolean				isProcessing;
	private RelativeLayout.LayoutParams	previewLayoutParams;
	protected ProgressDialog	progressDialog;
	private PopupWindow			popupWindow;
	TextView				nextButton;
	View					flashButton;
	volatile boolean		isStopping;
	Handler					handler			= new RecordHandler(this);

	private void initViews() {
		setContentView(R.layout.activity_mediarecorder);

		progressBar = (ProgressBar) findViewById(R.id.progress);
		previewSurface = (SurfaceView) findViewById(R.id.video_view);
		titleText = (TextView) findViewById(R.id.title);
		recordButton = (ImageView) findViewById(R.id.record);
		rotateText = (RotateTextView) findViewById(R.id.timer);
		nextButton = (TextView) findViewById(R.id.btn_next);
		switchCameraButton = findViewById(R.id.btn_camera_toggle);
		flashButton = findViewById(R.id.btn_flash);

		panelToggle = findViewById(R.id.btn_panel_toggle);
		panel = (ImageView) findViewById(R.id.panel);

		lightButton = (ImageView) findViewById(R.id.btn_light);
		cancelButton = (TextView) findViewById(R.id.btn_back);

		previewSurface.setOnTouchListener(touchListener);
		nextButton.setOnClickListener(this);
		// The flash button is shown and wired only when the static check passes; otherwise it is
		// hidden. showRecordUi, called just below, sets it back to VISIBLE either way.
		if (com.yixia.camera.e_2.m()) {
			flashButton.setVisibility(View.VISIBLE);
			flashButton.setOnClickListener(this);
		} else {
			flashButton.setVisibility(View.GONE);
		}
		findViewById(R.id.btn_panel_toggle).setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		switchCameraButton.setOnClickListener(this);
		// The bar's maximum matches the recorder limit, so a progress value of 5000 fills half of
		// a 10000 bar.
		progressBar.setMax(maxDuration);
		TextPaint paint = titleText.getPaint();
		paint.setFakeBoldText(true);

		showRecordUi();
	}

	private void startRecording() {
		// Each call builds a fresh recorder. onStart calls this only while the field is still
		// null, so one instance lives for the life of the activity.
		recorder = new com.yixia.camera.e_2();
		// The three casts pick which a(...) overload runs, registering this activity as each of
		// the three listener types.
		recorder.a((com.yixia.camera.j) this);
		recorder.a((com.yixia.camera.k) this);
		recorder.a((com.yixia.camera.i) this);
		recorder.a(40);
		// Chooses 800 or 600 for c(); VideoEditActivity.getVideoWidth repeats the same choice.
		if(com.yixia.camera.a.q.a(this)){
			recorder.c(800);
		} else {
			recorder.c(600);
		}
		recorder.b(maxDuration);
		recorder.a(createOutputPath());
		recorder.a(previewSurface);
		recorder.j();
	}

	/**
	 * Calls mkdir, which creates only the final directory level. Its result is not checked, so the
	 * path is returned whether or not the folder could be made.
	 */
	private String createOutputPath() {
		File file = new File(AppConstants.VIDEO_DIR);
		if(!file.exists()){
			file.mkdir();
		}
		String outputPath = AppConstants.VIDEO_DIR
				+ AppUtils.buildFileName(".mp4");
		return outputPath;
	}

	private void adjustPreviewSize() {
		previewLayoutParams = (RelativeLayout.LayoutParams) previewSurface.getLayoutParams();
		// Fills the screen width minus equal side margins. For example, a 1080-pixel screen with a
		// 20-pixel left margin gives 1040.
		final int width = ScreenUtils.getScreenWidth(this)
				- previewLayoutParams.leftMargin * 2;
		previewLayoutParams = (RelativeLayout.LayoutParams) previewSurface.getLayoutParams();
		previewLayoutParams.width = width;
		// Keeps a 480:640 aspect ratio. A width of 1040 gives 1040 * 640 / 480 = 1386 after
		// integer division.
		previewLayoutParams.height = previewLayoutParams.width * 640 / 480;

		// the area below the preview fills the rest of the screen
		Rect rectangle = new Rect();
		findViewById(R.id.top_bar).getGlobalVisibleRect(rectangle);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(
				R.id.video_layout).getLayoutParams();
		// Uses the preview width, not its height. With a screen height of 1920, a top bar ending
		// at 150 and a width of 1040, the lower area gets 730.
		layoutParams.height = ScreenUtils.getScreenHeight(this.getApplicationContext())
				- rectangle.bottom - width;
	}

	private void showRecordUi() {
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setText(R.string.record_next);
		flashButton.setVisibility(View.VISIBLE);
		switchCameraButton.setVisibility(View.VISIBLE);
		panelToggle.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(0);
		cancelButton.setText(R.string.record_cancel);
	}

	private void showWaitDialog() {
		ProgressDialog dialog = showProgressDialog("",
				getString(R.string.video_processing), -1);
		dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.layout_progress_dialog2, null));
		dialog.setCancelable(false);
	}

	/**
	 * Creates the dialog lazily and reuses it afterwards, so the theme argument matters only on
	 * the first call. Window features are requested before the first show, because that must
	 * happen before content is added. Each call replaces the message and shows the dialog again.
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

	@Override
	public void a() {
		isProcessing = true;
		showWaitDialog();
	}

	@Override
	public void b() {
		isProcessing = false;
		dismissProgressDialog();
		// Passes the recorder's d() and c() values as the video and cover paths. isFromImport is
		// false, which marks the clip as recorded.
		openEditor(recorder.d(), recorder.c(), false);
	}

	@Override
	public void a(int what, String info) {
		// runOnUiThread runs the task at once when already on the main thread and posts it
		// otherwise.
		runOnUiThread(new ShowErrorTask(this));
	}

	@Override
	public void a(com.yixia.camera.e_2 sender, int what, int extra) {
		// No codes are handled; every value falls through to the default return.
		switch (what) {
		default:
			return;
		}
	}

	@Override
	public void a(int what, long extra) {
		switch (what) {
		case 201:
			int progress = (int) extra;
			// The progress value itself goes out as the message code, for the handler to apply to
			// the UI.
			handler.sendEmptyMessage(progress);
			// Once progress passes 3000, the next button reads record_finish. onClick compares
			// this text to decide between opening the video picker and calling recorder.h().
			if (progress > 3000 && !nextButton.isShown()) {
				nextButton.setVisibility(View.VISIBLE);
				nextButton
						.setText(R.string.record_finish);
			}
			break;
		}
	}

	private void openEditor(final String videoPath, final String coverPath, final boolean isFromImport) {
		Intent intent = new Intent(this, VideoEditActivity.class);
		intent.putExtra("url", videoPath);
		intent.putExtra("topic", topic);
		intent.putExtra("theme", theme);
		if (coverPath != null) {
			intent.putExtra("cover", coverPath);
		}
		intent.putExtra("isFromSina", isFromSina);
		intent.putExtra("isFromImport", isFromImport);
		intent.putExtra("weiboToken", getIntent().getStringExtra("weiboToken"));
		intent.putExtra("suid", getIntent().getStringExtra("suid"));
		this.startActivity(intent);
		// Passes cancel=false, so the recorded file is kept for the editor; only this screen is
		// closed.
		this.deleteFileAndFinish(false, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK from request 999 runs the normal back handling. Request 100 is handed to
		// ActivityResultHelper with an import callback, and request 765 is ignored.
		if (requestCode == 999) {
			if (resultCode == RESULT_OK) {
				onBackPressed();
			}
		} else if (requestCode == 765) {

		}else if (requestCode == 100) {
			ActivityResultHelper.handleResult(this, requestCode, resultCode, data,
					new ImportResultCallback(this));
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// While the popup is showing, back does nothing.
		if (popupWindow != null && popupWindow.isShowing()) {
		} else {
			// Asks for confirmation only when recorder.a() is above 1. The close button goes to
			// DiscardClickListener, and the cancel button just dismisses the dialog.
			if(recorder != null && recorder.a() > 1L){
				AlertDialog dialog = new AlertDialog.Builder(this)
								.setTitle(R.string.alert)
								.setMessage(
										R.string.video_confirm_exit)
								.setNegativeButton(
										R.string.close,
										new DiscardClickListener(this))
								.setPositiveButton(R.string.cancel, null)
								.setCancelable(false).show();
			}else{
				setResult(RESULT_CANCELED);
				// Passes cancel=false, so no recorded file is deleted on this path.
				finishActivity(false);
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_flash:
			// toggle the flash light
			if (recorder != null){
				// Toggles between 0 and 1 based on the current l() value.
				if (recorder.l() == 0) {
					recorder.d(1);
				} else {
					recorder.d(0);
				}
			}
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_camera_toggle:
			if (recorder != null) {
				try{
					// Any exception from k() is swallowed, so a failed toggle leaves the screen as
					// it was.
					recorder.k();
				}catch(Exception e){
					
				}
			}
			break;
		case R.id.btn_next:
			// Compares the visible text with record_next. Until progress passes 3000 the button
			// opens the video picker; after that it calls recorder.h().
			if (nextButton != null
					&& getString(R.string.record_next)
							.equals(nextButton
									.getText().toString())) {
				ActivityResultHelper.startVideoPicker(MediaRecorderActivity.this);
				return;
			}
			recorder.h();
			break;
		case R.id.btn_panel_toggle:
			if (panel.getVisibility() == View.VISIBLE) {
				panel.setVisibility(View.GONE);
			} else {
				panel.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before initViews so that openEditor can forward them unchanged.
		theme = getIntent().getStringExtra("theme");
		topic = getIntent().getStringExtra("topic");
		isFromSina = getIntent().getBooleanExtra("isFromSina", false);
		final Window window = getWindow();
		// Keeps the screen on for the whole time this activity's window is shown.
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initViews();
	}

	final void finishActivity(boolean cancel) {
		deleteFileAndFinish(cancel, true);
	}
	
	private void deleteFileAndFinish(boolean cancel, boolean paly){
		// Deletes the file only when cancel is true, a recorder exists and the r.a check on its
		// d() path passes. finish() runs in every case.
		if(cancel && recorder != null && com.yixia.camera.a.r.a(recorder.d())){
			File file = new File(recorder.d());
			file.delete();
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Three cases. While processing, the dialog is restored. With no recorder yet, a new one
		// is built. Otherwise b() chooses between i() plus a reset UI, and rebinding the preview
		// surface followed by j().
		if (isProcessing) {
			showWaitDialog();
		} else {
			if (recorder == null) {
				startRecording();
			} else {
				if (recorder.b()) {
					recorder.i();
					showRecordUi();
				} else {
					recorder.a(previewSurface);
					recorder.j();
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The recorder is left alone while processing, so the work tracked by a()/b() can
		// continue.
		if (!isProcessing) {
			if (recorder != null) {
				recorder.g();
			}
			if (!recorder.b()) {
			} else {
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus gain and loss, reapplying the layout sizes each time.
		adjustPreviewSize();
	}

	public void dismissProgressDialog(){
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public boolean isUseGestureView() {
		return false;
	}
}
