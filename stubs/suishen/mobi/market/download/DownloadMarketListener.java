// Stand-in for the market download library's progress listener.
package suishen.mobi.market.download;

public interface DownloadMarketListener {
	/** Queued, waiting to start. */
	void a(String url);

	/** Finished: the saved file and its url. */
	void a(String fileName, String url);

	/** Progress of a running task. */
	void a(b_2 task);

	/** Failed. */
	void b(String url);
}
