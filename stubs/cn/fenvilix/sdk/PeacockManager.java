// Stand-in for the "Peacock" ad/games SDK manager: there are no ads. Ad lookups answer with
// empty JSON, the screen ad is absent, no ad-ready message is ever sent, and ad events are
// not recorded or reported.
package cn.fenvilix.sdk;

import android.content.Context;
import android.os.Handler;
import android.view.View;

public class PeacockManager {
	private static PeacockManager instance;

	public static synchronized PeacockManager getInstance(Context context, String dir) {
		if (instance == null) {
			instance = new PeacockManager();
		}
		return instance;
	}

	public static PeacockManager a(Context context, String dir) {
		return getInstance(context, dir);
	}

	/** Sets the user token and city for ad targeting. */
	public void a(String token, String cityKey) {
	}

	/** Requests the ads with these ids; the handler would be told when they are ready. */
	public void a(String adIds, Handler handler) {
	}

	/** Releases the manager. */
	public void b() {
	}

	public String a(int adId, String extra) {
		return "";
	}

	public String getAdJson(int adId, String extra) {
		return "";
	}

	public String getAdContent(int adId, String extra) {
		return "";
	}

	public View getScreenADView(Handler handler) {
		return null;
	}

	/** The games list page: an empty JSON object. */
	public String loadAds(String category, String page) {
		return "{}";
	}

	public String getGameCenterDataByPage(String category, String page) {
		return "{}";
	}

	public String fetchAppsAndGames() {
		return "";
	}

	public void a(Context context, int adId, int event) {
	}

	public void a(Context context, int adId, int event, String extra) {
	}

	public void reportAdEvent(Context context, int adId, int event) {
	}

	public void recordAdEvent(Context context, int adId, int event) {
	}

	public void reportBannerShown(Context context, int adId, int event) {
	}

	public void addAdUGCToDB(Context context, int adId, int event) {
	}

	public void reportAction(Context context, int adId, int event, String extra) {
	}

	public void recordEvent(Context context, int adId, int event, String extra) {
	}

	public void addAdUGC(Context context, int adId, int event, String extra) {
	}

	public void addAdUGCToDBWithText(Context context, int adId, int event, String extra) {
	}

	public void startUGCThread(Context context) {
	}

	public void stopUGCThread() {
	}
}
