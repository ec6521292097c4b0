/*
 * Plays a video through a MediaPlayer drawn into this TextureView's surface texture, with the
 * player's progress kept in currentState and the caller's request in targetState. Setting a URI
 * stores it and opens it at once only if the texture already exists; otherwise
 * onSurfaceTextureAvailable opens it later, and destroying the texture releases the player. The
 * package's listener classes write the package-private fields, moving currentState to PREPARED or
 * ERROR and forwarding to the caller's callbacks. Each open wraps the texture in a surface whose
 * finalization can release the player and, while playback is wanted, reopen it.
 */
package cn.ralvitor.ecalendar.tools.video.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.io.IOException;
import java.util.Map;

public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener
{
	private boolean											sourceChanged;
	private Uri												videoUri;
	private Map<String, String>								headers;
	/**
	 * Caller callbacks, invoked by the package listeners after they update state; null means none
	 * is set.
	 */
	MediaPlayer.OnCompletionListener						completionCallback;
	MediaPlayer.OnPreparedListener							preparedCallback;
	MediaPlayer.OnErrorListener								errorCallback;
	private VideoEventListener										playStateListener;
	private int												duration;
	private int												restartCount;

	private String											logTag				= "[VideoView]";
	/**
	 * How far the player has got, as one of the STATE_ constants; written here and by the package
	 * listeners.
	 */
	int														currentState		= STATE_IDLE;
	/**
	 * The caller's last request: pause sets PAUSED, errors set ERROR, and releasePlayer(true) sets
	 * IDLE; releaseSurface reopens only when this is PLAYING.
	 */
	int														targetState			= STATE_IDLE;

	/**
	 * Set by onSurfaceTextureAvailable and cleared on destroy; openVideo does nothing while this
	 * is null.
	 */
	private SurfaceTexture									surfaceTexture		= null;
	/**
	 * The surface handed to the current player; releaseSurface compares its argument against it.
	 */
	private Surface											surface				= null;
	/**
	 * Null whenever no player exists; replaced on every open.
	 */
	MediaPlayer												mediaPlayer			= null;

	private float											volume				= -1;
	/**
	 * Applied to each new player in openVideo; on by default.
	 */
	private boolean											looping				= true;
	private Handler											internalHandler		= new TextureVideoViewHandler(this);
	/**
	 * Set on every player; moves PREPARING to PREPARED and then calls preparedCallback.
	 */
	MediaPlayer.OnPreparedListener							preparedListener	= new TextureVideoViewPreparedListener(this);
	private MediaPlayer.OnErrorListener						internalErrorListener = new TextureVideoViewErrorListener(this);

	private MediaPlayer.OnCompletionListener				internalCompletionListener = new VideoCompletionListener(this);

	/**
	 * Copied from the player on preparation; 0 until then.
	 */
	int														videoWidth;
	int														videoHeight;
	private int												surfaceWidth;
	private int												surfaceHeight;
	private String											videoScid;

	/**
	 * All three become true on the first preparation, and nothing in this class sets them back.
	 */
	boolean													pauseAllowed;
	boolean													seekBackAllowed;
	boolean													seekForwardAllowed;

	/**
	 * isInPlaybackState treats ERROR, IDLE and PREPARING as having no usable player, and PREPARED,
	 * PLAYING, PAUSED and PLAYBACK_COMPLETED as usable.
	 */
	static final int STATE_ERROR = -1;
	static final int STATE_IDLE = 0;
	static final int STATE_PREPARING = 1;
	static final int STATE_PREPARED = 2;
	static final int STATE_PLAYING = 3;
	static final int STATE_PAUSED = 4;
	static final int STATE_PLAYBACK_COMPLETED = 5;

	public TextureVideoView(Context context)
	{
		super(context);
		init();
	}

	public TextureVideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public TextureVideoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Shared by every constructor: clears the reopen counter and video size, registers this view
	 * as its own texture listener, and starts both states at IDLE.
	 */
	protected void init()
	{
		AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		restartCount = 0;
		videoWidth = 0;
		videoHeight = 0;
		// Without this registration surfaceTexture stays null and openVideo always returns early.
		this.setSurfaceTextureListener(this);
		currentState = STATE_IDLE;
		targetState = STATE_IDLE;
	}

	/**
	 * Builds a fresh player for uri: releases the old one while keeping targetState, attaches the
	 * internal listeners, sets the data source with the stored headers, wraps the texture in a new
	 * surface, and starts asynchronous preparation. Returns with no effect when uri, the texture
	 * or the context is missing. Any exception moves both states to ERROR and reports
	 * MEDIA_ERROR_UNKNOWN with extra 0 through the internal error listener.
	 */
	public void openVideo(Uri uri)
	{
		if (uri == null || surfaceTexture == null || getContext() == null)
		{
			return;
		}
		// Clears the cached length so getDuration asks the new player.
		duration = -1;
		// false keeps targetState, so a reopen after surface loss still knows whether playback was
		// wanted.
		releasePlayer(false);
		try
		{
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnCompletionListener(internalCompletionListener);
			mediaPlayer.setOnErrorListener(internalErrorListener);

			mediaPlayer.setDataSource(getContext(), uri, headers);
			// Every open wraps the texture in a new TextureVideoViewSurface, kept in surface so it
			// lives as long as its player. One left behind by a reopen is only released when collected.
			surface = new TextureVideoViewSurface(this, surfaceTexture);
			// An invalid surface is not attached, leaving the player without one.
			if (surface.isValid())
			{
				mediaPlayer.setSurface(surface);
			}
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// When looping is off, the new player keeps MediaPlayer's default of not looping.
			if (looping)
			{
				mediaPlayer.setLooping(true);
			}
			mediaPlayer.prepareAsync();
			// The prepared listener acts only when it finds this state.
			currentState = STATE_PREPARING;
		} catch (IOException e)
		{
			e.printStackTrace();
			// mediaPlayer is null here if construction itself failed; otherwise it is a partly
			// configured player passed on as is.
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		} catch (Exception e)
		{
			e.printStackTrace();
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	/**
	 * Entry point for a new source: resets the reopen counter, remembers uri and headers for later
	 * reopens, and then opens at once if the texture exists.
	 */
	public void openVideoWithHeaders(Uri uri, Map<String, String> headerMap)
	{
		restartCount = 0;
		this.videoUri = uri;
		this.headers = headerMap;
		sourceChanged = false;
		openVideo(uri);
	}

	/**
	 * Runs on the finalizer thread. There are at most 5 reopens per openVideoWithHeaders call, and
	 * only while targetState is PLAYING. A surface that is no longer the current one leaves the
	 * player alone.
	 */
	protected void releaseSurface(Surface surface)
	{
		try
		{
			if (surface != this.surface)
			{
				surface.release();
				return;
			}
			// The player is dropped before its surface is released; false keeps targetState for
			// the restart test below.
			releasePlayer(false);
			surface.release();
			// Example: after five reopens restartCount is 5, so any further surface loss only
			// releases.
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
	 * Frees the current player, if there is one. It resets the player first only when the player
	 * reached a prepared state, then releases it and sets currentState to IDLE; with
	 * clearTargetState it also sets targetState to IDLE. With no player nothing happens, so
	 * targetState stays as it was even when true is passed.
	 */
	public void releasePlayer(boolean clearTargetState)
	{
		if (mediaPlayer != null)
		{
			// reset is only attempted in prepared states; earlier states go straight to release.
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
	 * Pauses only a player that is in a prepared state and actually playing; it then clears
	 * keep-screen-on, records PAUSED and notifies playStateListener.
	 */
	public void pause()
	{
		if (isInPlaybackState())
		{
			// Acts only while really playing, also when the caller started the player itself from
			// the prepared callback. targetState becomes PAUSED regardless, which stops reopening
			// after surface loss.
			if (mediaPlayer.isPlaying())
			{
				try
				{
					mediaPlayer.pause();
				} catch (IllegalStateException e)
				{
					// A pause the player rejects frees it and sets targetState to IDLE.
					releasePlayer(true);
					e.printStackTrace();
				}
				this.setKeepScreenOn(false);
				currentState = STATE_PAUSED;
				if (playStateListener != null)
				{
					playStateListener.onVideoEvent();
				}
			}
		}
		targetState = STATE_PAUSED;
	}

	/**
	 * True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED with a player present; most
	 * methods check this before touching mediaPlayer.
	 */
	public boolean isInPlaybackState()
	{
		return (mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING);
	}

	/**
	 * Reopens the stored uri without resetting restartCount; does nothing before any URI was set.
	 */
	public void reopenVideo()
	{
		if (videoUri != null)
		{
			openVideo(videoUri);
		}
	}

	public int getCurrentPosition()
	{
		// Reads 0 unless playing or paused. A player its caller started counts as playing.
		return (isInPlaybackState() && (currentState == STATE_PLAYING || currentState == STATE_PAUSED || mediaPlayer.isPlaying())) ? mediaPlayer.getCurrentPosition() : 0;
	}

	/**
	 * Caches the first positive length the player reports; for example, a 90000 ms clip is read
	 * once and then served from the cache. A result of 0 or below is asked for again on the next
	 * call, and outside playback states the cache is reset to -1, which is also returned.
	 */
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

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event)
	{
		super.onInitializeAccessibilityEvent(event);
		// Reports this package's VideoView class name to accessibility services.
		event.setClassName(VideoView.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info)
	{
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(VideoView.class.getName());
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
	{
		// Must be stored before reopenVideo, because openVideo returns early while the texture is
		// null.
		surfaceTexture = surface;
		if (videoUri != null)
		{
			// A URI set before the texture existed starts loading here.
			reopenVideo();
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
	{
		// Returning true lets TextureView release the texture. The player is dropped with
		// targetState cleared, so a later releaseSurface on the old surface does not reopen.
		surfaceTexture = null;
		releasePlayer(true);
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
	{
		surfaceWidth = width;
		surfaceHeight = height;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface)
	{
	}

	/**
	 * Read only by openVideo, so a change applies from the next open; an existing player keeps its
	 * setting.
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
	 * The listener gets onVideoEvent after a pause that took effect.
	 */
	public void setOnPlayStateListener(VideoEventListener mPlayStateListener)
	{
		playStateListener = mPlayStateListener;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener)
	{
		preparedCallback = listener;
	}

	/**
	 * Parses the path into a Uri and opens it with no extra headers, which also resets the reopen
	 * counter.
	 */
	public void setVideoPath(String videoPath)
	{
		setVideoURI(Uri.parse(videoPath));
	}

	public void setVideoScid(String scid)
	{
		videoScid = scid;
	}

	public void setVideoURI(Uri vUri)
	{
		openVideoWithHeaders(vUri, null);
	}
}
