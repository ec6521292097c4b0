/*
 * Extends the horizontal scroll view so that an optional listener's onFling is called each time
 * the framework asks for the horizontal scroll offset; the offset itself is still returned
 * unchanged from the superclass.
 */
package cn.ralvitor.ecalendar.tools.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewEx extends HorizontalScrollView {
   private FlingListener flingListener;

   public HorizontalScrollViewEx(Context context) {
      super(context);
   }

   public HorizontalScrollViewEx(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   // Queried while the view scrolls, so the listener is told about every scroll step.
   @Override
   protected int computeHorizontalScrollOffset() {
      if(this.flingListener != null) {
         this.flingListener.onFling();
      }

      return super.computeHorizontalScrollOffset();
   }

   /**
    * Replaces any earlier listener; passing null stops the callbacks.
    */
   public void setOnFlingListener(FlingListener listener) {
      this.flingListener = listener;
   }
}
