// Stand-in for the ad SDK's exit-page update task: there is no ad code to update.
package cn.fenvilix.sdk;

import android.os.Handler;

class BindAppThread extends Thread {
	BindAppThread(ExitPageManager manager, Boolean hasUi, Handler secondaryHandler) {
	}
}
