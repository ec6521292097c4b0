package cn.ralvitor.ecalendar.manager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.CampaignBean;
import cn.ralvitor.ecalendar.bean.ChestBoxBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableKeepAccountBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.bean.NoteBookTodoBean;
import cn.ralvitor.ecalendar.bean.NoticeCategoryBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.PeriodCycleManager;
import cn.ralvitor.ecalendar.common.TopicSpan;
import cn.ralvitor.ecalendar.common.UserNameSpan;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.emoticon.EmoticonLookup;
import cn.ralvitor.ecalendar.tools.meili.ThreadMediaDetailActivity;
import cn.ralvitor.ecalendar.tools.meili.TopicDetailActivity;
import cn.ralvitor.ecalendar.view.ErrorNetView;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Static helpers shared by the whole app: logging, toasts, unit conversion, date and text
 * formatting, account shortcuts and the category tables. Most date helpers take 1-based months.
 */
public class AppUtils {

    private static final String TAG = "ecalendar";

    /** Range of years the calendars and lunar conversion accept. */
    public static final int MIN_YEAR = 1901;
    public static final int MAX_YEAR = 2037;

    private static final String WEEK_CHARS = "一二三四五六日";

    private static final Pattern EMOTICON = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static final Pattern TOPIC = Pattern.compile("#[^#\\s]+#");
    private static final Pattern TODO_ITEM = Pattern.compile(
            "<input type=\"checkbox\" (?:checked=\"(.*?)\" )?value=\"(.*?)\"/>");

