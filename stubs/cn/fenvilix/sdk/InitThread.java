// Stand-in for the ad SDK's exit-page init task: there is no ad code to initialise.
package cn.fenvilix.sdk;

import android.os.Handler;

class InitThread extends Thread {
	InitThread(ExitPageManager manager, boolean startImmediately, String dir, String nickname, String appId,
			Handler secondaryHandler) {
	}
}
