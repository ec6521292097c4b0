/*
 * Draws a month of day cells as a seven-column grid on an ImageView and turns touches on that grid
 * into cell positions. setData stores the day list and calls loadCellInfo to build a parallel list
 * of mark data and to find the selected cell. onDraw derives the cell size from the view size and
 * the row count, draws the selection outline and the column lines, and then hands each row to
 * drawRow, which draws the numbers, icons and marks. Touches go to a GestureDetector. A single tap
 * moves the selection and reports a 1-based position, and a long press vibrates and reports the
 * same kind of index to a second listener.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class MyDayMonthView extends ImageView implements GestureDetector.OnGestureListener{
    /**
     * Receives every event from onTouchEvent and calls back into this class's own
     * OnGestureListener methods.
     */
    private GestureDetector gestureDetector;
    private Context context;
    /**
     * Gets the 1-based position of a tapped day from onSingleTapUp. The long-press listener below
     * gets the same kind of index through onPageChanged.
     */
    private IndexChangeListener itemClickListener;
    private PageChangeListener itemLongClickListener;
    /**
     * Cells in row-major order, seven per row, so cell (row, column) is at row*7 + column. Entries
     * with normalDate <= 0 are padding: drawRow draws nothing in them and touches on them are
     * ignored.
     */
    private ArrayList<CnDayBean> dayList = new ArrayList<>();
    private Paint textPaint, subTextPaint, borderPaint, whiteTextPaint;
    /**
     * The cycle and festival bitmaps are decoded in init. markIconTypeA/B/C and iconTypeOne/Two
     * start as null and are decoded the first time drawCellMarks needs them, then kept.
     */
    private Bitmap markIconTypeA, markIconTypeB, markIconTypeC, cycleIconNormal, cycleIconType2, cycleIconType3, cycleIconYuejing;
    private Bitmap festivalIconOn, festivalIconOff;
    private Bitmap iconTypeOne, iconTypeTwo;
    private Bitmap cellIcon,cellIconDefault;
    private Vibrator vibrator;
    /**
     * Filled from getWidth/getHeight in onDraw while either value is zero. After that, onDraw
     * keeps the stored values.
     */
    private float viewWidth = 0 , viewHeight = 0;
    public float cellWidth = 0;
    /**
     * Truncated to whole pixels. With viewHeight 601 and 6 rows it is 100, and monthViewHeight
     * becomes 600.
     */
    public int cellHeight = 0;
    /**
     * Size of the warning icon. onDraw uses it as the unit size for the grid of marks inside a
     * cell.
     */
    private int cellIconHeight,cellIconWidth;
    private int dayTextSize;
    private int currentYear,currentMonth;
    /**
     * 月视图总高度
     */
    public int monthViewHeight = 0;
    /**
     * Top-left pixel of the selected cell, -1 until a selection is first computed.
     */
    private float selectX = -1;
    private float selectY = -1;

    public MyDayMonthView(Context context) {
        super(context);
        this.context = context;
        init();
    }
    public MyDayMonthView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Both values are 1-based, and 0 means no outline. Today's date is never kept as the
     * selection, because drawRow gives today its own filled background.
     */
    private int selectColumn = 0;
    private int selectRow = 0;

    private int darkGrayColor,lightGrayColor;

    private float density = 0;
    /**
     * When false, onDraw returns right after super.onDraw and no grid is drawn.
     */
    private boolean canInvalidate = true;
    /**
     * Both constructors call this. It builds the paints, decodes the fixed bitmaps and records
     * today's date.
     */
    private void init(){
        gestureDetector=new GestureDetector(context,this);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        density = getResources().getDisplayMetrics().density ;

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG );
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.LEFT);
        // This size is replaced with dayTextSize in drawRow before any number is drawn.
        textPaint.setTextSize(AppUtils.dipToPx(context,20));

        subTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG );
        subTextPaint.setAntiAlias(true);
        subTextPaint.setFilterBitmap(true);
        subTextPaint.setColor(Color.BLUE);
        subTextPaint.setTextAlign(Paint.Align.LEFT);
        subTextPaint.setTextSize(AppUtils.dipToPx(context,10));

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setFilterBitmap(true);
        borderPaint.setColor(0xffff668c);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(AppUtils.dipToPx(context,1f));

        whiteTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG );
        whiteTextPaint.setAntiAlias(true);
        whiteTextPaint.setFilterBitmap(true);
        whiteTextPaint.setColor(Color.WHITE);
        whiteTextPaint.setTextAlign(Paint.Align.LEFT);
        whiteTextPaint.setTextSize(AppUtils.dipToPx(context,8));

        dayTextSize = AppUtils.dipToPx(context,18);

        // cellIcon and cellIconDefault share the one decoded bitmap. Its width and height set the
        // size of the mark grid.
        cellIconDefault = cellIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.cn_calendar_warnningicon);
        cellIconHeight = cellIcon.getHeight();
        cellIconWidth = cellIcon.getWidth();


        cycleIconNormal= BitmapFactory.decodeResource(getResources(), R.drawable.cn_month_mark);
        cycleIconYuejing= BitmapFactory.decodeResource(getResources(), R.drawable.month_mark_yuejing);
        cycleIconType3 = BitmapFactory.decodeResource(getResources(), R.drawable.cn_month_mark1);
        cycleIconType2 = BitmapFactory.decodeResource(getResources(),  R.drawable.cn_month_mark2);

        festivalIconOff = BitmapFactory.decodeResource(getResources(),  R.drawable.cn_calendar_festivalff);
        festivalIconOn = BitmapFactory.decodeResource(getResources(), R.drawable.cn_calendar_festivalon);

        darkGrayColor = Color.rgb(122,125,128);
        lightGrayColor = Color.rgb(179,179,179);

        // Today's date is captured only here and whenever getTodayYMD is called again.
        getTodayYMD();
    }

    /**
     * 行
     */
    private int iconRows = 1;
    /**
     * 列
     */
    private int iconsPerRow = 0;
    /**
     * Width left over in a cell after iconsPerRow mark icons. drawRow starts the marks at half of
     * it so the row of marks is centred.
     */
    private float iconSpareX = 0;
    /**
     * Vertical offset that centres the block made of the cycle icon, the mark icon and a 4dp gap
     * within the cell height.
     */
    private float textTopOffset = 0;
    /**
     * Draws the row's top line, then up to seven cells. Each cell can get a today background, its
     * date number, a mark row under the number and a festival icon in its top-left corner.
     */
    private void drawRow(int row,Canvas canvas){
        float startY = row * cellHeight;
        // This colour must be set again here because the cells of the previous row left
        // subTextPaint at their own color_int.
        subTextPaint.setColor(context.getResources().getColor(R.color.text_gray));
        canvas.drawLine(0,startY,viewWidth,startY,subTextPaint);


        float startX = 0;
        int dayCount = dayList.size();

        textPaint.setTextSize(dayTextSize);

        int[] textSize;
        startY+=textTopOffset;
        // The loop breaks at the end of the list, so a short last row is drawn with fewer cells.
        for(int idx = 0 ; idx < 7 ; idx ++){
            int position = row * 7 + idx;
            if(position >= dayCount){
                break;
            }
            startX = idx * cellWidth;
            CnDayBean cb = dayList.get(position);
            if(cb.normalDate > 0){
                textPaint.setTextSize(dayTextSize);

                textSize = measureText(textPaint,String.valueOf(cb.normalDate));

                textPaint.setColor(darkGrayColor);
                // Today gets a light grey rectangle inset 2dp from the cell edges. This changes
                // borderPaint's style and colour, so onDraw sets both again before it draws the
                // selection outline.
                if(todayYear == cb.normalYear && todayMonth == cb.normalMonth && todayDate == cb.normalDate){
                    borderPaint.setStyle(Paint.Style.FILL);
                    RectF r = new RectF(startX + AppUtils.dipToPxFloat(context,2),
                            cellHeight * row+AppUtils.dipToPxFloat(context,2), startX+cellWidth-AppUtils.dipToPxFloat(context,2), (cellHeight*row + cellHeight)- AppUtils.dipToPxFloat(context,2));
                    borderPaint.setColor(Color.argb(0xff, 0xf0, 0xf0, 0xf0));
                    canvas.drawRoundRect(r, AppUtils.dipToPx(context, 0), AppUtils.dipToPx(context,0), borderPaint);
                }

                subTextPaint.setTextSize(AppUtils.dipToPx(context,12));
                subTextPaint.setColor(cb.color_int);
                subTextPaint.setTextAlign(Paint.Align.LEFT);

                // Centres the measured number in the cell. With cellWidth 100 and a text width of
                // 40, textX is startX + 30.
                float textX = startX + (cellWidth - textSize[0])/2f;
                // Cycle types 1 to 3 draw a bitmap centred at the top of the content area with a
                // white number whose baseline sits at 72% of the bitmap height. For type 1,
                // yuejingyuce 1 picks a different bitmap.
                if(cb.woman_cycle_type ==1) {
                    textPaint.setColor(Color.WHITE);
                    if(cb.yuejingyuce ==1) {
                        canvas.drawBitmap(cycleIconYuejing, startX + (cellWidth - cycleIconYuejing.getWidth()) / 2f, startY, null);
                        canvas.drawText(String.valueOf(cb.normalDate), textX, startY + cycleIconYuejing.getHeight()*0.72f, textPaint);
                    }else {
                        canvas.drawBitmap(cycleIconNormal, startX + (cellWidth - cycleIconNormal.getWidth()) / 2f, startY, null);
                        canvas.drawText(String.valueOf(cb.normalDate), textX, startY + cycleIconNormal.getHeight()*0.72f, textPaint);
                    }
                }else if(cb.woman_cycle_type ==2){
                    textPaint.setColor(Color.WHITE);
                    canvas.drawBitmap(cycleIconType2,startX + (cellWidth - cycleIconType2.getWidth())/2f,startY,null);
                    canvas.drawText(String.valueOf(cb.normalDate),textX,startY + cycleIconType2.getHeight()*0.72f, textPaint);
                }else if(cb.woman_cycle_type ==3){
                    textPaint.setColor(Color.WHITE);
                    canvas.drawBitmap(cycleIconType3,startX + (cellWidth - cycleIconType3.getWidth())/2f,startY,null);
                    canvas.drawText(String.valueOf(cb.normalDate),textX,startY + cycleIconType3.getHeight()*0.72f, textPaint);
                }else{
                    // Without a cycle bitmap the number stays dark grey. Its baseline still uses
                    // cycleIconType3's height, so all numbers line up across the row.
                    textPaint.setTextSize(dayTextSize);
                    canvas.drawText(String.valueOf(cb.normalDate),textX,startY + cycleIconType3.getHeight()*0.72f, textPaint);
                }

                // Marks always start 3dp below the cycle bitmap height, whether or not a cycle
                // bitmap was drawn in this cell.
                float marksY = cycleIconType3.getHeight() + startY + AppUtils.dipToPx(context,3);
                // Reads cellInfos at the same index as dayList. This relies on loadCellInfo having
                // added one entry per element of the same list, which setData ensures.
                drawCellMarks(canvas,cellInfos.get(position), cb.isHasTallyData,cb.type,cb.pregnantType,startX + iconSpareX * 0.5f, marksY,startY);

                // openFestivalFlag values other than 0 and 1 draw no festival icon.
                if(cb.openFestivalFlag == 1){
                    canvas.drawBitmap(festivalIconOn,startX + AppUtils.dipToPx(context,2),cellHeight * row+AppUtils.dipToPx(context,2),null);
                }else if(cb.openFestivalFlag == 0){
                    canvas.drawBitmap(festivalIconOff,startX + AppUtils.dipToPx(context,2),cellHeight * row+AppUtils.dipToPx(context,2),null);
                }
            }
        }
    }

    /**
     * Adds up the rounded-up width of each character, and uses the paint's text size as the
     * height. For "12" with widths 10.2 and 10.4 the result is 11 + 11 = 22. drawRow uses only the
     * width.
     */
    private int[] measureText(Paint pp, String text){
        int[] result = new int[2];
        int i;
        float[] widths = new float[1];
        int len;
        int textWidth = 0;
        int textHeight = (int) pp.getTextSize();
        len = text.length();
        char cc ;
        for(i = 0 ;i<len;i++){
            cc = text.charAt(i);
            pp.getTextWidths(String.valueOf(cc), widths);

            textWidth += (int) Math.ceil(widths[0]);
        }

        result[0] = textWidth;
        result[1] = textHeight;
        return result;
    }

    /**
     * @param canvas 画布
     * @param dayMonthViewData 当天的标签内容
     * @param hasTallyData 是否有记账数据
     * @param type 记录类型
     * @param pregnantType 怀孕类型
     * @param startX 标记起始X
     * @param startY 标记起始Y
     * @param textTop 日期文字顶部
     */
    private void drawCellMarks(Canvas canvas,DayMonthViewData dayMonthViewData,boolean hasTallyData,String type,int pregnantType, float startX, float startY,float textTop) {
        // X position of the next mark. A pregnancy icon, when one is drawn, shifts the marks to
        // its right.
        float newStartX = startX;

        // pregnantType 1, 2 and 3 each select a drawable, and this bitmap is decoded on every
        // call. Any other positive value draws nothing.
        if(pregnantType > 0){
            Bitmap pregnantIcon = null;
            if(1 == pregnantType){
                pregnantIcon = BitmapFactory.decodeResource(getResources(),R.drawable.cn_calendar_pregnant_green);
            }else if(2 == pregnantType){
                pregnantIcon = BitmapFactory.decodeResource(getResources(),R.drawable.cn_calendar_pregnant_pink);
            }else if(3 == pregnantType){
                pregnantIcon = BitmapFactory.decodeResource(getResources(),R.drawable.cn_calendar_pregnant_green);
            }
            if(pregnantIcon!=null) {
                canvas.drawBitmap(pregnantIcon, startX, startY,null);
                newStartX = startX + pregnantIcon.getWidth();
            }
        }
        if (dayMonthViewData != null) {
            Bitmap tempBitmap = null;
            int markCount = 0;
            boolean hasRecord = false;
            boolean hasWarning = false;
            boolean hasTypeMark = false;
            // Only entries with lineType 6 count. 6001 and 6003 draw at most one icon each. 6004,
            // 6006 and 6002 share hasRecord, so only the first of them in the list draws. The loop
            // ends once markCount reaches iconRows * iconsPerRow.
            for (int i = 0; i < dayMonthViewData.count && markCount < iconRows * iconsPerRow; i++) {
                if (dayMonthViewData.lineTypes[i] != 6) {
                    continue;
                }
                if (dayMonthViewData.subCatIds[i] == 6001) {
                    if (hasTypeMark) {
                        continue;
                    } else {
                        hasTypeMark = true;
                        markCount++;
                    }
                    // Type "1" and type "2" each pick a bitmap that is decoded on first use and
                    // kept in a field.
                    if (!TextUtils.isEmpty(type)) {
                        if (type.equals("1")) {
                            if (iconTypeOne == null) {
                                iconTypeOne = BitmapFactory.decodeResource(getResources(),
                                        R.drawable.cn_calendar_pregnant_pink);
                            }
                            tempBitmap = iconTypeOne;
                        } else if (type.equals("2")) {
                            if (iconTypeTwo == null) {
                                iconTypeTwo = BitmapFactory.decodeResource(getResources(), R.drawable.cn_calendar_pregnant_green);
                            }
                            tempBitmap = iconTypeTwo;
                        }
                    }
                } else if (dayMonthViewData.subCatIds[i] == 6003) {
                    if (hasWarning) {
                        continue;
                    } else {
                        hasWarning = true;
                        markCount++;
                    }
                    if(cellIconDefault == null) {
                        cellIconDefault = BitmapFactory.decodeResource(getResources(),
                                R.drawable.cn_calendar_warnningicon);
                    }
                    tempBitmap = cellIconDefault;
                } else if (dayMonthViewData.subCatIds[i] == 6004) {
                    if (hasRecord) {
                        continue;
                    } else {
                        hasRecord = true;
                        markCount++;
                    }
                    if (markIconTypeA == null) {
                        markIconTypeA = BitmapFactory.decodeResource(getResources(), R.drawable.cn_calendar_sleepmark_new);
                    }
                    tempBitmap = markIconTypeA;
                } else if (dayMonthViewData.subCatIds[i] == 6006) {
                    if (hasRecord) {
                        continue;
                    } else {
                        hasRecord = true;
                        markCount++;
                    }
                    if (markIconTypeB == null) {
                        markIconTypeB = BitmapFactory.decodeResource(getResources(), R.drawable.icon_weekly_report_linechart);
                    }
                    tempBitmap = markIconTypeB;
                } else if (dayMonthViewData.subCatIds[i] == 6002) {
                    if (hasRecord) {
                        continue;
                    } else {
                        hasRecord = true;
                        markCount++;
                    }
                    if (markIconTypeC == null) {
                        markIconTypeC = BitmapFactory.decodeResource(getResources(), R.drawable.cn_calendar_panelmark5);
                    }
                    tempBitmap = markIconTypeC;
                } else {
                    continue;
                }
                if (tempBitmap != null) {
                    // 多个标记线绘制图片居上
                    int bitmapHeight = tempBitmap.getHeight();
                    // Both branches draw the bitmap at the same spot, at the current top of the
                    // mark row.
                    if (cellHeight > bitmapHeight) {
                        canvas.drawBitmap(tempBitmap, newStartX, startY,null);
                    } else {
                        canvas.drawBitmap(tempBitmap, newStartX, startY,null);
                    }


                    // 同一行最多顺序排列3个
                    if (markCount % iconsPerRow == 0) {
                        startY = startY + tempBitmap.getHeight();
                        newStartX = startX;
                    } else {
                        newStartX += tempBitmap.getWidth();
                    }
                }
            }
        }
    }

    /**
     * Clears the selection, rebuilds cellInfos (which may select the cell for selectDate), stores
     * the list and redraws. The year and month are read from the seventh entry, the last cell of
     * the first row.
     */
    public void setData(ArrayList<CnDayBean> list,int selectDate){
        selectColumn = selectRow = 0;
        this.selectDate = selectDate;
        loadCellInfo(list,selectDate);
        dayList = list;
        if(list.size()>0){
            CnDayBean cb = list.get(6);
            currentYear = cb.normalYear;
            currentMonth = cb.normalMonth;
        }
        invalidate();
    }

    /**
     * Day-of-month number last passed to setData.
     */
    private int selectDate = 0;

    /**
     * One entry per dayList element, at the same index.
     */
    private ArrayList<DayMonthViewData> cellInfos = new ArrayList<>();

    /**
     * Leaves cellInfos empty for a null or empty list. Padding cells get an empty
     * DayMonthViewData, so indexes stay aligned with the list.
     */
    public void loadCellInfo(ArrayList<CnDayBean> list ,int selectDate){
        cellInfos.clear();
        if(list == null || list.size() <=0 ){
            return;
        }
        for(int cc = 0 ;cc < list.size() ;cc++) {
            DayMonthViewData cellInfo = new DayMonthViewData(this);
            CnDayBean cell = list.get(cc);
            if(cell.normalDate <= 0){
                cellInfos.add(cellInfo);
                continue;
            }
            // Index cc maps to 1-based row cc/7 + 1 and column cc%7 + 1. For example, cc = 16
            // gives row 3, column 3. If several cells carry the number, the last one wins. Today
            // is skipped.
            if(cell.normalDate == selectDate && !(cell.normalYear==todayYear && cell.normalMonth == todayMonth && selectDate ==todayDate)){
                selectRow = (cc / 7) + 1;
                int toalIndex = (selectRow-1)*7;
                selectColumn = (cc-toalIndex) + 1;
            }
            // Keeps only the lineType 6 records, in their sorted order. Their line types and
            // sub-category ids are copied into the cell's arrays by index, which drawCellMarks
            // reads.
            ArrayList<EcalendarLightBean> recordList = cell.getOneDayAllDataBySort();
            if(recordList != null && recordList.size() > 0 ) {
                ArrayList<EcalendarLightBean> list2 = new ArrayList<>();
                for(int jj=0;jj< recordList.size();jj++){
                    if(recordList.get(jj).lineType == 6){
                        list2.add(recordList.get(jj));
                    }
                }

                cellInfo.setCount(list2.size());
                for(int nn=0;nn<cellInfo.count;nn++){
                    EcalendarLightBean bean = list2.get(nn);
                    if(bean.lineType != 0){
                        cellInfo.lineTypes[nn]=bean.lineType;
                        cellInfo.subCatIds[nn] = bean.sub_catId;
                    }
                }
            }
            cellInfos.add(cellInfo);
        }
    }


    public int getCellHeight(){
        return cellHeight;
    }
    public ArrayList<CnDayBean> getData(){
        return dayList;
    }
    public int getMonthViewHeight(){
        return monthViewHeight;
    }
    /**
     * Returns the 1-based selected row, or 0 when nothing is selected.
     */
    public int getNowSelectHang(){
        return selectRow;
    }
    /**
     * Returns the 1-based selected column, or 0 when nothing is selected.
     */
    public int getNowSelectLie(){
        return selectColumn;
    }
    private int todayYear = -1, todayMonth = -1, todayDate = -1;
    public void getTodayYMD() {
        Calendar c = Calendar.getInstance();
        todayYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to compare with normalMonth on the 1 to 12
        // scale.
        todayMonth = c.get(Calendar.MONTH) + 1;
        todayDate = c.get(Calendar.DATE);
    }


    @Override
    public boolean onDown(MotionEvent e) {
        // onTouchEvent ignores the detector's result and returns true itself.
        return true;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(!canInvalidate){
            return;
        }
        if(viewWidth == 0 || viewHeight == 0 ){
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
        // Number of rows, rounded up. 35 cells give 5 rows and 36 give 6.
        int groups = dayList.size() / 7 + (dayList.size() % 7 == 0 ? 0 : 1);
        cellHeight = (int) (viewHeight / groups);
        monthViewHeight = groups * cellHeight;
        cellWidth = viewWidth / 7f;

        // 标记线每行限制三个
        iconsPerRow = (int) cellWidth / cellIconWidth;
        iconsPerRow = Math.min(iconsPerRow, 3);
        // 多余的空间
        iconSpareX = cellWidth - cellIconWidth * iconsPerRow;

        // The result is truncated to an int before it is stored.
        textTopOffset = (cellHeight - cellIconHeight
                - cycleIconNormal.getHeight()
                - AppUtils.dipToPx(context, 4)) / 2;

        // The selection outline is stroked 2dp inside the cell, before the rows are drawn over it.
        if(selectRow>0 && selectColumn>0){
            selectX = (selectColumn-1)*cellWidth;
            selectY = (selectRow-1)*cellHeight;
            RectF r = new RectF(selectX + AppUtils.dipToPxFloat(context,2),
                    selectY+AppUtils.dipToPxFloat(context,2), selectX+cellWidth-AppUtils.dipToPxFloat(context,2), selectY + cellHeight-AppUtils.dipToPxFloat(context,2));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(context.getResources().getColor(R.color.new_red));
            canvas.drawRoundRect(r,AppUtils.dipToPx(context,0),AppUtils.dipToPx(context,0),borderPaint);
        }

        subTextPaint.setColor(context.getResources().getColor(R.color.text_gray));
        // Draws one line at the right edge of each column. The seventh sits at viewWidth.
        for(int xx = 0 ; xx < 7 ; xx ++) {
            canvas.drawLine((xx+1)*cellWidth, 0, (xx+1)*cellWidth,viewHeight , subTextPaint);
        }

        // Rows are drawn last, so their contents sit on top of the outline and the grid lines.
        for(int i = 0 ; i<groups ; i++){
            drawRow(i,canvas);
        }
    }
    @Override
    public boolean onFling(MotionEvent e1,final MotionEvent e2, float velocityX,final float velocityY)
    {
        return true;
    }
    @Override
    public void onLongPress(MotionEvent e) {
        // Uses the same touch-to-cell mapping as onSingleTapUp but leaves the selection unchanged.
        // On a real day it vibrates for 100 ms and reports the 1-based index.
        int eventX = (int) e.getX() + getScrollX();
        int eventY = (int) e.getY() + getScrollY();
        int column = 0, row = 0 ,index = 0;
        if(cellWidth == 0 || cellHeight == 0){
            return;
        }
        column = (int) Math.ceil(eventX / cellWidth);
        // Integer form of rounding up. With cellHeight 100, y = 250 gives 2 + 1 = 3 and y = 200
        // gives 2.
        row = (eventY / cellHeight) + (eventY % cellHeight > 0 ? 1 :0);
        if(column > 0 && row > 0){
            row -= 1;
            index = row * 7 + column;
            // index is 1-based, so index <= size keeps get(index - 1) inside the list. Padding
            // cells report nothing.
            if(index <= dayList.size() && dayList.get(index - 1).normalDate > 0){
                AppUtils.log("i", "MyMonthView", "position:" + index);
                vibrator.vibrate(100);
                if(itemLongClickListener != null){
                    itemLongClickListener.onPageChanged(index);
                }
            }
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
        return true;
    }
    @Override
    public void onShowPress(MotionEvent e) {

    }
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int x = (int) e.getX() + getScrollX();
        int y = (int) e.getY() + getScrollY();
        int column=0,row=0,position = 0;
        if(cellWidth == 0 || cellHeight == 0){
            return true;
        }
        // Turns x into a 1-based column by rounding up. With cellWidth 100, x=250 gives 2+1=3 and
        // x=200 gives 2. x=0 gives 0, which fails the check below. cellWidth is used unrounded,
        // so with 102.8 the column edges fall every 102.8 px. Rows use the same rule.
        column = (int) Math.ceil(x / cellWidth);
        row = (y / cellHeight) +(y % cellHeight > 0 ? 1 : 0);
        // The selection is stored before the checks. Padding or cells past the list reset it to 0.
        // A zero row or column stays as it is, and onDraw then draws no outline because it needs
        // both to be positive.
        selectColumn = column;
        selectRow = row;
        if( column > 0 && row > 0){
            position = (row - 1) * 7 + column;
            if(position <= dayList.size() && dayList.get(position - 1).normalDate > 0){
                CnDayBean cc = dayList.get(position - 1);
                // Tapping today clears the outline, but the redraw and the listener call still
                // happen.
                if(cc.normalYear==todayYear && cc.normalMonth ==todayMonth && cc.normalDate == todayDate){
                    selectColumn = selectRow = 0;
                }else {
                    selectX = (selectColumn-1)*cellWidth;
                    selectY = (selectRow-1)*cellHeight;
                }
                // The redraw is requested before the listener runs.
                invalidate();
                if(itemClickListener != null){
                    itemClickListener.onPositionSelected(position);
                }
            }else{
                selectColumn = selectRow = 0;
            }
        }
        return true;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);//让GestureDetector响应触屏事件
        // Always returns true so the view keeps receiving the rest of each gesture.
        return true;
    }

    /**
     * Only affects later onDraw calls. It does not request a redraw itself.
     */
    public void setCanInvalidate(boolean invalidate){
        canInvalidate = invalidate;
    }
    /**
     * Picks the selection by day number over dayList using the same rule as loadCellInfo, where
     * today is skipped and the last match wins. cellInfos is left as it is.
     */
    public void setDate(int day){
        selectColumn = selectRow = 0;
        if(dayList != null && dayList.size() > 0 ) {
            for (int i = 0; i < dayList.size(); i++) {
                CnDayBean cnDayBean = dayList.get(i);
                if (cnDayBean.normalDate > 0) {
                    if (cnDayBean.normalDate == day && !(cnDayBean.normalYear == todayYear && cnDayBean.normalMonth == todayMonth && day == todayDate)) {
                        selectRow = (i / 7) + 1;
                        int toalIndex = (selectRow - 1) * 7;
                        selectColumn = (i - toalIndex) + 1;
                    }
                }
            }
        }
        invalidate();
    }
    /**
     * Passing null stops tap reports, because the call site checks for null.
     */
    public void setOnItemClickListemer(IndexChangeListener listener){
        itemClickListener = listener;
    }
    /**
     * Passing null stops long-press reports, because the call site checks for null.
     */
    public void setOnItemLongClickListemer(PageChangeListener listener){
        this.itemLongClickListener = listener;
    }
}
