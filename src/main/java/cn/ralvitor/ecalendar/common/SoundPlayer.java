/*
 * Process-wide sound player. A lazily created single instance holds a SoundPool for at most two
 * streams on the music stream, plus a map from caller-chosen keys to pool ids. load registers a
 * resource under a key once; play and playSound look the key up and play it at the current music
 * volume.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundPlayer {

    private static SoundPlayer instance;

    public SoundPool soundPool;
    public HashMap<Integer, Integer> soundIdMap = new HashMap<>();
    private Context context;

    private SoundPlayer(Context context) {
        this.context = context;
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * The Context from the first call is kept for the instance's life; contexts passed later are
     * ignored.
     */
    public static SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context);
        }
        return instance;
    }

    public void play(int sound) {
        playSound(sound, 0);
    }

    public void load(int soundId, int resourseId) {
        Integer i = soundIdMap.get(soundId);
        // A key that is already mapped is left alone, so loading twice does not load the resource
        // again.
        if (i == null) {
            int id = soundPool.load(context, resourseId, 1);
            soundIdMap.put(soundId, id);
        }
    }

    public void playSound(int sound, int loop) {
        Integer soundID = soundIdMap.get(sound);
        // An unknown key, or one never loaded, plays nothing.
        if (soundID != null) {
            AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Volume is the current music level as a fraction of its maximum, e.g. 5 of 15 gives
            // 0.333 for both channels.
            float streamVolume = streamVolumeCurrent / streamVolumeMax;
            // Loop 0 plays once, as play uses; priority 1 and rate 1f give normal playback.
            soundPool.play(soundID, streamVolume, streamVolume, 1, loop, 1f);
        }
    }

}
