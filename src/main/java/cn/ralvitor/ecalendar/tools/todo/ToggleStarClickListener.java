/*
 * Flips the tapped group's star through the list view's saveTodo with code 2, unless flagUnused2
 * is set.
 */
package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

import cn.ralvitor.ecalendar.bean.EcalendarTableTodoGroupBean;

class ToggleStarClickListener implements android.view.View.OnClickListener {
    final TodoAdapter adapter;

    ToggleStarClickListener(TodoAdapter todoAdapter) {
        super();
        adapter = todoAdapter;
    }

    @Override
    public void onClick(View view) {
        if (!adapter.owner.flagUnused2) {
            EcalendarTableTodoGroupBean bean = null;
            int position = ((Integer) view.getTag()).intValue();
            if (position > adapter.owner.undoneList.size())
                bean = adapter.owner.doneList.get((position - adapter.owner.undoneList.size()) - 1);
            else
                bean = adapter.owner.undoneList.get(position);
            // Any nonzero star becomes 0 and 0 becomes 1.
            adapter.owner.saveTodo(bean, 2, bean.star != 0 ? 0 : 1);
        }
    }
}
