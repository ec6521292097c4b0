// Stand-in for the market download library's listener (obfuscated "k"), the form the app implements.
package suishen.mobi.market.download;

public interface k extends DownloadMarketListener {
}
