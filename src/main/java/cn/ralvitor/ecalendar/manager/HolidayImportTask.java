/*
 * Parses a holidays JSON string and replaces the stored holidays with its cn, hk, tw and ma lists
 * plus the update stamp. It runs on a thread started by HolidayManager.importBundledHolidays.
 */
package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.bean.HolidayInfoBean;

final class HolidayImportTask implements Runnable {
    final String json;
    final HolidayDatabaseManager database;

    HolidayImportTask(String json, HolidayDatabaseManager database) {
        this.json = json;
        this.database = database;
    }

    @Override
    public void run() {
        HolidayInfoBean holidayJson = HolidayInfoBean.convert2DataBean(this.json);
        database.deleteHolidays();
        // All inserts and the update stamp are written inside one transaction, which is committed
        // before it is ended.
        database.beginTransaction();
        HolidayManager.importHolidayList(holidayJson.holidays.cn, database, "cn");
        HolidayManager.importHolidayList(holidayJson.holidays.hk, database, "hk");
        HolidayManager.importHolidayList(holidayJson.holidays.tw, database, "tw");
        HolidayManager.importHolidayList(holidayJson.holidays.ma, database, "ma");
        database.saveUpdateInfo("update", holidayJson.update);
        database.commitTransaction();
        database.endTransaction();
    }
}
