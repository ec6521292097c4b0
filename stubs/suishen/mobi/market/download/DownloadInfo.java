// Stand-in for the market download library's record of a downloaded app.
package suishen.mobi.market.download;

public class DownloadInfo {
	public String appName;
	public String appIcon;
}
