/*
 * Feeds the folder list with rows built from the activity's folders list, one row per entry, and
 * reuses each row's FolderViewHolder through the view tag. Row 0 is the all-pictures entry that
 * ImageBucketLoader adds first, so its count line is hidden; every other row shows the bucket's
 * image count and cover.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

class FolderAdapter extends BaseAdapter {
    final SelectPicturesFromDeviceActivity activity;

    FolderAdapter(SelectPicturesFromDeviceActivity selectPicturesFromDeviceActivity) {
        this.activity = selectPicturesFromDeviceActivity;
    }

    @Override
    public int getCount() {
        return this.activity.folders.size();
    }

    /**
     * Returns null for every position; FolderItemClickListener reads activity.folders by position
     * instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        FolderViewHolder holder;
        // A new row is inflated and its three views are looked up once; a recycled row reuses the
        // holder stored in its tag.
        if (view == null) {
            view = this.activity.inflater.inflate(R.layout.folder_select_item, null);
            holder = new FolderViewHolder(this.activity);
            holder.titleView = (BaseTextView) view.findViewById(R.id.tv_name);
            holder.countView = (BaseTextView) view.findViewById(R.id.tv_count);
            holder.imageView = (ETNetworkImageView) view.findViewById(R.id.imageView1);
            view.setTag(holder);
        } else {
            holder = (FolderViewHolder) view.getTag();
        }
        ImageFolder folder = this.activity.folders.get(index);
        holder.titleView.setText(folder.name);
        // The all-pictures entry never has its count filled in, so showing it would read 0.
        if (index == 0) {
            holder.countView.setVisibility(View.GONE);
        } else {
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(folder.count + "张");
        }
        holder.imageView.setImageUrl(folder.coverPath, -1);
        return view;
    }
}
