/*
 * Extends the platform MediaController with a custom layout and full-screen switching. The
 * activity constructor or setInfo stores the activity, mode and path, then builds the view.
 * Building uses reflection to read the superclass's private fields, inflates media_controller, and
 * wires its buttons and seek bar to small listener classes; those listeners call the superclass's
 * own listeners first. show, hide and the seek listener start and stop a once-a-second progress
 * refresh through ControllerHandler, which also starts or finishes the full-screen activity.
 * setMediaPlayer must run before show or any play/pause update.
 */
package cn.ralvitor.ecalendar.tools.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseTextView;

import java.lang.reflect.Field;
import java.util.Formatter;
import java.util.Locale;

public class MyController extends MediaController{
	Activity mActivity;
	private View mRoot=null;
	/**
	 * True when this controller lives in the full-screen activity. It picks the button icon,
	 * decides whether the stock decor is hidden, and selects which message the full-screen button
	 * posts.
	 */
	boolean mIsFullScreen = false;
	private WindowManager mWindowManager;
	private ImageButton full_screen;
	/**
	 * Message codes handled by ControllerHandler; the listener classes send the same values as
	 * literals.
	 */
	private final static int SHOW_FULLSCREEN = 0;
	private final static int EXIT_FULLSCREEN = 1;
	private final static int SHOW_PROGRESS = 2;
	private ImageButton mPauseButton;
	private CharSequence mPauseDescription;
	private CharSequence mPlayDescription;
	MediaPlayerControl mPlayer;
	View.OnClickListener mPauseListener;
	StringBuilder mFormatBuilder;
	private BaseTextView mCurrentTime;
	private BaseTextView mEndTime;
	Formatter mFormatter;
	private ProgressBar mProgress;
	boolean mDragging;
	boolean mShowing;
	/**
	 * Sent as the "path" extra when the full-screen activity is opened.
	 */
	String mPath = "";
	private ControllerVisibilityListener mShowListener = null;
	public void setShowListener(ControllerVisibilityListener mShowListener) {
		this.mShowListener = mShowListener;
	}

	PlayStateListener mPlayListener = null;
	public void setPlayListener(PlayStateListener mPlayListener) {
		this.mPlayListener = mPlayListener;
	}

	/**
	 * This constructor and the attribute constructors leave mActivity null and build nothing, so
	 * setInfo must be called before the controller is used.
	 */
	public MyController(Context context) {
		super(context);
	}

	public MyController(Activity activity, boolean fullscreen, String path){
		super(activity);
		this.mActivity = activity;
		this.mIsFullScreen = fullscreen;
		this.mPath = path;
		init();
	}

	public MyController(Context context, AttributeSet attrs) {
		super(context);
	}

	public MyController(Context context, AttributeSet attrs, int defStyle) {
		super(context);
	}

	public void setInfo(Activity activity, boolean fullscreen, String path){
		this.mActivity = activity;
		this.mIsFullScreen = fullscreen;
		this.mPath = path;
		init();
	}

	/**
	 * Depends on mActivity being set, because it supplies the system services and resources used
	 * here and in makeControllerView.
	 */
	private void init(){
		mWindowManager=(WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE);
		// Serves to format time tobe: ie. 02:46:58
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		// Retrieve the play and pause image descriptions
		Resources res = mActivity.getResources();
		mPlayDescription = res.getText(R.string.lockscreen_transport_play_description);
		mPauseDescription = res.getText(R.string.lockscreen_transport_pause_description);
		makeControllerView();
	}

