package cn.ralvitor.ecalendar;

import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

import java.util.ArrayList;

 class NoteViewHolder {
    BaseTextView contentText, titleText, timeText, voiceIcon, flagIcon;
    ETNetworkImageView iconImage;
    LinearLayout todoContainer, picRowTop, picRowMiddle, picRowBottom, iconContainer;
    ArrayList<ETNetworkImageView> picViews;
    ArrayList<cn.ralvitor.ecalendar.tools.notebook.TodoTextItemView> todoViews;
    final NoteListAdapter owner;

     NoteViewHolder(NoteListAdapter adapter) {
        owner = adapter;
        picViews = new ArrayList<>();
        todoViews = new ArrayList<>();
    }
}
