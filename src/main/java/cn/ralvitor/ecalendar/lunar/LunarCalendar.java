package cn.ralvitor.ecalendar.lunar;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * CnNongLiManager under the names the festival, task and date calculator screens use.
 */
public class LunarCalendar extends CnNongLiManager {
    public static final String[] monthNames = lunarMonth;
    public static final String[] dayNames = lunarDate;
    public final String[] weekNames = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static long[] solarToLunar(int year, int month, int day) {
        return calGongliToNongli(year, month, day);
    }

    public static long[] toLunar(int year, int month, int day) {
        return calGongliToNongli(year, month, day);
    }

    public static long[] lunarToSolar(int year, int month, int day, boolean isLeap) {
        return nongliToGongli(year, month, day, isLeap);
    }

    /** Days from the first lunar date to the second, which is taken as a non-leap month. */
    public static int daysBetween(int year1, int month1, int day1, boolean isLeap, int year2, int month2, int day2) {
        return calNongliJiangeDays(year1, month1, day1, isLeap, year2, month2, day2, false);
    }

    public String cyclicalName(int num) {
        return cyclicalm(num);
    }

    public String yearName(int year) {
        return AnimalsYear(year);
    }
}
