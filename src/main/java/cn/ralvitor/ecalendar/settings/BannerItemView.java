/*
 * One banner page: a FrameLayout that holds a full-size, centre-cropped network image, which shows
 * banner_default until loadImage sets a URL. initImageView must run before loadImage, because
 * loadImage uses the image view that it creates.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.AppsGamesBean;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

import java.util.concurrent.ExecutorService;

public class BannerItemView extends FrameLayout {
	// 图片控件
	private ETNetworkImageView imageView;

	private AppsGamesBean bean = null;

	private boolean imageLoaded = false;

	private Context context = null;

	public BannerItemView(Context context) {
		super(context);
		this.context = context;
	}

	// 初始化BannerItemView
	public void initImageView() {
		imageView = new ETNetworkImageView(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(params);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.addView(imageView, params);
		// The placeholder stays in place until a URL is set.
		imageView.setImageResource(R.drawable.banner_default);

	}

	public void loadImage(String url, ExecutorService executor) {
		// imageLoaded is checked here, but nothing in this class assigns it.
		if (!imageLoaded) {
			imageView.setImageUrl(url, -1);
		}
	}

	public void recycleBean() {
		// Does nothing while no bean is set.
		if (bean != null)
			bean.recycle();
	}
}
