/*
 * Reacts when a PhotoView transform animation in the image detail screen ends, and either closes
 * the screen or reveals its preview views.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.view.OnAnimationFinishedListener;

class ImageDetailStateListener implements OnAnimationFinishedListener {
    final MediaImagePagerAdapter adapter;

    ImageDetailStateListener(MediaImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAnimationFinished(int state) {
        // State 2 finishes the activity. State 1 shows both preview views and gives the vertical
        // pager the black_50 background. Any other state does nothing.
        if(state == 2){
            adapter.activity.finish();
        } else if(state == 1) {
            adapter.activity.previewContainer.setVisibility(View.VISIBLE);
            adapter.activity.previewLayout.setVisibility(View.VISIBLE);
            adapter.activity.verticalPager.setBackgroundColor(adapter.activity.getResources().getColor(R.color.black_50));
        }
    }
}
