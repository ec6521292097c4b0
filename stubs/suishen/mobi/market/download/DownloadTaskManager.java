// Stand-in for the market download library's task registry; this library runs no downloads
// itself (the app's download.DownloadMarketService does), so the list stays empty.
package suishen.mobi.market.download;

import java.util.ArrayList;
import java.util.List;

public class DownloadTaskManager {
	public static final List<b_2> runningTasks = new ArrayList<b_2>();
}
