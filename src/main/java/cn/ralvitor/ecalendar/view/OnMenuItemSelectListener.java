package cn.ralvitor.ecalendar.view;

import android.view.View;

/**
 * A row of a popup menu was chosen. position is the row's menu position.
 */
public interface OnMenuItemSelectListener {
    void onMenuItemSelected(View view, int position);
}
