/*
 * Draws one month as a seven-column grid on an ImageView and turns touches into 1-based cell
 * positions. A panel hands it a list through setData or setDataWithSelection; onDraw splits the
 * view into as many rows as the list needs, and drawRow paints each cell's day number, circling
 * today and the selected day. A GestureDetector forwards taps and long presses, which map the
 * touch point to a cell, move the selection on a tap and report the position to the registered
 * listener. Cell sizes exist only after the first draw, so touches before it are ignored.
 */
package cn.ralvitor.ecalendar.tools.women.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class MyWomenMonth extends ImageView implements OnGestureListener{
    private Context context;
    /**
     * Cells in row-major order, seven per row; setData stores the caller's list itself, not a
     * copy, so the panel's later changes to it show on the next draw.
     */
    private ArrayList<CnDayBean> days;
    private int dataYear; //数据所在年
    private int dataMonth;
    private int todayYear;
    private int todayMonth;
    private int todayDate;
    /**
     * Day drawn with a circle by drawRow; a valid tap or setDataWithSelection changes it.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDate;
    /**
     * Pixel text sizes chosen once by screen density in initPaints.
     */
    private int dateTextSize;
    private int lunarTextSize;
    private int markTextSize;

    /**
     * Taken from getWidth and getHeight the first time onDraw sees either at zero, then reused.
     */
    private float viewWidth = 0;
    private float viewHeight = 0;
    /**
     * Derived in onDraw; 0 until the first draw, and the touch handlers ignore touches while
     * either is 0.
     */
    public float cellWidth = 0;
    public int cellHeight = 0;
    public int monthViewHeight = 0;
    private int initialDate;

    private Paint datePaint,lunarPaint,circlePaint, markPaint;

    private float touchDownX = -1,touchDownY = -1;

    private GestureDetector gestureDetector;
    private Vibrator vibrator;

    private ItemClickListener clickListener;
    private ItemLongClickListener longClickListener;

    private int pendingRow = 0;

    private float density = 0;
    /**
     * When false, onDraw draws only the ImageView's own content and skips the grid.
     */
    private boolean canInvalidate = true;

    public MyWomenMonth(Context context) {
        super(context);
        days = new ArrayList<CnDayBean>();
        this.context = context;

        initPaints();
    }

    public MyWomenMonth(Context context, AttributeSet attrs) {
        super(context, attrs);
        days = new ArrayList<CnDayBean>();
        this.context = context;

        initPaints();
    }

    /**
     * Called from both constructors after this.context is set, because every step here reads
     * context.
     */
    private void initPaints() {
        gestureDetector = new GestureDetector(context, this);
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        density = dm.density;

        datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        datePaint.setAntiAlias(true);
        datePaint.setFilterBitmap(true);
        datePaint.setColor(Color.BLACK);
        datePaint.setTextAlign(Paint.Align.LEFT);
        Typeface font = Typeface.createFromAsset(getResources().getAssets(), "etouch_cg.ttf");
        datePaint.setTypeface(font);
        datePaint.setTextSize(AppUtils.dipToPx(context, 20));

        lunarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lunarPaint.setAntiAlias(true);
        lunarPaint.setFilterBitmap(true);
        lunarPaint.setColor(Color.BLUE);
        lunarPaint.setTextAlign(Paint.Align.LEFT);
        lunarPaint.setTextSize(AppUtils.dipToPx(context, 10));

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setFilterBitmap(true);
        circlePaint.setColor(Color.rgb(24, 134, 254));

        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setAntiAlias(true);
        markPaint.setFilterBitmap(true);
        markPaint.setColor(Color.WHITE);
        markPaint.setTextAlign(Paint.Align.LEFT);
        markPaint.setTextSize(AppUtils.dipToPx(context, 8));
        
		dm = context.getResources().getDisplayMetrics();
		float ds = dm.density;
		dateTextSize = AppUtils.dipToPx(context, 18);
		lunarTextSize = AppUtils.dipToPx(context, 12);
		markTextSize = AppUtils.dipToPx(context, 8);
		// Screens with density of 2 or more get date text at 20 dp and lunar text at 14 dp instead
		// of 18 dp and 12 dp.
		if(ds >= 2){
			dateTextSize = AppUtils.dipToPx(context, 20);
			lunarTextSize = AppUtils.dipToPx(context, 14);
		}
        // Today is read once here, so it stays fixed for the life of the view.
        getTodayYMD();
    }

	/**
	 * Paints one row of seven cells: row r covers list indices 7r to 7r+6, and the top edge is r
	 * times cellHeight.
	 */
	private void drawRow(int row, Canvas canvas) {
        float startY = row * cellHeight;
        float tmpY;
        float centerY;
        lunarPaint.setColor(0xffe5cfd4);
        int size = days.size();
        datePaint.setTextSize(dateTextSize);
        for (int i = 0; i < 7; i++) {
        	int index = row*7+i;
        	// The last row may be partial, e.g. 33 cells leave five cells in row 4.
        	if(index >= size)break;
            float startX = i * cellWidth;
            CnDayBean cnDayBean = days.get(index);

            if (cnDayBean.normalDate > 0) {//0则不画
                int[] widthAndHeight ;
                // Cycle days use a smaller 14 dp size; the size is set before measureText so the
                // circle and centring match the text drawn.
                if(cnDayBean.woman_cycle_type != 0){
                    datePaint.setTextSize(AppUtils.dipToPx(context, 14));
                }else{
                    datePaint.setTextSize(dateTextSize);
                }
                widthAndHeight = measureText(datePaint, String.valueOf(cnDayBean.normalDate));
                // Today is tested first, so a selected day that is also today gets the blue
                // circle.
                if (todayYear == cnDayBean.normalYear //今天画圆
                        && todayMonth == cnDayBean.normalMonth
                        && todayDate == cnDayBean.normalDate) {
                    datePaint.setColor(Color.argb(255,255,255,255));

                    circlePaint.setColor(Color.rgb(24, 134, 254));
                    // The radius is half of text height plus a 10 dp pad: with 40 px text and 10
                    // dp converting to 20 px, the radius is 30 px around the cell centre.
                    canvas.drawCircle(startX + cellWidth / 2, startY + cellHeight / 2, (widthAndHeight[1] + AppUtils.dipToPx(context, 10))/2, circlePaint);

                } else if (selectedYear == cnDayBean.normalYear //选中画圆
                        && selectedMonth == cnDayBean.normalMonth
                        && selectedDate == cnDayBean.normalDate) {
                	circlePaint.setColor(context.getResources().getColor(R.color.myprofile_menstruation));
                    datePaint.setColor(Color.argb(255,255,255,255));
                    canvas.drawCircle(startX + cellWidth / 2, startY + cellHeight / 2, (widthAndHeight[1] + AppUtils.dipToPx(context, 10))/2, circlePaint);

                } else {   //正常日期
                    // Days outside the panel's date range are drawn in a lighter colour than valid
                    // days.
                    if(!cnDayBean.isValid){
                        int c = 220;
                        datePaint.setColor(Color.rgb(c, 211, 213));
                    }else{
                        int c = 128;
                        datePaint.setColor(Color.rgb(c,108,113));
                    }
                }

                lunarPaint.setTextSize(AppUtils.dipToPx(context, 12));
                lunarPaint.setColor(cnDayBean.color_int);
                lunarPaint.setTextAlign(Paint.Align.LEFT);
                lunarPaint.setTextSize(lunarTextSize);
                // Shifts x so the text is centred horizontally: in a 100 px cell, 24 px of text
                // starts 38 px in.
                startX += (cellWidth - widthAndHeight[0]) / 2;
                tmpY = startY + cellHeight / 2;
                // The baseline sits a third of the text height below the cell centre, e.g. row 0,
                // cellHeight 100, 30 px text gives y = 60.
                centerY = tmpY + widthAndHeight[1] / 3;

        		datePaint.setTextSize(cnDayBean.woman_cycle_type != 0 ? AppUtils.dipToPx(context, 14) : dateTextSize);
                canvas.drawText(String.valueOf(cnDayBean.normalDate), startX, centerY, datePaint);


            }
        }
    }

	/**
	 * Width is the sum of each character's width rounded up, so "15" at 11.2 px per digit gives
	 * 24; height is just the paint's text size cast to int.
	 */
	private int[] measureText(Paint p, String s) {
		int[] widthAndHeight = new int[2];

		int height = (int) p.getTextSize();

		int sum = s.length();

		float[] f = new float[1];
		int width = 0;
		char c;
		for (int i = 0; i < sum; i++) {
			c = s.charAt(i);
			p.getTextWidths(String.valueOf(c), f);
			width += (int) Math.ceil(f[0]);
		}

		widthAndHeight[0] = width;

		widthAndHeight[1] = height;

		return widthAndHeight;
	}

	/**
	 * Stores the list and reads the shown year and month from it, then asks for a redraw.
	 */
	public void setData(ArrayList<CnDayBean> aDays,int selectedDate) {
		AppUtils.log("setData="+aDays.size());

		days = aDays;
		if (days.size() > 0) {
			// Index 6 is day 1 or later for lists from buildMonthData, since at most six
			// placeholders come first; a non-empty list needs at least seven cells here.
			CnDayBean day = days.get(6);
			dataYear = day.normalYear;
			dataMonth = day.normalMonth;
		}
		invalidate();
	}
	//选中指定日期
	public void setDataWithSelection(ArrayList<CnDayBean> aDays,int selectedyear,int selectedmonth,int selectedday) {
		AppUtils.log("setData="+aDays.size());
		// Also sets the selection, so drawRow circles this day when the list contains it.
		this.initialDate = selectedday;
		this.selectedYear = selectedyear;
		this.selectedMonth = selectedmonth;
		this.selectedDate = selectedday;
		days = aDays;
		if (days.size() > 0) {
			CnDayBean day = days.get(6);
			dataYear = day.normalYear;
			dataMonth = day.normalMonth;
		}
		invalidate();
	}

    public int getCellHeight() {
		return cellHeight;
	}

	public ArrayList<CnDayBean> getData() {
		return days;
	}

	public int getMonthViewHeight() {
		return monthViewHeight;
	}

	/**
	 * Calendar.MONTH counts from 0, so 1 is added to match the 1 to 12 months in CnDayBean.
	 */
	public void getTodayYMD() {
        Calendar calendar = Calendar.getInstance();
        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        todayDate = calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!canInvalidate){
            return;
        }
        // Width and height are cached here rather than in a size callback; the first draw with a
        // laid-out view fixes them.
        if(viewWidth == 0 || viewHeight == 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
        // Rounds the row count up: 33 cells give 4 full rows plus 1, so 5 rows.
        int rows = days.size() / 7 + (days.size() % 7 == 0 ? 0 : 1);
        // With an empty list rows is 0, the float division gives Infinity, cellHeight becomes
        // Integer.MAX_VALUE and no row is drawn.
        cellHeight = (int) (viewHeight / rows);
        monthViewHeight = cellHeight*rows;
        cellWidth = viewWidth / 7f;

        for (int i = 0; i < rows; i++) {
            drawRow(i, canvas);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        int x = (int) e.getX() + getScrollX();
        int y = (int) e.getY() + getScrollY();
        if(cellWidth == 0 || cellHeight == 0)return;
        // Maps the touch to a 1-based cell by rounding up both quotients: cellWidth 100,
        // cellHeight 80, x 250, y 170 give column 3, row 3, position 17 and list index 16; x or y
        // of 0 gives 0 and is ignored.
        int cols = (int) Math.ceil(x / cellWidth);
        int rows = y/cellHeight+(y % cellHeight > 0 ? 1:0);

        if(cols > 0 && rows > 0) {
            int position = (rows-1)*7 +cols;
            // Unlike a tap, a long press also fires on days outside the valid range, only
            // placeholders are excluded.
            if(position <= days.size() && days.get(position-1).normalDate > 0) {
                AppUtils.log("i", "MyMonthView", "position:"+position);
                // Vibrates for 100 ms before calling the listener.
                vibrator.vibrate(100);
                if(longClickListener != null){
                    longClickListener.onItemLongClick(position);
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

    /**
     * Uses the same touch-to-cell mapping as onLongPress, but accepts only real days marked valid;
     * the selection moves before the listener runs.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int x = (int) e.getX() + getScrollX();
        int y = (int) e.getY() + getScrollY();
        if(cellWidth == 0 || cellHeight == 0)return true ;
        int cols = (int) Math.ceil(x / cellWidth);
        int rows = y/cellHeight+(y % cellHeight > 0 ? 1:0);
        if(cols > 0 && rows > 0) {
            int position = (rows-1)*7 +cols;
            if(position <= days.size() && days.get(position-1).normalDate > 0 && days.get(position-1).isValid) {

                CnDayBean day = days.get(position-1);
                selectedYear = day.normalYear;
                selectedMonth = day.normalMonth;
                selectedDate = day.normalDate;

                // The redraw with the new circle is requested before the listener runs, so
                // listener code sees the selection already updated.
                invalidate();
                if(clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        }

        return true;
    }

    /**
     * Returns true for every event, including the first down, so the view keeps receiving the rest
     * of each gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Lets the owner suspend grid drawing; onDraw checks it on each pass.
     */
    public void setCanInvalidate(boolean canInvalidate){
        this.canInvalidate = canInvalidate;
    }

    public void setDate(int date) {
        invalidate();
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setOnItemClickListemer(ItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListemer(ItemLongClickListener listener) {
        this.longClickListener = listener;
    }
}
