// Stand-in for the ad SDK's remote exit-page config (fields ExitPageManager reads).
package cn.fenvilix.sdk;

public class PageConfig {
	public int id;
	public int version;
	public String downloadUrl;
	public String extra;
}
