/*
 * Draws one week as a single row of seven day cells on an ImageView and turns taps and long
 * presses into 1-based cell positions. Callers fill the list returned by getData and may call
 * setDate. onDraw then sizes the cells from the view's width and height and calls drawRow, which
 * uses getDayStyle and measureText to lay out each day number, its note or style label, and an
 * optional corner tag from drawTag. Touch events pass through a GestureDetector to onSingleTapUp
 * and onLongPress. These share selectedRow and selectedColumn with onDraw and report positions to
 * the two listeners.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class MyMonthView4week extends ImageView implements GestureDetector.OnGestureListener
{
	/**
	 * Colour for the lower text line when a cell has no note; the day number uses its own fixed
	 * colour.
	 */
	private int dayTextColor;
	private boolean isWidget;
	private float viewWidth;
	private float viewHeight;
	private float cellWidth;
	private float cellHeight;
	private int dayTextSize;
	private int lunarTextSize;
	private int tagTextSize;
	private ArrayList<CnDayBean> dayList;
	private ArrayList<NamedValue> noteList;
	private Paint dayPaint;
	private Paint lunarPaint;
	private Paint todayPaint;
	private Paint selectedPaint;
	private Paint tagPaint;
	/**
	 * 1-based column and row of the selected cell; 0 in either means no selection, which onDraw
	 * detects after subtracting 1.
	 */
	private int selectedColumn;
	private int selectedRow;
	private int spare;
	private float selectedX;
	private float selectedY;
	private Context context;
	private ItemRectListener onItemClickListener;
	private SizeListener onItemLongClickListener;
	private GestureDetector gestureDetector;
	private Vibrator vibrator;
	/**
	 * When false, onDraw draws only the ImageView's own content and skips the grid, divider and
	 * selection fill.
	 */
	private boolean canInvalidate;
	/**
	 * Today's date, -1 until getTodayYMD runs from init; the month is 1-based to match
	 * CnDayBean.normalMonth.
	 */
	private int todayYear;
	private int todayMonth;
	private int todayDay;
	private int spacing;
	
	public MyMonthView4week(Context context, AttributeSet as)
	{
		super(context, as);
		
		this.dayList = new ArrayList<CnDayBean>();
		this.dayTextColor = Color.rgb(128, 108, 113);
		this.isWidget = false;
		this.viewWidth = 0;
		this.viewHeight = 0;
		this.cellWidth = 0;
		this.cellHeight = 0;
		this.selectedX = -1;
		this.selectedY = -1;
		this.selectedColumn = 0;
		this.selectedRow = 0;
		this.canInvalidate = true;
		this.todayYear = -1;
		this.todayMonth = -1;
		this.todayDay = -1;
		this.spare = 0;
		this.noteList = new ArrayList<NamedValue>();

		// init reads this.context for the gesture detector and vibrator, so the field must be set
		// before the call.
		this.context = context;
		init();
	}
	
	private void init()
	{
		this.gestureDetector = new GestureDetector(this.context, this);
		this.vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		
		this.dayPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		dayPaint.setAntiAlias(true);
		dayPaint.setFilterBitmap(true);
		dayPaint.setColor(Color.BLACK);
		dayPaint.setTextAlign(Paint.Align.LEFT);
		Typeface typeface = Typeface.createFromAsset(this.getResources().getAssets(), "etouch_cg.ttf");
		dayPaint.setTypeface(typeface);
		
		this.lunarPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		lunarPaint.setAntiAlias(true);
		lunarPaint.setFilterBitmap(true);
		lunarPaint.setColor(Color.BLUE);
		lunarPaint.setTextAlign(Paint.Align.LEFT);

		this.todayPaint = new Paint();
		// onDraw uses this paint for the selected-cell fill and sets its colour just before
		// drawing.
		todayPaint.setColor(Color.argb(51, 255, 255, 255));
		todayPaint.setFilterBitmap(true);

		this.selectedPaint = new Paint();
		selectedPaint.setAntiAlias(true);
		selectedPaint.setFilterBitmap(true);
		// Stroke-only paint that drawRow uses to outline today's cell.
		selectedPaint.setColor(Color.rgb(255, 93, 93));
		selectedPaint.setStyle(Paint.Style.STROKE);
		selectedPaint.setStrokeWidth(3.0F);
		
		this.tagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		tagPaint.setAntiAlias(true);
		tagPaint.setFilterBitmap(true);
		tagPaint.setColor(Color.argb(153, 0, 0, 0));
		tagPaint.setTextAlign(Paint.Align.LEFT);
		
		float densityScale=context.getResources().getDisplayMetrics().density;
		this.dayTextSize = AppUtils.dipToPx(context, 22.0f);
		this.lunarTextSize = AppUtils.dipToPx(context, 12.0f);
		this.spacing = AppUtils.dipToPx(context, 10.0f);
		this.tagTextSize = AppUtils.dipToPx(context, 8.0f);

		// On screens of density 2 or more, the day and lower-line text sizes each go up by 1 dp.
		if(densityScale>=2){
			this.dayTextSize = AppUtils.dipToPx(context, 23.0f);
			this.lunarTextSize = AppUtils.dipToPx(context, 13.0f);
		}
		getTodayYMD();
	}
	
	/**
	 * Draws the given row of the grid. noteList is read with the same position as dayList, and a
	 * missing entry draws no note text. Cells with normalDate <= 0 stay blank.
	 */
	private void drawRow(int row, Canvas canvas)
	{
		// Rows stack by cellHeight; with the single row, row is 0 and cellTop is 0.
		float cellTop = row * cellHeight;
		int totalCounts = dayList.size();
		for (int i = 0; i < 7; ++i)
		{
			int position = row * 7 + i;
			// dayList is read in row order, so the first position past its end stops the row
			// through the break below.
			if (position < totalCounts)
			{
				float cellLeft = i * cellWidth;
				MonthCellInfo4week ds = null;

				CnDayBean cnDayBean = dayList.get(position);
				NamedValue note = position < noteList.size() ? noteList.get(position) : null;
				if (cnDayBean.normalDate > 0)
				{
					// Today's cell gets an outline inset 2 dp on each side, separate from the tap
					// selection fill drawn in onDraw.
					if (this.todayYear == cnDayBean.normalYear && this.todayMonth == cnDayBean.normalMonth && this.todayDay == cnDayBean.normalDate)
					{
						canvas.drawRect(new RectF(cellLeft + AppUtils.dipToPxFloat(context, 2.0F), cellTop + AppUtils.dipToPxFloat(context, 2.0F), cellLeft + cellWidth - AppUtils.dipToPxFloat(context, 2.0F),
								cellTop + cellHeight - AppUtils.dipToPxFloat(context, 2.0F)), this.selectedPaint);
					}
					String solarDayText = String.valueOf(cnDayBean.normalDate);
					String lunarDayText;
					
					// Note text is cut to its first four characters, so a six-character name shows
					// only four.
					if(note == null){
						lunarDayText = "";
					}else if(note.name.length() > 4){
						lunarDayText = note.name.substring(0, 4);
					}else{
						lunarDayText = note.name;
					}
					
					ds = getDayStyle(cnDayBean.woman_cycle_type, cnDayBean.yuejingyuce);

					// With a style icon, the number is drawn white at 16 dp over the icon;
					// otherwise it uses dayTextSize and the default colour.
					if (ds.icon != null)
					{
						this.dayPaint.setColor(Color.WHITE);
						this.dayPaint.setTextSize(AppUtils.dipToPx(context, 16.0F));
					}
					else
					{
						this.dayPaint.setTextSize(this.dayTextSize);
						this.dayPaint.setColor(Color.rgb(128, 108, 113));
					}

					int[] dayTextSize = measureText(this.dayPaint, solarDayText);
					
					// Centred horizontally from the summed character widths; the baseline sits one
					// text size plus 8 dp below the cell top.
					float solarDayTextX = cellLeft + (cellWidth-dayTextSize[0])/2;
					float solarDayTextY = (cellTop + dayTextSize[1]+AppUtils.dipToPx(context, 8.0F));
					
					if(ds.icon != null){
						canvas.drawBitmap(ds.icon, cellLeft + (this.cellWidth - ds.icon.getWidth()) / 2, cellTop+(AppUtils.dipToPx(context, 8.0F)), null);
						// With an icon, the baseline moves to cellTop + 7 dp + half the icon
						// height + half the text size, so the number sits near the icon's middle.
						solarDayTextY = (cellTop + AppUtils.dipToPx(context, 7.0f)+ds.icon.getHeight()/2+dayTextSize[1]/2);
					}
					canvas.drawText(solarDayText, solarDayTextX, solarDayTextY, this.dayPaint);

					// The note's value serves as the text colour, and cells without a note fall
					// back to dayTextColor.
					this.lunarPaint.setColor(note != null ? note.value : this.dayTextColor);
					this.lunarPaint.setTextAlign(Paint.Align.LEFT);
					this.lunarPaint.setTextSize(this.lunarTextSize);
					// For woman_cycle_type 2, the style label and its colour replace the note
					// text.
					if (cnDayBean.woman_cycle_type == 2)
					{
						lunarDayText = ds.label;
						this.lunarPaint.setColor(ds.labelColor);
					}
					int[] lunarDayTextSize = measureText(this.lunarPaint, lunarDayText);
					// If the text is as wide as the cell or wider, the size drops by 5 px and the
					// width is measured again, but the first height is kept; for example, 36 px
					// becomes 31 px.
					if(lunarDayTextSize[0]>=this.cellWidth){
						int height = measureText(this.lunarPaint, lunarDayText)[1];
						this.lunarPaint.setTextSize(this.lunarTextSize-5);
						lunarDayTextSize = measureText(this.lunarPaint, lunarDayText);
						lunarDayTextSize[1]=height;
					}
					float lunarDayTextX = cellLeft + (cellWidth-lunarDayTextSize[0])/2;
					// The lower text baseline is fixed 10 dp above the cell bottom, whatever the
					// day number's position.
					float lunarDayTextY = cellTop + cellHeight - AppUtils.dipToPx(context, 10.0F);
					canvas.drawText(lunarDayText, lunarDayTextX, lunarDayTextY, this.lunarPaint);
					
					// Only flags 0 and 1 draw a tag; any other value leaves the corner empty.
					if(cnDayBean.openFestivalFlag == 1 || cnDayBean.openFestivalFlag == 0){
						drawTag(canvas, cellLeft, cellTop, cnDayBean.openFestivalFlag);
					}
				}
			}
			else
			{
				break;
			}
		}
		return;
	}
	
	/**
	 * Draws a small tag at the cell's top-left corner (x, y): the rounded background is the glyph
	 * size plus 3 dp each way, and the text sits 1 dp from the left with its baseline one text
	 * size below y.
	 */
	private void drawTag(Canvas canvas, float x, float y, int flag){
		this.tagPaint.setTextSize(this.tagTextSize);
		if(flag == 0){
			String tagText="假";
			int[] tagBackWH = measureText(this.tagPaint, tagText);
			
			this.tagPaint.setColor(Color.rgb(0xff, 0x66, 0x8c));
			RectF tagBackRect = new RectF(x, y, x+tagBackWH[0]+AppUtils.dipToPx(context, 3.0F), y+tagBackWH[1]+AppUtils.dipToPx(context, 3.0F));
			canvas.drawRoundRect(tagBackRect, AppUtils.dipToPx(context, 1.0F), AppUtils.dipToPx(context, 1.0F), this.tagPaint);
			
			float tagTextX = x+AppUtils.dipToPx(context, 1.0F);
			float tagTextY = y+tagBackWH[1];
			this.tagPaint.setColor(Color.WHITE);
			canvas.drawText(tagText, tagTextX, tagTextY, this.tagPaint);
		}else if(flag == 1){
			String tagText="班";
			int[] tagBackWH = measureText(this.tagPaint, tagText);
			
			this.tagPaint.setColor(Color.rgb(0xbf, 0xac, 0xb1));
			RectF tagBackRect = new RectF(x, y, x+tagBackWH[0]+AppUtils.dipToPx(context, 3.0F), y+tagBackWH[1]+AppUtils.dipToPx(context, 3.0F));
			canvas.drawRoundRect(tagBackRect, AppUtils.dipToPx(context, 1.0F), AppUtils.dipToPx(context, 1.0F), this.tagPaint);
			
			float tagTextX = x+AppUtils.dipToPx(context, 1.0F);
			float tagTextY = y+tagBackWH[1];
			this.tagPaint.setColor(Color.WHITE);
			canvas.drawText(tagText, tagTextX, tagTextY, this.tagPaint);
		}
	}
	
	/**
	 * Returns {width, height} in px. Width adds up the ceiling of each character's width, so
	 * widths 10.2 and 9.5 give 11 + 10 = 21. Height is only the paint's text size cast to int, not
	 * font metrics.
	 */
	private int[] measureText(Paint mPaint,String text){
		int size[] =new int[2]; 
		int tHeight = (int) mPaint.getTextSize();
			int tWidth = 0;
			int len=text.length();
			for (int i = 0; i < len; i++) {
				char c = text.charAt(i);
				float[]widths=new float[1];
				mPaint.getTextWidths(String.valueOf(c), widths);
				tWidth += (int) Math.ceil(widths[0]);
			}
		size[0]=tWidth;
		size[1]=tHeight;
		return size;
	}
	
	
	/**
	 * 获取某日的显示样式（颜色、文字、图标）
	 */
	public MonthCellInfo4week getDayStyle(int woman_cycle_type,int yuejingyuce)
	{

		Resources res = this.getResources();

		// Only type 0 fills in the style (a resource label, its colour, no icon); other types
		// return the object as MonthCellInfo4week's constructor leaves it.
		MonthCellInfo4week ds = new MonthCellInfo4week(this);
		switch(woman_cycle_type){
			case 0:
				ds.labelColor = res.getColor(R.color.text_dark_cc);
				ds.label=context.getString(R.string.women_calendar_anquan);
				ds.icon=null;
				break;
			default:
				break;
		}
		return ds;
	}
	
	/**
	 * Returns the live list that drawRow and the touch handlers read, so callers fill or change it
	 * in place and then redraw.
	 */
	public ArrayList<CnDayBean> getData()
	{
		return this.dayList;
	}
	
	/**
	 * Calendar.MONTH is 0-based, hence the +1. init calls this once, so the stored date stays
	 * fixed until this is called again.
	 */
	public void getTodayYMD()
	{
		Calendar calendar = Calendar.getInstance();

		this.todayYear = calendar.get(Calendar.YEAR);
		this.todayMonth = (1 + calendar.get(Calendar.MONTH));
		this.todayDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	public boolean onDown(MotionEvent e)
	{
		return true;
	}

	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (this.canInvalidate)
		{
			this.viewWidth = getWidth();
			this.viewHeight = getHeight();
			// The one row fills the whole height and the seven columns share the width; a 700x120
			// view gives 100x120 cells.
			this.cellHeight = (this.viewHeight / 1);
			this.cellWidth = (this.viewWidth / 7.0F);
			// Subtracting 1 turns the 0 "no selection" value negative, so the fill is skipped.
			int rowIndex = this.selectedRow - 1;
			int columnIndex = this.selectedColumn - 1;
			
			if(rowIndex>=0&&columnIndex>=0){
				this.selectedX = columnIndex * this.cellWidth;
				this.selectedY = rowIndex * this.cellHeight;
				RectF rf = new RectF(this.selectedX, this.selectedY, this.selectedX + this.cellWidth, this.selectedY + this.cellHeight);
				// The selection fill is drawn before the row, so the cell text stays on top of it.
				this.todayPaint.setColor(Color.argb(38, 255, 93, 93));
				canvas.drawRoundRect(rf, 5.0F, 5.0F, this.todayPaint);
			}
			// lunarPaint draws a 2 dp divider along the row's bottom edge, then its stroke width
			// is reset; drawRow sets its own colour and size later.
			this.lunarPaint.setColor(Color.argb(68, 255, 255, 255));
			this.lunarPaint.setStrokeWidth(AppUtils.dipToPx(context, 2f));
			canvas.drawLine(0, this.cellHeight, this.viewWidth, this.cellHeight, lunarPaint);
			lunarPaint.setAntiAlias(true);
			lunarPaint.setStrokeWidth(1f);
			for (int i = 0; i < 1; i++)
			{
				drawRow(i, canvas);
			}
		}
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return true;
	}

	public void onLongPress(MotionEvent e)
	{
		int x = (int) e.getX();
		int y = (int) e.getY();
		// Cell sizes stay 0 until the first onDraw, so presses before that are ignored and no
		// division by zero happens.
		if ((this.cellWidth != 0) && (this.cellHeight != 0))
		{
			// This is ceiling division on the cell sizes: x = 100 with a 50 px cell gives 2,
			// and x = 101 gives 3. x = 0 gives 0, which is rejected below. The column is computed
			// from x and the row from y.
			int column = (int) Math.ceil(x / this.cellWidth);
			int row = y / (int) this.cellHeight + (y % (int) this.cellHeight > 0 ? 1 : 0);

			if ((column > 0) && (row > 0))
			{
				// rowStart is the 0-based index of the first cell in that row. position is the 1-based
				// position passed on to the listener.
				int rowStart = -1 + (1 + (7 * (row - 1)));
				int position = rowStart + column;
				// Only a position inside dayList whose cell has a date counts; row 1, column 3
				// gives rowStart 0 and position 3, and checks dayList index 2.
				if ((rowStart + column <= this.dayList.size()) && (this.dayList.get(rowStart + column - 1).normalDate > 0))
				{
					AppUtils.log("i","MyMonthView",new StringBuilder("position:").append(position).toString());
					// The 100 ms vibration happens even when no long-click listener is set.
					this.vibrator.vibrate(100L);
					if (this.onItemLongClickListener != null)
						this.onItemLongClickListener.onSizeChanged(position);
				}
			}
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return true;
	}

	public void onShowPress(MotionEvent e)
	{
	}

	public boolean onSingleTapUp(MotionEvent e)
	{
		int x = (int) e.getX();
		int y = (int) e.getY();
		if ((this.cellWidth != 0) && (this.cellHeight != 0))
		{
			// The same ceiling mapping gives a 1-based column and row. The column uses the float
			// cell width; the cell height is truncated to int for hit testing.
			this.selectedColumn = (int) Math.ceil(x / this.cellWidth);
			this.selectedRow = (y / (int) this.cellHeight + (y % (int) this.cellHeight > 0 ? 1 : 0));
			if ((this.selectedColumn > 0) && (this.selectedRow > 0))
			{

				int rowStart = -1 + (1 + (7 * (this.selectedRow - 1)));
				int position = rowStart + this.selectedColumn;
				// Cell bounds come from int-truncated cell sizes and go to the click listener;
				// with 100.5 px cells, column 2 spans 100 to 200.
				Rect rect = new Rect((this.selectedColumn - 1) * (int) this.cellWidth, (this.selectedRow - 1) * (int) this.cellHeight, this.selectedColumn * (int) this.cellWidth, this.selectedRow
						* (int) this.cellHeight);
				if ((rowStart + this.selectedColumn <= this.dayList.size()) && (this.dayList.get(-1 + (rowStart + this.selectedColumn)).normalDate > 0))
				{
					CnDayBean cnDayBean = this.dayList.get(rowStart + this.selectedColumn - 1);

					// Tapping today clears the selection, since today already has its outline, but
					// the listener is still called.
					if (cnDayBean.normalYear == this.todayYear && cnDayBean.normalMonth == this.todayMonth && cnDayBean.normalDate == this.todayDay)
					{
						this.selectedColumn = 0;
						this.selectedRow = 0;
					}
					else
					{
						this.selectedX = ((this.selectedColumn - 1) * this.cellWidth);
						this.selectedY = ((this.selectedRow - 1) * this.cellHeight);
					}
					invalidate();
					if (this.onItemClickListener != null)
					{
						this.onItemClickListener.onItemRect(position, rect);
					}
				}
				else
				{
					// Taps on blank cells or past the end of the list clear the selection and do
					// not call the listener.
					this.selectedColumn = 0;
					this.selectedRow = 0;
					invalidate();
				}
			}
		}
		return true;
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		// Every event goes to the detector and true is always returned, so the view keeps
		// receiving the rest of each gesture.
		this.gestureDetector.onTouchEvent(event);
		return true;
	}

	public void setCanInvalidate(boolean canInvalidate)
	{
		this.canInvalidate = canInvalidate;
	}

	/**
	 * Selects the cell whose day of month equals day. Only the day is compared, and if
	 * several cells match, the last one wins. Today is never selected, because it is outlined
	 * instead. For example, index 9 gives row 2, column 3.
	 */
	public void setDate(int day)
	{
		this.selectedRow = 0;
		this.selectedColumn = 0;
		if ((this.dayList != null) && (this.dayList.size() > 0))
		{
			for (int i = 0; i < this.dayList.size(); i++)
			{
				CnDayBean cnDayBean = this.dayList.get(i);
				if ((cnDayBean.normalDate <= 0) || (cnDayBean.normalDate != day) || ((cnDayBean.normalYear == this.todayYear) && (cnDayBean.normalMonth == this.todayMonth) && (day == this.todayDay)))
					continue;
				this.selectedRow = (1 + i / 7);
				this.selectedColumn = (i - 7 * (this.selectedRow - 1) + 1);
			}
		}
		invalidate();
	}

	public void setIsWidget(boolean isWidget)
	{
		this.isWidget = isWidget;
	}

	public void setOnItemClickListemer(ItemRectListener listener)
	{
		this.onItemClickListener = listener;
	}

	public void setOnItemLongClickListemer(SizeListener listener)
	{
		this.onItemLongClickListener = listener;
	}

}
