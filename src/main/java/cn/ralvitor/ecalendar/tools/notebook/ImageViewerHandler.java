/*
 * Handles the image viewer's UI messages on the handler's thread. Messages 7 and 2 install the
 * pager adapter or refresh it; 2 also jumps to the starting page. Message 3 shows an
 * unsupported-image toast, and 5 updates the page counter.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

class ImageViewerHandler extends Handler {
    final ImageViewer viewer;

    ImageViewerHandler(ImageViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the activity starts finishing are dropped, so no views of a
        // closing screen are touched.
        if (viewer.isFinishing())
            return;
        super.handleMessage(msg);
        switch (msg.what) {
        case 7: {
            if (viewer.pagerAdapter == null) {
                viewer.pagerAdapter = new ImagePagerAdapter(viewer);
                viewer.viewPager.setAdapter(viewer.pagerAdapter);
            } else {
                viewer.pagerAdapter.notifyDataSetChanged();
            }
        }
        break;
        case 2: {
            AppUtils.log(" DECODE_DONE");
            if (viewer.pagerAdapter == null) {
                viewer.pagerAdapter = new ImagePagerAdapter(viewer);
                viewer.viewPager.setAdapter(viewer.pagerAdapter);
            } else {
                viewer.pagerAdapter.notifyDataSetChanged();
            }
            // Index 0 is the pager's default page, so the pager only jumps to later pages; false
            // skips the smooth scroll.
            if (viewer.position > 0)
                viewer.viewPager.setCurrentItem(viewer.position, false);
        }
        break;
        case 3: {
            AppUtils.showToast(viewer, viewer.getResources().getString(R.string.imgage_not_support));
        }
        break;
        case 5: {
            // position is 0-based but shown 1-based: index 2 of 5 images reads "3/5".
            viewer.pageIndexText.setText(String.valueOf(viewer.position + 1) + "/" + viewer.picPaths.length);
        }
        break;
        }
    }
}
