package cn.ralvitor.ecalendar.download;

import suishen.mobi.market.download.DownloadMarketListener;

/**
 * The progress callbacks a screen hands to DownloadMarketService.setConfig.
 */
public interface DownloadConfig extends DownloadMarketListener {
}
