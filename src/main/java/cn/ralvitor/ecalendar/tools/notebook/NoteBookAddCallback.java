package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;

/**
 * 添加项目的点击监听器，显示一个完整的记事本记事编辑界面。
 * 
 */
class NoteBookAddCallback implements NoteAddCallback {

    final NoteBookActivity outerActivity;

    NoteBookAddCallback(NoteBookActivity outerActivity) {
        this.outerActivity = outerActivity;
    }

    @Override
    public void addNote(int catId) {
        Intent addIntent = new Intent(outerActivity, AddRichNoteActivity.class);
        // The category sent is the one reported (-1 for none); the result returns under request
        // code 100.
        addIntent.putExtra("catid", catId);
        outerActivity.startActivityForResult(addIntent, 100);
    }
}
