/*
 * Click handler for NineImageLayout cells that passes the URL list, the view's Integer tag as
 * index, the cell width and the view to the item listener, or does nothing without one.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class NineImageClickListener implements View.OnClickListener {
    final NineImageLayout nineImageLayout;

    NineImageClickListener(NineImageLayout nineImageLayout) {
        this.nineImageLayout = nineImageLayout;
    }

    @Override
    public void onClick(View v) {
        if (nineImageLayout.itemClickListener != null) {
            nineImageLayout.itemClickListener.onItemClick(nineImageLayout.imageUrls, (Integer) v.getTag(), nineImageLayout.imageWidth, v);
        }
    }
}
