/*
 * Plays a video with MediaPlayer on this SurfaceView and exposes it to a MediaController through
 * the MediaPlayerControl methods. The player's progress lives in currentState and the caller's
 * request in targetState; the package listeners move currentState on prepare, completion and error
 * and then forward to the caller's callbacks. A URI given before the surface exists is only
 * stored: VideoViewSurfaceCallback opens it on surfaceCreated and releases the player on
 * surfaceDestroyed. start, pause and seekTo act only in the states where they are allowed.
 */
package cn.ralvitor.ecalendar.tools.video.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.MediaController;

import cn.ralvitor.ecalendar.manager.AppUtils;

import java.io.IOException;
import java.util.Map;

public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl
{
	private boolean												sourceChanged;
	/**
	 * Read by VideoViewSurfaceCallback to decide whether to reopen on surfaceCreated.
	 */
	Uri															videoUri;
	private Map<String, String>									headers;
	MediaPlayer.OnCompletionListener							completionCallback;
	MediaPlayer.OnPreparedListener								preparedCallback;
	MediaPlayer.OnErrorListener									errorCallback;
	private PlayStateListener									playStateListener;
	private int													duration;
	private int													restartCount;

	private String												logTag					= "[VideoView]";
	int															currentState			= STATE_IDLE;
	/**
	 * The caller's last request: start sets PLAYING, pause sets PAUSED, and completion and error
	 * set their own states; only PLAYING lets releaseSurface reopen.
	 */
	int															targetState				= STATE_IDLE;

	/**
	 * Set and cleared by the surface callback; openVideo does nothing while this is null.
	 */
	SurfaceHolder												surfaceHolder			= null;
	MediaPlayer													mediaPlayer				= null;

	private float												volume					= -1;
	private boolean												looping					= true;
	/**
	 * Pauses the view on message 0; no other message is acted on.
	 */
	private Handler												internalHandler			= new VideoViewHandler(this);
	MediaPlayer.OnPreparedListener								preparedListener		= new VideoViewPreparedListener(this);
	private MediaPlayer.OnErrorListener							internalErrorListener	= new VideoViewErrorListener(this);

	private MediaPlayer.OnCompletionListener					internalCompletionListener	= new VideoViewCompletionListener(this);

	/**
	 * Registered with the holder in init; opens and releases the player as the surface comes and
	 * goes.
	 */
	SurfaceHolder.Callback										surfaceCallback				= new VideoViewSurfaceCallback(this);

	int															videoWidth;
	int															videoHeight;
	/**
	 * Written by surfaceChanged.
	 */
	int															surfaceWidth;
	int															surfaceHeight;
	private String												videoScid;

	boolean														pauseAllowed;
	boolean														seekBackAllowed;
	boolean														seekForwardAllowed;

	static final int STATE_ERROR = -1;
	static final int STATE_IDLE = 0;
	static final int STATE_PREPARING = 1;
	static final int STATE_PREPARED = 2;
	static final int STATE_PLAYING = 3;
	static final int STATE_PAUSED = 4;
	static final int STATE_PLAYBACK_COMPLETED = 5;

	public VideoView(Context context)
	{
		super(context);
		init();
	}

	public VideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Common setup for every constructor: registers the surface callback, sets the push-buffers
	 * surface type, makes the view focusable and takes focus, and puts both states at IDLE.
	 */
	protected void init()
	{
		AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		restartCount = 0;
		videoWidth = 0;
		videoHeight = 0;
		getHolder().addCallback(surfaceCallback);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		currentState = STATE_IDLE;
		targetState = STATE_IDLE;
	}

	/**
	 * Replaces any player with a new one bound to the current surface holder and prepares it
	 * asynchronously; the prepared listener later moves PREPARING to PREPARED. It returns silently
	 * if uri, holder or context is missing, as happens before surfaceCreated. Failures set both
	 * states to ERROR and pass MEDIA_ERROR_UNKNOWN with extra 0 to the internal error listener,
	 * which also reaches errorCallback.
	 */
	public void openVideo(Uri uri)
	{
		if (uri == null || surfaceHolder == null || getContext() == null) { return; }
		duration = -1;
		// Keeps targetState, so a pending start request survives the reopen.
		releasePlayer(false);
		try
		{
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnCompletionListener(internalCompletionListener);
			mediaPlayer.setOnErrorListener(internalErrorListener);

			mediaPlayer.setDataSource(getContext(), uri, headers);
			// Needs the holder from surfaceCreated, which is why openVideo checks for it first.
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			if (looping)
			{
				mediaPlayer.setLooping(true);
			}
			mediaPlayer.prepareAsync();
			// The prepared listener acts only when it finds this state.
			currentState = STATE_PREPARING;
		} catch (IOException e)
		{
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		} catch (IllegalArgumentException e)
		{
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		} catch (Exception e)
		{
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	/**
	 * Starts a new source: clears restartCount, stores uri and headers for every later reopen, and
	 * opens now if a surface is present.
	 */
	public void openVideoWithHeaders(Uri uri, Map<String, String> headerMap)
	{
		restartCount = 0;
		videoUri = uri;
		headers = headerMap;
		sourceChanged = false;
		openVideo(uri);
	}

	/**
	 * Drops the player and releases the given surface, then reopens if targetState is still
	 * PLAYING, at most five times per openVideoWithHeaders call; for example, restartCount climbs
	 * from 0 to 5 over five losses and a sixth loss only releases. It is called from
	 * VideoViewSurface.finalize and does not check which surface it was given.
	 */
	protected void releaseSurface(Surface surface)
	{
		try
		{
			AppUtils.log(logTag + "VideoSurface.finalize()...needRestart:" + (targetState == STATE_PLAYING));
			releasePlayer(false);
			surface.release();
			if (targetState == STATE_PLAYING && restartCount < 5)
			{
				restartCount++;
				reopenVideo();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Frees the player if one exists: it resets only from a prepared state, always releases, and
	 * sets currentState to IDLE; clearTargetState also sets targetState to IDLE. With no player,
	 * neither state changes.
	 */
	public void releasePlayer(boolean clearTargetState)
	{
		if (mediaPlayer != null)
		{
			if (isInPlaybackState())
			{
				try
				{
					mediaPlayer.reset();
				} catch (IllegalStateException e)
				{
					e.printStackTrace();
				}
			}
			if (mediaPlayer != null)
			{
				mediaPlayer.release();
			}
			mediaPlayer = null;
			currentState = STATE_IDLE;
			if (clearTargetState)
			{
				targetState = STATE_IDLE;
			}
		}
	}

	/**
	 * True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED while a player exists.
	 */
	public boolean isInPlaybackState()
	{
		return (mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING);
	}

	/**
	 * Reuses the stored uri and headers and leaves restartCount as it is.
	 */
	public void reopenVideo()
	{
		if (videoUri != null)
		{
			openVideo(videoUri);
		}
	}

	/**
	 * These three are false until the first prepare sets them true, and nothing in this class
	 * clears them.
	 */
	@Override
	public boolean canPause()
	{
		return pauseAllowed;
	}

	@Override
	public boolean canSeekBackward()
	{
		return seekBackAllowed;
	}

	@Override
	public boolean canSeekForward()
	{
		return seekForwardAllowed;
	}

	/**
	 * Reports no audio session; getBufferPercentage likewise reports 0.
	 */
	@Override
	public int getAudioSessionId()
	{
		return 0;
	}

	@Override
	public int getBufferPercentage()
	{
		return 0;
	}

	/**
	 * Reads the player only while PLAYING or PAUSED, so PREPARED and PLAYBACK_COMPLETED report 0.
	 */
	@Override
	public int getCurrentPosition()
	{
		return (isInPlaybackState() && (currentState == STATE_PLAYING || currentState == STATE_PAUSED)) ? mediaPlayer.getCurrentPosition() : 0;
	}

	/**
	 * Caches the first positive length; for example, after a 90000 ms result, later calls skip the
	 * player. A result of zero or below is asked for again, and leaving the playback states resets
	 * the cache to -1, which is returned.
	 */
	@Override
	public int getDuration()
	{
		if (isInPlaybackState())
		{
			if (duration > 0) return duration;
			duration = mediaPlayer.getDuration();
			return duration;
		}
		duration = -1;
		return duration;
	}

	public int getVideoHeight()
	{
		return videoHeight;
	}

	public int getVideoWidth()
	{
		return videoWidth;
	}

	/**
	 * True only when the tracked state is PLAYING and the player itself reports playing.
	 */
	@Override
	public boolean isPlaying()
	{
		return (isInPlaybackState() && currentState == STATE_PLAYING && mediaPlayer.isPlaying());
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event)
	{
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(VideoView.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info)
	{
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(VideoView.class.getName());
	}

	/**
	 * Acts only when the state is PLAYING and the player is really playing; it then turns
	 * keep-screen-on off, records PAUSED and notifies playStateListener. targetState becomes
	 * PAUSED in every case, which stops reopening after surface loss.
	 */
	@Override
	public void pause()
	{
		if (isInPlaybackState())
		{
			if (currentState == STATE_PLAYING && mediaPlayer.isPlaying())
			{
				try
				{
					mediaPlayer.pause();
				} catch (IllegalStateException e)
				{
					// A rejected pause frees the player and sets targetState to IDLE.
					releasePlayer(true);
				}
				setKeepScreenOn(false);
				currentState = STATE_PAUSED;
				if (playStateListener != null)
				{
					playStateListener.onPlayStateChanged();
				}
			}
		}
		targetState = STATE_PAUSED;
	}

	/**
	 * Seeks only while PLAYING or PAUSED; a request in PREPARED or PLAYBACK_COMPLETED is dropped,
	 * and a seek the player rejects is ignored.
	 */
	@Override
	public void seekTo(int msec)
	{
		if (isInPlaybackState() && (currentState == STATE_PLAYING || currentState == STATE_PAUSED) && mediaPlayer != null)
		{
			try
			{
				mediaPlayer.seekTo(msec);
			} catch (IllegalStateException ise)
			{
			}
		}
	}

	/**
	 * Read by openVideo, so the setting applies from the next open.
	 */
	public void setLooping(boolean looping)
	{
		this.looping = looping;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener)
	{
		completionCallback = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener)
	{
		errorCallback = listener;
	}

	/**
	 * Notified after start or pause actually changes playback.
	 */
	public void setOnPlayStateListener(PlayStateListener listener)
	{
		playStateListener = listener;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener)
	{
		preparedCallback = listener;
	}

	/**
	 * Parses the path and opens it with no headers, which also resets the reopen counter.
	 */
	public void setVideoPath(String videoPath)
	{
		setVideoURI(Uri.parse(videoPath));
	}

	public void setVideoScid(String scid)
	{
		videoScid = scid;
	}

	public void setVideoURI(Uri videoUri)
	{
		openVideoWithHeaders(videoUri, null);
	}

	/**
	 * Starts only from PREPARED or PAUSED; on success it keeps the screen on, records PLAYING and
	 * notifies playStateListener. targetState becomes PLAYING whatever the state, which lets
	 * releaseSurface reopen after surface loss.
	 */
	@Override
	public void start()
	{
		if (isInPlaybackState())
		{
			if (currentState == STATE_PREPARED || currentState == STATE_PAUSED)
			{
				try
				{
					mediaPlayer.start();
				} catch (IllegalStateException e)
				{
					// 如果出现播放异常情况，重置播放器
					reopenVideo();
					// Returning here skips setting targetState, so the reopen keeps the earlier
					// request.
					return;
				}catch (Exception e){
					
				}
				setKeepScreenOn(true);
				currentState = STATE_PLAYING;
				if (playStateListener != null)
				{
					playStateListener.onPlayStateChanged();
				}
			}
		}
		targetState = STATE_PLAYING;
	}

}
