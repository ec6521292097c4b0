/*
 * Receives VoteSubmitThread results on the thread that created the VoteListView. Message 1, with
 * the chosen vote_id in obj, raises the totals and rebuilds every row in the voted, non-clickable
 * state. Message 2 only shows the failure toast.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

class VoteHandler extends Handler {
    final VoteListView voteView;

    VoteHandler(VoteListView vote) {
        voteView = vote;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: // submit success
                // The total is raised before the rows are rebuilt, so each row's share uses the
                // new total.
                voteView.item.totalVoteNum = voteView.item.totalVoteNum + 1;
                int id = (Integer) msg.obj;
                AppUtils.showToast(voteView.context, R.string.vote_success);
                // All rows are replaced. The chosen option's vote_num is raised in the shared
                // bean, and each row is marked with the chosen id.
                voteView.removeAllViews();
                for (int i = 0; i < voteView.item.voteList.size(); i++) {
                    ItemBean.voteBean bean = voteView.item.voteList.get(i);
                    if (bean != null) {
                        VoteViewItem view = new VoteViewItem(voteView.context);
                        view.setVoteData(bean, true, voteView.item.totalVoteNum);
                        if (id == bean.vote_id) {
                            bean.vote_num += 1;
                        }
                        view.setClickable(false);
                        view.setVoteViewItem(id);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                        voteView.addView(view, params);
                    }
                }
                break;
            case 2:
                AppUtils.showToast(voteView.context, R.string.vote_fail);
                break;
        }
    }
}
