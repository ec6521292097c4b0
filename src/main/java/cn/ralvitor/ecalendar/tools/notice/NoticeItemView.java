/*
 * A swipe-left notice row whose revealed buttons act on the notice at its position tag. Button 1
 * opens a share dialog filled with the owner's notice text, and button 2 hands the bean and
 * position to the owner's deleteNotice.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.view.MyDragLeftView;

class NoticeItemView extends MyDragLeftView {
    final NoticeListAdapter adapter;

    NoticeItemView(final NoticeListAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    public void handleButtonClick(int itemIndex) {
        // The adapter sets this tag on every bind, so it follows the row through recycling; the
        // index mapping below matches the click listener's.
        int position = getPositionTag();
        EcalendarNoticeLightBean tmpBean;

        if (position > adapter.upcomingItems.size()) {
            tmpBean = adapter.pastItems.get(position - adapter.upcomingItems.size() - 1);
        } else {
            tmpBean = adapter.upcomingItems.get(position);
        }
        // 1: share, 2: delete
        if (itemIndex == 1) {
            ShareDialog shareDialog = new ShareDialog(adapter.owner.activity);
            shareDialog.setShareContent(tmpBean.sid, adapter.owner.buildNoticeText(tmpBean), "", "");
            shareDialog.show();
        } else if (itemIndex == 2) {
            adapter.owner.deleteNotice(tmpBean, position);
        }
    }

}
