/*
 * Used on the cells MultiImageLayout builds for more than four URLs; passes the URL list, the
 * view's Integer tag, the current cell width and the view to the item listener, if one is set.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class LargeMultiImageClickListener implements View.OnClickListener {
    final MultiImageLayout multiImageLayout;

    LargeMultiImageClickListener(MultiImageLayout multiImageLayout) {
        this.multiImageLayout = multiImageLayout;
    }

    @Override
    public void onClick(View v) {
        if (multiImageLayout.itemClickListener != null) {
            multiImageLayout.itemClickListener.onItemClick(multiImageLayout.imageUrls, (Integer) v.getTag(), multiImageLayout.imageWidth, v);
        }
    }
}
