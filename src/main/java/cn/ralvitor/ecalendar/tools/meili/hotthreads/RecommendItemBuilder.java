/*
 * Binds the recommendation row: a title and up to four square images with captions, each opening
 * its own link. getView inflates the row once, computes the image size from the screen width, and
 * caches all views in an ItemViewHolder. On every bind it shows one slot per recommended item and
 * hides unused slots. Each slot gets its index as a tag for RecommendItemClickListener.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;

import java.util.ArrayList;

public class RecommendItemBuilder extends BaseItemBuilder {

    /**
     * Width and height in pixels, set only when a row is inflated and reused for every later bind.
     */
    private DisplayMetrics displayMetrics;
    private int itemWidth;
    private int itemHeight;

    @Override
    public View getView(Activity activity, ArrayList<HotThreadTypeBean> list, BaseAdapter adapter, View convertView, int position) {

        if (convertView == null) {
            displayMetrics = new DisplayMetrics();
            displayMetrics = activity.getResources().getDisplayMetrics();

            // The screen width minus 130 dp is split into four; for example 1080 px at density 3
            // gives (1080 - 390) / 4 = 172.
            itemWidth = (displayMetrics.widthPixels - AppUtils.dipToPx(activity, 130.0F)) / 4;
            itemHeight = itemWidth;
            convertView = LayoutInflater.from(activity).inflate(R.layout.sub_hotthread_item_recommend, null);
            viewHolder = new ItemViewHolder();

            viewHolder.recommendTitleText = (BaseTextView) convertView.findViewById(R.id.item_recommend_title);

            viewHolder.recommendImages[0] = (ETNetworkImageView) convertView.findViewById(R.id.item_recommend_iv1);
            viewHolder.recommendImages[1] = (ETNetworkImageView) convertView.findViewById(R.id.item_recommend_iv2);
            viewHolder.recommendImages[2] = (ETNetworkImageView) convertView.findViewById(R.id.item_recommend_iv3);
            viewHolder.recommendImages[3] = (ETNetworkImageView) convertView.findViewById(R.id.item_recommend_iv4);

            viewHolder.recommendImages[0].setDisplayMode(ImageShape.ROUNDED);
            viewHolder.recommendImages[1].setDisplayMode(ImageShape.ROUNDED);
            viewHolder.recommendImages[2].setDisplayMode(ImageShape.ROUNDED);
            viewHolder.recommendImages[3].setDisplayMode(ImageShape.ROUNDED);

            viewHolder.recommendTitles[0] = (BaseTextView) convertView.findViewById(R.id.item_recommend_title1);
            viewHolder.recommendTitles[1] = (BaseTextView) convertView.findViewById(R.id.item_recommend_title2);
            viewHolder.recommendTitles[2] = (BaseTextView) convertView.findViewById(R.id.item_recommend_title3);
            viewHolder.recommendTitles[3] = (BaseTextView) convertView.findViewById(R.id.item_recommend_title4);

            viewHolder.recommendItemLayouts[0] = (LinearLayout) convertView.findViewById(R.id.item_recommend_item_1);
            viewHolder.recommendItemLayouts[1] = (LinearLayout) convertView.findViewById(R.id.item_recommend_item_2);
            viewHolder.recommendItemLayouts[2] = (LinearLayout) convertView.findViewById(R.id.item_recommend_item_3);
            viewHolder.recommendItemLayouts[3] = (LinearLayout) convertView.findViewById(R.id.item_recommend_item_4);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        HotThreadTypeBean bean = list.get(position);

        // A null or empty title falls back to the maybe_i_like string.
        if (TextUtils.isEmpty(bean.title)) {
            viewHolder.recommendTitleText.setText(activity.getResources().getString(R.string.maybe_i_like));
        } else {
            viewHolder.recommendTitleText.setText(bean.title);
        }

        // recommendDataBeans must be non-null here; only its first four items are shown.
        for (int i = 0; i < bean.recommendDataBeans.size()
                && i < 4; i++) {
            ViewGroup.LayoutParams param = viewHolder.recommendImages[i].getLayoutParams();
            param.width = itemWidth;
            param.height = itemHeight;
            viewHolder.recommendItemLayouts[i].setVisibility(View.VISIBLE);
            viewHolder.recommendImages[i].setLayoutParams(param);
            viewHolder.recommendImages[i].setImageUrl(bean.recommendDataBeans.get(i).img, R.drawable.person_default_image);
            // The slot index in the tag is what RecommendItemClickListener uses to find the item.
            viewHolder.recommendItemLayouts[i].setTag(i);
            viewHolder.recommendItemLayouts[i].setOnClickListener(new RecommendItemClickListener(this, activity, bean));
            viewHolder.recommendTitles[i].setText(bean.recommendDataBeans.get(i).tips);
        }

        // Hides slots a recycled row may still show; with four or more items the loop does not
        // run.
        for (int i = bean.recommendDataBeans.size(); i < 4; i++) {
            viewHolder.recommendItemLayouts[i].setVisibility(View.GONE);
        }

        return convertView;

    }
}
