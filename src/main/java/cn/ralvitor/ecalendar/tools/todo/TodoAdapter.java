package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableTodoGroupBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.view.MyDragLeftView;

class TodoAdapter extends BaseAdapter {

    /**
     * One instance of each listener serves all rows; each finds its row through the position tag
     * set in getView.
     */
    private View.OnClickListener itemClickListener;
    private View.OnClickListener doneClickListener;
    private View.OnClickListener starClickListener;

    final TodoListView owner;

    TodoAdapter(TodoListView todoListView) {
        super();
        itemClickListener = new OpenEditClickListener(this);
        doneClickListener = new ToggleDoneClickListener(this);
        starClickListener = new ToggleStarClickListener(this);
        // The listeners are built before owner is assigned. They only read adapter.owner when
        // clicked, by which time it is set.
        owner = todoListView;
    }

    @Override
    public int getCount() {
        int count = 0;
        // For example, with 3 undone and 2 done groups and showUndone true, the count is 3 + 2 + 1
        // = 6, footer included. With no done groups it is just 3 and the footer is left out. With
        // showUndone false it is 3 + 1 = 4, so done rows are never reached.
        if (owner.showUndone) {
            if (owner.doneList.size() == 0)
                count = owner.undoneList.size();
            else
                count = owner.undoneList.size() + owner.doneList.size() + 1;
        } else {
            count = owner.undoneList.size() + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // No item objects or ids are exposed; rows are resolved from the owner's lists by position
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the undone count is the footer (type 1) and every other position
        // is an item row (type 0), matching the two types from getViewTypeCount.
        return position != owner.undoneList.size() ? 0 : 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        EcalendarTableTodoGroupBean bean = null;
        int undoneCount = owner.undoneList.size();
        // The row right after the undone items is the footer with the toggle and delete buttons
        if (position == undoneCount) {
            // A recycled view with a tag is an item row, so a fresh footer is inflated. The footer
            // view is given no tag here, which is how it is told apart.
            if (view == null || view.getTag() != null) {
                view = owner.inflater.inflate(R.layout.tools_todo_list_footer, null);
                // The footer buttons are stored on the owner, which handles their clicks itself;
                // only the latest footer's buttons are kept there.
                owner.toggleButton = (ImageButton) view.findViewById(R.id.todo_footer_ib_toggle);
                owner.toggleButton.setOnClickListener(owner);
                owner.deleteDoneButton = (ImageButton) view.findViewById(R.id.todo_footer_ib_delete_done);
                owner.deleteDoneButton.setOnClickListener(owner);
            }
            owner.toggleButton.setImageResource(owner.showUndone ? R.drawable.todo_eye_open : R.drawable.todo_eye_close);
            // Delete-done is shown only when done groups are in view and at least one exists.
            owner.deleteDoneButton.setVisibility(owner.showUndone && owner.doneList.size() > 0 ? View.VISIBLE : View.GONE);
        } else {
            // Done rows come after the footer, hence the extra -1: with 3 undone groups, position
            // 4 reads doneList index 0.
            if (position > undoneCount)
                bean = owner.doneList.get((position - undoneCount) - 1);
            else
                bean = owner.undoneList.get(position);
            int subItemCount = bean.todoList.size();
            TodoGroupViewHolder holder;
            MyDragLeftView itemView;
            // A null tag means there is no view or only a recycled footer, so a new wrapped item
            // row is built.
            if (view == null || view.getTag() == null) {
                TodoItemView todoItemView = new TodoItemView(this, owner.activity);
                todoItemView.setTheListView(owner.listView);
                view = owner.inflater.inflate(R.layout.tools_todo_list_item, null);
                holder = new TodoGroupViewHolder(owner);
                holder.doneIcon = (ImageView) view.findViewById(R.id.todo_ib_done);
                holder.doneIcon.setOnClickListener(doneClickListener);
                holder.starIcon = (ImageView) view.findViewById(R.id.todo_ib_star);
                holder.starIcon.setOnClickListener(starClickListener);
                holder.moreIcon = (ImageView) view.findViewById(R.id.todo_ib_more);
                holder.titleView = (BaseTextView) view.findViewById(R.id.todo_tv_title);
                holder.ringTimeView = (BaseTextView) view.findViewById(R.id.todo_tv_alert);
                holder.container = (LinearLayout) view.findViewById(R.id.todo_item);
                holder.container.setOnClickListener(itemClickListener);
                todoItemView.addView(view);
                todoItemView.setTag(holder);
                itemView = todoItemView;
                view = itemView;
            } else {
                itemView = (MyDragLeftView) view;
                holder = (TodoGroupViewHolder) view.getTag();
            }
            // A recycled row may be left dragged open, so it is reset. Its position tags are
            // rewritten too, since the row can now stand for another position.
            itemView.reset();
            itemView.setPositionTag(position);
            holder.doneIcon.setTag(Integer.valueOf(position));
            holder.starIcon.setTag(Integer.valueOf(position));
            holder.container.setTag(Integer.valueOf(position));
            // When a group has sub-items, their count is added in brackets, such as "Shopping
            // (3)".
            if (subItemCount == 0)
                holder.titleView.setText(bean.title);
            else
                holder.titleView.setText((new StringBuilder())
                        .append(bean.title)
                        .append(" (").append(subItemCount)
                        .append(")").toString());
            // isDone 0 means undone; any other value shows the done icon and colour.
            if (bean.isDone == 0) {
                holder.doneIcon.setImageResource(R.drawable.todo_undone);
                holder.titleView.setTextColor(owner.undoneColor);
            } else {
                holder.doneIcon.setImageResource(R.drawable.todo_done);
                holder.titleView.setTextColor(owner.doneColor);
            }
            // The alert line is shown only when isRing is nonzero, with the date and time
            // formatted by AppUtils.
            if (bean.isRing == 0) {
                holder.ringTimeView.setVisibility(View.GONE);
            } else {
                holder.ringTimeView.setVisibility(View.VISIBLE);
                holder.ringTimeView.setText((new StringBuilder()).append(AppUtils.formatDate(bean.syear, bean.smonth, bean.sdate, bean.isNormal, true)).append(" ").append(AppUtils.formatTime(bean.shour, bean.sminute)).toString());
            }
            // Star 0 shows the unstarred icon; any other value shows the starred one.
            if (bean.star == 0)
                holder.starIcon.setImageResource(R.drawable.todo_unstared);
            else
                holder.starIcon.setImageResource(R.drawable.todo_stared);
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
