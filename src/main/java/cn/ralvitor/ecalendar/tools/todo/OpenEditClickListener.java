package cn.ralvitor.ecalendar.tools.todo;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.EcalendarTableTodoGroupBean;

class OpenEditClickListener implements android.view.View.OnClickListener {
    final TodoAdapter adapter;

    OpenEditClickListener(TodoAdapter todoAdapter) {
        super();
        adapter = todoAdapter;
    }

    @Override
    public void onClick(View view) {
        // While flagUnused2 is set, taps on rows are ignored.
        if (!adapter.owner.flagUnused2) {
            EcalendarTableTodoGroupBean bean = null;
            int position = ((Integer) view.getTag()).intValue();
            if (position > adapter.owner.undoneList.size())
                bean = adapter.owner.doneList.get((position - adapter.owner.undoneList.size()) - 1);
            else
                bean = adapter.owner.undoneList.get(position);
            Intent intent = new Intent(adapter.owner.activity, TodoEditActivity.class);
            intent.putExtra("id", bean.id);
            intent.putExtra("index", position);
            adapter.owner.activity.startActivityForResult(intent, 3);
        }
    }
}
