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

/**
 * Rows mirror activity.symptoms, and item ids are simply the positions.
 */
class SymptomAdapter extends BaseAdapter {
    final SymptomDetailActivity activity;
    /**
     * Shared field, reassigned on every getView call; it holds only the current row's holder.
     */
    SymptomViewHolder holder;

    SymptomAdapter(SymptomDetailActivity symptomdetailactivity) {
        holder = null;
        activity = symptomdetailactivity;
    }

    @Override
    public int getCount() {
        return activity.symptoms.size();
    }

    @Override
    public Object getItem(int i) {
        return activity.symptoms.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // Child views are looked up once per inflated row and kept in its tag. Recycled rows reuse
        // them without further lookups.
        if (view == null) {
            holder = new SymptomViewHolder(this);
            view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.symptom_detail_item, null);
            holder.icon = (ImageView)view.findViewById(R.id.health_icon);
            holder.healthName = (BaseTextView)view.findViewById(R.id.healthname);
            holder.helpText = (BaseTextView)view.findViewById(R.id.tv_sm_question);
            holder.becauseText = (BaseTextView)view.findViewById(R.id.tv_sm_because);
            holder.refusalText = (BaseTextView)view.findViewById(R.id.tv_refusal);
            holder.acceptText = (BaseTextView)view.findViewById(R.id.tv_accept);
            view.setTag(holder);
        } else {
            holder = (SymptomViewHolder)view.getTag();
        }
        SmartCardBean.SymptomSuggestBean symptomsuggestbean = (SmartCardBean.SymptomSuggestBean)activity.symptoms.get(i);
        // A null entry leaves a recycled row showing its previous contents.
        if (symptomsuggestbean != null) {
            holder.icon.setImageResource(AppUtils.getHealthIconId(symptomsuggestbean.health));
            holder.healthName.setText(AppUtils.getSymptomName(activity.getApplicationContext(), symptomsuggestbean.health));
            holder.helpText.setText(symptomsuggestbean.help);
            holder.becauseText.setText(symptomsuggestbean.because);
            holder.refusalText.setText(symptomsuggestbean.refusal);
            holder.acceptText.setText(symptomsuggestbean.accept);
        }
        return view;
    }
}
