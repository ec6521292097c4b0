package cn.ralvitor.ecalendar.view;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;
import cn.ralvitor.ecalendar.bean.RecommendDataBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

/**
 * The recommended-topics row of the hot feed: the row title over a horizontal strip of the topic
 * images. A tap opens the row's src, or the topic list when it has none.
 */
public class HotTopicPagerView extends LinearLayout {
    final Context context;
    HotThreadTypeBean threadTypeBean;
    private final BaseTextView titleText;
    private final LinearLayout imageStrip;

    public HotTopicPagerView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        titleText = new BaseTextView(context);
        addView(titleText);
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        imageStrip = new LinearLayout(context);
        scroller.addView(imageStrip);
        imageStrip.setOnClickListener(new HotTopicClickListener(this));
        addView(scroller);
        setOnClickListener(new HotTopicClickListener(this));
    }

    public void setData(HotThreadTypeBean bean) {
        threadTypeBean = bean;
        titleText.setText(bean.title);
        imageStrip.removeAllViews();
        int size = AppUtils.dipToPx(context, 100);
        for (RecommendDataBean topic : bean.recommendDataBeans) {
            ETNetworkImageView image = new ETNetworkImageView(context);
            image.setImageUrl(topic.img, -1);
            imageStrip.addView(image, size, size);
        }
    }
}
