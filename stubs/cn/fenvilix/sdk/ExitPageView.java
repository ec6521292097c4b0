// Stand-in for the ad SDK exit-page renderer; it renders nothing.
package cn.fenvilix.sdk;

import android.app.Activity;

public class ExitPageView {
	public ExitPageView(Activity activity, String baseDir, PeacockListener listener, VoidCallback statsListener) {
	}
}
