package cn.ralvitor.ecalendar.settings;

import android.view.View;

import cn.ralvitor.ecalendar.bean.BirthdayBean;

/**
 * Switches one birthday bean between type 0 (solar) and type 1 (lunar), then redraws the list. Any
 * value other than 0 becomes 0.
 */
class BirthdayTypeClickListener implements View.OnClickListener {
    final BirthdayListAdapter adapter;
    final BirthdayBean bean;
    
    BirthdayTypeClickListener(BirthdayListAdapter adapter, BirthdayBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (bean.getBirthdayType() == 0) {
            bean.setBirthdayType(1);
        } else {
            bean.setBirthdayType(0);
        }
        adapter.activity.contactAdapter.notifyDataSetChanged();
    }
}
