/*
 * Draws a daylight dial: a white baseline, a dashed 120-degree arc above it, and the sunrise and
 * sunset times under the arc's two ends. On each draw it reads the current time; between 6:00 and
 * 18:00 inclusive it fills the area under the arc up to the sun's position and draws the sun
 * there, with markers at both ends. Outside that window only the line, arc and labels appear. The
 * times are set once in the constructor and are not changed anywhere in the code shown.
 */
package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Calendar;

public class SunriseView extends View {
   private boolean visible = false;
   private int selectedIndex;
   private final float density;
   private int dayStartMinute;
   private int dayEndMinute;
   private Paint paint;
   private String sunriseLabel;
   private String sunsetLabel;
   private boolean showLabels;
   private Bitmap sunBitmap;
   private Bitmap sunsetBitmap;
   private Bitmap sunriseBitmap;
   private float viewWidth;
   private float viewHeight;
   private float textOffsetX;
   private float labelOffset;
   private float arcRadius;
   private float centerX;
   private float baselineY;
   private int textSize;

   public SunriseView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.selectedIndex = -1;
      this.dayStartMinute = 6 * 60;
      this.dayEndMinute = 18 * 60;
      this.sunriseLabel = "06:00";
      this.sunsetLabel = "18:00";
      this.showLabels = false;
      this.textSize = 16;
      this.viewWidth = 0.0F;
      this.viewHeight = 0.0F;
      this.textOffsetX = 0.0F;
      this.labelOffset = 0.0F;
      this.centerX = 0.0F;
      this.baselineY = 0.0F;
      new DisplayMetrics();
      // Screen density, used to turn dp values into pixels.
      this.density = this.getResources().getDisplayMetrics().density;
      this.sunBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.level_1_big);
      this.sunsetBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.level_2_big);
      this.sunriseBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.level_1_s);
      this.textSize = (int)(14.0F * this.density);
      this.paint = new Paint();
      this.paint.setAntiAlias(true);
      this.paint.setStyle(Paint.Style.STROKE);
      this.textOffsetX = 18.0F * this.density;
      // Space kept below the baseline for the labels: one text height plus 16 dp.
      this.labelOffset = (float)this.textSize + 16.0F * this.density;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      this.viewWidth = (float)this.getWidth();
      this.viewHeight = (float)this.getHeight();
      Calendar cal = Calendar.getInstance();
      // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE.
      int nowHour = cal.get(11);
      int nowMin = cal.get(12);
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setColor(-1);
      this.paint.setStrokeWidth(2.0F);
      this.paint.setAntiAlias(true);
      this.arcRadius = this.viewWidth * 0.35F;
      // baselineY is the circle centre, set so that the chord at baselineY - r/2 always lies
      // labelOffset above the bottom; for example, width 400 gives r = 140, difX ≈ 121.2 and difY
      // = 70, so the arc ends sit at centre x ± 121.2.
      this.baselineY = this.viewHeight - this.labelOffset + this.arcRadius / 2.0F;
      this.centerX = this.viewWidth / 2.0F;
      float difX = (float)((double)this.arcRadius * Math.sqrt(3.0D) / 2.0D);
      float difY = this.arcRadius / 2.0F;
      canvas.drawLine(this.textOffsetX, this.baselineY - difY, this.viewWidth - this.textOffsetX, this.baselineY - difY, this.paint);
      // Dashes 5 px on and 5 px off, starting one pixel into the pattern.
      DashPathEffect effect = new DashPathEffect(new float[]{5.0F, 5.0F, 5.0F, 5.0F}, 1.0F);
      this.paint.setPathEffect(effect);
      RectF arcBounds = new RectF(this.centerX - this.arcRadius, this.baselineY - this.arcRadius, this.centerX + this.arcRadius, this.baselineY + this.arcRadius);
      // Android angles run clockwise from three o'clock, so sweeping 120 degrees from -150 draws
      // the upper arc between the two chord ends.
      canvas.drawArc(arcBounds, -150.0F, 120.0F, false, this.paint);
      // Clearing the dash effect keeps the text and the fill solid.
      this.paint.setPathEffect(null);
      this.paint.setColor(-1);
      this.paint.setTextSize((float)this.textSize);
      this.paint.setTextAlign(Paint.Align.CENTER);
      this.paint.setStrokeWidth(0.0F);
      this.paint.setStyle(Paint.Style.FILL);
      // Each label is centred under its arc end, one text height plus half the small marker's
      // height below the baseline.
      canvas.drawText("上午 " + this.sunriseLabel, this.centerX - difX, this.baselineY - difY + (float)this.textSize + (float)(this.sunriseBitmap.getHeight() / 2), this.paint);
      canvas.drawText("下午 " + this.sunsetLabel, this.centerX + difX, this.baselineY - difY + (float)this.textSize + (float)(this.sunriseBitmap.getHeight() / 2), this.paint);
      int nowMinute = nowHour * 60 + nowMin;
      if(nowMinute >= this.dayStartMinute && nowMinute <= this.dayEndMinute) {
         // Elapsed share of the day scaled to 0 to 120 degrees with integer division; for example,
         // 12:00 is 360 of 720 minutes, which gives 60.
         int angle = (nowMinute - this.dayStartMinute) * 120 / (this.dayEndMinute - this.dayStartMinute);
         this.paint.setColor(-1711276288);
         this.paint.setStrokeWidth(0.0F);
         this.paint.setStyle(Paint.Style.FILL);
         // The sun's offset from the circle centre, at 150 - angle degrees from the x axis; angle
         // 60 gives 90 degrees, so endX is 0 and endY is r, the top of the arc.
         float endX = (float)((double)this.arcRadius * Math.cos((double)(150 - angle) * 3.141592653589793D / 180.0D));
         float endY = (float)((double)this.arcRadius * Math.sin((double)(150 - angle) * 3.141592653589793D / 180.0D));

         // Fills the lit part one pixel column at a time, from the left arc end to the sun's x,
         // each column drawn from the baseline up to the circle at y = baselineY - sqrt(r² - dx²).
         for(int x = (int)(this.centerX - difX); (float)x <= this.centerX + endX; ++x) {
            canvas.drawLine((float)x, this.baselineY - difY, (float)x, (float)(this.baselineY - Math.sqrt((double)(this.arcRadius * this.arcRadius - (this.centerX - (float)x) * (this.centerX - (float)x)))), this.paint);
         }

         // Centres the sun image on its point on the arc, using integer halves of the image size.
         canvas.drawBitmap(this.sunBitmap, this.centerX + endX - (float)(this.sunBitmap.getWidth() / 2), this.baselineY - endY - (float)(this.sunBitmap.getHeight() / 2), (Paint)null);
         canvas.drawBitmap(this.sunriseBitmap, this.centerX - difX - (float)(this.sunriseBitmap.getWidth() / 2), this.baselineY - difY - (float)(this.sunriseBitmap.getHeight() / 2), (Paint)null);
         canvas.drawBitmap(this.sunsetBitmap, this.centerX + difX - (float)(this.sunsetBitmap.getWidth() / 2), this.baselineY - difY - (float)(this.sunsetBitmap.getHeight() / 2), (Paint)null);
      }

      super.onDraw(canvas);
   }
}
