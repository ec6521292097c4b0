/*
 * Binds the chest-box rows of the hot-thread list and starts opening a box on request. getView
 * inflates a row once and caches its views in an ItemViewHolder. It then fills the avatar, title,
 * gift line, description and banner, plus an open button whose look follows isOpened. The button's
 * ChestBoxClickListener calls openChestBox, which starts a ChestOpenThread. That thread reports
 * back through handler, a ChestHandler, which marks the box opened and calls notifyDataSetChanged
 * on the adapter saved here, so the row is bound again.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.app.Activity;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.ChestBoxBean;
import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.TopicUrlTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;

import java.util.ArrayList;

public class ChestBoxItemBuilder extends BaseItemBuilder {

    /**
     * Constructed together with the builder, so it is tied to the Looper of the thread that
     * creates the builder inside the dispatcher's getView; ChestOpenThread posts its result here
     * to return to that thread.
     */
    Handler handler = new ChestHandler(this);
    /**
     * Both are overwritten on every getView, and ChestOpenThread and ChestHandler read them after
     * binding, so they use the values from the latest bind.
     */
    Activity activity;
    BaseAdapter adapter;
    /**
     * Banner height in pixels, computed only when a row is inflated: one third of the screen
     * width, for example 1080 / 3 = 360.
     */
    private int imageHeight;

    @Override
    public View getView(Activity activity, ArrayList<HotThreadTypeBean> list, BaseAdapter adapter, View convertView, int position) {

        this.activity = activity;
        this.adapter = adapter;
        // Views are looked up only for a newly inflated row; a recycled row brings its holder back
        // through its tag.
        if (convertView == null) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            dm = activity.getResources().getDisplayMetrics();
            imageHeight = dm.widthPixels / 3;
            convertView = LayoutInflater.from(activity).inflate(R.layout.sub_hotthread_item_chestbox, null);
            viewHolder = new ItemViewHolder();
            viewHolder.chestItemLayout = (RelativeLayout) convertView.findViewById(R.id.item_chest);
            viewHolder.avatarImage = (ETNetworkImageView) convertView.findViewById(R.id.item_avatar_im);
            viewHolder.avatarImage.setDisplayMode(ImageShape.ROUNDED);
            viewHolder.titleText2 = (BaseTextView) convertView.findViewById(R.id.item_subtitle_tv);
            viewHolder.imageM = (ImageView) convertView.findViewById(R.id.item_image_m);
            viewHolder.nickText = (BaseTextView) convertView.findViewById(R.id.item_nick_tv);
            viewHolder.descText = (TopicUrlTextView) convertView.findViewById(R.id.item_desc_tv);
            viewHolder.bannerImage = (ETNetworkImageView) convertView.findViewById(R.id.item_banner_im);
            viewHolder.openButtonText = (BaseTextView) convertView.findViewById(R.id.item_button_tv);
            viewHolder.openButtonLayout = (RelativeLayout) convertView.findViewById(R.id.item_button_layout);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.item_pb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        HotThreadTypeBean bean = list.get(position);

        // Only type 4 is filled; any other type returns the row with whatever it showed before.
        if (bean.hotThreadType == 4) {
            viewHolder.chestItemLayout.setOnClickListener(new ChestBoxOpenListener(this, activity, bean));
            viewHolder.avatarImage.setImageUrl(bean.chestBoxBean.avatar, R.drawable.person_default_image);
            viewHolder.titleText2.setText(bean.chestBoxBean.title);
            // The gift line is hidden when nick is null or empty, so a recycled row does not keep
            // an older name.
            if (!TextUtils.isEmpty(bean.chestBoxBean.nick)) {
                viewHolder.nickText.setVisibility(View.VISIBLE);
                // the nick is escaped so it cannot inject markup into the HTML text
                viewHolder.nickText.setText(Html.fromHtml(String.format(activity.getString(R.string.some_gift), "<font color=#ff5c5c>" + TextUtils.htmlEncode(bean.chestBoxBean.nick) + "</font>")));
            } else {
                viewHolder.nickText.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(bean.chestBoxBean.desc)) {
                viewHolder.descText.setVisibility(View.GONE);
            } else {
                viewHolder.descText.setVisibility(View.VISIBLE);
                viewHolder.descText.setText(bean.chestBoxBean.desc);
            }

            ViewGroup.LayoutParams bannerButtonParam = viewHolder.bannerImage.getLayoutParams();
            // Only the height is forced here; the width keeps what the layout gives it.
            bannerButtonParam.height = imageHeight;
            viewHolder.bannerImage.setLayoutParams(bannerButtonParam);
            viewHolder.bannerImage.setImageUrl(bean.chestBoxBean.banner, -1);
            // Hides a spinner that an earlier click left visible on a recycled row; after a box
            // opens, the rebind that follows hides it too.
            viewHolder.progressBar.setVisibility(View.GONE);
            // An opened box gets a gray, non-clickable button, and a closed one gets clickability
            // back, because ChestBoxClickListener turned it off.
            if (bean.chestBoxBean.isOpened) {
                viewHolder.openButtonLayout.setClickable(false);
                viewHolder.openButtonText.setTextColor(activity.getResources().getColor(R.color.gray8));
                viewHolder.openButtonText.setBackgroundResource(R.drawable.item_button_opened_bg);
                viewHolder.openButtonText.setText(activity.getString(R.string.box_opened));
            } else {
                viewHolder.openButtonLayout.setClickable(true);
                viewHolder.openButtonText.setTextColor(activity.getResources().getColorStateList(R.color.selector_color_alpha));
                viewHolder.openButtonText.setBackgroundResource(R.drawable.selector_button_bg_alpha);
                viewHolder.openButtonText.setText(activity.getString(R.string.box_open));
            }
            // Setting a background can replace a view's padding with the drawable's own, so the 35
            // dp sides and 10 dp top and bottom are applied after it.
            viewHolder.openButtonText.setPadding(AppUtils.dipToPx(activity, 35.0F), AppUtils.dipToPx(activity, 10.0F), AppUtils.dipToPx(activity, 35.0F), AppUtils.dipToPx(activity, 10.0F));
            // This tag is how ChestBoxClickListener finds the spinner of this row.
            viewHolder.openButtonLayout.setTag(viewHolder.progressBar);

            viewHolder.openButtonLayout.setOnClickListener(new ChestBoxClickListener(this, activity, bean));
        }
        return convertView;
    }

    /**
     * Runs the request on a new thread; the result comes back through handler, not as a return
     * value.
     */
    final void openChestBox(ChestBoxBean box) {
        new ChestOpenThread(this, box).start();
    }
}
