/*
 * Callback that receives an item's index together with its Rect.
 */
package cn.ralvitor.ecalendar.common;

import android.graphics.Rect;

public interface ItemRectListener {
    void onItemRect(int index, Rect rect);
}
