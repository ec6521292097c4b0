// Stand-in for the ad SDK handler of ExitPageManager's dex-update messages, which are never sent
// because no ad code is ever downloaded.
package cn.fenvilix.sdk;

import android.os.Handler;
import android.os.Looper;

class ExitPageHandler extends Handler {
	ExitPageHandler(ExitPageManager manager) {
		super(Looper.getMainLooper());
	}
}
