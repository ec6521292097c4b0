/*
 * Reloads the fragment's item list from the start when a pull-to-zoom is released at least
 * zoomThreshold pixels from its origin in either direction. Movement during the pull is ignored.
 */
package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.tools.pull.OnPullZoomListener;

class PullZoomScrollListener implements OnPullZoomListener{
    final TopicDetailFragment fragment;
    PullZoomScrollListener(TopicDetailFragment outerFragment) {
        fragment = outerFragment;
    }
    @Override
    public void onPullZoom(int originHeight) {
    }

    @Override
    public void onPullZoomFinished(int originHeight) {
        if (Math.abs(originHeight) >= fragment.zoomThreshold) {
            fragment.loadItemList(0, true);
        }
    }
}
