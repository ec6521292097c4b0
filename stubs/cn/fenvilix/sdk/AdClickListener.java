// Stand-in for the ad SDK's exit-page ad click listener; no ad view exists to be clicked.
package cn.fenvilix.sdk;

import android.view.View;

class AdClickListener implements View.OnClickListener {
	AdClickListener(ExitPageManager manager) {
	}

	@Override
	public void onClick(View v) {
	}
}
