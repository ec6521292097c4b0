package cn.ralvitor.ecalendar.tools.todo;

import android.widget.ImageView;

import cn.ralvitor.ecalendar.common.BaseTextView;

class TodoViewHolder {
    ImageView doneIcon;
    ImageView deleteIcon;
    BaseTextView titleView;
    final TodoEditActivity activity;
    TodoViewHolder(TodoEditActivity activity) {
        this.activity = activity;
    }
}
