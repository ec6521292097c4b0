/*
 * Lays out recommendation items as square images in three rows taken from view_meili_tikdao_item.
 * setData clears and rebuilds the rows on each call, putting items 0–2 in the first row, 3–5 in
 * the second and every later item in the third. The image side is a third of the screen width
 * minus 104dp, with 13dp margins on both sides. The context must be an Activity, because each
 * TopicImageItemView is built from it by cast.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.RecommendDataBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class ThreadTopicImageView extends LinearLayout {

    private View rootView;
    private Context context;
    private ArrayList<TopicImageItemView> itemViews = new ArrayList<TopicImageItemView>();
    private LinearLayout firstColumn;
    private LinearLayout secondColumn;
    private LinearLayout thirdColumn;


    /**
     * All three constructors inflate the same layout without a parent and attach it through
     * initChildViews, which adds it with MATCH_PARENT in both directions.
     */
    public ThreadTopicImageView(Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_meili_tikdao_item, null);
        initChildViews();
    }

    public ThreadTopicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_meili_tikdao_item, null);
        initChildViews();
    }

    public ThreadTopicImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_meili_tikdao_item, null);
        initChildViews();
    }

    private void initChildViews() {
        firstColumn = (LinearLayout) rootView.findViewById(R.id.ll_first_columnn);
        secondColumn = (LinearLayout) rootView.findViewById(R.id.ll_second_columnn);
        thirdColumn = (LinearLayout) rootView.findViewById(R.id.ll_third_columnn);
        this.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setData(List<RecommendDataBean> valuelist) {
        firstColumn.removeAllViews();
        secondColumn.removeAllViews();
        thirdColumn.removeAllViews();
        // Cleared together with the rows, so itemViews always matches what is on screen.
        itemViews.clear();
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        // Example: a 1080px-wide screen at density 3 gives (1080 - 312) / 3 = 256px per image.
        int imageconetntwidth = (dm.widthPixels - AppUtils.dipToPx(context, 104.0F)) / 3;

        // A null or empty list leaves all three rows empty.
        if (valuelist != null && valuelist.size() > 0) {
            for (int i = 0; i < valuelist.size(); i++) {
                TopicImageItemView itemview = new TopicImageItemView((Activity) context);
                ETNetworkImageView iv_image = itemview.getIv_image();
                if (i < 3) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageconetntwidth, imageconetntwidth);
                    layoutParams.setMargins(AppUtils.dipToPx(context, 13.0F), 0, AppUtils.dipToPx(context, 13.0F), 0);
                    iv_image.setLayoutParams(layoutParams);
                    firstColumn.addView(itemview);
                } else if (i < 6) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageconetntwidth, imageconetntwidth);
                    layoutParams.setMargins(AppUtils.dipToPx(context, 13.0F), 0, AppUtils.dipToPx(context, 13.0F), 0);
                    iv_image.setLayoutParams(layoutParams);
                    secondColumn.addView(itemview);
                } else {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageconetntwidth, imageconetntwidth);
                    layoutParams.setMargins(AppUtils.dipToPx(context, 13.0F), 0, AppUtils.dipToPx(context, 13.0F), 0);
                    iv_image.setLayoutParams(layoutParams);
                    thirdColumn.addView(itemview);
                }
                itemview.setData(valuelist.get(i));
                itemViews.add(itemview);
            }
        }
    }
}
