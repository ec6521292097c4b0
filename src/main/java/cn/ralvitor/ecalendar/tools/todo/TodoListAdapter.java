package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.TodoItemBean;
import cn.ralvitor.ecalendar.common.BaseTextView;

class TodoListAdapter extends BaseAdapter {
    private View.OnClickListener doneClickListener, deleteClickListener;
    final TodoEditActivity activity;
    
    TodoListAdapter(TodoEditActivity activity) {
        this.activity = activity;
        // A single instance of each listener serves every row; rows are told apart by the Integer
        // tag set in getView.
        doneClickListener = new TodoDoneClickListener(this);
        deleteClickListener = new TodoDeleteClickListener(this);
    }

    @Override
    public int getCount() {
        return activity.todoBean.todoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        TodoItemBean bean = activity.todoBean.todoList.get(position);
        TodoViewHolder vh;
        if (convertView == null) {
            // The row is inflated with no parent, so layout parameters on the XML root are not
            // applied.
            convertView = activity.inflater.inflate(R.layout.todo_item, null);
            vh = new TodoViewHolder(activity);
            vh.doneIcon = (ImageView) convertView.findViewById(R.id.iv_todo_status_icon);
            vh.doneIcon.setOnClickListener(doneClickListener);
            vh.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_todo_delete_icon);
            vh.deleteIcon.setOnClickListener(deleteClickListener);
            vh.titleView = (BaseTextView) convertView.findViewById(R.id.tv_todo_item_title);
            convertView.setTag(vh);
        } else {
            vh = (TodoViewHolder) convertView.getTag();
        }
        // Tags are rewritten on every bind because a recycled row may now stand for a different
        // position.
        vh.doneIcon.setTag(Integer.valueOf(position));
        vh.deleteIcon.setTag(Integer.valueOf(position));
        vh.titleView.setText(bean.text);
        // A done value of 0 shows the empty checkbox, and any other value shows the checked one.
        if (bean.done == 0) {
        	// 未完成
        	vh.doneIcon.setImageResource(R.drawable.checkbox_n);
        } else {
        	// 已完成
        	vh.doneIcon.setImageResource(R.drawable.checkbox_hl);
        }
        return convertView;
	}
}
