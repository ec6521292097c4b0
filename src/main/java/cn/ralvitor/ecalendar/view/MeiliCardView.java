/*
 * Shows one daily card: a title, an optional description, an icon, a source line, a view count and
 * a cover image placed according to whether a description exists. The constructor sizes the card
 * from the screen width and inflates the layout. setData then fills the views from a bean and
 * calls resolveCoverUrl, which stores a cached local path or the remote cover URL in coverUrl.
 * Clicks on the root layout go to a separate listener that receives this view.
 */
package cn.ralvitor.ecalendar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.MeiliDailyBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.notebook.ImagePathResolver;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

public class MeiliCardView extends LinearLayout {
	Context context;
	private View contentView;

	RelativeLayout rootLayout;
	private ETNetworkImageView iconImage;
	private LinearLayout coverLayout;
	private BaseTextView titleView;
	private BaseTextView descView;
	MeiliDailyBean data;
	int cardId;
	ShareDialog shareInfo;
	String titleText = "";
	String coverUrl = "";
	private BaseTextView fromView, showCountView;
	private LinearLayout fromLayout;
	private ETNetworkImageView smallCoverImage;

	private ETNetworkImageView coverImage;
	private boolean loadOnlyFromCache = false;

	private int cardWidth;

	public MeiliCardView(Context context) {
		super(context);
		this.context = context;
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		// Card width is the screen width less 16dp; a 1080px screen at density 3 gives 1080 - 48 =
		// 1032px.
		cardWidth = dm.widthPixels - AppUtils.dipToPx(context, 16.0f);
		initViews();
	}

	private void initViews() {
		contentView = LayoutInflater.from(context).inflate(R.layout.view_meili_card, null);
		rootLayout = (RelativeLayout) contentView.findViewById(R.id.rootLayout);
		rootLayout.setOnClickListener(clickListener);
		iconImage = (ETNetworkImageView) contentView.findViewById(R.id.icon_iv);
		coverLayout = (LinearLayout) contentView.findViewById(R.id.layout_cover);
		titleView = (BaseTextView) contentView.findViewById(R.id.title_tv);
		descView = (BaseTextView) contentView.findViewById(R.id.desc_tv);
		smallCoverImage = (ETNetworkImageView) contentView.findViewById(R.id.small_cover_iv);
		coverImage = (ETNetworkImageView) contentView.findViewById(R.id.cover_iv);
		fromLayout = (LinearLayout) contentView.findViewById(R.id.layout_from);
		fromView = (BaseTextView) contentView.findViewById(R.id.from_tv);
		showCountView = (BaseTextView) contentView.findViewById(R.id.showcount_tv);
		// The icon is a square whose side is the bundled icon bitmap's width, so a remote icon
		// takes the same space as the placeholder.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.card_meili_icon);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iconImage.getLayoutParams();
		lp.width = bmp.getWidth();
		lp.height = bmp.getWidth();
		iconImage.setLayoutParams(lp);

		LinearLayout.LayoutParams lp_image = (LinearLayout.LayoutParams) coverImage.getLayoutParams();
		lp_image.width = cardWidth;
		// Keeps the cover at 16:9 with integer division; 1032px wide gives 1032 * 9 / 16 = 580px
		// high.
		lp_image.height = lp_image.width * 9 / 16;
		coverImage.setLayoutParams(lp_image);

		this.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Field initialisers run before the constructor body, so this listener already exists when
	 * initViews attaches it.
	 */
	private View.OnClickListener clickListener = new MeiliDailyClickListener(this);

	Handler handler = new ShareMessageHandler(this);

	/**
	 * Computes coverUrl once per bound bean: it returns early while coverUrl is non-empty, which
	 * is why setData clears it first. The requested width is the cover view's current width,
	 * halved when a description exists, the case in which the small cover is shown. A cached path
	 * wins; otherwise forCache true keeps the raw cover URL and false leaves coverUrl empty.
	 */
	final void resolveCoverUrl(boolean forCache) {
		if (data == null || !TextUtils.isEmpty(coverUrl)) {
			return;
		}

		int wantedWidth = coverImage.getWidth();
		if (data.cover != null && !TextUtils.isEmpty(data.desc)) {
			wantedWidth /= 2;
		}

		String[] paths = null;
		if (data.cover == null || TextUtils.isEmpty(data.cover.cover)) {
			coverUrl = "";
			return;
		} else
			paths = ImagePathResolver.getInstance().resolveImagePath(data.cover.cover, CachePaths.threadDir, wantedWidth);

		if (!TextUtils.isEmpty(paths[0])) {
			coverUrl = paths[0];
		} else if (forCache) {
			coverUrl = data.cover.cover;
		} else {
			coverUrl = "";
		}
	}

	public void setCardId(int id) {
		cardId = id;
	}

	public void setData(MeiliDailyBean dataObj) {
		try {
			data = dataObj;
			// Cleared before binding so resolveCoverUrl computes the new bean's cover instead of
			// keeping the previous card's.
			coverUrl = "";
			if (data != null) {
				titleText = data.title;
				titleView.setText(titleText);
				String descText = data.desc;
				iconImage.setImageUrl(data.icon, R.drawable.card_meili_icon);
				showCountView.setText(data.showCount > 0 ? "" + data.showCount : "");
				// Targets with this prefix always hide the source line; others show it only when
				// from is non-empty. A null target throws and lands in the catch below.
				if (data.target.startsWith("meili://xuanmei_tag")) {
					fromLayout.setVisibility(View.GONE);
				} else {
					if (!TextUtils.isEmpty(data.from)) {
						fromView.setText(data.from);
						fromLayout.setVisibility(View.VISIBLE);
					} else {
						fromLayout.setVisibility(View.GONE);
					}
				}

				// A cover with no description uses the full-width cover, a cover with a
				// description uses the small cover, and no cover URL hides both.
				if (data.cover != null) {
					if (TextUtils.isEmpty(data.cover.cover)) {
						coverLayout.setVisibility(View.GONE);
						smallCoverImage.setVisibility(View.GONE);
					} else {
						if (TextUtils.isEmpty(descText)) {
							coverLayout.setVisibility(View.VISIBLE);
							smallCoverImage.setVisibility(View.GONE);
							coverImage.setImageUrl(data.cover.cover, -1);
						} else {
							coverLayout.setVisibility(View.GONE);
							smallCoverImage.setVisibility(View.VISIBLE);
							smallCoverImage.setImageUrl(data.cover.cover, -1);
						}
					}
				} else {
					coverLayout.setVisibility(View.GONE);
					smallCoverImage.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(descText)) {
					descView.setText(descText);
					descView.setVisibility(View.VISIBLE);
				} else {
					descView.setText("");
					descView.setVisibility(View.GONE);
				}
				this.resolveCoverUrl(false);
			}
		} catch (Exception e) {
			coverLayout.setVisibility(View.GONE);
			descView.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}

	public void setIsLoadOnlyFromCache(boolean isLoadOnlyFromCache) {
		this.loadOnlyFromCache = isLoadOnlyFromCache;
	}

}
