/*
 * Opens the bottom action menu when a list item is long-pressed. It does not open when
 * needShowViewType is above 1, isNeedShowNow is set or flag is 7; returning false in those cases
 * leaves the press unconsumed. The menu gets a NotSyncItemActionListener bound to the pressed item
 * and its position.
 */
package cn.ralvitor.ecalendar;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.common.BottomMenuDialog;

/**
 * 显示数据，长按某条事件弹出的dialog的相关操作:分享，编辑，删除，详细预览
 */
class ShowNotSyncLongClickListener implements AdapterView.OnItemLongClickListener {
    final ShowNotSyncDataActivity activity;

    ShowNotSyncLongClickListener(ShowNotSyncDataActivity activity) { this.activity = activity; }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, long id) {

        final EcalendarLightBean bean = activity.beans.get(position);
        if (bean.needShowViewType > 1) {
            return false;
        }
        if (bean.isNeedShowNow) {
            return false;
        }
        if (bean.flag == 7) {
            return false;
        }
        final BottomMenuDialog dialog = new BottomMenuDialog(activity);
        // sub_catId 999 and 998, and 1000 entries that come from the system calendar, hide the
        // extra buttons. Every other item shows them.
        if (bean.sub_catId == 999 || bean.sub_catId == 998) {
            dialog.setExtraButtonsVisible(false);
        } else if (bean.sub_catId == 1000) {
            if (bean.isSysCalendar) {
                dialog.setExtraButtonsVisible(false);
            } else {
                dialog.setExtraButtonsVisible(true);
            }
        } else {
            dialog.setExtraButtonsVisible(true);
        }

        dialog.setMenuListener(new NotSyncItemActionListener(this, bean, dialog, position));
        dialog.show();


        // Returning true consumes the long press.
        return true;
    }
}
