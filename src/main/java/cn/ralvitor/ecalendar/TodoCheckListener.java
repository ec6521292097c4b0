package cn.ralvitor.ecalendar;

import android.view.View;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;

class TodoCheckListener implements View.OnClickListener {
    final NoteListAdapter adapter;

    TodoCheckListener(NoteListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    /**
     * Flips the state in memory and redraws at once. The database write follows on a background
     * thread and receives the old state.
     */
    public void onClick(View view) {
        EcalendarLightBean bean = (EcalendarLightBean) view.getTag();
        Integer index = (Integer) view.getTag(view.getId());
        String checked = bean.todolist.get(index.intValue()).checked;
        // Toggle the item's checked state
        if (checked.equals("checked"))
            bean.todolist.get(index.intValue()).checked = "check";
        else
            bean.todolist.get(index.intValue()).checked = "checked";
        adapter.notifyDataSetChanged();
        adapter.updateTodo(checked, bean, index.intValue());
    }
}
