package cn.ralvitor.ecalendar.nongliManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * The Chinese lunar calendar for 1900-2100: solar (gongli) to lunar (nongli) conversion, leap
 * months, month lengths, ganzhi cycles, zodiac animals and the 24 solar terms.
 * <p>
 * A lunar date is a long[7]: [0] year, [1] month (1-12), [2] day (1-30), [3] year cycle, [4] month
 * cycle, [5] day cycle (cyclicalm gives each its ganzhi name) and [6] 1 for a leap month, else 0.
 */
public class CnNongLiManager {

    /**
     * One entry per lunar year from 1900: bits 15..4 set mark months 1..12 with 30 days (else 29),
     * bits 3..0 name the leap month (0: none) and bit 16 gives the leap month 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};

    /** Lunar new year 1900 (1900-01-31) in days from 1970-01-01. */
    private static final long BASE_DAYS = -25537;

    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    public static final String[] lunarMonth = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月",
            "十月", "冬月", "腊月"};
    public static final String[] lunarDate = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九",
            "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十", "廿一", "廿二", "廿三",
            "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};
    /** The 24 solar terms, two per Gregorian month from 小寒 in January. */
    public static final String[] jieqi = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满",
            "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};

    /** Days from 1970-01-01 to the Gregorian date. */
    static long solarDays(int year, int month, int day) {
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis() / 86400000L;
    }

    /** The leap month of the lunar year, 0 when it has none. */
    public static int leapMonth(int year) {
        return LUNAR_INFO[year - 1900] & 0xf;
    }

    /** Days of the leap month of the lunar year, 0 when it has none. */
    public static int leapDays(int year) {
        return leapMonth(year) == 0 ? 0 : (LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29;
    }

    /** Days of the (non-leap) lunar month. */
    public static int monthDays(int year, int month) {
        return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int yearDays(int year) {
        int days = leapDays(year);
        for (int month = 1; month <= 12; month++) {
            days += monthDays(year, month);
        }
        return days;
    }

    /** Days from lunar 1900-01-01 to the lunar date; isLeap counts only if the year has that leap month. */
    private static long lunarOffset(int year, int month, int day, boolean isLeap) {
        long offset = day - 1;
        for (int y = 1900; y < year; y++) {
            offset += yearDays(y);
        }
        int leap = leapMonth(year);
        for (int m = 1; m < month; m++) {
            offset += monthDays(year, m) + (m == leap ? leapDays(year) : 0);
        }
        return isLeap && month == leap ? offset + monthDays(year, month) : offset;
    }

    /** The lunar date of the Gregorian date, laid out as in the class comment. */
    public static long[] calGongliToNongli(int year, int month, int day) {
        long offset = solarDays(year, month, day) - BASE_DAYS;
        long dayCyl = offset + 40;
        int lYear = 1900;
        while (offset >= yearDays(lYear)) {
            offset -= yearDays(lYear++);
        }
        int leap = leapMonth(lYear);
        int lMonth = 1;
        int isLeap = 0;
        while (offset >= (isLeap == 1 ? leapDays(lYear) : monthDays(lYear, lMonth))) {
            offset -= isLeap == 1 ? leapDays(lYear) : monthDays(lYear, lMonth);
            if (isLeap == 0 && lMonth == leap) {
                isLeap = 1;
            } else {
                isLeap = 0;
                lMonth++;
            }
        }
        // The month cycle turns at the first solar term of each Gregorian month.
        long monthCyl = (year - 1900) * 12 + month + 11 + (day >= getJieqi(year, (month - 1) * 2) ? 1 : 0);
        return new long[]{lYear, lMonth, offset + 1, lYear - 1864, monthCyl, dayCyl, isLeap};
    }

    /** The Gregorian {year, month, day} of the lunar date. */
    public static long[] nongliToGongli(int year, int month, int day, boolean isLeap) {
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis((BASE_DAYS + lunarOffset(year, month, day, isLeap)) * 86400000L);
        return new long[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /** Days from the first lunar date to the second, negative when the second is earlier. */
    public static int calNongliJiangeDays(int year1, int month1, int day1, boolean isLeap1, int year2, int month2,
                                          int day2, boolean isLeap2) {
        return (int) (lunarOffset(year2, month2, day2, isLeap2) - lunarOffset(year1, month1, day1, isLeap1));
    }

    /** calGongliToNongli for every day of the Gregorian month. */
    public static ArrayList<long[]> calNongliByMonth(int year, int month) {
        ArrayList<long[]> days = new ArrayList<long[]>();
        int count = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= count; day++) {
            days.add(calGongliToNongli(year, month, day));
        }
        return days;
    }

    /** The ganzhi name of a cycle number, e.g. 0 is 甲子. */
    public static String cyclicalm(int num) {
        return GAN[num % 10] + ZHI[num % 12];
    }

    /** The zodiac animal of the lunar year. */
    public static String AnimalsYear(int year) {
        return ANIMALS[(year - 4) % 12];
    }

    /**
     * Day of the Gregorian month on which solar term n (an index into jieqi) of the year falls,
     * Beijing time. The sun's apparent longitude comes from the low-precision solar formula of
     * Meeus (Astronomical Algorithms, ch. 25), about 0.01 degree, or a quarter of an hour.
     */
    public static int getJieqi(int year, int n) {
        int month = n / 2 + 1;
        double jd = solarDays(year, month, n % 2 == 0 ? 6 : 21) + 2440587.5;
        for (int i = 0; i < 4; i++) {
            double t = (jd - 2451545.0) / 36525;
            double m = Math.toRadians(357.52911 + 35999.05029 * t);
            double longitude = 280.46646 + 36000.76983 * t + (1.914602 - 0.004817 * t) * Math.sin(m)
                    + 0.019993 * Math.sin(2 * m) - 0.00569 - 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * t));
            jd += (((285 + 15 * n - longitude) % 360 + 540) % 360 - 180) * 365.2422 / 360;
        }
        return (int) (Math.floor(jd - 2440587.5 + 8 / 24.0) - solarDays(year, month, 1)) + 1;
    }
}
