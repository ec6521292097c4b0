/*
 * Click callback; ActionSheetDialog passes the tapped view and index 0, 1 or 2.
 */
package cn.ralvitor.ecalendar.common;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, int num);
}
