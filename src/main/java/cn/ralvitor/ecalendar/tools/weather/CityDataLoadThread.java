/*
 * Checks on a background thread whether the city database must be unpacked from the bundled zip
 * into CachePaths.rootDir, then has the activity load its hot cities and city keys. Unpacking
 * happens only when the SD card is mounted and the database is missing or older than the version
 * in the resources. The activity's handler gets message 51 before unpacking and 52 after it.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.ZipUtils;
import cn.ralvitor.ecalendar.manager.CityDao;
import cn.ralvitor.ecalendar.manager.IconStorage;

/**
 * 异步数据加载线程
 */
class CityDataLoadThread extends Thread {

	private final SelectCityActivity activity;
	private final Context context;

	CityDataLoadThread(SelectCityActivity _activity,Context _context){
		activity = _activity;
		context = _context;
	}

	@Override
	public void run() {
		try {
			boolean needsUnzip = false;
			if (IconStorage.isSdCardMounted()) {
				if (ZipUtils.hasDatabase()) {
					CityDao dao = new CityDao(context);
					int dbVersion = dao.getVersion();
					dao.close();
					// A version resource that isn't a number throws here. The catch below swallows
					// the exception, so nothing is unpacked.
					if (dbVersion < Integer.valueOf(context.getResources().getString(R.string.databaseVertion))) {
						needsUnzip = true;
					}
				} else {
					needsUnzip = true;
				}
			} else {
				needsUnzip = false;
			}
			if (needsUnzip) {
				activity.handler.sendEmptyMessage(51);
				ZipUtils.unzip(context.getResources().getAssets().open("etouch_ecalendar.zip"), CachePaths.rootDir);
				activity.handler.sendEmptyMessage(52);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These two loads run even when the check or the unpacking failed.
		activity.loadHotCities();
		activity.loadCityKeys();
	}
}
