/*
 * Plays a reminder or alarm sound with optional vibration, and holds a wake lock and a call-state
 * listener for as long as the service lives. Each start command reads the request from the intent
 * and goes through handleRingRequest, which refuses while music is flagged as playing or a call is
 * not idle, sets up vibration, then takes the notice path (playRingtone on the ring stream) or the
 * alarm path (startAlarmRinging, which may call playAlarmMusic on the alarm stream). One
 * MediaPlayer is shared by both paths and reset between uses. stopMusic or the 55-second timeout
 * ends playback, and onDestroy repeats the cleanup, restores the saved alarm volume and drops the
 * pending timeout.
 */
package cn.ralvitor.ecalendar.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.SnoozePrefs;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.io.File;

public class RingService extends Service {
    /**
     * Created lazily by either play method and set to null after release, so null means no player
     * is held.
     */
    private MediaPlayer mediaPlayer;
    AudioManager audioManager;
    private TelephonyManager telephonyManager;
    Vibrator vibrator;
    private int snoozeCount=0;
    int callState;

    private String ringPath;
    private Handler ringHandler=new Handler();
    boolean isRinging=false;
    boolean isMusicPlaying;
    /**
     * -1 means the alarm volume was never captured; onDestroy restores the volume only when this
     * is not -1.
     */
    private int savedVolume=-1;
    private PhoneStateListener phoneStateListener=new RingServicePhoneListener(this);

    /**
     * Posted 55 s after a notice or a no-snooze alarm starts; removed in onDestroy so it cannot
     * run after the service ends.
     */
    Runnable stopRingRunnable=new RingTimeoutTask(this);

