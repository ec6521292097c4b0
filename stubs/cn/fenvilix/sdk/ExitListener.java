// Stand-in for the ad SDK exit-page callback that ExitPageManager calls.
package cn.fenvilix.sdk;

public interface ExitListener {
	void onMessage(String message);

	void onReady();

	void onClose();
}
