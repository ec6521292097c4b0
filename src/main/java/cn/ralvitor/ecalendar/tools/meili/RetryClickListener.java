/*
 * Forwards a tap on the network error view's retry action to the fragment's retryLoad, which
 * refetches and hides the error view.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final HotThreadFragment fragment;

    RetryClickListener(HotThreadFragment hotThreadFragment) {
        fragment = hotThreadFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.retryLoad();
    }
}