    // ---------------------------------------------------------------- logging

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg, String tag) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * level is one of "v", "d", "i", "w", "e"; anything else logs as debug.
     */
    public static void log(String level, String tag, String msg) {
        int priority = Log.DEBUG;
        if ("v".equals(level)) {
            priority = Log.VERBOSE;
        } else if ("i".equals(level)) {
            priority = Log.INFO;
        } else if ("w".equals(level)) {
            priority = Log.WARN;
        } else if ("e".equals(level)) {
            priority = Log.ERROR;
        }
        Log.println(priority, tag, String.valueOf(msg));
    }

    // ---------------------------------------------------------------- toasts

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        showToast(ApplicationManager.appContext, text);
    }

    /**
     * Tells the user how many credits an action earned. Nothing shows for zero or fewer credits.
     */
    public static void showCreditsToast(Context context, int credits, String action, boolean longDuration) {
        if (credits > 0) {
            Toast.makeText(context, action + " +" + credits + "积分",
                    longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    public static void showCreditsToast(int credits, ChestBoxBean box) {
        showCreditsToast(ApplicationManager.appContext, credits, box == null ? "" : box.title, false);
    }

    public static void showNotification(Context context, int iconId, int textId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, TAG)
                .setSmallIcon(iconId)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(context.getString(textId))
                .setAutoCancel(true)
                .build();
        manager.notify(textId, notification);
    }

    // ---------------------------------------------------------------- screen units

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float dipToPxFloat(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }

    public static int spToPx(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dipToPx(context, 24);
    }

    /**
     * Positions that came into view since the last check, as {first, last}, both inclusive. When
     * nothing new is visible first is greater than last.
     */
    public static int[] getVisibleRange(int prevFirst, int prevLast, int first, int last) {
        if (last > prevLast) {
            return new int[]{Math.max(prevLast + 1, first), last};
        }
        if (first < prevFirst) {
            return new int[]{first, Math.min(prevFirst - 1, last)};
        }
        return new int[]{first, first - 1};
    }

    // ---------------------------------------------------------------- numbers and dates

    /** 5 gives "05", 12 gives "12". */
    public static String formatTwoDigits(int value) {
        return value < 10 && value >= 0 ? "0" + value : "" + value;
    }

    public static String formatTime(int hour, int minute) {
        return formatTwoDigits(hour) + ":" + formatTwoDigits(minute);
    }

    public static String formatTimeRange(int startHour, int startMinute, int endHour, int endMinute) {
        return formatTime(startHour, startMinute) + "-" + formatTime(endHour, endMinute);
    }

    /**
     * A moment in milliseconds as the feeds show it: 刚刚, minutes or hours ago, 昨天 HH:mm, then
     * M-d HH:mm in this year and yyyy-M-d before.
     */
    public static String formatTime(long millis) {
        long diff = System.currentTimeMillis() - millis;
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / 60000L + "分钟前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (diff < 24 * 60 * 60 * 1000L && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return diff / 3600000L + "小时前";
        }
        String time = formatTime(then.get(Calendar.HOUR_OF_DAY), then.get(Calendar.MINUTE));
        now.add(Calendar.DATE, -1);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + time;
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return (then.get(Calendar.MONTH) + 1) + "-" + then.get(Calendar.DATE) + " " + time;
        }
        return then.get(Calendar.YEAR) + "-" + (then.get(Calendar.MONTH) + 1) + "-" + then.get(Calendar.DATE);
    }

    /**
     * isNormal 1 is a Gregorian date (yyyy-MM-dd), 0 a lunar one (yyyy年 + lunar month and day).
     * withWeek appends the weekday of that date.
     */
    public static String formatDate(int year, int month, int day, int isNormal, boolean withWeek) {
        String text;
        if (isNormal == 0) {
            text = year + "年" + formatLunarDate(0, month, day);
            if (withWeek) {
                long[] solar = new CnNongLiManager().nongliToGongli(year, month, day, false);
                text = text + " " + getWeekString((int) solar[0], (int) solar[1], (int) solar[2]);
            }
        } else {
            text = year + "-" + formatTwoDigits(month) + "-" + formatTwoDigits(day);
            if (withWeek) {
                text = text + " " + getWeekString(year, month, day);
            }
        }
        return text;
    }

    public static String getCurrentDateText() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日";
    }

    /** Weekday name from R.array.week, which starts on Sunday. */
    public static String getWeekString(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day);
        return ApplicationManager.appContext.getResources().getStringArray(R.array.week)[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** {year, month, day} of tomorrow, month 1-based. */
    public static int[] getTomorrowDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE)};
    }

    /** "2015-03-05" gives "20150305". */
    public static String normalizeDate(String date) {
        return date == null ? "" : date.replaceAll("[^0-9]", "");
    }

    /** A lunar date as text, e.g. 1990年 正月初五; a year of 1900 or less is left out. */
    public static String formatLunarDate(int year, int month, int day) {
        return (year > 1900 ? year + "年" : "") + CnNongLiManager.lunarMonth[month - 1] + CnNongLiManager.lunarDate[day - 1];
    }

    /** A lunar date stored as "yyyy-MM-dd". */
    public static String formatLunarDate(String date) {
        String[] parts = date.split("-");
        return formatLunarDate(parseInt(parts[0]), parseInt(parts[1]), parseInt(parts[2]));
    }

    /** Age suffix of a birthday (1003) or an anniversary (1004); empty for anything else. */
    public static String getAgeText(int years, int subCatId) {
        if (years <= 0) {
            return "";
        }
        if (subCatId == 1003) {
            return "(" + years + "岁)";
        }
        if (subCatId == 1004) {
            return "(" + years + "周年)";
        }
        return "";
    }

    /** Zodiac sign index, 0 for Aries (3.21-4.19) through 11 for Pisces. */
    public static int getAstroIndex(int month, int day) {
        int[] starts = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        int index = day < starts[month - 1] ? month - 2 : month - 1;
        return (index + 12 - 2) % 12;
    }

    public static String getAstroName(String[] names, int year, int month, int day, int isNormal) {
        if (isNormal == 0) {
            long[] solar = new CnNongLiManager().nongliToGongli(year, month, day, false);
            month = (int) solar[1];
            day = (int) solar[2];
        }
        return names[getAstroIndex(month, day)];
    }

    /** The Chinese zodiac animal of a date; isNormal 1 means the date is Gregorian. */
    public static String getAnimalYear(int year, int month, int day, int isNormal) {
        CnNongLiManager manager = new CnNongLiManager();
        if (isNormal == 1) {
            year = (int) manager.calGongliToNongli(year, month, day)[0];
        }
        return manager.AnimalsYear(year);
    }

    /** Days in a Gregorian month, or in a lunar month when isSolar is false (leap 1 = leap month). */
    public static int getMonthDays(boolean isSolar, int year, int month, int leap) {
        if (isSolar) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, 1);
            return c.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        CnNongLiManager manager = new CnNongLiManager();
        return leap == 1 ? manager.leapDays(year) : manager.monthDays(year, month);
    }

    public static boolean isYearSupported(int year) {
        return year >= MIN_YEAR && year <= MAX_YEAR;
    }

    public static boolean isTomorrowMakeUpWorkday() {
        int[] date = getTomorrowDate();
        return HolidayManager.queryHoliday(ApplicationManager.appContext, date[0], date[1], date[2], "cn") == 1;
    }

    /** Reminder advance text ("不提醒", "正点提醒", ...) from R.array.alarm_advance_time. */
    public static String getAdvanceText(boolean isRing, long advance) {
        EcalendarTableDataBean bean = new EcalendarTableDataBean();
        bean.isRing = isRing ? 1 : 0;
        return bean.getAlarmName(advance);
    }

    public static String getCycleText(boolean isLunar, int cycle, int cycleWeek) {
        EcalendarTableDataBean bean = new EcalendarTableDataBean();
        bean.isNormal = isLunar ? 0 : 1;
        bean.cycle = cycle;
        bean.cycleWeek = cycleWeek;
        return bean.getRepeatName();
    }

    /** "1010100" (Monday first) gives its value in binary. */
    public static int parseCycleWeek(String bits) {
        return Integer.parseInt(bits, 2);
    }

    /** "1010100" gives one flag per weekday, Monday first. */
    public static boolean[] parseWeekFlags(String bits) {
        boolean[] flags = new boolean[bits.length()];
        for (int i = 0; i < flags.length; i++) {
            flags[i] = bits.charAt(i) == '1';
        }
        return flags;
    }

    /** Left-pads a binary string to the seven weekdays. */
    public static String formatWeekBits(String bits) {
        String padded = "0000000" + bits;
        return padded.substring(padded.length() - 7);
    }

    /** "1010000" gives "一、三". */
    public static String weekBitsToDays(String bits) {
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < bits.length() && i < 7; i++) {
            if (bits.charAt(i) == '1') {
                days.append(days.length() > 0 ? "、" : "").append(WEEK_CHARS.charAt(i));
            }
        }
        return days.toString();
    }

    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format("%.1fK", size / 1024f);
        }
        return String.format("%.1fM", size / 1024f / 1024f);
    }

    /** Free bytes on external storage, or in the app's data directory when external is false. */
    public static long getAvailableSpace(boolean external) {
        File dir = external ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBytes();
    }

    /** The leading number of a temperature text, "25℃" gives "25". */
    public static String parseTemperature(String text) {
        Matcher m = Pattern.compile("-?\\d+").matcher(text == null ? "" : text);
        return m.find() ? m.group() : "";
    }

    /** 0 when text is not a number. */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean intToBoolean(int value) {
        return value != 0;
    }

    /** color "#RRGGBB" or "RRGGBB" with alpha "FF" gives the ARGB int. */
    public static int parseColorWithAlpha(String color, String alpha) {
        String rgb = color.replace("#", "");
        return Color.parseColor("#" + alpha + rgb.substring(rgb.length() - 6));
    }

    // ---------------------------------------------------------------- text

    /**
     * Deletes as many characters before end as bring s within maxBytes in the default charset, so a
     * long paste is cut at once.
     */
    public static void cutToBytes(Editable s, int end, int maxBytes) {
        int cut = end;
        int total = s.toString().getBytes().length;
        while (total > maxBytes && cut > 0) {
            int cp = Character.codePointBefore(s, cut);
            cut -= Character.charCount(cp);
            total -= new String(Character.toChars(cp)).getBytes().length;
        }
        s.delete(cut, end);
    }

    /** Turns the HTML entities left after tags are stripped back into characters. */
    public static String cleanText(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }

    /** Reads the items of an "<inputs>" todo block as written by SpannedToHtml; contents stay HTML-escaped. */
    public static ArrayList<NoteBookTodoBean> parseTodoList(String html) {
        ArrayList<NoteBookTodoBean> list = new ArrayList<NoteBookTodoBean>();
        Matcher m = TODO_ITEM.matcher(html);
        while (m.find()) {
            NoteBookTodoBean todo = new NoteBookTodoBean();
            todo.checked = m.group(1) == null ? "" : m.group(1);
            todo.content = m.group(2);
            list.add(todo);
        }
        return list;
    }

    /** Builds the "<inputs>" block for contents, with "checked" marking done items in checks. */
    public static String buildTodoTitle(ArrayList<String> contents, ArrayList<String> checks) {
        StringBuilder out = new StringBuilder("<inputs>");
        for (int i = 0; i < contents.size(); i++) {
            out.append("<input type=\"checkbox\" ");
            if ("checked".equals(checks.get(i))) {
                out.append("checked=\"checked\" ");
            }
            String content = TextUtils.htmlEncode(contents.get(i));
            out.append("value=\"").append(content).append("\"/>").append(content).append("<br/>");
        }
        return out.append("</inputs>").toString();
    }

    /**
     * A note title in the editor's HTML: the text, then each picture as an img tag and each voice
     * clip as a video source, both pointing at the local file until the sync uploads it.
     */
    public static String buildTitle(String text, ArrayList<NoteBookMediaBean> pictures, ArrayList<NoteBookMediaBean> voices) {
        StringBuilder out = new StringBuilder(TextUtils.htmlEncode(text).replace("\n", "<br/>"));
        if (pictures != null) {
            for (NoteBookMediaBean picture : pictures) {
                out.append("<img src=\"file://").append(picture.path).append("\" />");
            }
        }
        if (voices != null) {
            for (NoteBookMediaBean voice : voices) {
                out.append("<video controls=\"controls\"><source src=\"file://").append(voice.path)
                        .append("\" media_id=\"\"/></video>");
            }
        }
        return out.toString();
    }

    public static CharSequence highlightKeyword(Context context, String text, String keyword) {
        SpannableString span = new SpannableString(text);
        if (!TextUtils.isEmpty(keyword)) {
            int color = context.getResources().getColor(R.color.red_font);
            for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
                span.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /**
     * Splits a thread text into pieces; each "#topic#" piece carries a TopicSpan that opens the
     * topic, the rest shows emoticons.
     */
    public static ArrayList<CharSequence> buildContentSpans(Context context, String content, Map<String, Integer> tagMap,
                                                           String tags, String threadId) {
        ArrayList<CharSequence> pieces = new ArrayList<CharSequence>();
        Matcher m = TOPIC.matcher(content);
        int start = 0;
        while (m.find()) {
            if (m.start() > start) {
                pieces.add(buildEmojiText(context, content.substring(start, m.start()), 1f));
            }
            SpannableString topic = new SpannableString(m.group());
            topic.setSpan(new TopicSpan(context, m.group(), tagMap, threadId), 0, topic.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            pieces.add(topic);
            start = m.end();
        }
        if (start < content.length()) {
            pieces.add(buildEmojiText(context, content.substring(start), 1f));
        }
        return pieces;
    }

    /**
     * Replaces the emoticon keys ("[...]") of R.array.exp_default_keys with their pictures, scaled
     * to scale times the text line height.
     */
    public static CharSequence buildEmojiText(Context context, String text, float scale) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        try {
            EmoticonLookup lookup = EmoticonLookup.getInstance(context);
            int size = (int) (dipToPx(context, 20) * scale);
            Matcher m = EMOTICON.matcher(builder);
            while (m.find()) {
                int index = lookup.indexOf(m.group());
                if (index >= 0 && lookup.getDrawables() != null) {
                    Drawable d = lookup.getDrawables()[index].getConstantState().newDrawable();
                    d.setBounds(0, 0, size, size);
                    builder.setSpan(new ImageSpan(d), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    /** "nick 回复 replyNick: content" with the nick clickable; replyNick may be empty. */
    public static ArrayList<CharSequence> buildReplyContent(Context context, CharSequence content, String nick,
                                                            String uid, String replyNick) {
        ArrayList<CharSequence> pieces = new ArrayList<CharSequence>();
        SpannableString name = new SpannableString(nick == null ? "" : nick);
        name.setSpan(new UserNameSpan(context, nick, uid), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pieces.add(name);
        if (!TextUtils.isEmpty(replyNick)) {
            pieces.add(" 回复 " + replyNick);
        }
        pieces.add(": ");
        pieces.add(content);
        return pieces;
    }

    // ---------------------------------------------------------------- categories

    /** Name of a record category (sub_catId). */
    public static String getSubCatName(Context context, int subCatId) {
        switch (subCatId) {
            case 1000:
                return "待办";
            case 1003:
                return "生日";
            case 1004:
                return "纪念日";
            case 1005:
                return "倒数日";
            case 5001:
                return "闹钟";
            case 6001:
                return "经期";
            case 6002:
                return "爱爱";
            case 6003:
                return "体重";
            case 6004:
                return "体温";
            case 6005:
                return "症状";
            case 6006:
                return "怀孕";
            case 7001:
                return "收入";
            case 7002:
                return "支出";
            default:
                return subCatId > 5000 && subCatId < 6000 ? "提醒" : "记事";
        }
    }

    /** List icon of a record by lineType (1 note, 2 festival, 3 and 4 task, 5 reminder, 6 health). */
    public static int getLineTypeIcon(int lineType, boolean isAlarm) {
        if (isAlarm || lineType == 5) {
            return R.drawable.eicon_alarm;
        }
        switch (lineType) {
            case 2:
                return R.drawable.eicon_birthday;
            case 3:
            case 4:
                return R.drawable.eicon_task;
            case 6:
                return R.drawable.eicon_health;
            default:
                return R.drawable.eicon_note;
        }
    }

    /** A past notice shows the plain default icon. */
    public static int getNoticeIconRes(int subCatId, boolean isPast) {
        return NoticeCategoryBean.getIconResIdByCatId(isPast ? -1 : subCatId);
    }

    /** Icon of a health mark or symptom type ("type" in the health records). */
    public static int getHealthIconId(int type) {
        switch (type) {
            case 1001:
                return R.drawable.ic_doudou_sel;
            case 2001:
                return R.drawable.ic_xiongmao_sel;
            case 3001:
                return R.drawable.ic_touyun_sel;
            case 4001:
                return R.drawable.ic_xiongmen_sel;
            case 5001:
                return R.drawable.ic_tongjin_sel;
            case 6001:
                return R.drawable.ic_small_sel;
            case 6002:
                return R.drawable.ic_middle_sel;
            case 6003:
                return R.drawable.ic_big_sel;
            default:
                return R.drawable.ic_bianbian_sel;
        }
    }

    /** Name of a health mark or symptom type; empty for a code with no name. */
    public static String getSymptomName(Context context, int type) {
        switch (type) {
            case 1001:
                return "痘痘";
            case 2001:
                return "熊猫眼";
            case 3001:
                return "头晕";
            case 4001:
                return "胸闷";
            case 5001:
                return "痛经";
            case 6001:
                return "量少";
            case 6002:
                return "量中";
            case 6003:
                return "量多";
            case 7001:
            case 7002:
                return "便便";
            default:
                return "";
        }
    }

    /** Small badge of a user level, level_1_s to level_10_s. */
    public static int getLevelIcon(int level) {
        int[] icons = {R.drawable.level_1_s, R.drawable.level_2_s, R.drawable.level_3_s, R.drawable.level_4_s,
                R.drawable.level_5_s, R.drawable.level_6_s, R.drawable.level_7_s, R.drawable.level_8_s,
                R.drawable.level_9_s, R.drawable.level_10_s};
        return icons[Math.max(0, Math.min(level, icons.length) - 1)];
    }

    public static String getLevelName(int level) {
        return "LV" + level;
    }

    // ---------------------------------------------------------------- account

    /** The auth token the server checks next to uid: the account secret given at login. */
    public static String getAuthToken(Context context) {
        return UserSettings.getInstance(context).getSecret();
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isPhoneNumber(String text) {
        return text != null && text.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmail(String text) {
        return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** 6 to 16 characters. */
    public static boolean isValidPassword(String text) {
        return text != null && text.length() >= 6 && text.length() <= 16;
    }

    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(UserSettings.getInstance(context).getUid());
    }

    /** Label appended to analytics events: whether the user is logged in. */
    public static String getStatsLabel(Context context) {
        return isLoggedIn(context) ? "login" : "nologin";
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getUserLevel(Context context) {
        return context.getSharedPreferences("UserSettings", Context.MODE_PRIVATE).getInt("userLevel", 0);
    }

    public static void setUserLevel(int level) {
        ApplicationManager.appContext.getSharedPreferences("UserSettings", Context.MODE_PRIVATE).edit()
                .putInt("userLevel", level).apply();
    }

    /**
     * Hands the local records from one account to another. Unless keepData is set, the records of
     * fromUid are saved in the backup table and the record table is emptied; then the records
     * backed up for toUid come back.
     */
    public static void switchAccount(CalendarDatabase db, boolean keepData, String fromUid, String toUid) {
        if (!keepData) {
            Cursor c = db.getAllTableData();
            if (c != null) {
                while (c.moveToNext()) {
                    JSONObject row = new JSONObject();
                    try {
                        for (int i = 0; i < c.getColumnCount(); i++) {
                            if (!"id".equals(c.getColumnName(i))) {
                                row.put(c.getColumnName(i), c.getString(i));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    db.insertBackupData(fromUid, false, row.toString());
                }
                c.close();
            }
            db.clearSubCatTableData();
        }
        Cursor backup = db.getBackupDataByUid(toUid);
        if (backup != null) {
            int dataIndex = backup.getColumnIndex("data");
            while (backup.moveToNext()) {
                try {
                    JSONObject row = new JSONObject(backup.getString(dataIndex));
                    ContentValues cv = new ContentValues();
                    for (java.util.Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        cv.put(key, row.optString(key));
                    }
                    db.getDatabase().insert("ecalendarTableData", null, cv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            backup.close();
            db.deleteBackupData(toUid);
        }
        db.notifyDataChanged();
    }

    /** After a login the records of the new account, backed up at its last logout, come back. */
    public static void onUserLogin(Context context) {
        switchAccount(CalendarDatabase.getInstance(context), true, "",
                UserSettings.getInstance(context).getUid());
    }

    /** Deletes the per-user downloads (thread and chat files). */
    public static void clearCache() {
        deleteFiles(new File(CachePaths.threadDir));
        deleteFiles(new File(CachePaths.chatDir));
    }

    private static void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteFiles(f);
                }
                f.delete();
            }
        }
    }

    // ---------------------------------------------------------------- health and records

    /**
     * Moves the period start record (6001, {"type":1}) from the old date to the new one, or adds
     * one at the new date when the old date (0,0,0 for none) has none.
     */
    public static void changePeriodDate(Context context, int oldYear, int oldMonth, int oldDay,
                                        int year, int month, int day) {
        CalendarDatabase db = CalendarDatabase.getInstance(context);
        EcalendarTableDataBean bean = new EcalendarTableDataBean();
        bean.id = -1;
        bean.flag = 5;
        Cursor c = db.getHealthyByDate(6001, oldYear, oldMonth, oldDay);
        if (c != null) {
            if (c.moveToFirst()) {
                bean.id = c.getInt(0);
                bean.sid = c.getString(1);
                bean.flag = 6;
            }
            c.close();
        }
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, day);
        bean.isSyn = 0;
        bean.lineType = 6;
        bean.catId = -1;
        bean.sub_catId = 6001;
        bean.isRing = 0;
        bean.syear = bean.nyear = year;
        bean.smonth = bean.nmonth = month;
        bean.sdate = bean.ndate = day;
        bean.shour = bean.nhour = cal.get(Calendar.HOUR_OF_DAY);
        bean.sminute = bean.nminute = cal.get(Calendar.MINUTE);
        bean.time = cal.getTimeInMillis();
        bean.data = "{\"type\":1}";
        if (bean.id == -1) {
            bean.id = (int) db.insertTableData(bean);
        } else {
            db.updateTableData(bean);
        }
        PeriodCycleManager.getInstance(context).clear();
        SynService.requestSync(context, bean.id);
    }

    /** Income (7001) minus expense (7002) over all bills. */
    public static double getBalance() {
        double balance = 0;
        Cursor c = CalendarDatabase.getInstance(ApplicationManager.appContext).getTodoTableData();
        if (c != null) {
            while (c.moveToNext()) {
                EcalendarTableKeepAccountBean bill = new EcalendarTableKeepAccountBean();
                bill.stringDataToBean(c.getString(25));
                if (c.getInt(28) == 7001) {
                    balance = DoubleMath.add(balance, bill.amount);
                } else if (c.getInt(28) == 7002) {
                    balance = DoubleMath.subtract(balance, bill.amount);
                }
            }
            c.close();
        }
        return balance;
    }

    /** Fills bean with the stored record id. */
    public static void loadTaskBean(EcalendarTableTaskAndMeetingBean bean, int id) {
        Cursor c = CalendarDatabase.getInstance(ApplicationManager.appContext).getTableDataById(id);
        if (c != null) {
            if (c.moveToFirst()) {
                bean.id = c.getInt(0);
                bean.sid = c.getString(1);
                bean.title = c.getString(6);
                bean.note = c.getString(7);
                bean.syear = c.getInt(12);
                bean.smonth = c.getInt(13);
                bean.sdate = c.getInt(14);
                bean.shour = c.getInt(15);
                bean.sminute = c.getInt(16);
                bean.data = c.getString(25);
                bean.sub_catId = c.getInt(28);
                bean.stirngToBeanData(bean.data);
            }
            c.close();
        }
    }

    /**
     * Festival reminders (998, 999) ring only with the festival switch on, other reminders above
     * 1000 (except alarms, 5001) only with the notice switch on.
     */
    public static boolean isRingAllowed(int subCatId, Context context) {
        AppSettings settings = AppSettings.getInstance(context);
        if (subCatId == 998 || subCatId == 999) {
            return settings.isShowTips();
        }
        return subCatId <= 1000 || subCatId == 5001 || settings.isShowGuide();
    }

    public static void showRingTip(Activity activity, int subCatId) {
        showToast(activity, subCatId == 998 || subCatId == 999 ? "节日提醒已关闭，请在设置中打开" : "提醒已关闭，请在设置中打开");
    }

    // ---------------------------------------------------------------- device and files

    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static Bitmap toRoundBitmap(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static Location getLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        return location != null ? location : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String mac = wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getMacAddress();
        return mac == null ? "" : mac;
    }

    public static void vibrate(Context context, long millis) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(millis);
    }

    /** Saves a picture to the gallery in the background. */
    public static void saveBitmap(Activity activity, Bitmap bitmap) {
        new SaveImageThread(activity, bitmap).start();
    }

    /** File path of a media store content uri. */
    public static String getPathFromUri(Context context, Uri uri) {
        String path = null;
        Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                path = c.getString(0);
            }
            c.close();
        }
        return path;
    }

    /** A name from the current time, e.g. "20150305083000.mp4" for ".mp4". */
    public static String buildFileName(String suffix) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + suffix;
    }

    /** Same rule as DownloadUtil: no query, URL-decoded, last path segment. */
    public static String urlToFileName(String url) {
        String value = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
        value = URLDecoder.decode(value);
        return value.substring(value.lastIndexOf("/") + 1);
    }

    /** Width step the image server scales to: the first of 160, 320, 480, 640 not below width. */
    public static int getFitImageWidth(int width) {
        int[] steps = {160, 320, 480, 640};
        for (int step : steps) {
            if (width <= step) {
                return step;
            }
        }
        return 720;
    }

    public static String getImageDir(Context context) {
        return CachePaths.threadDir;
    }

    // ---------------------------------------------------------------- links

    /**
     * Opens an in-app link: meili://xuanmei_single?id= and meili://meiniu_single?id= open the
     * thread, meili://xuanmei_tag?tag= the topic, http(s) links the web page.
     */
    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = null;
        if (url.startsWith("meili://xuanmei_single") || url.startsWith("meili://meiniu_single")
                || url.startsWith("meili://health_single")) {
            intent = new Intent(context, ThreadMediaDetailActivity.class);
            intent.putExtra("id", uri.getQueryParameter("id"));
        } else if (url.startsWith("meili://xuanmei_tag")) {
            intent = new Intent(context, TopicDetailActivity.class);
            String tag = uri.getQueryParameter("tag");
            try {
                intent.putExtra("tag_id", Integer.valueOf(tag));
            } catch (Exception e) {
                intent.putExtra("tag", tag);
            }
        } else if (url.startsWith("http")) {
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("webUrl", url);
        }
        if (intent != null) {
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void openCampaign(Context context, CampaignBean campaign) {
        openUrl(context, TextUtils.isEmpty(campaign.moduleUrl) ? campaign.actionUrl : campaign.moduleUrl);
    }

    public static void showErrorPage(Activity activity, ErrorNetView errorView, View contentView) {
        contentView.setVisibility(View.GONE);
        errorView.show();
    }
}
