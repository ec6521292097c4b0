/*
 * Shows its children as full-width pages side by side and lets the user drag between them. A drag
 * scrolls the content directly. On release, onTouchEvent picks the next, previous or same page,
 * and scrollToPage animates there with a Scroller that computeScroll steps frame by frame. Each
 * page change is reported to the handler as message 1 with the page index in arg1. The first
 * measure jumps without animation to currentPage, which starts at 1.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class CustomAdView extends ViewGroup {
   /**
    * Makes only the first measure jump straight to currentPage.
    */
   private boolean needsInitialScroll = true;
   private float lastDownX;
   private Scroller scroller;
   private int touchSlop;
   public int currentPage = 1;
   Handler pageHandler;
   float lastTouchX;
   float initialX;
   Context context;
   /**
    * Drag distance already applied since the finger went down, so each move scrolls only the new
    * part.
    */
   private int scrollDelta;
   /**
    * 0 when idle; 1 while dragging or while a snap animation runs. A nonzero value makes
    * onInterceptTouchEvent take the gesture from the children.
    */
   private int dragState;

   public CustomAdView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.scrollDelta = 0;
      this.dragState = 0;
      this.lastTouchX = 0.0F;
      this.initialX = 0.0F;
      this.pageHandler = new AdHandler(this);
      this.context = context;
      this.scroller = new Scroller(this.getContext());
      this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
   }

   public void scrollToPage(int whichPage) {
      // Clamps to a valid page, e.g. page 5 with 3 children becomes 2; with no children the inner
      // min gives -1 and the outer max gives 0.
      whichPage = Math.max(0, Math.min(whichPage, this.getChildCount() - 1));
      int newX = this.getWidth() * whichPage;
      int delta = newX - this.getScrollX();
      // Starts from the current scroll position, at 4 ms per pixel, e.g. width 400,
      // page 1, drag 100 to page 2 is 300 px over 1200 ms.
      this.scroller.startScroll(this.getScrollX(), 0, delta, 0, Math.abs(delta) * 4);
      // The handler hears only of real page changes, not of snaps back to the same page.
      if(this.currentPage != whichPage) {
         this.currentPage = whichPage;
         Message msg = new Message();
         msg.what = 1;
         msg.arg1 = this.currentPage;
         this.pageHandler.sendMessage(msg);
      }

      // Resets the applied drag distance so the next drag starts from zero.
      this.scrollDelta = 0;
      this.invalidate();
   }

   @Override
   public void computeScroll() {
      // Returns true while the animation runs; postInvalidate asks for another frame, which calls
      // computeScroll again until the scroll reaches its target.
      if(this.scroller.computeScrollOffset()) {
         this.scrollTo(this.scroller.getCurrX(), 0);
         this.postInvalidate();
      }

   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent event) {
      int action = event.getAction();
      float xDiff = event.getX();
      // The codes 0, 2 and 1 are MotionEvent's down, move and up.
      switch(action) {
      case 0:
         this.lastDownX = xDiff;
         // A touch landing during a running snap is intercepted at once, so the children never see
         // it.
         this.dragState = this.scroller.isFinished()?0:1;
         break;
      case 2:
         int touchSlop = (int)Math.abs(xDiff - this.lastDownX);
         // Movement past the system touch slop starts a drag, and lastTouchX is set to the down
         // point so onTouchEvent measures from there.
         if(touchSlop > this.touchSlop) {
            this.dragState = 1;
            this.lastTouchX = this.lastDownX;
         }
         break;
      case 1:
         this.dragState = 0;
      }

      return this.dragState != 0;
   }

   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      int childCount = this.getChildCount();
      int childLeft = 0;

      for(int i = 0; i < childCount; ++i) {
         View child = this.getChildAt(i);
         // 8 is View.GONE; gone children take no space, and the others are placed one after
         // another at their measured widths.
         if(child.getVisibility() != 8) {
            int childWidth = child.getMeasuredWidth();
            child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
            childLeft += childWidth;
         }
      }

   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      int width = View.MeasureSpec.getSize(widthMeasureSpec);
      int childCount = this.getChildCount();

      for(int i = 0; i < childCount; ++i) {
         // Each child gets the parent's own specs, so with an exact width every page is as wide as
         // the view.
         this.getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
      }

      if(this.needsInitialScroll) {
         // For example, width 400 on page 1 gives scrollX 400.
         this.scrollTo(this.currentPage * width, 0);
         this.needsInitialScroll = false;
      }

   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      int action = event.getAction();
      float x = event.getX();
      switch(action) {
      case 0:
         // Stopping a running snap lets the drag continue from the current position.
         if(!this.scroller.isFinished()) {
            this.scroller.abortAnimation();
         }

         this.lastTouchX = x;
         break;
      case 1:
         int delta;
         // The page changes only past a third of the width; for example, width 400 on page 1
         // (scrollX 400): above 533 goes to page 2, below 267 to page 0, otherwise it stays; the
         // outer bounds keep the scroll within the pages.
         if(this.getScrollX() <= (this.getChildCount() - 1) * this.getWidth() && this.getScrollX() > this.currentPage * this.getWidth() + this.getWidth() / 3) {
            delta = this.currentPage + 1;
         } else if(this.getScrollX() >= 0 && this.getScrollX() < this.currentPage * this.getWidth() - this.getWidth() / 3) {
            delta = this.currentPage - 1;
         } else {
            delta = this.currentPage;
         }

         this.scrollToPage(delta);
         this.dragState = 0;
         if(Math.abs(x - this.lastTouchX) < 5.0F) {
            // A tap is detected here but triggers no action.
         }
         break;
      case 2:
         // Total distance since the down event, positive when the finger moves left.
         int deltaX = (int)(this.lastTouchX - x);
         // Blocks dragging right at the first page and dragging left at the last page.
         if((this.getScrollX() > 0 || deltaX >= 0) && (this.getScrollX() < (this.getChildCount() - 1) * this.getWidth() || deltaX <= 0)) {
            // Scrolls only the difference from what earlier moves applied; for example, totals of
            // 30 then 50 scroll by 30 and then by 20.
            this.scrollBy(deltaX - this.scrollDelta, 0);
            this.scrollDelta = deltaX;
         }
      }

      // Consuming every event keeps the rest of the gesture coming here.
      return true;
   }
}
