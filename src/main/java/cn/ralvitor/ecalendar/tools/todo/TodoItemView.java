package cn.ralvitor.ecalendar.tools.todo;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.EcalendarTableTodoGroupBean;
import cn.ralvitor.ecalendar.view.MyDragLeftView;

/**
 * Swipeable row wrapping an item layout. Action 1 shares the item and action 2 opens the delete
 * dialog.
 */
class TodoItemView extends MyDragLeftView {
    final TodoAdapter adapter;

    TodoItemView(TodoAdapter todoAdapter, Context context) {
        super(context);
        adapter = todoAdapter;
    }

    @Override
    public void handleButtonClick(int button) {
        EcalendarTableTodoGroupBean bean = null;
        int position = getPositionTag();
        // Uses the same mapping as the adapter: positions past the undone items and the footer
        // index into doneList.
        if (position > adapter.owner.undoneList.size())
            bean = adapter.owner.doneList.get((position - adapter.owner.undoneList.size()) - 1);
        else
            bean = adapter.owner.undoneList.get(position);
        if (button == 1) {
            adapter.owner.shareTodo(bean);
        } else if (button == 2) {
            adapter.owner.showDeleteDialog(bean);
        }
    }
}
