/*
 * Feeds the symptom detail list from the activity's symptoms list, one row per SymptomSuggestBean.
 * getView reuses recycled rows through a SymptomViewHolder kept in the row's tag, so findViewById
 * runs only when a row is first inflated. Each row is then filled with the icon, the symptom name
 * and the help, because, refusal and accept texts.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.SmartCardBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;

class SymptomAdapter extends BaseAdapter {
    final SymptomDetailActivity activity;
    /**
     * A field rather than a local: each getView call overwrites it, so it only ever refers to the
     * row handled most recently.
     */
    SymptomViewHolder holder;

    SymptomAdapter(SymptomDetailActivity activity) {
        holder = null;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Count and items are read live from activity.symptoms, so changes to that list need
        // notifyDataSetChanged before the list asks for positions again.
        return activity.symptoms.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.symptoms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new SymptomViewHolder(this);
            // Inflated with a null parent through the application context, so the layout params of
            // the item's XML root are not applied.
            convertView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.symptom_detail_item, null);
            holder.icon = (ImageView)convertView.findViewById(R.id.health_icon);
            holder.healthName = (BaseTextView)convertView.findViewById(R.id.healthname);
            holder.helpText = (BaseTextView)convertView.findViewById(R.id.tv_sm_question);
            holder.becauseText = (BaseTextView)convertView.findViewById(R.id.tv_sm_because);
            holder.refusalText = (BaseTextView)convertView.findViewById(R.id.tv_refusal);
            holder.acceptText = (BaseTextView)convertView.findViewById(R.id.tv_accept);
            convertView.setTag(holder);
        } else {
            holder = (SymptomViewHolder)convertView.getTag();
        }
        SmartCardBean.SymptomSuggestBean suggestion = activity.symptoms.get(position);
        // A null entry leaves a recycled row showing whatever it displayed last.
        if (suggestion != null) {
            // The health code of the suggestion selects both the icon and the display name through
            // AppUtils.
            holder.icon.setImageResource(AppUtils.getHealthIconId(suggestion.health));
            holder.healthName.setText(AppUtils.getSymptomName(activity.getApplicationContext(), suggestion.health));
            holder.helpText.setText(suggestion.help);
            holder.becauseText.setText(suggestion.because);
            holder.refusalText.setText(suggestion.refusal);
            holder.acceptText.setText(suggestion.accept);
        }
        return convertView;
    }
}
