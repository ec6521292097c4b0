package cn.ralvitor.ecalendar.settings;

import android.view.View;

import cn.ralvitor.ecalendar.bean.BirthdayBean;

/**
 * Flips the selected state of one birthday bean and redraws the list through the activity's
 * contactAdapter, so the check icon matches.
 */
class BirthdaySelectClickListener implements View.OnClickListener {
    final BirthdayListAdapter adapter;
    final BirthdayBean bean;
    
    BirthdaySelectClickListener(BirthdayListAdapter adapter, BirthdayBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (bean.isSelect()) {
            bean.setSelect(false);
        } else {
            bean.setSelect(true);
        }
        adapter.activity.contactAdapter.notifyDataSetChanged();
    }
}
