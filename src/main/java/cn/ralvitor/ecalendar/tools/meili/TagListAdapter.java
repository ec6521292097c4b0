/*
 * Binds a list of TagBean items to rows that show a cover, a name, an optional description, an
 * optional section header and an unread badge. Rows are recycled through a TagViewHolder stored as
 * the row's tag. Every branch in getView therefore sets each view's text or visibility explicitly;
 * leaving one out would let a recycled row keep a previous tag's state.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;

import java.util.ArrayList;

public class TagListAdapter extends BaseAdapter {
    /**
     * setTags swaps this reference; callers must call notifyDataSetChanged afterwards. getCount
     * treats null as empty, but getItem and getView index the list directly.
     */
    private ArrayList<TagBean> tags = new ArrayList<TagBean>();
    Context context;
    /**
     * Holds the holder most recently bound, so it is overwritten on each getView call.
     */
    TagViewHolder holder = null;

    public TagListAdapter(Context context){
        this.context = context;
    }

    public void setTags(ArrayList<TagBean> tags){
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public Object getItem(int i) {
        return tags.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A new row is inflated and its views are looked up once; recycled rows take the holder
        // stored in their tag.
        if (convertView == null){
            holder = new TagViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tag, null);
            holder.coverView = (ETNetworkImageView) convertView.findViewById(R.id.iv_cover);
            holder.coverView.setDisplayMode(ImageShape.ROUNDED);
            holder.nameView = (BaseTextView) convertView.findViewById(R.id.tv_name);
            holder.descView = (BaseTextView) convertView.findViewById(R.id.tv_desc);
            holder.headerTextView = (BaseTextView) convertView.findViewById(R.id.tv_recommend);
            holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.ll_recommend_tag_list_item);
            holder.moreView = (BaseTextView) convertView.findViewById(R.id.tv_more);
            holder.unreadView = (BaseTextView) convertView.findViewById(R.id.tv_unread);

            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }

        TagBean bean = tags.get(i);
        holder.coverView.setImageUrl(bean.cover, -1);

        // name_str wins over name; if both are empty, the text is cleared so a recycled row shows
        // no old name.
        if (TextUtils.isEmpty(bean.name_str)){
            if (!TextUtils.isEmpty(bean.name)){
                holder.nameView.setText(bean.name);
            } else {
                holder.nameView.setText("");
            }
        } else {
            holder.nameView.setText(bean.name_str);
        }

        if (!TextUtils.isEmpty(bean.desc)){
            holder.descView.setText(bean.desc);
            holder.descView.setVisibility(View.VISIBLE);
        } else {
            holder.descView.setText("");
            holder.descView.setVisibility(View.GONE);
        }

        // With header_visible 1, a followed tag shows the follow label with no more link, a search
        // row shows the search label, and any other row shows the recommend label, with the more
        // link only when is_more is 1.
        if (bean.header_visible == 1){
            holder.headerLayout.setVisibility(View.VISIBLE);
            if (bean.is_follow == 1){
                holder.moreView.setVisibility(View.GONE);
                holder.headerTextView.setText(context.getString(R.string.user_follow));
            } else {
                if (bean.search){
                    holder.headerTextView.setText(context.getString(R.string.common_search_result));
                    holder.moreView.setVisibility(View.GONE);
                } else {
                    holder.headerTextView.setText(context.getString(R.string.str_recommend));
                    if (bean.is_more == 1){
                        holder.moreView.setVisibility(View.VISIBLE);
                    } else {
                        holder.moreView.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            holder.headerLayout.setVisibility(View.GONE);
        }

        // The badge is capped. For example, 150 unread shows "99+" and 42 shows "42"; zero, a
        // negative count or any search row hides it.
        if (!bean.search){
            if (bean.unread_thread_num > 0){
                holder.unreadView.setVisibility(View.VISIBLE);
                if (bean.unread_thread_num > 99){
                    holder.unreadView.setText("99+");
                } else {
                    holder.unreadView.setText(bean.unread_thread_num + "");
                }
            } else {
                holder.unreadView.setVisibility(View.GONE);
            }
        } else {
            holder.unreadView.setVisibility(View.GONE);
        }

        // New listener objects are set on every bind, replacing those from the row's earlier use.
        holder.headerLayout.setOnClickListener(new TagHeaderClickListener(this));
        holder.moreView.setOnClickListener(new TagMoreClickListener(this));

        return convertView;
    }
}
