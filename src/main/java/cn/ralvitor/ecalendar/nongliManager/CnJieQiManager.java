package cn.ralvitor.ecalendar.nongliManager;

/**
 * The solar terms of one Gregorian month, and the days counted in nines from 冬至 (数九) and the
 * three fu periods of summer (三伏).
 */
public class CnJieQiManager {
    private static final String[] NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] FU = {"初伏", "中伏", "末伏"};

    private final int year;
    private final int month;
    private final int firstTermDay;
    private final int secondTermDay;

    public CnJieQiManager(int year, int month) {
        this.year = year;
        this.month = month;
        firstTermDay = CnNongLiManager.getJieqi(year, (month - 1) * 2);
        secondTermDay = CnNongLiManager.getJieqi(year, (month - 1) * 2 + 1);
    }

    /** Whether the Gregorian month can hold days of 数九 (December to March) or 三伏 (July, August). */
    public static boolean isHaveShuJiuOrShufu(int year, int month) {
        return month <= 3 || month == 12 || month == 7 || month == 8;
    }

    /** The name of the solar term on the day of this month, or "". */
    public String getJieQi(int day) {
        if (day == firstTermDay) {
            return CnNongLiManager.jieqi[(month - 1) * 2];
        }
        return day == secondTermDay ? CnNongLiManager.jieqi[(month - 1) * 2 + 1] : "";
    }

    /**
     * For a day of 数九 or 三伏: {the period's name on its first day, else "", the period and the day
     * in it, e.g. "三九第5天"}; {"", ""} for any other day.
     */
    public String[] getShuJiuOrShufu(int day) {
        long date = CnNongLiManager.solarDays(year, month, day);
        int dongzhiYear = month == 12 ? year : year - 1;
        long dongzhi = CnNongLiManager.solarDays(dongzhiYear, 12, CnNongLiManager.getJieqi(dongzhiYear, 23));
        if (date >= dongzhi && date < dongzhi + 81) {
            return period(NUMBERS[(int) ((date - dongzhi) / 9)] + "九", (date - dongzhi) % 9);
        }
        // 初伏 is the third 庚 day from 夏至, 中伏 ten days later, 末伏 the first 庚 day from 立秋.
        long chufu = gengDay(CnNongLiManager.solarDays(year, 6, CnNongLiManager.getJieqi(year, 11))) + 20;
        long mofu = gengDay(CnNongLiManager.solarDays(year, 8, CnNongLiManager.getJieqi(year, 14)));
        long[] fu = {chufu, chufu + 10, mofu, mofu + 10};
        for (int i = 0; i < 3; i++) {
            if (date >= fu[i] && date < fu[i + 1]) {
                return period(FU[i], date - fu[i]);
            }
        }
        return new String[]{"", ""};
    }

    private static String[] period(String name, long index) {
        return new String[]{index == 0 ? name : "", name + "第" + (index + 1) + "天"};
    }

    /** The first 庚 day on or after the date (days from 1970-01-01, which was a 辛巳 day). */
    private static long gengDay(long date) {
        return date + Math.floorMod(-1 - date, 10L);
    }
}
