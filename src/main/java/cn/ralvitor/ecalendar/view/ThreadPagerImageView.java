/*
 * Wraps a horizontal image pager inside a linear layout built from XML. The constructor inflates a
 * holder layout, sizes the pager to the full screen width with a height of three quarters of it,
 * and adds the holder as this layout's child. setData passes the URL list to the pager, and single
 * taps on the pager go to a PagerImageClickListener built around this view, next to the
 * clickListener field that setOnImageItemClickListener sets.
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
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

import java.util.ArrayList;

/** 
 * 显示图集浏览效果
 */
public class ThreadPagerImageView extends LinearLayout {

	private Context context;
	private ArrayList<ETNetworkImageView> imageViews = new ArrayList<ETNetworkImageView>();
	ArrayList<String> imageUrls = new ArrayList<String>();
	private HorizontalPagerView pagerView;
	private DisplayMetrics metrics;
	private View rootView;
	int imageWidth;
	OnImagesClickListener clickListener;

    public ThreadPagerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        metrics = new DisplayMetrics();
		metrics = this.context.getResources().getDisplayMetrics();
		// The screen width in pixels, minus what AppUtils.dipToPx returns for 20.
		imageWidth = metrics.widthPixels - AppUtils.dipToPx(this.context, 20);
		rootView = LayoutInflater.from(context).inflate(R.layout.add_image_pager_holder, null);
		initPager();
    }
    
    
    private void initPager() {
    	pagerView = (HorizontalPagerView) rootView.findViewById(R.id.pagerview_thread_images);
    	pagerView.setOnSingleTouchListener(new PagerImageClickListener(this));
		// The height is three quarters of the width, and the multiply happens before the integer
		// divide, so a 1080 px wide screen gives 1080 by 810.
		LayoutParams params = new LayoutParams(metrics.widthPixels, metrics.widthPixels * 3/4);
		pagerView.setLayoutParams(params);
		addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    
    public void setData(ArrayList<String> imageUrls) {
    	// The field is replaced even when the argument is null, but only a non-null list reaches
    	// the pager.
    	this.imageUrls = imageUrls;
    	if (imageUrls != null) {
    		pagerView.setData(imageUrls);
    	}
    }


	public void setOnImageItemClickListener(OnImagesClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
