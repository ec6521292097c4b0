/*
 * Callbacks that BannerHandler invokes with a banner index for message 3 (click) and message 4
 * (selection).
 */
package cn.ralvitor.ecalendar.settings;

public interface BannerIndicatorListener {
	void onBannerClick(int index);
	void onBannerSelected(int index);
}
