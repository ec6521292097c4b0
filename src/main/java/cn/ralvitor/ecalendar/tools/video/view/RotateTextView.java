/*
 * Draws its text rotated about the view's centre by a stored number of degrees. Every constructor
 * starts the angle at 360, a full turn that leaves the text upright, and each change of angle
 * schedules a redraw.
 */
package cn.ralvitor.ecalendar.tools.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotateTextView extends TextView {
   private int orientation;

   public RotateTextView(Context context) {
      super(context);
      this.setDefinedOrientation(360);
   }

   public RotateTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setDefinedOrientation(360);
   }

   public RotateTextView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.setDefinedOrientation(360);
   }

   @Override
   protected void onDraw(Canvas canvas) {
      // Rotating the canvas before the superclass draws turns the text itself about the centre;
      // width and height are halved as integers, so an odd size loses half a pixel.
      canvas.rotate((float)this.orientation, (float)(this.getWidth() / 2), (float)(this.getHeight() / 2));
      super.onDraw(canvas);
   }

   public void setDefinedOrientation(int orientation) {
      this.orientation = orientation;
      this.invalidate();
   }
}
