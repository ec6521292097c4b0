/*
 * Plays one video from a URI onto this surface with a MediaPlayer and exposes the player to a
 * MediaController. setVideoURI only records the URI. openVideo builds the player once both the URI
 * and a live surface exist, so surfaceCreated calls it again, and surfaceDestroyed releases the
 * player. Preparation is asynchronous, so start and seekTo calls made early are kept in
 * startWhenPrepared and seekWhenPrepared and applied from the prepared callback or surfaceChanged.
 * Player callbacks update this view and its controller first, then forward to listeners set from
 * outside.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;

import java.io.IOException;

public class MyVideoView extends SurfaceView implements MediaController.MediaPlayerControl {
    String tag = "VideoView";

    SurfaceHolder surfaceHolder = null;
    MediaPlayer mediaPlayer = null;
    private Uri videoUri;
    /**
     * Video frame size reported by the player; 0 until known. onMeasure uses it only when the
     * measure spec leaves the size open.
     */
    int videoWidth;
    int videoHeight;
    /**
     * Surface size from surfaceChanged; compared with the video size before an automatic start.
     */
    int surfaceWidth;
    int surfaceHeight;

    MediaController mediaController;
    MediaPlayer.OnCompletionListener onCompletionListener;
    MediaPlayer.OnPreparedListener onPreparedListener;
    /**
     * Last buffering percentage reported; openVideo resets it to 0.
     */
    int currentBufferPercentage;
    MediaPlayer.OnErrorListener onErrorListener;
    /**
     * First usable measured height (videoAspectWidth) and width (videoAspectHeight) captured by
     * onMeasure; both 0 means none captured yet.
     */
    private float videoAspectWidth = 0;
    private float videoAspectHeight = 0;
    /**
     * Cached length in milliseconds; -1 means unknown.
     */
    private int duration;

    boolean startWhenPrepared;
    /**
     * Pending seek position in milliseconds, where 0 means none, so a request to seek to 0 before
     * preparation is not kept.
     */
    int seekWhenPrepared;

    public MyVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        initVideoView();
    }
    // 显示模型构造方法，该方法有个defStyle参数
    // defStyle表示用户是否指定显示模型，即是否指定控件风格
    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initVideoView();
    }
    private void initVideoView() {
        videoWidth = 0;
        videoHeight = 0;
        // Registers for surface lifecycle callbacks so openVideo can run once the surface exists;
        // taking focus lets key events reach onKeyDown.
        getHolder().addCallback(surfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }
    // 重写onMeasure方法，设置视频大小布局文件时须根据所需设置视频大小
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the video size only when the spec is UNSPECIFIED; otherwise it
        // returns the spec size.
        float width = MyVideoView.getDefaultSize(videoWidth, widthMeasureSpec);
        float height = MyVideoView.getDefaultSize(videoHeight, heightMeasureSpec);

        // The first measurement with both sides between 20 and 10000px is stored as it is and used
        // unchanged this time.
        if (videoAspectHeight == 0&&videoAspectWidth == 0) {
            if (width > 20 && width < 10000 && height > 20 && height < 10000) {
                videoAspectHeight = width;
                videoAspectWidth = height;
            }
        } else {
        	
            // Later sizes are scaled to fit inside the stored box while keeping their own
            // width-to-height ratio. With a stored box of 1080x600 and a new 1920x800,
            // 1920/1080=1.78 is greater than 800/600=1.33, so the result is 1080x450.
            if (width / videoAspectHeight > height / videoAspectWidth) {
                height*=videoAspectHeight/width;
                width = videoAspectHeight;
            } else {
                width*=videoAspectWidth/height;
                height = videoAspectWidth;
            }
        }
        setMeasuredDimension((int) width, (int) height);
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    // 监听视频大小改变事件
    MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // Clearing the stored box makes the next onMeasure capture a fresh one.
            videoAspectWidth = 0;
            videoAspectHeight = 0;
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            // A zero dimension skips the listener and the relayout.
            if (videoWidth == 0 || videoHeight == 0) {
                return;
            }
            if (sizeChangeListener != null) {
                sizeChangeListener.onComplete();
            }
            // Sizes the surface buffer to the view's current size and asks for a new layout.
            getHolder().setFixedSize(MyVideoView.this.getWidth(),
                    MyVideoView.this.getHeight());
            requestLayout();
            invalidate();
        }
    };

    // 监听视屏是否加载好了
    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Set first so the forwarded callback can already use start, seekTo and getDuration on
            // the real player.
            isPrepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }

            if (mediaController != null) {
                mediaController.setEnabled(true);
            }
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            // A seek requested before preparation is applied here; seekWhenPrepared is cleared
            // afterwards.
            if (seekWhenPrepared != 0) {
                mediaPlayer.seekTo(seekWhenPrepared);
                seekWhenPrepared = 0;
            }

            if (videoWidth != 0 && videoHeight != 0) {
                // A pending start runs here only if the surface already matches the video size;
                // otherwise surfaceChanged starts it when the surface reports its size.
                getHolder().setFixedSize(videoWidth, videoHeight);
                if (MyVideoView.this.surfaceWidth == videoWidth
                        && MyVideoView.this.surfaceHeight == videoHeight) {
                    if (startWhenPrepared) {
                        mediaPlayer.start();
                        if (mediaController != null) {
                            mediaController.show();
                        }
                        startWhenPrepared = false;
                    }
                }
            } else {
                // With no video size known, a pending start runs at once.
                if (startWhenPrepared) {
                    mediaPlayer.start();
                    if (mediaController != null) {
                        mediaController.show();
                    }
                    startWhenPrepared = false;
                }
            }
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mediaController != null) {
                // On completion the controller is toggled, so a visible one hides and a hidden one
                // appears.
                toggleMediaController();
            }
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int frameworkError, int implError) {

            if (mediaController != null) {
                mediaController.hide();
            }
            if (onErrorListener != null) {
                onErrorListener.onError(mediaPlayer, frameworkError, implError);
            }
            // Returning true marks the error as handled, so MediaPlayer does not follow it with
            // the completion callback.
            return true;
        }
    };

    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            currentBufferPercentage = percent;
        }
    };

    public void setMySizeChangeLinstener(OnCompleteListener listener) {
    	
        sizeChangeListener = listener;
    }

   
    boolean isPrepared;
  public void setMediaController(MediaController controller) {
        // The old controller is hidden before it is replaced. The new one attaches now only if a
        // player exists; otherwise openVideo attaches it.
        if (mediaController != null) mediaController.hide();
        mediaController = controller;
        attachMediaController();
    }
    private void attachMediaController() {
        if (mediaPlayer != null && mediaController != null) {
            mediaController.setMediaPlayer(this);
            // Anchors to the parent when the parent is a View, so the controller is placed against
            // the whole container.
            View anchorView = this.getParent() instanceof View ? (View) this
                    .getParent() : this;
            mediaController.setAnchorView(anchorView);
            mediaController.setEnabled(isPrepared);
   
        }
    }

    OnCompleteListener sizeChangeListener;

    public int getCurrentPosition() {
        if (mediaPlayer != null && isPrepared) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public int getDuration() {
        if (mediaPlayer != null && isPrepared) {
            // Fetched once per prepared video and then cached; openVideo resets it to -1 for the
            // next source.
            if (duration > 0) {
                return duration;
            }
            duration = mediaPlayer.getDuration();
            return duration;
        } else {
            duration = -1;
            return duration;
        }
    }

    public boolean isPlaying() {
        if (mediaPlayer != null && isPrepared) {
            return mediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    public void pause() {
        if (mediaPlayer != null && isPrepared) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        // Clearing the flag also cancels a start requested before preparation.
        startWhenPrepared = false;
    }

    public void seekTo(int i) {
        if (mediaPlayer != null && isPrepared) {
            mediaPlayer.seekTo(i);
        } else {
            // Kept until onPrepared applies it.
            this.seekWhenPrepared = i;
        }
    }

    public void setOnCompletionListener(
            MediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }
    public void setVideoPath(String path) {
   
       setVideoURI(Uri.parse(path));
    }
    public void setVideoURI(Uri uri) {
        videoUri = uri;
        // Drops any start or seek pending from the previous source before opening the new one.
        startWhenPrepared = false;
        this.seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }
   Context context;
    public void start() {
        if (mediaPlayer != null && isPrepared) {
            mediaPlayer.start();
            startWhenPrepared = false;
        } else {
            // Deferred: the prepared callback or surfaceChanged starts playback later.
            startWhenPrepared = true;
        }
    }

    /**
     * These report seeking and pausing as unavailable to the MediaController.
     */
    public boolean canSeekBackward() {
        return false;
    }

    public boolean canSeekForward() {
        return false;
    }

    public boolean canPause() {
        return false;
    }

    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return currentBufferPercentage;
        } else {
            return 0;
        }
    }

    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isPrepared && mediaPlayer != null && mediaController != null) {
            toggleMediaController();
        }
        // Returning false leaves the event unconsumed, so after ACTION_DOWN the rest of the
        // gesture goes elsewhere and only the press toggles the controller.
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        if (isPrepared && mediaPlayer != null && mediaController != null) {
            toggleMediaController();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // True for every key except back, volume, menu and the call keys, which pass straight to
        // the base class.
        boolean keyEvent = keyCode != KeyEvent.KEYCODE_BACK
                && keyCode != KeyEvent.KEYCODE_VOLUME_UP
                && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && keyCode != KeyEvent.KEYCODE_MENU
                && keyCode != KeyEvent.KEYCODE_CALL
                && keyCode != KeyEvent.KEYCODE_ENDCALL;
        if (isPrepared && keyEvent && mediaPlayer != null
                && mediaController != null) {
            // Play/pause keys toggle playback and are consumed. Stop pauses only while playing
            // and, like every other key, still reaches super.onKeyDown.
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                    mediaController.show();
                } else {
                    start();
                    mediaController.hide();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                    && mediaPlayer.isPlaying()) {
                pause();
                mediaController.show();
            } else {
                toggleMediaController();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toggleMediaController() {
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            mediaController.show();
        }
    }

    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        	 // Records the surface size. A pending start with no pending seek begins here once the
        	 // player is prepared, and the controller is hidden and then shown again.
        	 surfaceWidth = width;
             surfaceHeight = height;
               
             if (mediaPlayer != null && isPrepared && startWhenPrepared
                     && seekWhenPrepared==0) {
                 mediaPlayer.start();
                 if (mediaController != null) {
                     if (mediaController.isShowing()) {
                         mediaController.hide();
                     }
                     mediaController.show();
                 }
             }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
            openVideo();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The player is released with the surface. The next surfaceCreated builds a new one
            // from videoUri without restoring the playback position.
            surfaceHolder = null;
            if (mediaController != null) {
                mediaController.hide();
            }
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    };

 

    /*
     * 播放视频（真正的操作过程在这里实现，mediaPlayer来控制视频暂停、播放）
     */
    final void openVideo() {
        // Needs both a URI and a surface, so whichever arrives last triggers the real open.
        if (videoUri == null || surfaceHolder == null) {
            return;
        }
        // 告诉系统音乐播放服务应用暂停音乐播放
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        context.sendBroadcast(intent);
        // Any earlier player is released first, so at most one exists at a time.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(preparedListener);

            mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
            // isPrepared stays false until onPrepared, so control calls made in between are
            // deferred or return defaults.
            isPrepared = false;
            Log.v(tag, "reset duration to -1 in openVideo");
            duration = -1;
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
            currentBufferPercentage = 0;
            mediaPlayer.setDataSource(context, videoUri);

            mediaPlayer.setDisplay(surfaceHolder);

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once and readiness arrives through preparedListener; the
            // controller is attached here because a player now exists.
            mediaPlayer.prepareAsync();
            attachMediaController();

        } catch (IOException e) {
            Log.w(tag, "Unable to open content: " + videoUri, e);
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException e) {
            Log.w(tag, "Unable to open content: " + videoUri, e);
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }
}