    /**
     * Sound source order is the intent's ringPath if that file exists, then the path from
     * getRingtonePath(), then the default notification sound. If prepare throws, the exception is only
     * printed and start is skipped.
     */
    private void playRingtone(){
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        mediaPlayer.setOnPreparedListener(new RingServicePreparedListener(this));
        mediaPlayer.setOnCompletionListener(new RingServiceCompletionListener(this));
        try {
            if(!TextUtils.isEmpty(ringPath)&&new File(ringPath).exists()){
                mediaPlayer.setDataSource(ringPath);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            }
            else{
                ringPath=AppSettings.getInstance(this).getRingtonePath();
                if(!TextUtils.isEmpty(ringPath)&&new File(ringPath).exists()){
                    mediaPlayer.setDataSource(ringPath);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                }else{
                    Uri notification = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
                    if (notification != null) {
                        mediaPlayer.setDataSource(this, notification);
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                    }
                }
            }
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.log("e","RingService","提醒开始响铃.... ");
        AppUtils.log("提醒播放音乐", "RingService");
        // Posted even when prepare or start threw, so the timeout is scheduled in every case.
        ringHandler.postDelayed(stopRingRunnable, 55000);
    }
    private void startAlarmRinging(int ringState, boolean isNotNeedSnooze) {
        AppUtils.log("闹钟铃声响了", "RingService");
        // Captured before the fade thread starts, so the thread and onDestroy both work from the
        // alarm volume as it was at this moment.
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        new Thread(new RingVolumeFadeTask(this, savedVolume)).start();
        SnoozePrefs snoozePrefs=new SnoozePrefs(getApplicationContext());
        boolean ignoreSilent=snoozePrefs.isIgnoreSilent();
        int mode=Settings.System.getInt(getContentResolver(), Settings.System.MODE_RINGER_STREAMS_AFFECTED, 0);
        // 闹钟流是否受静音模式影响
        int muteMask = 1 << AudioManager.STREAM_ALARM;
        final int finalMode = ignoreSilent ? (mode &~ muteMask) : (mode | muteMask);
        // The setting is written only when the value changes.
        if(mode != finalMode){
            Settings.System.putInt(getContentResolver(), Settings.System.MODE_RINGER_STREAMS_AFFECTED,finalMode);
        }
        // Sound starts only with ignoreSilent set; otherwise this path starts no player.
        if(ignoreSilent){
            playAlarmMusic();
        }
        // Only a no-snooze alarm gets the 55 s timeout; other alarms keep going until stopMusic
        // runs or the service is destroyed.
        if(isNotNeedSnooze){
            ringHandler.postDelayed(stopRingRunnable, 55000);
        }
    }
    private void playAlarmMusic(){
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        // Looping keeps the alarm sounding until it is stopped. The source order matches
        // playRingtone, but playback uses STREAM_ALARM and the alarm listeners.
        mediaPlayer.setLooping(true);//循环播放
        mediaPlayer.setOnPreparedListener(new RingPreparedListener(this));
        mediaPlayer.setOnCompletionListener(new RingCompletionListener(this));
        try{
            if(!TextUtils.isEmpty(ringPath)&&new File(ringPath).exists()){
                mediaPlayer.setDataSource(ringPath);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            }
            else{
                ringPath=AppSettings.getInstance(RingService.this.getApplicationContext()).getRingtonePath();
                if(!TextUtils.isEmpty(ringPath)&&new File(ringPath).exists()){
                    mediaPlayer.setDataSource(ringPath);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                }else{
                    Uri notification = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
                    if (notification != null) {
                        mediaPlayer.setDataSource(this, notification);
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                    }
                }
            }
            mediaPlayer.prepare();
            mediaPlayer.start();
        }catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.log("e","RingService","闹钟开始响铃.... ");
        AppUtils.log("闹钟播放音乐", "RingService");
    }
    /**
     * Ends with stopSelf; onDestroy then runs its own cleanup, which skips the player because it
     * is already null here.
     */
    final void stopMusic(String flag){
        AppUtils.log("e","RingService","stopMusic....>"+flag);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if(vibrator!=null)
            vibrator.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        AppUtils.log(flag, "RingService");
        stopSelf();
    }
    private void handleRingRequest(boolean isNotice,int ringState,boolean isNotNeedSnooze){
        // A request while music is flagged as playing is ignored entirely, with no change to
        // vibration.
        if(isMusicPlaying){
            AppUtils.log("e","RingService","Music is playing....return ");
            return;
        }
        AppUtils.log("下面进入响铃的逻辑！！！！！O(∩_∩)O", "RingService");

        int state = telephonyManager.getCallState();
        // Any call state other than idle ends the request with no sound and no new vibration; an
        // earlier vibration is only cancelled in the idle case.
        if(state==TelephonyManager.CALL_STATE_IDLE){
            if(vibrator!=null){
                vibrator.cancel();
                vibrator=null;
            }
            // ringState 2 vibrates: wait 1000 ms, on 10 ms, off 100 ms, on 1000 ms, repeating from
            // index 0 until cancelled.
            if(ringState==2){
                vibrator = (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);
                long[] pattern ={1000, 10, 100, 1000};
                vibrator.vibrate(pattern,0);
            }
        }else{
            AppUtils.log("打电话中，不让响铃", "RingService");
            return;
        }
        if(isNotice){
            playRingtone();
        }else{
            startAlarmRinging(ringState,isNotNeedSnooze);
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Listening starts here and stops in onDestroy, so it spans the service's lifetime.
        if(telephonyManager==null){
            telephonyManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        }
        //监听来电
        telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
        if(audioManager==null){
            audioManager=(AudioManager) getSystemService(AUDIO_SERVICE);
        }
        // Acquired once per service instance and released in onDestroy.
        AlarmWakeLock.acquireWakeLock(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        AlarmWakeLock.releaseWakeLock();
        AppUtils.log("e","RingService","onDestroy..stopMusic");
        AppUtils.log("onDestroy回调，service结束", "RingService");
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if(savedVolume!= -1){
            // Puts the alarm stream back to the volume captured in startAlarmRinging.
            isRinging=false;
            this.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, savedVolume, 0);
        }
        if(vibrator!=null)
            vibrator.cancel();

        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        ringHandler.removeCallbacks(stopRingRunnable);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent!=null){
            boolean isNotice= intent.getBooleanExtra("isNotice", false);
            // With no extra, ringState defaults to 2, so vibration is on.
            int ringState=intent.getIntExtra("ringState", 2);
            ringPath = intent.getStringExtra("ringPath");
            boolean isNotNeedSnooze=intent.getBooleanExtra("isNotNeedSnooze",false);
            handleRingRequest(isNotice,ringState,isNotNeedSnooze);
            // Recorded only after the request has been handled.
            callState = telephonyManager.getCallState();
        }
        // The inherited return value decides restart behaviour; a restart that delivers a null
        // intent is skipped by the null check above.
        return super.onStartCommand(intent, flags, startId);
    }
}