	// Reads the private state of MediaController by reflection and swaps in the custom controller layout
	@Override
	protected View makeControllerView() {
		// A missing or inaccessible field aborts the rest of the setup: the stack trace is printed
		// and whatever mRoot holds at that point is returned.
		try{
			// When not in full screen, the stock decor view is hidden and given a
			// listener that never consumes touches.
			if(!mIsFullScreen){
				Field f=MediaController.class.getDeclaredField("mDecor");
				f.setAccessible(true);
				View mDecor=(View)f.get(this);
				mDecor.setOnTouchListener(mTouchListener);
				mDecor.setVisibility(View.GONE);
			}
			Field f=MediaController.class.getDeclaredField("mRoot");
			f.setAccessible(true);
			mRoot=(View)f.get(this);

			f=MediaController.class.getDeclaredField("mDragging");
			f.setAccessible(true);
			// mDragging and mShowing are copied once here. After that, this class keeps its own
			// values, which show, hide and SeekBarListener update.
			mDragging=(Boolean)f.get(this);
			f=MediaController.class.getDeclaredField("mShowing");
			f.setAccessible(true);
			mShowing=(Boolean)f.get(this);
			Field progressField=MediaController.class.getDeclaredField("mProgress");
			progressField.setAccessible(true);

			LayoutInflater inflate = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The inflated layout replaces the superclass root as the view this method returns.
			mRoot=inflate.inflate(R.layout.media_controller,null);
			full_screen=(ImageButton) mRoot.findViewById(R.id.fullscreen);
			if(mIsFullScreen){
				full_screen.setImageResource(R.drawable.btn_video_normal_screen);
			}else{
				full_screen.setImageResource(R.drawable.btn_video_full_screen);
			}
			full_screen.setOnClickListener(mFullScreenListener);

			f = MediaController.class.getDeclaredField("mPauseListener");
			f.setAccessible(true);
			// The superclass's pause listener is kept so that PlayPauseClickListener can let it
			// toggle playback.
			mPauseListener = (OnClickListener)f.get(this);
			mPauseButton = (ImageButton) mRoot.findViewById(R.id.pause);
			mPauseButton.setOnClickListener(mPlayPauseListener);

			mCurrentTime = (BaseTextView) mRoot.findViewById(R.id.time_current);
			mEndTime = (BaseTextView) mRoot.findViewById(R.id.time);
			f = MediaController.class.getDeclaredField("mSeekListener");
			f.setAccessible(true);
			// The superclass's seek listener is kept in the same way; SeekBarListener forwards
			// each event to it before updating this class's own state.
			mSuperSeekListener = (android.widget.SeekBar.OnSeekBarChangeListener)f.get(this);
			ProgressBar mp=(ProgressBar) mRoot.findViewById(R.id.mediacontroller_progress);
			SeekBar seeker=(SeekBar) mp;
			seeker.setOnSeekBarChangeListener(mSeekListener);
			// Points the superclass's private mProgress at the custom seek bar, so the
			// superclass's own progress updates drive this bar.
			progressField.set(this,(ProgressBar)mp);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return mRoot;
	}

	/**
	 * Field initializers run after super(...) returns and before the constructor body. These
	 * listeners and the handler therefore exist by the time init calls makeControllerView.
	 */
	private OnTouchListener mTouchListener = new MyControllerTouchListener(this);

	private OnClickListener mFullScreenListener = new FullScreenClickListener(this);

	public void exitFullScreen(){
		mHandler.sendEmptyMessage(EXIT_FULLSCREEN);
	}

	SeekBar.OnSeekBarChangeListener mSuperSeekListener;
	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBarListener(this);

	/**
	 * Created with no looper argument, so it handles its messages on the thread that constructs
	 * the controller.
	 */
	Handler mHandler = new ControllerHandler(this);


	/**
	 * Returns 0 without touching the views when there is no player or while the user is dragging.
	 * Otherwise it returns the current position, which ControllerHandler uses to time the next
	 * refresh.
	 */
	final int setProgress() {
		if (mPlayer == null || mDragging) {
			return 0;
		}
		int position = mPlayer.getCurrentPosition();
		int duration = mPlayer.getDuration();
		if (mProgress != null) {
			if (duration > 0) {
				// use long to avoid overflow
				long pos = 1000L * position / duration;
				// Progress runs from 0 to 1000. At 2,500,000 ms into 3,000,000 ms, the product
				// 1000 * 2,500,000 exceeds the int range, so it is computed as a long and gives
				// 833.
				mProgress.setProgress((int) pos);
			}
			int percent = mPlayer.getBufferPercentage();
			// The buffer percentage, 0 to 100, is scaled by 10 to match the same 0 to 1000 range.
			mProgress.setSecondaryProgress(percent * 10);
		}

		if (mEndTime != null)
			mEndTime.setText(stringForTime(duration));
		if (mCurrentTime != null)
			mCurrentTime.setText(stringForTime(position));

		return position;
	}

	/**
	 * Example: 3,725,000 ms is 3725 s, which formats as 1:02:05; 125,000 ms has no hours and
	 * formats as 02:05.
	 */
	private String stringForTime(int timeMs) {
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours   = totalSeconds / 3600;

		// The formatter appends to mFormatBuilder, so clearing it first keeps earlier results out
		// of this one.
		mFormatBuilder.setLength(0);
		if (hours > 0) {
			return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
		} else {
			return mFormatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}

	/**
	 * Does nothing until the layout is built. After that it needs mPlayer set, because isPlaying
	 * is called without a null check.
	 */
	final void updatePausePlay() {
		if (mRoot == null || mPauseButton == null)
			return;

		if (mPlayer.isPlaying()) {
			mPauseButton.setImageResource(R.drawable.mediacontroller_pause_button);
			mPauseButton.setContentDescription(mPauseDescription);
		} else {
			mPauseButton.setImageResource(R.drawable.mediacontroller_play_button);
			mPauseButton.setContentDescription(mPlayDescription);
		}
	}

	private OnClickListener mPlayPauseListener = new PlayPauseClickListener(this);

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			// A timeout of 0 keeps the controller up while the finger is down; lifting the finger
			// restarts it with a 3 second timeout.
			show(0);
			break;
		case MotionEvent.ACTION_UP:
			show(3000);
			break;
		case MotionEvent.ACTION_CANCEL:
			hide();
			break;
		}
		// Always returns true, so this view consumes every touch it receives.
		return true;
	}

	@Override
	public void hide() {
		super.hide();
		// Stops the progress refresh loop that show started.
		mHandler.removeMessages(SHOW_PROGRESS);
		if (mShowing) {
			mShowing = false;
		}
		if (mShowListener!=null) {
			mShowListener.onControllerVisibilityChanged(false);
		}
	}

	@Override
	public void show(int timeout) {
		super.show(timeout);
		if (!mShowing) {
			mShowing = true;
		}
		if(mShowListener!=null){
			mShowListener.onControllerVisibilityChanged(true);
		}
		// Updates the display at once, then starts the repeating refresh through message 2.
		setProgress();
		mHandler.sendEmptyMessage(SHOW_PROGRESS);
		updatePausePlay();
	}

	@Override
	public void setMediaPlayer(MediaPlayerControl player) {
		super.setMediaPlayer(player);
		// Stored for setProgress, updatePausePlay and the handler; the icon is refreshed right
		// away to match the new player.
		this.mPlayer = player;
		updatePausePlay();
	}

	@Override
	public void setAnchorView(View view) {
		super.setAnchorView(view);
	}

}
