/*
 * Click handler for one vote option row: it passes that option's vote_id to VoteListView.castVote,
 * which submits it on a new thread.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.bean.ItemBean;

class VoteClickListener implements View.OnClickListener {
    final VoteListView voteView;
    final ItemBean.voteBean bean;

    VoteClickListener(VoteListView vote, ItemBean.voteBean voteBean) {
        voteView = vote;
        bean = voteBean;
    }

    @Override
    public void onClick(View view) {
        voteView.castVote(bean.vote_id);
    }
}
