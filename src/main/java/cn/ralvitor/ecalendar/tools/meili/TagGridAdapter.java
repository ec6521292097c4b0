/*
 * Shows each TagBean in a grid as a rounded network cover image together with the tag's name. The
 * constructor computes the cell size once from the screen width, and getView applies that size to
 * every cover it binds. Each bound cover gets a TagCoverClickListener that opens the tag's topic
 * page. Rows are recycled through a TagGridViewHolder kept as the view's tag.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;

import java.util.ArrayList;

public class TagGridAdapter extends BaseAdapter {
    Context context;
    TagGridViewHolder holder;
    private int itemHeight = 0;
    private int itemWidth = 0;
    private ArrayList<TagBean> tags = new ArrayList();

    public TagGridAdapter(Context context, ArrayList<TagBean> tags) {
        this.context = context;
        this.tags = tags;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // two columns with 4:3 covers
        this.itemWidth = (this.context.getResources().getDisplayMetrics().widthPixels - AppUtils.dipToPx(this.context, 42.0f)) / 2;
        // Worked example: on a 1080 px wide screen where 42 dp converts to 126 px, the width is
        // (1080 - 126) / 2 = 477 px and the height is 477 * 3 / 4 = 357 px after integer division.
        this.itemHeight = (this.itemWidth * 3) / 4;
    }

    /**
     * The list is swapped without notifyDataSetChanged, so the caller has to notify the adapter
     * afterwards.
     */
    public void setTags(ArrayList<TagBean> tags) {
        this.tags = tags;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return this.tags == null ? 0 : this.tags.size();
    }

    @Override
    public Object getItem(int position) {
        return this.tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so an id follows the position and not the tag when the list
        // changes.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated only when there is no recycled view. A recycled view brings its
        // holder back through getTag.
        if (convertView == null) {
            this.holder = new TagGridViewHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_grid_view, null);
            this.holder.titleView = (BaseTextView) convertView.findViewById(R.id.title_tv);
            this.holder.coverView = (ETNetworkImageView) convertView.findViewById(R.id.gridview_cover_iv);
            this.holder.coverView.setDisplayMode(ImageShape.ROUNDED);
            this.holder.coverView.setImageRoundedPixel(AppUtils.dipToPx(this.context, 5.0f));
            convertView.setTag(this.holder);
        } else {
            this.holder = (TagGridViewHolder) convertView.getTag();
        }
        TagBean tag = (TagBean) this.tags.get(position);
        // The size is applied on every bind, not only on inflation, so every cell gets the size
        // computed in the constructor.
        android.view.ViewGroup.LayoutParams params = this.holder.coverView.getLayoutParams();
        params.width = this.itemWidth;
        params.height = this.itemHeight;
        this.holder.coverView.setLayoutParams(params);
        this.holder.titleView.setText(tag.name);
        this.holder.coverView.setImageUrl(tag.avatar, -1);
        // A new listener is attached on each bind, so a recycled cell opens the tag it currently
        // shows and not the tag it was first bound to.
        this.holder.coverView.setOnClickListener(new TagCoverClickListener(this, tag));
        return convertView;
    }
}
