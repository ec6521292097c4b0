// Stand-in for the ad SDK downloader: ad code is never downloaded.
package cn.fenvilix.sdk;

public class FileDownloader {
	public FileDownloader(String url, String dir) {
	}

	public boolean download() {
		return false;
	}
}
