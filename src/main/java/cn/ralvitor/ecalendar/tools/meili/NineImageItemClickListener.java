/*
 * Tap callback with the URL list, tapped index, cell width and tapped view.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import java.util.ArrayList;

public interface NineImageItemClickListener {
    void onItemClick(ArrayList<String> urls, int tag, int mImageWidth, View item);
}
