/*
 * Opens the full-screen image viewer on a thread's picture list, starting at the tapped picture.
 * Each path is first resolved against the thread image cache for the screen width. The tapped
 * view's size and on-screen position are passed along as extras with the paths.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.tools.notebook.ImagePathResolver;
import cn.ralvitor.ecalendar.tools.notebook.ImageViewer;

import java.util.ArrayList;

class ThreadMediaImageClickListener implements LargeMultiImageItemClickListener {
    final ThreadMediaDetailActivity activity;

    ThreadMediaImageClickListener(ThreadMediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override // cn.ralvitor.ecalendar.tools.meili.LargeMultiImageItemClickListener
    public void onItemClick(ArrayList<String> paths, int position, int viewCount, View itemView) {
        Intent intent = new Intent(this.activity, ImageViewer.class);
        String[] arr = new String[paths.size()];
        for (int i = 0; i < paths.size(); i++) {
            String[] result = ImagePathResolver.getInstance().resolveImagePath(paths.get(i), CachePaths.threadDir, this.activity.screenWidth);
            // Only the first element of the resolver's result is used. When it is null or empty,
            // the original path at the same index is kept, so every slot of arr gets a value.
            if (!TextUtils.isEmpty(result[0])) {
                arr[i] = result[0];
            } else {
                arr[i] = paths.get(i);
            }
        }
        intent.putExtra("pic_paths", arr);
        intent.putExtra("isAddNoteActivity", false);
        intent.putExtra("position", position);
        intent.putExtra("small_width", itemView.getWidth());
        intent.putExtra("small_height", itemView.getHeight());
        int[] location = new int[2];
        itemView.getLocationOnScreen(location);
        intent.putExtra("locationX", location[0]);
        intent.putExtra("locationY", location[1]);
        this.activity.startActivity(intent);
        // Passing 0 for both animations turns off the default activity transition.
        this.activity.overridePendingTransition(0, 0);
    }
}
