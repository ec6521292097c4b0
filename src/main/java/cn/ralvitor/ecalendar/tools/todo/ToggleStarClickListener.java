package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

import cn.ralvitor.ecalendar.bean.EcalendarTableTodoGroupBean;

/**
 * Flips the tapped item's star.
 */
class ToggleStarClickListener implements android.view.View.OnClickListener {
    final TodoAdapter adapter;

    ToggleStarClickListener(TodoAdapter todoAdapter) {
        super();
        adapter = todoAdapter;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while flagUnused2 is set.
        if (!adapter.owner.flagUnused2) {
            EcalendarTableTodoGroupBean bean = null;
            int i = ((Integer) view.getTag()).intValue();
            if (i > adapter.owner.undoneList.size())
                bean = (EcalendarTableTodoGroupBean) adapter.owner.doneList.get((i - adapter.owner.undoneList.size()) - 1);
            else
                bean = (EcalendarTableTodoGroupBean) adapter.owner.undoneList.get(i);
            // Non-zero star becomes 0 and 0 becomes 1. The change is saved as action 2.
            adapter.owner.saveTodo(bean, 2, bean.star != 0 ? 0 : 1);
        }
    }
}
