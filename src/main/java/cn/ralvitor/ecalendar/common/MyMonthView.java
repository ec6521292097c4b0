/*
 * Draws a calendar month as a seven-column grid of day cells and turns taps and long presses into
 * cell positions for listeners. setDayBeans runs applyFestivalText to pick each day's label and
 * label colour, then buildDayTallies to build a per-cell icon list that lines up index for index
 * with the beans, and then stores the list and asks for a redraw. onDraw derives the cell and icon
 * sizes from the view size and row count. It then calls drawRow for each row, which draws the day
 * number, label, cycle background, festival mark and, through drawTallies, the small icons. The
 * selected row and column are 1-based with 0 meaning no selection; the setters and the tap handler
 * write them and onDraw reads them.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Extends ImageView so super.onDraw still paints any image or background set on it beneath the
 * grid; it receives its own gesture callbacks from a GestureDetector fed by onTouchEvent.
 */
public class MyMonthView extends ImageView implements OnGestureListener {
    private Context context;
    private GestureDetector gestureDetector;// 手势事件
    private SelectionListener itemClickListener;
    private CountListener itemLongClickListener;
    /**
     * Cell beans in grid order, seven per row; beans whose normalDate is 0 or less are drawn as
     * empty cells and ignored by touches.
     */
    private ArrayList<CnDayBean> dayBeans = new ArrayList<CnDayBean>();
    private Paint dayPaint, lunarPaint, borderPaint, festivalPaint;
    private float viewWidth = 0, viewHeight = 0;
    /**
     * Cell sizes are recomputed on every onDraw, so they stay 0 until the first draw and the touch
     * handlers return early while they are 0.
     */
    public float cellWidth = 0;
    public int cellHeight = 0;
    /**
     * Equals rows times the truncated cell height, so it can be a few pixels less than the view
     * height (700 px over 6 rows gives 116 px cells and 696).
     */
    public int monthViewHeight = 0;

    /**
     * Top-left pixel of the selected cell, derived from the 1-based column and row as (column - 1)
     * * cellWidth and (row - 1) * cellHeight.
     */
    private float selectedX = -1, selectedY = -1;
    /**
     * 1-based position of the selected cell; 0 in either means no selection outline is drawn.
     */
    private int selectedColumn = 0, selectedRow = 0;
    private Vibrator vibrator;

    private float density = 0;
    /**
     * When false, onDraw draws nothing beyond what ImageView itself paints.
     */
    private boolean canInvalidate = true;// 设置是否重新绘制
    /**
     * Today's date with a 1-based month, filled by getTodayYMD and compared against each bean's
     * normalYear, normalMonth and normalDate.
     */
    private int todayYear = -1;
    private int todayMonth = -1;
    private int todayDay = -1;
    private int selectedDay = 0;

    /**
     * Set in onDraw; maxIconRows is capped at 1 and iconsPerRow at 3, and their product caps how
     * many icon slots drawTallies fills.
     */
    private int maxIconRows = 0; // 可见图标的最大行数
    private int iconsPerRow = 0; // 每行的图标数量

    /**
     * Width left over after the icon row, computed in onDraw; drawRow shifts the icons by half of
     * it so the row is centred in the cell.
     */
    private float iconOffsetX = 0;    // 相对于Cell的X轴偏移
    private float lunarTextTopOffset = 0;
    private int dayTextSize, lunarTextSize;
    private int largeMargin, smallMargin;

    private int secondColorA = 2013230848;
    private int secondColorB = 1996530162;
    private int secondColorC = 2011573806;
    private int secondColorD = 2003418899;
    private int secondColorE = 2010729689;
    private int secondColorF = 2013265919;
    private int weekendColorA = -26987;
    private int weekendColorB = -12593432;
    private int weekendColorC = -33154;
    private int pinkColor = Color.rgb(0xff, 0x66, 0x8c);
    private int greyPinkColor = Color.rgb(0xbf, 0xac, 0xb1);
    private int darkGreyColor = Color.rgb(0x7a, 0x7d, 0x80);
    private int lightGreyColor = Color.rgb(0xb3, 0xb3, 0xb3);

    /**
     * Icons that are not decoded in initResources stay null until drawTallies first needs them and
     * are then kept for later draws.
     */
    private Bitmap defaultIcon;
    private Bitmap periodDayIcon;
    private Bitmap ovulationIcon;
    private Bitmap predictedPeriodIcon;
    private Bitmap normalDayIcon;
    private Bitmap festivalMarkIcon;
    private Bitmap festivalMarkOffIcon;
    private Bitmap baseIcon;
    private Bitmap tallyIconType1;
    private Bitmap tallyIconType3;
    private Bitmap tallyIconType4;
    private Bitmap tallyIconType5;
    private Bitmap festivalIconA;
    private Bitmap festivalIconB;
    private Bitmap reminderIconA;
    private Bitmap alarmIcon;
    private Bitmap reminderIconB;
    private Bitmap reminderIconC;

    /**
     * Size of the weight icon, used as the standard icon size when onDraw works out how many icons
     * fit in a cell.
     */
    private int bitmapHeight, bitmapWidth;  // baseIcon 的尺寸

    private int viewYear;
    private int viewMonth;

