/*
 * On tap, opens ImageViewer at this screenshot's index with all picture paths and the temp cache
 * directory. It also passes the tapped view's size and its position on screen, read at click time.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.tools.notebook.ImageViewer;

/**
 * 游戏详情截图点击监听器
 */
class ScreenshotClickListener implements View.OnClickListener {
	final AppsGamesDetailActivity activity;
	final String[] picPaths;
	final int position;

	ScreenshotClickListener(AppsGamesDetailActivity activity, String[] picPaths, int position) {
		this.activity = activity;
		this.picPaths = picPaths;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ImageViewer.class);
		intent.putExtra("pic_paths", picPaths);
		intent.putExtra("downloaderDir", CachePaths.tempCacheDir);
		intent.putExtra("position", position);
		intent.putExtra("small_width", v.getWidth());
		intent.putExtra("small_height", v.getHeight());
		int[] location1 = new int[2];
		// Fills the array with the view's screen x and y.
		v.getLocationOnScreen(location1);
		intent.putExtra("locationX", location1[0]);
		intent.putExtra("locationY", location1[1]);
		activity.startActivity(intent);
	}
}
