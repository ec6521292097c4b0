/*
 * A vertical list of vote option rows for one ItemBean, built in the constructor. Options are
 * sorted by vote_id, and a vote stored in CalendarDatabase for the item's tid marks the list as
 * already voted. Voted rows show results and ignore clicks. Otherwise each row's VoteClickListener
 * calls castVote, which runs VoteSubmitThread, and VoteHandler rebuilds the rows when the result
 * arrives.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;

import java.util.Collections;

public class VoteListView extends LinearLayout {
    public VoteListView(Context context, ItemBean item) {
        super(context);
        this.item = item;
        this.context = context;
        setOrientation(VERTICAL);
        renderVotes();
    }

    Context context;
    ItemBean item;
    /**
     * Field initializers run before the rest of the constructor body, so this handler exists
     * before renderVotes. It is bound to the thread that builds the view.
     */
    Handler messageHandler = new VoteHandler(this);

    private void renderVotes() {
        // The sort reorders item.voteList in place, so the bean's own list changes too.
        Collections.sort(item.voteList, new VoteIdComparator(this));
        int voteId = -1;
        int threadId = -1;
        // Column 1 of the stored row is the thread id and column 2 the chosen vote id; without a
        // row both stay -1.
        Cursor cursor = CalendarDatabase.getInstance(context).getVoteThread(item.tid);
        if (cursor != null && cursor.moveToFirst()) {
            voteId = cursor.getInt(2);
            threadId = cursor.getInt(1);
        }
        if (cursor != null) {
            cursor.close();
        }
        boolean hasVoted = false;
        // The item counts as voted only when the stored thread id matches item.tid and neither id
        // is -1.
        if (threadId == item.tid && threadId != -1 && item.tid != -1) {
            hasVoted = true;
        }
        for (int i = 0; i < item.voteList.size(); i++) {
            AppUtils.log("i=" + i);
            final ItemBean.voteBean bean = item.voteList.get(i);
            if (bean != null) {
                VoteViewItem view = new VoteViewItem(context);
                view.setVoteData(bean, hasVoted, item.totalVoteNum);
                if (hasVoted) {
                    view.setClickable(false);
                } else {
                    view.setClickable(true);
                    view.setOnClickListener(new VoteClickListener(this, bean));
                }
                // The stored vote id, or -1 when there is none, marks which row the user chose.
                view.setVoteViewItem(voteId);
                LayoutParams params = new LayoutParams(-1, -2);
                addView(view, params);
            }
        }
    }

    /**
     * Each call starts a new thread for the network request, so the UI thread is not blocked.
     */
    final void castVote(int voteId) {
        VoteSubmitThread thread = new VoteSubmitThread(this, voteId);
        thread.start();
    }

}
