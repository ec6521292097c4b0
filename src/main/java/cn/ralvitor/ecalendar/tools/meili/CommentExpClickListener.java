/*
 * Routes emoticon clicks to the comment screen: id 16 deletes an emoji from the input, and every
 * other id is inserted as that emoji.
 */
package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.tools.emoticon.OnEmoticonClickListener;

class CommentExpClickListener implements OnEmoticonClickListener {

    final CommentListActivity activity;

    CommentExpClickListener(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExpClick(int id) {
        if (id == 16) {
            activity.deleteEmoji();
        } else {
            activity.insertEmoji(id);
        }
    }
}
