/*
 * Orders vote options by ascending vote_id for VoteListView's sort. compareVoteId returns 1 only
 * when the first id is larger; equal ids give -1.
 */
package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.bean.ItemBean;

import java.util.Comparator;

class VoteIdComparator implements Comparator {
    final VoteListView voteView;

    VoteIdComparator(VoteListView vote) {
        voteView = vote;
    }

    public int compareVoteId(ItemBean.voteBean first, ItemBean.voteBean second) {
        if (first.vote_id > second.vote_id) {
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public int compare(Object first, Object second) {
        return compareVoteId((ItemBean.voteBean) first, (ItemBean.voteBean) second);
    }
}
