package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;

class TodoUpdateThread extends Thread {
    final NoteListAdapter adapter;
    final String checked;
    final EcalendarLightBean bean;
    final int index;

    TodoUpdateThread(NoteListAdapter p, String s, EcalendarLightBean ecalendarlightbean, int i) {
        super();
        adapter = p;
        checked = s;
        bean = ecalendarlightbean;
        index = i;
    }

    /**
     * Rebuilds the input tag for the old state and replaces it in sourceTitle with the toggled
     * tag. For example, for content a, `<input type="checkbox" value="a"/>` becomes `<input
     * type="checkbox" checked="checked" value="a"/>`. Only an exact text match changes
     * sourceTitle; otherwise it is saved unchanged.
     */
    public void run() {
        super.run();
        // Rebuild the checkbox markup as stored and swap in the toggled version
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("<input type=\"checkbox\" ");
        if ("checked".equals(checked))
            stringbuffer.append((new StringBuilder("checked=\"")).append(checked).append("\"").append(" value=\"").append(bean.todolist.get(index).content).append("\"/>").toString());
        else
            stringbuffer.append((new StringBuilder("value=\"")).append(bean.todolist.get(index).content).append("\"/>").toString());
        String s = stringbuffer.toString();
        String s1;
        if (checked.equals("checked"))
            s1 = s.replaceAll(" checked=\".*?\"", "");
        else
            s1 = (new StringBuffer(stringbuffer.toString())).insert(stringbuffer.indexOf(" value="), " checked=\"checked\"").toString();
        bean.sourceTitle = bean.sourceTitle.replace(stringbuffer.toString(), s1);
        adapter.saveTodoText(bean, bean.sourceTitle);
    }
}
