/*
 * Callback RecycleBin calls, if one is set, when it moves a view into a scrap list.
 */
package cn.ralvitor.ecalendar.common;

import android.view.View;

public interface ScrapListener {
    void onViewScrapped(View v);
}
