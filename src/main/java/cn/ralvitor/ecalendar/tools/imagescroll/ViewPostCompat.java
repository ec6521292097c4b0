/*
 * Runs a Runnable on the next animation frame on API 17 and later, and on older versions after a
 * 16 ms delay, roughly one frame at 60 fps.
 */
package cn.ralvitor.ecalendar.tools.imagescroll;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

public class ViewPostCompat {
	@SuppressLint("NewApi")
	public static void postCompat(View view, Runnable r) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			view.postOnAnimation(r);
		} else {
			view.postDelayed(r, 16L);
		}
	}
}
