/*
 * Callbacks from note rows: a tap on a row, and a button action with its position.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

/**
 * 在记事本的一项中，点击这一项时的处理方式
 *
 */
public interface NoteItemListener {

    /**
     * 点击了某一项
     * 
     * @param view
     */
    public void onItemClick(View view);

    /**
     * Called from NoteBookAdapterItemView with the row's position tag and the clicked line value.
     */
    public void onItemAction(int position, int lineType);
}
