package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.UserApi;

/**
 * MCActivity 向服务器发送请求的线程
 */
class ServerRequestThread extends Thread {
    final MCActivity activity;
    final int dataType;
    final int dataId;
    final String keyword;

    ServerRequestThread(MCActivity activity, int dataType,
                        int dataId, String keyword) {
        super();
        this.activity = activity;
        this.dataType = dataType;
        this.dataId = dataId;
        this.keyword = keyword;
    }

    /**
     * Saves the cycle off the main thread. Any failure is only printed, so the caller never learns
     * whether the save reached the server.
     */
    public void run() {
        try {
            UserApi api = new UserApi(activity);
            String result = api.saveMenstrualCycle(dataType, dataId,
                    keyword);
            AppUtils.log(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
