/*
 * Callback for a tapped image with all URLs, tapped index and width.
 */
package cn.ralvitor.ecalendar.view;

import android.view.View;

import java.util.ArrayList;

public interface OnImagesClickListener {
	public void onImagesClick(View view, ArrayList<String> urls, int pos, int initWidth);
}
