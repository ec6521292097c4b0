package cn.ralvitor.ecalendar.view;

import android.content.Context;

/**
 * The day strip of the pregnancy page: one PregnancyDayView cell per day, built by
 * WaveListAdapter at cellWidth by cellHeight. MydayView hands out none in this version
 * (getMyWaveView returns null).
 */
public class WaveView {
    Context context;
    int cellWidth;
    int cellHeight;
}
