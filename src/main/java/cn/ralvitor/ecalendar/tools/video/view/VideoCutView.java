/*
 * Shows a strip for choosing a time range of a recorded video. setBitmap tiles a frame across a
 * clip view whose width is proportional to the clip's duration, on a scale of pixels per second
 * taken from the screen width and the maximum recording length. Start and end times are then read
 * back from the container's left margin, the scroll position and the container width. Scroll
 * callbacks from the inner scroll view are passed on as onScrolled to the seek-bar listener.
 * setBitmap should run before the times are read, because until then the scale stays at its
 * default.
 */
package cn.ralvitor.ecalendar.tools.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.DeviceUtils;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.video.MediaRecorderActivity;

public class VideoCutView extends RelativeLayout implements FlingListener {
   private Handler hideHandler;
   /**
    * Pixels per second of video; stays 30 until setBitmap derives it.
    */
   private int pixelsPerSecond = 30;
   SeekBarChangeListener seekBarListener;
   /**
    * Reset by setBitmap to three seconds' worth of pixels.
    */
   int frameWidth = 200;
   int totalWidth;
   LinearLayout container;
   int cutStart;
   int rightPadding = 0;
   int duration;
   int availableWidth;
   private int clipWidth;
   RelativeLayout.LayoutParams containerParams;
   private View clipView;
   private ImageView thumbImageView;
   private HorizontalScrollViewEx scrollView;
   private TextView durationText;
   private int horizontalPadding;
   private OnTouchListener touchListener;

   public VideoCutView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.touchListener = new CutTouchListener(this);
      this.hideHandler = new CutHandler(this);
      LayoutInflater.from(this.getContext()).inflate(R.layout.thread_pager_image_view, this);
      this.horizontalPadding = AppUtils.dipToPx(this.getContext(), 20.0F);
      // Screen width minus a 20 dp margin; this is the width that represents the maximum recording
      // length.
      this.availableWidth = DeviceUtils.getScreenWidth(context) - this.horizontalPadding;
      this.clipView = this.findViewById(2131297710);
      this.container = (LinearLayout)this.findViewById(2131297711);
      this.scrollView = (HorizontalScrollViewEx)this.findViewById(2131297709);
      this.durationText = (TextView)this.findViewById(2131297712);
      this.thumbImageView = (ImageView)this.findViewById(2131297713);
      this.scrollView.setOnFlingListener(this);
      this.container.setOnTouchListener(this.touchListener);
      this.containerParams = (RelativeLayout.LayoutParams)this.container.getLayoutParams();
   }

   final void showDuration(boolean show) {
      if(!show) {
         this.durationText.setVisibility(View.INVISIBLE);
      } else {
         // Selected length in seconds with one decimal; for example, start 1500 ms and end 4200 ms
         // give "2.7s".
         this.durationText.setText(String.format("%.1fs", new Object[]{Float.valueOf((float)(this.getEndTime() - this.getStartTime()) / 1000.0F)}));
         this.durationText.setVisibility(View.VISIBLE);
         if(this.hideHandler != null) {
            // Removing any pending message 0 first means only the latest call's delayed message
            // stays queued, one second after that call.
            this.hideHandler.removeMessages(0);
            this.hideHandler.sendEmptyMessageDelayed(0, 1000L);
         }
      }

   }

   @Override
   public void onFling() {
      if(this.seekBarListener != null) {
         this.seekBarListener.onScrolled();
      }

   }

   public void setBitmap(Bitmap bitmap, int duration) {
      this.duration = duration;
      int second = MediaRecorderActivity.maxDuration / 1000;
      // For example, availableWidth 1020 and a maximum of 10000 ms give 10 s and 102 px per
      // second.
      this.pixelsPerSecond = (int)(1.0F * (float)this.availableWidth / (float)second);
      // At 102 px per second, a 4000 ms clip is 408 px wide.
      this.clipWidth = (int)((float)duration / 1000.0F * (float)this.pixelsPerSecond);
      if(bitmap != null && !bitmap.isRecycled()) {
         BitmapDrawable drawable = new BitmapDrawable(this.getResources(), bitmap);
         // Repeating along x tiles the single frame across the whole clip width.
         drawable.setTileModeX(Shader.TileMode.REPEAT);
         if(DeviceUtils.isJellyBeanOrAbove()) {
            this.clipView.setBackground(drawable);
         } else {
            this.clipView.setBackgroundDrawable(drawable);
         }

         ViewGroup.LayoutParams params = this.clipView.getLayoutParams();
         params.width = this.clipWidth;
         this.clipView.setLayoutParams(params);
      }

      // A clip shorter than the maximum leaves its unused width as the container's right margin,
      // e.g. 1020 - 408 = 612 px; a full-length clip leaves the margin as it was.
      if(duration < MediaRecorderActivity.maxDuration) {
         this.rightPadding = this.availableWidth - this.clipWidth;
         this.containerParams.rightMargin = this.rightPadding;
      }

      this.frameWidth = this.pixelsPerSecond * 3;
   }

   public int getEndTime() {
      // Converts the container width, minus the padding, into milliseconds and adds it to the
      // start; for example, 388 px at 102 px per second adds about 3803 ms.
      return this.getStartTime() + (int)(1000.0F * (float)(this.container.getWidth() - this.horizontalPadding) / (float)this.pixelsPerSecond);
   }

   public int getStartTime() {
      // Left margin plus scroll offset, converted to milliseconds; for example, margin 0 and
      // scroll 51 at 102 px per second give 500 ms.
      return (int)(1000.0F * (float)(this.containerParams.leftMargin + this.scrollView.getScrollX()) / (float)this.pixelsPerSecond);
   }

   public void setOnSeekBarChangeListener(SeekBarChangeListener listener) {
      this.seekBarListener = listener;
   }
}
