package cn.ralvitor.ecalendar.tools.todo;

import cn.ralvitor.ecalendar.tools.picker.DateCallback;

class TodoDatePickListener implements DateCallback {
    final TodoEditHandler handler;
    TodoDatePickListener(TodoEditHandler handler) {
        this.handler = handler;
    }
    @Override
    public void onDateChanged(int year, int month, int date) {
        handler.activity.year = year;
        handler.activity.month = month;
        handler.activity.date = date;
        // The lunar flag is read back from the picker, so a calendar mode switched there is kept.
        handler.activity.normalFlag = handler.activity.datePicker.isSolar ? 1 : 0;
        handler.activity.remindText.setText(handler.activity.formatDate(
                handler.activity.year,
                handler.activity.month,
                handler.activity.date, 
                handler.activity.datePicker.isSolar));
    }
    
    @Override
    public void onDateLabelChanged(String dateLabel) {}
}
