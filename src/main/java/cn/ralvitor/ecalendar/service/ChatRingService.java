/*
 * Alerts the user to an incoming chat message. onStartCommand checks the notify setting and the
 * muted groups and friends, then handleRing vibrates and adjusts the alarm stream, and
 * playRingtone plays a sound on that stream. A wake lock is held from onCreate until onDestroy,
 * which also stops playback, cancels vibration and frees the MediaPlayer. The player and vibrator
 * are kept in fields, so a later message reuses or cancels them.
 */
package cn.ralvitor.ecalendar.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.NotifySettings;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.io.File;
import java.util.List;

public class ChatRingService extends Service {

    private AudioManager audioManager;

    private MediaPlayer mediaPlayer;

    /**
     * Custom sound file, used only when it is non-empty and the file exists; otherwise the default
     * notification tone plays.
     */
    private String ringtonePath;

    private Vibrator vibrator;

    // 有音乐正在播放时不响铃
    boolean musicPlaying;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        AlarmWakeLock.acquireWakeLock(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AlarmWakeLock.releaseWakeLock();
        // Playback is stopped before release only when it is actually playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (NotifySettings.getInstance(getApplicationContext()).isNotifyEnabled()) {
                String msgId = intent.getStringExtra("msgid");
                if (!TextUtils.isEmpty(msgId)) {
                    // Muting is checked only when a message id is given; without one the alert
                    // goes ahead. A message sent to a muted group or from a muted friend ends the
                    // call with no alert.
                    EMMessage message = EMChatManager.getInstance().getMessage(msgId);
                    // 检查是否为群屏蔽
                    List<String> noRemindGroups = ChattingUtil.getInstance().readCacheNoRemindGroups();
                    List<String> noRemindFriends = ChattingUtil.getInstance().readCacheNoRemindFriends();
                    // 对群组进行过滤
                    if (((noRemindGroups != null && noRemindGroups.contains(message.getTo())) || (noRemindFriends != null && noRemindFriends
                            .contains(message.getFrom()))))
                        return super.onStartCommand(intent, flags, startId);
                }
                handleRing();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
    
    private void handleRing() {
        if (musicPlaying) {
            AppUtils.log("e","RingService","Music is playing....return ");
        } else {
            AppUtils.log("下面进入响铃的逻辑！！！！！O(∩_∩)O","RingService");
            // Any vibration left from an earlier message is cancelled before a new 500 ms one
            // starts.
            if (vibrator != null) {
                vibrator.cancel();
                vibrator = null;
            }
            boolean vibrateSetting = NotifySettings.getInstance(getApplicationContext()).isVibrateEnabled();
            if (vibrateSetting) {
                vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(500);

            }
            setupRingerVolume();
        }
    }   

    /**
     * Resets and reuses the existing player rather than creating another. Any exception while
     * setting the source or during the synchronous prepare returns before start, so nothing plays.
     */
    private void playRingtone() {
        if(mediaPlayer == null){
            mediaPlayer = new MediaPlayer();
        }else {
            mediaPlayer.reset();
        }
        mediaPlayer.setOnPreparedListener(new ChatRingPreparedListener(this));
        mediaPlayer.setOnCompletionListener(new ChatRingCompletionListener(this));
        try {
            if (!TextUtils.isEmpty(ringtonePath) && new File(ringtonePath).exists()) {
                mediaPlayer.setDataSource(ringtonePath);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            } else {
                Uri defaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
                if (defaultRingtoneUri != null) {
                    mediaPlayer.setDataSource(this, defaultRingtoneUri);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                }
            }
            mediaPlayer.prepare();  
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        mediaPlayer.start();
    }

    /**
     * Runs even when ringing is off, so the alarm volume and ringer setting change on every alert.
     */
    private void setupRingerVolume() {
        // 设置闹钟音量
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);
        // 让闹钟音频流受铃声模式影响
        int ringerModeAffected = android.provider.Settings.System.getInt(this.getContentResolver(),
                android.provider.Settings.System.MODE_RINGER_STREAMS_AFFECTED, 0);
        // Adds the STREAM_ALARM bit to the MODE_RINGER_STREAMS_AFFECTED mask so that the ringer
        // mode also silences this stream; the setting is written only when the bit was missing.
        int newRingerModeAffected = ringerModeAffected | (1 << AudioManager.STREAM_ALARM);
        if (ringerModeAffected != newRingerModeAffected) {
            android.provider.Settings.System.putInt(this.getContentResolver(),
                    android.provider.Settings.System.MODE_RINGER_STREAMS_AFFECTED, newRingerModeAffected);
        }
        if (NotifySettings.getInstance(getApplicationContext()).isRingEnabled()) {
            playRingtone();
        }
    }

}
