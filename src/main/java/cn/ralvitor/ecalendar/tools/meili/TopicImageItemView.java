/*
 * Image tile that inflates item_topic_imghead into itself and shows a RecommendDataBean image with
 * rounded corners and its optional tips text. Tapping the tile opens the bean's src through
 * AppUtils.openUrl. Only the Activity constructor calls init; the two XML constructors leave the
 * child views and activity unset.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.RecommendDataBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;

public class TopicImageItemView extends LinearLayout implements View.OnClickListener {
    private Activity activity;
    private View rootView;
    private ETNetworkImageView iv_image;
    private LinearLayout ll_image_item;
    private RecommendDataBean data;
    private BaseTextView tvHeaderImageTips;

    public TopicImageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicImageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The only constructor that builds the children and stores the activity used by onClick.
     */
    public TopicImageItemView(Activity activity) {
        super(activity);
        this.activity = activity;
        init(this.activity);
    }

    /**
     * Each call inflates and adds another copy of the layout, so it is meant to run once per
     * instance.
     */
    public void init(Activity activity) {
        this.activity = activity;
        rootView = inflate(this.activity, R.layout.item_topic_imghead, null);
        ll_image_item = (LinearLayout) rootView.findViewById(R.id.ll_image_item);
        iv_image = (ETNetworkImageView) rootView.findViewById(R.id.iv_image);
        tvHeaderImageTips = (BaseTextView) rootView.findViewById(R.id.button_text);
        iv_image.setDisplayMode(ImageShape.ROUNDED);
        ll_image_item.setOnClickListener(this);
        addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ETNetworkImageView getIv_image() {
        return iv_image;
    }

    /**
     * setData must run before a tap, because the click reads data.src.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_image_item:
                AppUtils.openUrl(activity, data.src);
                break;
            default:
                break;
        }
    }

    /**
     * Empty or null tips leave the text that the button_text view already shows.
     */
    public void setData(RecommendDataBean data) {
        this.data = data;
        iv_image.setImageUrl(data.img, R.drawable.person_image_bg);
        if (!TextUtils.isEmpty(data.tips)) {
            tvHeaderImageTips.setText(data.tips);
        }
    }
}
