// Stand-in for the ad SDK config client: there is no ad server, so no config (and so no ad
// code to download) is ever returned.
package cn.fenvilix.sdk;

import android.content.Context;

import java.util.LinkedHashMap;

public class GateClient {
	public GateClient(Context context) {
	}

	public PageConfig fetchConfig(LinkedHashMap<String, String> params) {
		return null;
	}
}
