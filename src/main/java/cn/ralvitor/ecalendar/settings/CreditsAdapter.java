/*
 * Feeds CreditItem rows into a list view, caching each row's child views in a holder and picking
 * one of three row layouts from the item's kind and total. setItems only stores the list, so the
 * caller asks for a redraw afterwards. Strings and colours come from the owning MyDailyCredits
 * resources.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseTextView;

import java.util.ArrayList;

class CreditsAdapter extends BaseAdapter {

    final MyDailyCredits credits;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until setItems is called; getCount then reports zero, so the list asks getView for no
     * rows.
     */
    private ArrayList<CreditItem> items;

    public CreditsAdapter(MyDailyCredits credits, Context context) {
        super();
        this.credits = credits;
        this.context = context;
    }

    /**
     * Holder of the row bound last; kept as a field but reassigned on every getView call.
     */
    private CreditsViewHolder holder;

    public void setItems(ArrayList<CreditItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rebuilt from the context on each call, though it is only used when a new row has to be
        // inflated.
        inflater = LayoutInflater.from(context);
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // child views are looked up once and stored in the tag; recycled rows take that tag
        // instead of searching again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.credits_list_item, null);
            holder = new CreditsViewHolder(this);
            holder.titleView = (BaseTextView) convertView.findViewById(R.id.titleTextView);
            holder.descView = (BaseTextView) convertView.findViewById(R.id.descTextView);
            holder.extraView = (BaseTextView) convertView.findViewById(R.id.extraTextView);
            holder.statusView = (BaseTextView) convertView.findViewById(R.id.statusTextView);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            convertView.setTag(holder);
        } else {
            holder = (CreditsViewHolder) convertView.getTag();
        }
        CreditItem item = items.get(position);
        holder.titleView.setText(item.title);
        // The status label first follows completion: finished rows show the finished string in the
        // selected colour at normal weight, unfinished rows show the undo string in bold.
        if (item.finished) {
            holder.statusView.setText(credits.getResources().getString(R.string.todo_finished));
            holder.statusView.setTextColor(credits.getResources().getColor(R.color.credits_item_todo_sel));
            holder.statusView.getPaint().setFakeBoldText(false);
        } else {
            holder.statusView.setText(credits.getResources().getString(R.string.todo_undo));
            holder.statusView.setTextColor(credits.getResources().getColor(R.color.credits_item_todo_unsel));
            holder.statusView.getPaint().setFakeBoldText(true);
        }
        // kind must not be null, since equals is called on it. ML_BAG rows replace the status text
        // with the applied string and hide the extra line and bar, overriding what the finished
        // check above set; rows with total above 1 show a per-time reward with either status or
        // progress bar; all other rows show a single reward.
        if (item.kind.equals("ML_BAG")) {
            holder.descView.setText(credits.getResources().getString(R.string.mlbag_apply_yet));
            holder.extraView.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.statusView.setText(credits.getResources().getString(R.string.mlbag_apply_yet));
            holder.statusView.setTextColor(credits.getResources().getColor(R.color.credits_item_todo_sel));
            holder.statusView.getPaint().setFakeBoldText(false);
        } else if (item.total > 1) {
            holder.descView.setText(item.value + credits.getResources().getString(R.string.sec_credits_txt));
            // The extra line shows the most credits obtainable: value 5 and total 3 format the
            // string with "15".
            holder.extraView.setText(String.format(credits.getResources().getString(R.string.total_can_get), "" + (item.total * item.value)));
            holder.extraView.setVisibility(View.VISIBLE);
            if (item.finished) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
            } else {
                // Multiplies before dividing so integer division keeps precision: progress 1 of
                // total 3 on a bar with max 100 gives 33. total is above 1 in this branch, so the
                // division never divides by zero.
                int current = (int)(item.progress * holder.progressBar.getMax() / item.total);
                holder.progressBar.setProgress(current);
                holder.statusView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
            }

        } else {
            // Single rows hide the extra line and the bar explicitly, since a recycled multi-step
            // row may have left them visible.
            holder.descView.setText(item.value + credits.getResources().getString(R.string.credits_txt));
            holder.extraView.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
        }

        return convertView;
    }

}
