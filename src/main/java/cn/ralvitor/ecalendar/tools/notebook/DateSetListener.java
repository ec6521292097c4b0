/*
 * Positive-button handler for the panel's date picker. It copies the picked year, month and day
 * into the panel's note and closes the picker. It then refetches the weather for the new date,
 * redraws the panel and reports the date to dateChangeListener if one is set.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

class DateSetListener implements View.OnClickListener {
    
    final NoteDateTimePanel owner;
    
    DateSetListener(NoteDateTimePanel t) {
        owner = t;
    }
    
    @Override
    public void onClick(View v) {
        
        owner.noteBook.syear = owner.picker.year;
        owner.noteBook.smonth = owner.picker.month;
        owner.noteBook.sdate = owner.picker.day;
        owner.picker.cancel();
        // The weather fetch starts before bind. bind shows the new date at once, and the weather
        // thread triggers a second bind through the handler when it finishes.
        owner.fetchWeather(owner.noteBook.syear, owner.noteBook.smonth, owner.noteBook.sdate);
        owner.bind(owner.noteBook);
        if (owner.dateChangeListener != null) {
            owner.dateChangeListener.onValuesChanged(owner.noteBook.syear, owner.noteBook.smonth, owner.noteBook.sdate);
        }
    }
    
}
