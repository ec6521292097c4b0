/*
 * Handles taps on the A and B buttons of the two rows of a MyDragDeleteView. Each tap hides that
 * row's panel and shows its content again. A buttons scroll back to scrollStartX and call
 * clearState; B buttons scroll to itemWidth and leave the view's state untouched.
 */
package cn.ralvitor.ecalendar.view;

import android.view.View;

class DragDeleteClickListener implements android.view.View.OnClickListener {

   final MyDragDeleteView dragView;

   /**
    * 抽屉删除 <br/>
    * <br/>
    */
   DragDeleteClickListener(MyDragDeleteView dragv) {
      dragView = dragv;
   }

   public void onClick(View v) {
      if(v==dragView.firstButtonA){
         dragView.smoothScrollTo(dragView.scrollStartX, 0, 0);
         dragView.firstContent.setVisibility(View.VISIBLE);
         dragView.firstPanel.setVisibility(View.GONE);
         dragView.clearState();
      }else if(v==dragView.secondButtonA){
         dragView.smoothScrollTo(dragView.scrollStartX, 0, 0);
         dragView.secondContent.setVisibility(View.VISIBLE);
         dragView.secondPanel.setVisibility(View.GONE);
         dragView.clearState();
      }else if(v==dragView.firstButtonB){
         // itemWidth is a float, so it is truncated to whole pixels for the scroll target.
         dragView.smoothScrollTo((int)dragView.itemWidth, 0, 0);
         dragView.firstContent.setVisibility(View.VISIBLE);
         dragView.firstPanel.setVisibility(View.GONE);
      }else if(v==dragView.secondButtonB){
         dragView.smoothScrollTo((int)dragView.itemWidth, 0, 0);
         dragView.secondContent.setVisibility(View.VISIBLE);
         dragView.secondPanel.setVisibility(View.GONE);
      }
   }
}
