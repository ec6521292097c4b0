/*
 * Callback interface that receives the View that was clicked.
 */
package cn.ralvitor.ecalendar.view;

import android.view.View;

public interface OnViewClickListener {

	public void onViewClick(View v);
}
