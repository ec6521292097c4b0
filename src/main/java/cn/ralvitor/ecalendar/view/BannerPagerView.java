/*
 * Banner carousel that inflates a pager layout and shows one network image per CampaignBean. Each
 * image is the full screen width and one third of it tall. When there are two or more banners, a
 * row of dot indicators is shown. setBannerData and setData both replace the list and rebuild the
 * indicators and page views. Only setBannerData also reports the first banner to the manager and
 * attaches a page-change listener.
 */
package cn.ralvitor.ecalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CampaignBean;
import cn.ralvitor.ecalendar.common.MyViewPager;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.fenvilix.sdk.PeacockManager;

import java.util.ArrayList;

public class BannerPagerView extends FrameLayout {
	Context context;
	private View rootView;
	private FrameLayout headerLayout;
	private MyViewPager viewPager;
	private LinearLayout indicatorLayout;
	private BannerPagerAdapter adapter;
	/**
	 * The three lists are index-aligned: bannerViews[i] and, when present, indicators[i] belong to
	 * banners[i].
	 */
	ArrayList<ImageView> indicators = new ArrayList<ImageView>();
	ArrayList<CampaignBean> banners = new ArrayList<CampaignBean>();
	ArrayList<ETNetworkImageView> bannerViews = new ArrayList<ETNetworkImageView>();
	private DisplayMetrics metrics;
	PeacockManager peacockManager;

	public BannerPagerView(Context context) {
		super(context);
		this.context = context;
		metrics = new DisplayMetrics();
		// The new DisplayMetrics is replaced at once by the resources' metrics; only widthPixels
		// is read, for the sizing below.
		metrics = this.context.getResources().getDisplayMetrics();
		// Inflated without a parent; initViews adds it to this frame with MATCH_PARENT params.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.view_banner_pager, null);
		initViews();
	}

	public BannerPagerView(Context c, AttributeSet attrs) {
		super(c, attrs);
		context = c;
		metrics = new DisplayMetrics();
		metrics = context.getResources().getDisplayMetrics();
		rootView = LayoutInflater.from(c).inflate(R.layout.view_banner_pager,
				null);
		initViews();
	}

	private ETNetworkImageView createBannerView(int position) {
		ETNetworkImageView bannerView = new ETNetworkImageView(context);
		bannerView.setLayoutParams(new LinearLayout.LayoutParams(
				metrics.widthPixels, metrics.widthPixels / 3));
		bannerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		bannerView.setImageUrl(banners.get(position).banner, -1);
		// The position tag is the only per-banner data on the image; every banner gets a
		// BannerItemClickListener built with this view.
		bannerView.setTag(position);
		bannerView.setOnClickListener(new BannerItemClickListener(this));
		return bannerView;
	}

	private void refreshBanners() {
		if (banners != null) {
			indicatorLayout.removeAllViews();
			indicators.clear();
			// A single banner shows no dots; three banners give three dots with the first checked.
			if (banners.size() > 1) {
				for (int position = 0; position < banners.size(); position++) {
					ImageView indicator = createIndicator(position);
					indicatorLayout.addView(indicator);
					indicators.add(indicator);
				}
			}
			bannerViews.clear();
			for (int position = 0; position < banners.size(); position++) {
				bannerViews.add(createBannerView(position));
			}
			// The adapter is created once and reused, but it is set on the pager again on every
			// refresh before being notified.
			if (adapter == null) {
				adapter = new BannerPagerAdapter(this);
			}
			viewPager.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			viewPager.setCurrentItem(0, false);
			// Nothing is reported for an empty list or without a manager; otherwise the first
			// banner's id is sent with position 0, matching the reset to page 0.
			if (peacockManager != null && !banners.isEmpty()) {
				peacockManager.a(context, banners.get(0).id, 0);
			}
			viewPager.setOnPageChangeListener(new BannerPageChangeListener(this));
		}
	}

	private ImageView createIndicator(int position) {
		ImageView imageView = new ImageView(context);
		// Only the first dot starts checked, matching the pager's reset to the first page.
		if (position == 0) {
			imageView.setImageResource(R.drawable.s_check);
		} else {
			imageView.setImageResource(R.drawable.s_uncheck);
		}
		// 2dp of horizontal padding on each side, so neighbouring dots sit 4dp apart.
		imageView.setPadding(AppUtils.dipToPx(context, 2.0F), 0,
				AppUtils.dipToPx(context, 2.0F), 0);
		return imageView;
	}

	private void initViews() {
		headerLayout = (FrameLayout) rootView.findViewById(R.id.layout_top);
		viewPager = (MyViewPager) rootView.findViewById(R.id.pager_vew);
		// The pager gets the same width × width/3 size as each banner.
		LayoutParams lp = new LayoutParams(metrics.widthPixels,
				metrics.widthPixels / 3);
		viewPager.setLayoutParams(lp);
		indicatorLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_indicator);
		addView(rootView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 实时更新banner数据源
	 */
	public void setBannerData(ArrayList<CampaignBean> banners,
			PeacockManager peacockManager) {
		// A null list is ignored: the current banners are kept and rebuilt from the first page.
		if (banners != null) {
			this.banners = banners;
		}
		// The manager is replaced even when null, and a null manager makes refreshBanners skip the
		// first-banner report.
		this.peacockManager = peacockManager;
		refreshBanners();
	}

	/**
	 * Unlike setBannerData, a null list does nothing, the adapter is set only when first created,
	 * and neither the manager nor the page listener is touched.
	 */
	public void setData(ArrayList<CampaignBean> banners) {
		if (banners != null) {
			this.banners = banners;
			indicatorLayout.removeAllViews();
			indicators.clear();
			if (banners.size() > 1) {
				for (int position = 0; position < banners.size(); position++) {
					ImageView indicator = createIndicator(position);
					indicatorLayout.addView(indicator);
					indicators.add(indicator);
				}
			}
			if (adapter == null) {
				adapter = new BannerPagerAdapter(this);
				viewPager.setAdapter(adapter);
			}
			bannerViews.clear();
			for (int position = 0; position < banners.size(); position++) {
				bannerViews.add(createBannerView(position));
			}
			viewPager.setCurrentItem(0, false);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Expects a View visibility constant such as VISIBLE or GONE.
	 */
	public void setHeaderVisible(int visible) {
		headerLayout.setVisibility(visible);
	}

}
