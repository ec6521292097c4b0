package cn.ralvitor.ecalendar.tools.todo;

import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.BaseTextView;

class TodoGroupViewHolder {
    LinearLayout container;
    BaseTextView  titleView;
    ImageView     doneIcon;
    ImageView     starIcon;
    ImageView     moreIcon;
    BaseTextView  ringTimeView;

    final TodoListView owner;

    TodoGroupViewHolder(TodoListView todoListView) {
        super();
        owner = todoListView;
    }
}
