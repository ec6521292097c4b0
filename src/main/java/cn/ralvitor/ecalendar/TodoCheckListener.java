package cn.ralvitor.ecalendar;

import android.view.View;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;

class TodoCheckListener implements View.OnClickListener {
    final NoteListAdapter adapter;

    TodoCheckListener(NoteListAdapter p) {
        super();
        adapter = p;
    }

    /**
     * Flips the state in memory and redraws at once. The database write follows on a background
     * thread and receives the old state s.
     */
    public void onClick(View view) {
        EcalendarLightBean ecalendarlightbean = (EcalendarLightBean) view.getTag();
        Integer integer = (Integer) view.getTag(view.getId());
        String s = ecalendarlightbean.todolist.get(integer.intValue()).checked;
        // Toggle the item's checked state
        if (s.equals("checked"))
            ecalendarlightbean.todolist.get(integer.intValue()).checked = "check";
        else
            ecalendarlightbean.todolist.get(integer.intValue()).checked = "checked";
        adapter.notifyDataSetChanged();
        adapter.updateTodo(s, ecalendarlightbean, integer.intValue());
    }
}
