/*
 * Forwards a cell click of a FourImageLayout to its item listener with the current URL list, the
 * view's Integer tag as index, the cell width and the view; without a listener nothing is called.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class FourImageClickListener implements View.OnClickListener {
    final FourImageLayout imageLayout;

    FourImageClickListener(FourImageLayout imageLayout) {
        this.imageLayout = imageLayout;
    }

    @Override
    public void onClick(View v) {
        if (imageLayout.itemClickListener != null) {
            imageLayout.itemClickListener.onItemClick(imageLayout.imageUrls, (Integer) v.getTag(), imageLayout.imageWidth, v);
        }
    }
}
