/*
 * Receives a tapped popup option's view and its zero-based index.
 */
package cn.ralvitor.ecalendar.view;

import android.view.View;

public interface OnOptionClickListener {

    void onOptionClick(View view, int position);
}
