/*
 * Dialog showing a note's group name, date and time, city and weather. The constructor shows the
 * dialog, sets the layout at 300 dp wide with wrap-content height, finds the four text views and
 * fills them. setNote swaps in another note and refills the views. The group name is read from the
 * database, with the default group string as the fallback. A touch that reaches the dialog
 * dismisses it.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;

public class NoteBookInfoDialog extends Dialog {
   private BaseTextView catView;
   private BaseTextView dateView;
   private LayoutInflater inflater = null;
   private BaseTextView cityView;
   private Context context;
   private BaseTextView weatherView;
   private EcalendarTableNoteBook note;

   public NoteBookInfoDialog(Context context, EcalendarTableNoteBook note) {
      super(context, R.style.no_background_dialog);
      // show() runs before setContentView, and the content view is set right after.
      this.show();
      this.inflater = LayoutInflater.from(context);
      View v = this.inflater.inflate(R.layout.note_detail_info_dialog, (ViewGroup)null);
      ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(AppUtils.dipToPx(context, 300.0F), -2);
      this.setContentView(v, lp);
      this.context = context;
      this.note = note;
      this.catView = (BaseTextView)v.findViewById(R.id.tv_catname);
      this.dateView = (BaseTextView)v.findViewById(R.id.tv_time);
      this.cityView = (BaseTextView)v.findViewById(R.id.tv_city);
      this.weatherView = (BaseTextView)v.findViewById(R.id.tv_day_type);
      this.refreshViews();
   }

   /**
    * Reads column 4 of the first row for this group id. The cursor is closed whenever it is
    * non-null, and the default group name is returned when the cursor is null or empty.
    */
   private String getCategoryName(int catId) {
      String hnNoteBook = this.context.getResources().getString(R.string.notebook_default_group);
      CalendarDatabase db = CalendarDatabase.getInstance(this.context);
      Cursor cur = db.getNoteBookGroupById(catId);
      if(cur != null && cur.moveToFirst()) {
         hnNoteBook = cur.getString(4);
      }

      if(cur != null) {
         cur.close();
      }

      return hnNoteBook;
   }

   public void refreshViews() {
      this.catView.setText(this.getCategoryName(this.note.catId));
      // Numbers and localized unit strings alternate: year, month, day, a space, then hour and
      // minute. The numbers are appended as they are, without zero padding.
      this.dateView.setText((new StringBuilder()).append(this.note.syear).append(this.context.getString(R.string.year)).append(this.note.smonth).append(this.context.getString(R.string.month)).append(this.note.sdate).append(this.context.getString(R.string.ri)).append(" ").append(this.note.shour).append(this.context.getString(R.string.unit_hour_short)).append(this.note.sminute).append(this.context.getString(R.string.unit_minute_short)).toString());
      this.cityView.setText(this.note.city);
      this.weatherView.setText(this.note.weather);
   }

   public void setNote(EcalendarTableNoteBook note) {
      this.note = note;
      this.refreshViews();
   }

   /**
    * Dismisses on any touch event delivered to the dialog, then still passes the event to the base
    * class.
    */
   public boolean onTouchEvent(MotionEvent event) {
      this.dismiss();
      return super.onTouchEvent(event);
   }
}
