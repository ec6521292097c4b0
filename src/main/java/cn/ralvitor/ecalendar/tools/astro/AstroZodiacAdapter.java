/*
 * Supplies the rows of the sign list: each position shows an icon, a name and a summary, read at
 * the same index from the icon table and two string resources. Row views are recycled through a
 * holder stored as the view's tag, so lookups by id happen once per new row.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseTextView;

public class AstroZodiacAdapter extends BaseAdapter {

    Context context;
    /**
     * Read at the same positions as nameList, so it needs at least as many entries, or getView
     * throws for later rows.
     */
    String[] summaryList;
    String[] nameList;
    int[] iconIds = new int[] {
            R.drawable.icon_astrology_check_aquarius,
            R.drawable.icon_astrology_check_aries,
            R.drawable.icon_astrology_check_cancer,
            R.drawable.icon_astrology_check_capricorn,
            R.drawable.icon_astrology_check_gemini,
            R.drawable.icon_astrology_check_leo,
            R.drawable.icon_astrology_check_libra,
            R.drawable.icon_astrology_check_scorpio,
            R.drawable.icon_astrology_check_pisces,
            R.drawable.icon_astrology_check_sagittarius,
            R.drawable.icon_astrology_check_taurus,
            R.drawable.icon_astrology_check_virgo };

    AstroZodiacViewHolder holder;
    LayoutInflater inflater;

    public AstroZodiacAdapter(Context context) {
        this.context = context;
        nameList = this.context.getResources().getStringArray(
                R.array.astro_name_array_new);
        summaryList = this.context.getResources().getStringArray(
                R.array.astro_summary_array);
    }

    @Override
    public int getCount() {
        // The row count comes from the names alone.
        return nameList.length;
    }

    @Override
    public Object getItem(int position) {
        return nameList[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row, so one is inflated, its views looked
        // up once and kept in a holder tag. A recycled row returns its holder from the tag.
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.zodiac_list_item, null);
            holder = new AstroZodiacViewHolder();
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.zodiac_item_image);
            holder.nameView = (BaseTextView) convertView
                    .findViewById(R.id.zodiac_item_name);
            holder.summaryView = (BaseTextView) convertView
                    .findViewById(R.id.zodiac_item_summary);
            convertView.setTag(holder);
        } else {
            holder = (AstroZodiacViewHolder) convertView.getTag();
        }
        // Every field is set on each call, so a recycled row never keeps an earlier sign's
        // content.
        holder.iconView.setImageDrawable(context.getResources().getDrawable(
                iconIds[position]));
        holder.nameView.setText(nameList[position]);
        holder.summaryView.setText(summaryList[position]);
        return convertView;
    }

}
