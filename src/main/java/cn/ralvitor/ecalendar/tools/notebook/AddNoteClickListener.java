package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;

/**
 * 添加项目的点击监听器，显示一个完整的记事本记事编辑界面。
 * 
 */
class AddNoteClickListener implements NoteAddCallback {

    final NoteBookActivity outerActivity;

    AddNoteClickListener(NoteBookActivity outerActivity) {
        this.outerActivity = outerActivity;
    }

    @Override
    public void onAddNote(int catId) {
        Intent addIntent = new Intent(outerActivity, AddRichNoteActivity.class);
        // The category sent comes from the activity's current category; the result returns under
        // request code 100.
        addIntent.putExtra("catid", outerActivity.currentCategory.getCatId());
        outerActivity.startActivityForResult(addIntent, 100);
    }
}
