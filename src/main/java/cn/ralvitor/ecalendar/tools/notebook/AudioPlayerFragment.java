/*
 * Fragment that plays one audio file with a play/pause button, a seek bar and elapsed/total time
 * labels. setAudioPath stops and releases any current player and resets the controls. It then
 * either tells the VoiceActionListener that the audio is still downloading, or resolves a local
 * path through DownloadUtil and prepares a new MediaPlayer. While audio plays, a Timer runs a
 * ProgressTimerTask once a second, and progressHandler gets an empty message 0 after each prepare
 * and after completion. togglePlayPause, onCompletion and onStop keep the timer, the isPlaying
 * flag and the play button icon in step. onStop releases the player, and onResume builds it again
 * from audioPath.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.DownloadUtil;
import cn.ralvitor.ecalendar.manager.ResultCallback;

import java.util.Timer;

/**
 * 音频播放的Fragment
 */
public class AudioPlayerFragment extends Fragment implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnClickListener {

    /**
     * 播放器所在的根布局
     */
    private View rootView;

    /**
     * These views are assigned in onCreateView and are null before it, which is why setAudioPath
     * null-checks the seek bar and the time labels.
     */
    ImageButton playButton;
    SeekBar seekBar;
    BaseTextView currentTimeView;
    BaseTextView totalTimeView;
    private BaseButton primaryButton, secondaryButton;

    /**
     * Read only in onCreateView, where it makes exactly one of the two buttons visible.
     */
    private boolean showSecondaryButton = false;

    /**
     * Null when no audio is prepared; every release path in this class sets it back to null.
     */
    MediaPlayer mediaPlayer;
    /**
     * A cancelled Timer cannot be scheduled again, so togglePlayPause creates a new one each time
     * playback starts.
     */
    Timer progressTimer;

    /**
     * After setAudioPath resolves a path, this holds the local path returned by
     * DownloadUtil.getImagePath, or null if none was returned.
     */
    private String audioPath = "";

    /**
     * 当前是否播放
     */
    public boolean isPlaying = false;

    /**
     * 当播放控件就绪时，是否应该自动播放
     */
    private boolean playWhenPrepared = false;

    /**
     * 播放器是否准备好播放
     */
    boolean isPrepared = false;

    private Activity activity;

    /**
     * Optional listener; every call on it is guarded by a null check.
     */
    VoiceActionListener playerCallback = null;

    public AudioPlayerFragment() {
    }

    /**
     * 保存所在的Activity
     * 
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Handed to DownloadUtil.getImagePath in setAudioPath; it is built around this fragment.
     */
    ResultCallback downloadCallback = new DownloadResultListener(this);

    Handler progressHandler = new ProgressHandler(this);

    /**
     * Builds a fresh MediaPlayer on the music stream and registers this fragment for buffering,
     * prepared and completion events. It then prepares synchronously on the calling thread.
     * isPrepared is cleared first and is set again only by onPrepared.
     */
    private void prepareAudio(String path) {
        isPrepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);

