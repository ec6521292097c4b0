package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;

class TodoUpdateThread extends Thread {
    final NoteListAdapter adapter;
    final String checked;
    final EcalendarLightBean bean;
    final int index;

    TodoUpdateThread(NoteListAdapter adapter, String checked, EcalendarLightBean bean, int index) {
        super();
        this.adapter = adapter;
        this.checked = checked;
        this.bean = bean;
        this.index = index;
    }

    public void run() {
        super.run();
        // Rebuild the checkbox markup as stored and swap in the toggled version
        StringBuffer oldTag = new StringBuffer();
        oldTag.append("<input type=\"checkbox\" ");
        // For content Milk, the unchecked tag is <input type="checkbox" value="Milk"/>; the
        // checked tag adds checked="checked" before value.
        if ("checked".equals(checked))
            oldTag.append((new StringBuilder("checked=\"")).append(checked).append("\"").append(" value=\"").append(bean.todolist.get(index).content).append("\"/>").toString());
        else
            oldTag.append((new StringBuilder("value=\"")).append(bean.todolist.get(index).content).append("\"/>").toString());
        String oldTagText = oldTag.toString();
        String newTag;
        // Unchecking strips the checked attribute. Checking inserts it just before " value=",
        // reproducing the form built above.
        if (checked.equals("checked"))
            newTag = oldTagText.replaceAll(" checked=\".*?\"", "");
        else
            newTag = (new StringBuffer(oldTag.toString())).insert(oldTag.indexOf(" value="), " checked=\"checked\"").toString();
        // The replace matches the literal tag, so a tag written any other way in sourceTitle is
        // left unchanged.
        bean.sourceTitle = bean.sourceTitle.replace(oldTag.toString(), newTag);
        adapter.saveTodoText(bean, bean.sourceTitle);
    }
}
