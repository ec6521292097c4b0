/*
 * Builds a thumbnail-and-text cell one third of the screen width wide by inflating a layout and
 * adding it to this LinearLayout. The constructor reads the display width first. initViews then
 * gives the inner container that width and gives the image a box of the same width with three
 * quarters of its height, so three cells span the screen.
 */
package cn.ralvitor.ecalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

/**
 * 话题页面<br/>
 * 缩略图和文字
 *
 */
public class TopicImageTextView extends LinearLayout {

    private View rootView;
    private Context context;
    private DisplayMetrics metrics;
    private int itemWidth;
    private LinearLayout container;
    private ETNetworkImageView imageView;
    private BaseTextView textView;

    public TopicImageTextView(Context listContext, AttributeSet attrs) {
        super(listContext, attrs);
        context = listContext;
        metrics = new DisplayMetrics();
        metrics = context.getResources().getDisplayMetrics();
        // Integer division: a 1080 px wide screen gives 360 px per cell.
        itemWidth = metrics.widthPixels/3;
        // The layout is inflated with a null parent, so its root's own layout params are not
        // applied; initViews adds it with MATCH_PARENT params instead.
        rootView = LayoutInflater.from(listContext).inflate(R.layout.topic_image_textview, null);
        initViews();
    }

    private void initViews() {
        container = (LinearLayout) rootView.findViewById(R.id.topic_image_textview);
        LayoutParams params = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);

        imageView = (ETNetworkImageView) rootView.findViewById(R.id.iv_image_bg);
        // At 360 px wide the image is 360 * 3 / 4 = 270 px high.
        params = new LayoutParams(itemWidth,itemWidth*3/4);
        imageView.setLayoutParams(params);

        textView = (BaseTextView) rootView.findViewById(R.id.tv_ETown);

        ViewGroup.LayoutParams rootViewparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(rootView, rootViewparams);
    }

}
