package cn.ralvitor.ecalendar.common;

import android.content.Context;

import cn.ralvitor.ecalendar.R;

/**
 * Names of the recorded moods 1..5 (0 is none).
 */
public class MoodUtils {

    public static String getMoodText(Context context, int mood) {
        return context.getResources().getStringArray(R.array.mood_names)[mood - 1];
    }
}