        // On any failure the half-built player is reset, released and nulled, so later code sees
        // no player at all.
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            // Reached only when prepare() returned normally.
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
     * 切换播放和暂停
     */
    public void togglePlayPause() {
        // Does nothing when no player exists, for example after onStop or after a failed prepare.
        if (mediaPlayer != null) {
            if (isPlaying) {
                progressTimer.cancel();
                mediaPlayer.pause();

                isPlaying = false;
                playButton.setImageResource(R.drawable.ic_btn_play);
            } else {
                try {
                    // The task runs immediately and then every 1000 ms until the timer is
                    // cancelled.
                    progressTimer = new Timer();
                    ProgressTimerTask timerTask = new ProgressTimerTask(this);
                    progressTimer.schedule(timerTask, 0, 1000);
                    mediaPlayer.start();

                    // The flag and the icon change only if start() returned without throwing.
                    isPlaying = true;
                    playButton.setImageResource(R.drawable.ic_btn_pause);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置回调接口
     * 
     * @param cb
     */
    public void setPlayerCallback(VoiceActionListener cb) {
        this.playerCallback = cb;
    }

    /**
     * Returns true only when a new path was resolved and prepareAudio was called, even if
     * prepareAudio then failed internally. It returns false for the current path, for a URL still
     * being downloaded, or when getImagePath returns null. The comparison uses the stored value,
     * which after a successful call is the resolved path and not the argument, so repeating the
     * argument reloads if the two differ.
     */
    public boolean setAudioPath(String audioPath) {
        boolean result = false;
        if (this.audioPath == null || !this.audioPath.equals(audioPath)) {

            this.audioPath = audioPath;

            // The old timer and player are torn down before any new one is built, so two players
            // never run at once.
            if (progressTimer != null) {
                progressTimer.cancel();
            }

            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            isPlaying = false;
            // These views may not exist yet if this is called before onCreateView.
            if (seekBar != null) {
                seekBar.setProgress(0);
            }

            if (currentTimeView != null) {
                currentTimeView.setText("00:00");
            }
            if (totalTimeView != null) {
                totalTimeView.setText("00:00");
            }

            // A URL already being downloaded only triggers onDownload; no player is built and
            // audioPath keeps the raw argument.
            if(DownloadUtil.downloadingUrls.contains(audioPath)) {
                if(playerCallback != null) {
                    playerCallback.onDownload();
                }
            } else {
                // A null result is treated like an unfinished download and reported through
                // onDownload.
                this.audioPath = DownloadUtil.getImagePath(audioPath, downloadCallback);
                if (this.audioPath != null) {
                    prepareAudio(this.audioPath);
                    result = true;
                } else {
                    if(playerCallback != null) {
                        playerCallback.onDownload();
                    }
                }
            }
        }

        return result;
    }

    /**
     * 更新缓冲进度
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent comes from MediaPlayer on a 0–100 scale and is shown as the seek bar's secondary
        // progress.
        seekBar.setSecondaryProgress(percent);
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        // Only the play button is routed here; the stop and delete buttons have their own
        // listeners.
        if (v == playButton) {
            togglePlayPause();
        }
    }

    /**
     * 播放完成，回到开头
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        AppUtils.log("complete................");
        if(progressTimer != null) {
            progressTimer.cancel();
        }
        // Uses the field rather than mp; the player is rewound to position 0 before
        // progressHandler is told, so the next play starts from the beginning.
        mediaPlayer.seekTo(0);
        progressHandler.sendEmptyMessage(0);

        playButton.setImageResource(R.drawable.ic_btn_play);
        isPlaying = false;

        if (playerCallback != null) {
            playerCallback.onCompletion();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view.
        rootView = inflater.inflate(R.layout.layout_audio_player, null);
        playButton = (ImageButton)rootView.findViewById(R.id.btn_play);
        seekBar = (SeekBar)rootView.findViewById(R.id.seekbar);
        currentTimeView = (BaseTextView)rootView.findViewById(R.id.btn_time);
        totalTimeView = (BaseTextView)rootView.findViewById(R.id.btn_total);

        seekBar.setOnSeekBarChangeListener(new MediaSeekListener(this));

        primaryButton = (BaseButton)rootView.findViewById(R.id.btn_stop);
        primaryButton.setOnClickListener(new StopClickListener(this));

        secondaryButton = (BaseButton)rootView.findViewById(R.id.btn_delete);
        secondaryButton.setOnClickListener(new DeleteClickListener(this));

        // Exactly one of the stop/delete pair is shown, depending on showSecondaryButton.
        if (showSecondaryButton) {
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.VISIBLE);
        } else {
            primaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setVisibility(View.GONE);
        }

        playButton.setOnClickListener(this);

        return rootView;
    }

    /**
     * Releasing the player is done in onStop, not here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 准备完成，需要时开始播放
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        // playWhenPrepared starts out false, so by default preparing does not start playback.
        if (playWhenPrepared) {
            mp.start();
            isPlaying = true;
            playButton.setImageResource(R.drawable.ic_btn_pause);
        }
    }

    /**
     * If a player still exists, it is reset and prepared again from audioPath. Otherwise the path
     * is resolved again and prepared only if the result is non-null and non-empty. Exceptions are
     * only printed.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.prepare();
                progressHandler.sendEmptyMessage(0);
            } else {
                // Passes no callback, and the resolved path replaces audioPath.
                audioPath = DownloadUtil.getImagePath(audioPath, (ResultCallback) null);
                if (audioPath != null && !"".equals(audioPath)) {
                    prepareAudio(audioPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the timer, marks playback as paused and releases the player; the next onResume
     * builds it again from audioPath.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (progressTimer != null) {
            progressTimer.cancel();
        }

        isPlaying = false;
        playButton.setImageResource(R.drawable.ic_btn_play);

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
