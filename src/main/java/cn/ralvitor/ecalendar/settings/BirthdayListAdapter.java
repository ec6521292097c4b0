/*
 * Shows the loaded birthdays as list rows built from activity.birthdayBeans, each with the name, a
 * formatted date, a solar or lunar type badge and a check icon. Rows are recycled through a view
 * holder. Click listeners are rebuilt on every bind, so they always act on the bean now shown in
 * that row.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.BirthdayBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;

final class BirthdayListAdapter extends BaseAdapter {
    final ImportBirthdayActivity activity;
    /**
     * This holder belongs to whichever row was bound last; it is replaced on every getView call.
     */
    private BirthdayViewHolder holder;
    
    BirthdayListAdapter(ImportBirthdayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.birthdayBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.birthdayBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views are found once and stored in the tag; a recycled row
        // gets its holder back from the tag.
        if (convertView == null) {
            holder = new BirthdayViewHolder(activity);
            convertView = activity.inflater.inflate(R.layout.layout_import_birthday_item, null);
            holder.nameView = (BaseTextView) convertView.findViewById(R.id.name_tv);
            holder.dateView = (BaseTextView) convertView.findViewById(R.id.date_tv);
            holder.typeView = (BaseTextView) convertView.findViewById(R.id.type_tv);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.check_iv);
            convertView.setTag(holder);
        } else {
            holder = (BirthdayViewHolder) convertView.getTag();
        }
        BirthdayBean bean = activity.birthdayBeans.get(position);
        holder.nameView.setText(bean.getName());
        
        // For example, "1990-05-20" splits into year 1990, month 5 and day 20. "--05-20" becomes
        // "05-20", which has no third part, so the catch sets year 0, month 5 and day 20.
        String birthday = bean.getBirthday().replaceAll("--", "");
        String[] dates = birthday.split("-");
        int year = 0;
        int month = 0;
        int day = 0;
        
        // dates without a year only have month and day
        try {
            year = Integer.parseInt(dates[0]);
            month = Integer.parseInt(dates[1]);
            day = Integer.parseInt(dates[2]);
        } catch (Exception e) {
            year = 0;
            month = Integer.parseInt(dates[0]);
            day = Integer.parseInt(dates[1]);
        }
        
        // Type 1 is formatted as a lunar date and type 0 as a solar date; any other type leaves
        // the date text unchanged.
        if (bean.getBirthdayType() == 1) {
            String cnDate = AppUtils.formatLunarDate(year, month, day);
            holder.dateView.setText(cnDate);
        } else if (bean.getBirthdayType() == 0) {
            // A solar year up to 1900, or none at all, shows as two-digit month and day, for
            // example "05-20". A later year shows the raw contact string.
            if (year <= 1900) {
                holder.dateView.setText(AppUtils.formatTwoDigits(month) + "-" + AppUtils.formatTwoDigits(day));
            } else {
                holder.dateView.setText(bean.getBirthday());
            }
        }
        
        if (bean.getBirthdayType() == 0) {
            holder.typeView.setBackgroundResource(R.drawable.import_ico_gong);
        } else {
            holder.typeView.setBackgroundResource(R.drawable.import_ico_nong);
        }
        
        if (bean.isSelect()) {
            holder.checkIcon.setBackgroundResource(R.drawable.check);
        } else {
            holder.checkIcon.setBackgroundResource(R.drawable.uncheck);
        }
        
        // New listeners hold this row's bean, because a recycled row may have been showing another
        // bean before.
        holder.checkIcon.setOnClickListener(new BirthdaySelectClickListener(this, bean));
        holder.typeView.setOnClickListener(new BirthdayTypeClickListener(this, bean));
        
        return convertView;
    }
}
