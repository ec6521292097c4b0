/*
 * Used on the cells MultiImageLayout builds for four URLs or fewer; forwards the URL list, the
 * view's Integer tag as index, the width chosen for that case and the view, if a listener is set.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class MultiImageClickListener implements View.OnClickListener {
    final MultiImageLayout multiImageLayout;

    MultiImageClickListener(MultiImageLayout multiImageLayout) {
        this.multiImageLayout = multiImageLayout;
    }

    @Override
    public void onClick(View v) {
        if (multiImageLayout.itemClickListener != null) {
            multiImageLayout.itemClickListener.onItemClick(multiImageLayout.imageUrls, (Integer) v.getTag(), multiImageLayout.imageWidth, v);
        }
    }
}