    /**
     * One entry per bean, built by buildDayTallies; drawRow reads it by the same position as
     * dayBeans, so both lists must keep the same length.
     */
    private ArrayList<MonthViewData> dayTallies = new ArrayList<MonthViewData>();

    public MyMonthView(Context context) {
        super(context);
        this.context = context;
        initResources();
    }

    public MyMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initResources();
    }

    /**
     * Called from both constructors, so every instance has its paints, detector, icons and today's
     * date ready before the first draw.
     */
    private void initResources() {
        gestureDetector = new GestureDetector(context, this);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        density = getResources().getDisplayMetrics().density;

        dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayPaint.setAntiAlias(true);
        dayPaint.setFilterBitmap(true);
        dayPaint.setColor(Color.BLACK);
        dayPaint.setTextAlign(Align.LEFT);
        // The day and lunar paints share one typeface loaded from the app's assets.
        Typeface font = Typeface.createFromAsset(getResources().getAssets(), "etouch_month.ttf");
        dayPaint.setTypeface(font);
        dayPaint.setTextSize(AppUtils.dipToPx(context, 20));

        lunarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lunarPaint.setTypeface(font);
        lunarPaint.setAntiAlias(true);    //设置画笔的锯齿效果。去除边缘锯齿.
        lunarPaint.setFilterBitmap(true); //设置画笔的滤镜效果,可以对位图进行滤镜处理.
        lunarPaint.setColor(Color.BLUE);
        lunarPaint.setTextAlign(Align.LEFT);
        lunarPaint.setTextSize(AppUtils.dipToPx(context, 10));

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setFilterBitmap(true);
        borderPaint.setColor(Color.rgb(0xff, 0x66, 0x8c));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(AppUtils.dipToPx(context, 1));

        festivalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        festivalPaint.setAntiAlias(true);
        festivalPaint.setFilterBitmap(true);
        festivalPaint.setColor(Color.WHITE);
        festivalPaint.setTextAlign(Align.LEFT);
        festivalPaint.setTextSize(AppUtils.dipToPx(context, 8));

        float density = context.getResources().getDisplayMetrics().density;

        dayTextSize = AppUtils.dipToPx(context, 18);
        lunarTextSize = AppUtils.dipToPx(context, 12);
        largeMargin = AppUtils.dipToPx(context, 10);
        smallMargin = AppUtils.dipToPx(context, 8);

        // baseIcon is the same bitmap as defaultIcon, so bitmapWidth and bitmapHeight are the
        // weight icon's size.
        defaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_s_weight);
        baseIcon = defaultIcon;
        bitmapHeight = baseIcon.getHeight();
        bitmapWidth = baseIcon.getWidth();
        periodDayIcon = BitmapFactory.decodeResource(getResources(), R.drawable.bg_jingqi_b);
        predictedPeriodIcon = BitmapFactory.decodeResource(getResources(), R.drawable.bg_yuce_b);
        normalDayIcon = BitmapFactory.decodeResource(getResources(), R.drawable.bg_pailuanqi_b);
        ovulationIcon = BitmapFactory.decodeResource(getResources(), R.drawable.bg_pailuanri_b);
        festivalMarkOffIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_holiday_month);
        festivalMarkIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_holiday_work);

        // Today's date is read once here; after midnight it stays stale until getTodayYMD is
        // called again.
        getTodayYMD();
    }

    /**
     * Draws the seven cells of one grid row; rowIndex 0 is the top row and the cell at column i
     * reads bean rowIndex * 7 + i.
     */
    private void drawRow(int rowIndex, Canvas canvas, boolean isLandscape) {
        float y = cellHeight * rowIndex;
        int size = dayBeans.size();
        dayPaint.setTextSize(dayTextSize);
        float tempHeight = y + AppUtils.dipToPx(context, 4);
        for (int i = 0; i < 7; i++) {
            int position = rowIndex * 7 + i;
            // The last row may be partly filled; any column past the end of the list is left
            // blank.
            if (position >= size) {
                break;
            }
            float tempWidth = i * cellWidth;
            CnDayBean bean = dayBeans.get(position);

            // Padding cells with normalDate of 0 or less get no text, icons or today fill.
            if (bean.normalDate > 0) {
                dayPaint.setTextSize(dayTextSize);
                int[] dateRect = measureText(dayPaint, String.valueOf(bean.normalDate));
                // Reset to grey for each cell because the cycle branches below switch the paint to
                // white, which would otherwise carry over to later cells.
                dayPaint.setColor(darkGreyColor);

                String name;
                // Ovulation days show a fixed label in place of the lunar or festival text; other
                // labels are cut to their first four characters to fit the cell.
                if (bean.woman_cycle_type == 2) {
                    name = "排卵日";
                } else if (bean.showChinaDate_str.length() > 4) {
                    name = bean.showChinaDate_str.substring(0, 4);
                } else {
                    name = bean.showChinaDate_str;
                }

                // Today's cell gets a light grey filled rounded rectangle inset 2 dp on each side,
                // drawn before its text so the text sits on top.
                if (todayYear == bean.normalYear && todayMonth == bean.normalMonth
                        && todayDay == bean.normalDate) {// 今天
                    // This leaves borderPaint in FILL style, which is why onDraw sets STROKE again
                    // before outlining the selected cell.
                    borderPaint.setStyle(Paint.Style.FILL);
                    RectF todayRectF = new RectF(tempWidth + AppUtils.dipToPxFloat(context, 2), rowIndex
                            * cellHeight + AppUtils.dipToPxFloat(context, 2), cellWidth + tempWidth
                            - AppUtils.dipToPxFloat(context, 2), rowIndex * cellHeight + cellHeight
                            - AppUtils.dipToPxFloat(context, 2));
                    borderPaint.setColor(Color.argb(0xff, 0xf0, 0xf0, 0xf0));
                    canvas.drawRoundRect(todayRectF, AppUtils.dipToPx(context, 2),
                            AppUtils.dipToPx(context, 2), borderPaint);
                }
                lunarPaint.setTextSize(AppUtils.dipToPx(context, 12));
                lunarPaint.setColor(bean.color_int);
                lunarPaint.setTextAlign(Align.LEFT);
                lunarPaint.setTextSize(lunarTextSize);

                // If the label is as wide as the cell or wider, it is redrawn 5 px smaller but
                // keeps the full-size height as its baseline offset, so its vertical position
                // matches the other cells' labels.
                int[] wRect = measureText(lunarPaint, name);
                if (wRect[0] >= cellWidth) {
                    lunarPaint.setTextSize(lunarTextSize);
                    int top = measureText(lunarPaint, name)[1];
                    lunarPaint.setTextSize(lunarTextSize - 5);
                    wRect = measureText(lunarPaint, name);
                    wRect[1] = top;
                }
                // Centres the day number; for example a 154 px cell and a 26 px wide number give
                // an offset of 64 px.
                float dateLeftOffset = (cellWidth - dateRect[0]) / 2;

                // Cycle types 1, 2 and 3 draw a background bitmap centred in the cell with a white
                // day number whose baseline is at 72% of that bitmap's height, then the label just
                // below the bitmap; type 1 picks the predicted or the actual period bitmap from
                // yuejingyuce.
                if (bean.woman_cycle_type == 1) { // 经期
                    dayPaint.setColor(Color.WHITE);
                    if (bean.yuejingyuce == 1) { // 经期预测
                        canvas.drawBitmap(predictedPeriodIcon,
                                tempWidth + (cellWidth - predictedPeriodIcon.getWidth()) / 2,
                                tempHeight, null);
                        canvas.drawText(String.valueOf(bean.normalDate), tempWidth + dateLeftOffset,
                                tempHeight + predictedPeriodIcon.getHeight() * 0.72f, dayPaint);
                        canvas.drawText(name, tempWidth + (cellWidth - wRect[0]) / 2, tempHeight
                                + predictedPeriodIcon.getHeight() + wRect[1], lunarPaint);
                    } else {
                        canvas.drawBitmap(periodDayIcon,
                                tempWidth + (cellWidth - periodDayIcon.getWidth()) / 2, tempHeight,
                                null);
                        canvas.drawText(String.valueOf(bean.normalDate), tempWidth + dateLeftOffset,
                                tempHeight + periodDayIcon.getHeight() * 0.72f, dayPaint);
                        canvas.drawText(name, tempWidth + (cellWidth - wRect[0]) / 2, tempHeight
                                + periodDayIcon.getHeight() + wRect[1], lunarPaint);
                    }
                } else if (bean.woman_cycle_type == 2) { // 排卵日
                    dayPaint.setColor(Color.WHITE);
                    canvas.drawBitmap(ovulationIcon,
                            tempWidth + (cellWidth - ovulationIcon.getWidth()) / 2, tempHeight,
                            null);
                    canvas.drawText(String.valueOf(bean.normalDate), tempWidth + dateLeftOffset,
                            tempHeight + ovulationIcon.getHeight() * 0.72f, dayPaint);
                    canvas.drawText(name, tempWidth + (cellWidth - wRect[0]) / 2, tempHeight
                            + ovulationIcon.getHeight() + wRect[1], lunarPaint);
                } else if (bean.woman_cycle_type == 3) {
                    dayPaint.setColor(Color.WHITE);
                    canvas.drawBitmap(normalDayIcon,
                            tempWidth + (cellWidth - normalDayIcon.getWidth()) / 2, tempHeight,
                            null);
                    canvas.drawText(String.valueOf(bean.normalDate), tempWidth + dateLeftOffset,
                            tempHeight + normalDayIcon.getHeight() * 0.72f, dayPaint);
                    canvas.drawText(name, tempWidth + (cellWidth - wRect[0]) / 2, tempHeight
                            + normalDayIcon.getHeight() + wRect[1], lunarPaint);
                } else {
                    // Days with no cycle type are laid out with the normal-day bitmap's height so
                    // their text lines up with the decorated cells, but no bitmap is drawn and the
                    // number stays grey.
                    dayPaint.setTextSize(dayTextSize);
                    canvas.drawText(String.valueOf(bean.normalDate), tempWidth + dateLeftOffset,
                            tempHeight + normalDayIcon.getHeight() * 0.72f, dayPaint);
                    canvas.drawText(name, tempWidth + (cellWidth - wRect[0]) / 2, tempHeight
                            + normalDayIcon.getHeight() + wRect[1], lunarPaint);
                }

                // The icon row starts 8 dp below the label's baseline.
                float iconsStartY = tempHeight + normalDayIcon.getHeight() + wRect[1]
                        + AppUtils.dipToPx(context, 8);
                // Indexed by the same position as the bean; this fails if dayTallies was not
                // rebuilt for the current list.
                MonthViewData tallyData = dayTallies.get(position);
                drawTallies(canvas, tallyData, bean.isHasTallyData, bean.type, bean.pregnantType,
                        tempWidth + iconOffsetX * 0.5f, iconsStartY, tempHeight);

                // openFestivalFlag 1 and 0 select different corner marks at the cell's top-left;
                // any other value draws no mark.
                if (bean.openFestivalFlag == 1) {
                    canvas.drawBitmap(festivalMarkIcon,
                            tempWidth + AppUtils.dipToPx(context, 2),
                            tempHeight - AppUtils.dipToPx(context, 2), null);
                } else if (bean.openFestivalFlag == 0) {
                    canvas.drawBitmap(festivalMarkOffIcon,
                            tempWidth + AppUtils.dipToPx(context, 2),
                            tempHeight - AppUtils.dipToPx(context, 2), null);
                }
            }
        }
    }

    /**
     * 绘制指定Cell内的图标。tallyData 代表着当前Cell的数据，按照一个Cell内最多可显示的图标数进行遍历
     * 
     * @param canvas
     * @param tallyData
     * @param isDamoTally     // 为 true 时先在首位绘制一个图标
     * @param vacationOrWork  // 为 "1" 或 "2" 时决定 6001 类数据的图标
     * @param pregnantType
     * @param tempWidth       // 图标区域起始的 X 坐标
     * @param tempHeight      // 图标区域起始的 Y 坐标
     * @param topHeight
     */
    private void drawTallies(Canvas canvas, MonthViewData tallyData, boolean isDamoTally,
            String vacationOrWork, int pregnantType, float tempWidth, float tempHeight,
            float topHeight) {
        // Icons are placed left to right from the given start point: first an optional pregnancy
        // icon, then the money icon when isDamoTally is true, then at most one icon per kind found
        // in tallyData. Only the money icon and the tally icons count toward the iconsPerRow *
        // maxIconRows limit; the pregnancy icon does not.
        float topTallyRow = tempHeight;
        float mTempWidth = tempWidth;
        // pregnantType 1 and 3 use the same icon, 2 uses the other, and any other positive value
        // draws nothing; this bitmap is decoded again on every call.
        if (pregnantType > 0) {
            Bitmap addIcon = null;
            if (1 == pregnantType) {
                addIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_s_yima_no);
            } else if (2 == pregnantType) {
                addIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_s_yima);
            } else if (3 == pregnantType) {
                addIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_s_yima_no);
            }
            if (addIcon != null) {
                canvas.drawBitmap(addIcon, mTempWidth, topTallyRow, null);
                mTempWidth += addIcon.getWidth();
            }
        }
        if (null != tallyData) { // 开始绘制账目
            int counter = 0;

            boolean isShowAlarmIcon = false;
            // Starting the counter at 1 reserves the first slot for the money icon, and setting
            // isShowAlarmIcon keeps a later type 7 entry from drawing it a second time.
            if (isDamoTally) { // 有数据时先在首位绘制该图标
                counter = 1;
                isShowAlarmIcon = true;
                if (alarmIcon == null) {
                    alarmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_s_money);
                }

                if (alarmIcon != null) {
                    int mTempHeight = alarmIcon.getHeight();

                    if (cellHeight > mTempHeight) {
                        canvas.drawBitmap(alarmIcon, mTempWidth, topTallyRow, null);
                    } else {
                        canvas.drawBitmap(alarmIcon, mTempWidth, topTallyRow, null);
                    }
                    mTempWidth += alarmIcon.getWidth();
                }
            }

            // One flag per icon kind, so a day with many entries of the same kind still shows that
            // icon once.
            boolean isShowFestivalFlag = false;

            boolean isShowTypeTallyType4 = false;
            boolean isShowTallyType4 = false;
            boolean isShowTallyType1 = false;
            boolean isShowDefaultIcon = false;
            boolean isShowTallyType5 = false;
            boolean isShowTallyType3 = false;
            for (int j = 0; j < tallyData.count; j++) {
                // The limit is checked before any icon is counted, so when iconsPerRow or
                // maxIconRows is 0 the loop exits at once and the modulo below never divides by 0.
                if (counter >= iconsPerRow * maxIconRows) {
                    break;
                }

                Bitmap icon = null;
                if (tallyData.values[j] == 1) {
                    if (isShowTallyType1) {
                        continue;
                    } else {
                        isShowTallyType1 = true;
                        counter += 1;
                        if (tallyIconType1 == null) {
                            tallyIconType1 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_s_note);
                        }
                        icon = tallyIconType1;
                    }
                } else if (tallyData.values[j] == 3) {
                    if (isShowTallyType3) {
                        continue;
                    } else {
                        isShowTallyType3 = true;
                        counter += 1;
                        if (tallyIconType3 == null) {
                            tallyIconType3 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_s_event);
                        }
                        icon = tallyIconType3;
                    }
                } else if (tallyData.values[j] == 4) {
                    if (isShowTypeTallyType4) {
                        continue;
                    } else {
                        isShowTypeTallyType4 = true;
                        counter += 1;
                        if (tallyIconType4 == null) {
                            tallyIconType4 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_s_todo);
                        }
                        icon = tallyIconType4;
                    }
                } else if (tallyData.values[j] == 5) {
                    if (isShowTallyType5) {
                        continue;
                    } else {
                        isShowTallyType5 = true;
                        counter += 1;
                        if (tallyIconType5 == null) {
                            tallyIconType5 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_s_remind);
                        }
                        icon = tallyIconType5;
                    }
                } else if (tallyData.values[j] == 2
                        && (tallyData.flags[j] == 1004 || tallyData.flags[j] == 1003)) {
                    // Type 2 entries with sub-category 1003 or 1004 share the reminder icon and
                    // its flag with type 5, so the two together show one icon.
                    if (isShowTallyType5) {
                        continue;
                    } else {
                        isShowTallyType5 = true;
                    }
                    counter += 1;
                    if (tallyIconType5 == null) {
                        tallyIconType5 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_s_remind);
                    }
                    icon = tallyIconType5;
                } else if (tallyData.values[j] == 6) {
                    // Type 6 entries are told apart by sub-category; those with any other
                    // sub-category are skipped without using a slot.
                    if (tallyData.flags[j] == 6001) {
                        if (isShowFestivalFlag) {
                            continue;
                        } else {
                            isShowFestivalFlag = true;
                        }
                        counter += 1;
                        // The 6001 entry takes a slot even when vacationOrWork is empty or is
                        // neither "1" nor "2", in which case icon stays null and nothing is drawn
                        // in that slot.
                        if (TextUtils.isEmpty(vacationOrWork)) {
                            icon = null;
                        } else {
                            if (vacationOrWork.equals("1")) {
                                if (festivalIconA == null) {
                                    festivalIconA = BitmapFactory.decodeResource(getResources(), R.drawable.ic_s_yima);
                                }
                                icon = festivalIconA;
                            } else if (vacationOrWork.equals("2")) {
                                if (festivalIconB == null) {
                                    festivalIconB = BitmapFactory.decodeResource(getResources(), R.drawable.ic_s_yima_no);
                                }
                                icon = festivalIconB;
                            }
                        }
                    } else if (tallyData.flags[j] == 6003) {
                        if (isShowDefaultIcon) {
                            continue;
                        } else {
                            isShowDefaultIcon = true;
                        }
                        counter += 1;

                        if (defaultIcon == null) {
                            defaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_s_weight);
                        }
                        icon = defaultIcon;
                    } else if (tallyData.flags[j] == 6004) {
                        // Sub-categories 6004, 6006 and 6002 share the isShowTallyType4 flag, so
                        // only the first of them in list order gets an icon for the day.
                        if (isShowTallyType4) {
                            continue;
                        } else {
                            isShowTallyType4 = true;
                        }
                        counter += 1;
                        if (reminderIconA == null) {
                            reminderIconA = BitmapFactory.decodeResource(getResources(), R.drawable.ic_s_temp);
                        }
                        icon = reminderIconA;
                    } else if (tallyData.flags[j] == 6006) {
                        if (isShowTallyType4) {
                            continue;
                        } else {
                            isShowTallyType4 = true;
                        }
                        counter += 1;
                        if (reminderIconB == null) {
                            reminderIconB = BitmapFactory.decodeResource(getResources(), R.drawable.ic_s_mood);
                        }
                        icon = reminderIconB;
                    } else if (tallyData.flags[j] == 6002) {
                        if (isShowTallyType4) {
                            continue;
                        } else {
                            isShowTallyType4 = true;
                        }

                        counter += 1;
                        if (reminderIconC == null) {
                            reminderIconC = BitmapFactory.decodeResource(getResources(), R.drawable.ic_s_aiai);
                        }
                        icon = reminderIconC;
                    } else {
                        continue;
                    }
                } else if (tallyData.values[j] == 7) {
                    if (isShowAlarmIcon) {
                        continue;
                    } else {
                        isShowAlarmIcon = true;
                    }
                    counter += 1;
                    if (alarmIcon == null) {
                        alarmIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_s_money);
                    }
                    icon = alarmIcon;
                } else {
                    // Entries with any other type are skipped and do not use a slot.
                    continue;
                }
                // With iconsPerRow of 3 and maxIconRows of 1, the first two icons move x right by
                // one icon width each; the third reaches counter 3, wraps to a new row, and the
                // next pass stops at the limit check.
                if (icon != null) {
                    int mTempHeight = icon.getHeight();

                    if (cellHeight > mTempHeight) {
                        canvas.drawBitmap(icon, mTempWidth, topTallyRow, null);

                    } else {
                        canvas.drawBitmap(icon, mTempWidth, topTallyRow, null);
                    }

                    // 一行排满后换到下一行
                    if (counter % iconsPerRow == 0) {
                        topTallyRow += icon.getHeight();
                        // The wrap resets x to the start passed in, not to the position after the
                        // pregnancy or money icon.
                        mTempWidth = tempWidth;
                    } else {
                        mTempWidth += icon.getWidth();
                    }
                }
            }
        }
    }

    /**
     * Returns {width, height}: the width is the sum of each character's width rounded up to a
     * whole pixel, and the height is simply the paint's text size; for example character widths
     * 10.2, 10.2 and 9.5 give 11 + 11 + 10 = 32.
     */
    private int[] measureText(Paint paint, String text) {
        int rect[] = new int[2];
        rect[1] = (int) paint.getTextSize();
        int length = text.length();
        int w = 0;
        for (int i = 0; i < length; i++) {
            char a = text.charAt(i);
            float[] widths = new float[1];
            paint.getTextWidths(String.valueOf(a), widths);
            w = w + (int) Math.ceil(widths[0]);
        }
        rect[0] = w;
        return rect;
    }

    /**
     * @param nowViewWidth
     *            月视图的宽度
     * @param nowViewHeight
     *            月视图的高度
     */
    public void setViewSize(int nowViewWidth, int nowViewHeight) {
        // onDraw only reads the real view size when either stored value is 0; once both are
        // non-zero they are kept, and later layout changes are not read back.
        viewWidth = nowViewWidth;
        viewHeight = nowViewHeight;
    }

    /**
     * @param list
     *            需要显示的月视图数据
     * @param selectedDate
     *            需要选中的日子
     */
    public void setDayBeans(ArrayList<CnDayBean> list, int selectedDate) {
        // Selection is cleared first, so a list without the selected date leaves no cell selected.
        selectedRow = 0;
        selectedColumn = 0;
        this.selectedDay = selectedDate;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CnDayBean dayBean = list.get(i);
                if (dayBean.normalDate > 0) {
                    if (dayBean.normalDate == selectedDate && selectedDate != todayDay
                            && dayBean.normalYear != todayYear && dayBean.normalMonth != todayMonth) {
                        // Turns the 0-based list index into a 1-based row and column; index 10
                        // gives row 10 / 7 + 1 = 2 and column 10 - 7 + 1 = 4, and position (2 - 1)
                        // * 7 + 4 = 11 maps back to it.
                        selectedRow = i / 7 + 1;
                        selectedColumn = i - (selectedRow - 1) * 7 + 1;
                    }
                }
            }
        }

        // Both calls repeat the selection search with a test that skips only today's exact date,
        // so the row and column left after this method come from that test.
        applyFestivalText(list, selectedDate);
        buildDayTallies(list, selectedDate);
        // Labels and tallies are built before the list replaces dayBeans; a null list becomes an
        // empty one, so the draw and touch code never meets null.
        dayBeans = list != null ? list : new ArrayList<CnDayBean>();

        if (dayBeans.size() > 0) {
            // The seventh cell, the last of the first row, supplies the displayed year and month,
            // so a non-empty list must hold at least seven beans.
            CnDayBean bean = dayBeans.get(6);
            viewYear = bean.normalYear;
            viewMonth = bean.normalMonth;
        }

        invalidate();
    }

    /**
     * Rebuilds dayTallies from scratch, one entry per bean in the same order, and also updates the
     * selected row and column for the given date.
     */
    public void buildDayTallies(ArrayList<CnDayBean> list, int selectedDate) {
        dayTallies.clear();
        if (list == null || list.size() <= 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            MonthViewData tallyData = new MonthViewData(this);
            CnDayBean dayBean = list.get(i);
            // Padding cells still get an empty entry so that positions in dayTallies keep matching
            // positions in dayBeans.
            if (dayBean.normalDate <= 0) {
                dayTallies.add(tallyData);
            } else {
                if (dayBean.normalDate == selectedDate
                        && (dayBean.normalYear != todayYear || dayBean.normalMonth != todayMonth || selectedDate != todayDay)) {
                    selectedRow = i / 7 + 1;
                    selectedColumn = i - (selectedRow - 1) * 7 + 1;
                }
                ArrayList<EcalendarLightBean> dataList = dayBean.getOneDayAllDataBySort();
                if (null != dataList && dataList.size() > 0) {
                    ArrayList<EcalendarLightBean> list_hasAdd = new ArrayList<EcalendarLightBean>();

                    for (int j = 0; j < dataList.size(); j++) { // 过滤掉不需要显示的数据
                        // Entries with sub-category 5001, 998 or 999 are dropped before counting,
                        // so they take no icon slot.
                        if (dataList.get(j).sub_catId != 5001 && dataList.get(j).sub_catId != 998
                                && dataList.get(j).sub_catId != 999) {
                            list_hasAdd.add(dataList.get(j));
                        }
                    }

                    // Count and per-slot arrays are set from the filtered list; drawTallies walks
                    // exactly this many slots.
                    tallyData.setCount(list_hasAdd.size());

                    for (int j = 0; j < tallyData.count; j++) {
                        EcalendarLightBean calendarLightBean = list_hasAdd.get(j);
                        // Only entries with a non-zero lineType write their type and sub-category
                        // into the slot.
                        if (calendarLightBean.lineType != 0) {
                            tallyData.values[j] = calendarLightBean.lineType;
                            tallyData.flags[j] = calendarLightBean.sub_catId;
                        }
                    }
                }
                dayTallies.add(tallyData);
            }
        }
    }

    /**
     * Chooses each real day's label and label colour in priority order: festival title, then solar
     * term (jieQi), then jiuOrFu, then the lunar date. It also updates the selection like
     * buildDayTallies.
     */
    public void applyFestivalText(ArrayList<CnDayBean> list, int selectedDate) {
        if (list == null || list.size() <= 0) {
            return;
        }
        int languageType = ApplicationManager.getLanguageType();
        for (int i = 0; i < list.size(); i++) {
            CnDayBean dayBean = list.get(i);
            if (dayBean.normalDate > 0) {
                if (dayBean.normalDate == selectedDate
                        && (dayBean.normalYear != todayYear || dayBean.normalMonth != todayMonth || selectedDate != todayDay)) {
                    selectedRow = i / 7 + 1;
                    selectedColumn = i - (selectedRow - 1) * 7 + 1;
                }
                // A missing title key leaves str null and the day falls through to the other
                // labels; if only the sub_catId read fails, the title is still used with sub_catId
                // left at 999.
                JSONObject jsonObject = dayBean.getFestivalShortStringAndType();
                String str = null;
                int sub_catId = 999;
                if (jsonObject != null) {
                    try {
                        str = jsonObject.getString("title");
                        sub_catId = jsonObject.getInt("sub_catId");
                    } catch (Exception e) {
                    }
                }

                if (str != null) {
                    dayBean.showChinaDate_str = str;
                    // Every festival sub-category branch sets the same orange, so the sub-category
                    // does not change the colour.
                    if (sub_catId <= 999) {
                        dayBean.color_int = Color.rgb(0xff, 0xad, 0x54);
                    } else if (sub_catId == 1003 || sub_catId == 1004) {
                        dayBean.color_int = Color.rgb(0xff, 0xad, 0x54);
                    } else {
                        dayBean.color_int = Color.rgb(0xff, 0xad, 0x54);
                    }
                } else if ((!dayBean.jieQi.equals(""))) {
                    // jieQi and jiuOrFu are compared with equals on the field itself, so both must
                    // be non-null on every real day.
                    dayBean.showChinaDate_str = dayBean.jieQi;
                    dayBean.color_int = Color.rgb(0xff, 0xad, 0x54);
                } else if (!dayBean.jiuOrFu.equals("")) {
                    dayBean.showChinaDate_str = dayBean.jiuOrFu;
                    dayBean.color_int = Color.rgb(0xff, 0xad, 0x54);
                } else {
                    // On the first day of a lunar month the month name replaces the day name, but
                    // only when the language type is 1 or lower.
                    if ((dayBean.chinaDate) == 1 && languageType <= 1) {
                        dayBean.showChinaDate_str = dayBean.chinaMonth_str;
                    } else {
                        dayBean.showChinaDate_str = dayBean.chinaDate_str;
                    }
                    dayBean.color_int = Color.rgb(0xb3, 0xb3, 0xb3);

                }
            }
        }
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public ArrayList<CnDayBean> getData() {
        return dayBeans;
    }

    public int getMonthViewHeight() {
        return monthViewHeight;
    }

    public int getNowSelectHang() {
        return selectedRow;
    }

    public int getNowSelectLie() {
        return selectedColumn;
    }

    /**
     * Public so a caller can refresh today's date, for example after midnight; Calendar.MONTH
     * counts from 0, hence the + 1 so it matches normalMonth.
     */
    public void getTodayYMD() {
        Calendar calendar = Calendar.getInstance();
        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilds every cell size from the current view size and bean count on each draw, then
        // outlines the selection before drawing the rows on top of it.
        if (canInvalidate) {
            boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            // The view's own size is used only when setViewSize has not supplied one.
            if (viewWidth == 0 || viewHeight == 0) {
                viewWidth = getWidth();
                viewHeight = getHeight();
            }

            // Row count is the bean count divided by 7, rounded up: 35 beans give 5 rows and 36
            // give 6.
            int hang = dayBeans.size() / 7 + (dayBeans.size() % 7 == 0 ? 0 : 1); // 月视图的行数。
            cellHeight = (int) (viewHeight / hang);
            monthViewHeight = hang * cellHeight;

            cellWidth = viewWidth / 7f;

            // Icon rows are the height left after the day text, label text and two 6 dp gaps,
            // divided by the icon height; the cap keeps it at most 1, and a short cell can bring
            // it to 0 or below.
            maxIconRows = (cellHeight - dayTextSize - lunarTextSize - AppUtils.dipToPx(context, 6) - AppUtils
                    .dipToPx(context, 6)) / bitmapHeight;
            maxIconRows = Math.min(maxIconRows, 1);

            // For example a 154 px cell and 40 px icons give 3 per row, which is already the cap,
            // and leave iconOffsetX at 154 - 120 = 34 px.
            iconsPerRow = (int) cellWidth / bitmapWidth;
            iconsPerRow = Math.min(iconsPerRow, 3);

            iconOffsetX = cellWidth - bitmapWidth * iconsPerRow;

            // Today is never selected through these setters or taps, so this outline and today's
            // fill do not land on the same cell.
            if (selectedRow > 0 && selectedColumn > 0) { // 表明此时用户选中了某一天的Cell
                selectedX = (selectedColumn - 1) * cellWidth;
                selectedY = (selectedRow - 1) * cellHeight;
                RectF toDayRectF = new RectF(selectedX + AppUtils.dipToPxFloat(context, 2), selectedY
                        + AppUtils.dipToPxFloat(context, 2), selectedX + cellWidth - AppUtils.dipToPxFloat(context, 2),
                        selectedY + cellHeight - AppUtils.dipToPxFloat(context, 2));
                // STROKE must be set here because drawRow leaves this paint in FILL style from the
                // previous frame.
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setColor(Color.argb(0xff, 0xf0, 0xf0, 0xf0));
                canvas.drawRoundRect(toDayRectF, AppUtils.dipToPx(context, 2),
                        AppUtils.dipToPx(context, 2), borderPaint);
            }

            // Each row reads its beans by rowIndex * 7 + column, so rows are drawn top to bottom
            // from index 0.
            for (int i = 0; i < hang; i++) {
                drawRow(i, canvas, isLandscape);
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Adds the scroll offset so the touch point is in the same coordinates the cells were
        // drawn in.
        int x = (int) e.getX() + getScrollX();
        int y = (int) e.getY() + getScrollY();
        if (cellWidth == 0 || cellHeight == 0) {
            return;
        }

        // x of 0 maps to column 0 and is ignored; with 100 px cells, x = 250 gives ceil(2.5) = 3
        // and y = 130 with 120 px rows gives row 2, so position (2 - 1) * 7 + 3 = 10, bean index
        // 9.
        int lie = (int) Math.ceil(x / cellWidth);
        int hang = y / cellHeight + (y % cellHeight > 0 ? 1 : 0);
        if (lie > 0 && hang > 0) {
            int position = (hang - 1) * 7 + lie;
            // Touches past the last bean or on padding cells are ignored, and the listener
            // receives the 1-based position, not the list index.
            if (position <= dayBeans.size() && dayBeans.get(position - 1).normalDate > 0) {
                AppUtils.log("i", "MyMonthView", "position:" + position);
                vibrator.vibrate(100);
                if (itemLongClickListener != null) {
                    itemLongClickListener.onCountChanged(position);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int x = (int) e.getX() + getScrollX();
        int y = (int) e.getY() + getScrollY();
        if (cellWidth == 0 || cellHeight == 0) {
            return true;
        }

        // Same 1-based ceiling mapping as the long press, using the unrounded cellWidth.
        selectedColumn = (int) Math.ceil(x / cellWidth);
        // Row is y divided by the cell height, rounded up, the same as in onLongPress.
        selectedRow = y / cellHeight + (y % cellHeight > 0 ? 1 : 0);

        if (selectedColumn > 0 && selectedRow > 0) {
            int position = (selectedRow - 1) * 7 + selectedColumn;
            // Taps outside real days clear the selection and return before any redraw or callback.
            if (position > dayBeans.size() || dayBeans.get(position - 1).normalDate <= 0) {
                selectedColumn = 0;
                selectedRow = 0;
                return true;
            }

            CnDayBean dayBean = dayBeans.get(position - 1);
            // Tapping today clears the selection, since today is marked by its own fill, but the
            // redraw and the callback still happen.
            if (dayBean.normalYear == todayYear && dayBean.normalMonth == todayMonth
                    && dayBean.normalDate == todayDay) {
                selectedColumn = 0;
                selectedRow = 0;
            } else {
                selectedX = (selectedColumn - 1) * cellWidth;
                selectedY = (selectedRow - 1) * cellHeight;
            }
            invalidate();
            if (itemClickListener != null) {
                itemClickListener.onIndexSelected(position);
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the gesture detector and is always consumed, so parent views never
        // receive this view's touches.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public void setCanInvalidate(boolean canInvalidate) {
        this.canInvalidate = canInvalidate;
    }

    /**
     * Moves the selection within the current beans without rebuilding labels or tallies; it uses
     * the same test as applyFestivalText, so today's date leaves nothing selected.
     */
    public void setDate(int selectedDate) {
        selectedRow = 0;
        selectedColumn = 0;
        if (dayBeans != null && dayBeans.size() > 0) {
            for (int i = 0; i < dayBeans.size(); i++) {
                CnDayBean dayBean = dayBeans.get(i);
                if (dayBean.normalDate > 0) {
                    if (dayBean.normalDate == selectedDate
                            && (dayBean.normalYear != todayYear || dayBean.normalMonth != todayMonth || selectedDate != todayDay)) {
                        selectedRow = i / 7 + 1;
                        selectedColumn = i - (selectedRow - 1) * 7 + 1;
                    }
                }
            }
        }
        invalidate();
    }

    /**
     * Tapped cells are reported as 1-based positions through onIndexSelected; long presses use the
     * separate listener set below.
     */
    public void setOnItemClickListemer(SelectionListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListemer(CountListener listener) {
        itemLongClickListener = listener;
    }

}
