/*
 * Positive-button handler for the panel's time picker. It copies the picked hour and minute into
 * the panel's note, closes the picker and redraws the panel. Unlike the date handler, it neither
 * refetches weather nor calls dateChangeListener.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

class TimeSetListener implements View.OnClickListener {
    
    final NoteDateTimePanel owner;
    
    TimeSetListener(NoteDateTimePanel t) {
        owner = t;
    }
    
    @Override
    public void onClick(View v) {
        
        owner.noteBook.shour = owner.picker.hour;
        owner.noteBook.sminute = owner.picker.minute;
        owner.picker.cancel();
        owner.bind(owner.noteBook);
    }
}
