/*
 * One cell in a grid of images. Built from an Activity and a path, it inflates
 * meili_detail_imageitem and shows a placeholder until setImagePath loads the real image. It
 * reports taps to an ImageClickListener together with the stored path and position. The XML
 * constructors do not call initView, so initView must run before setImagePath or any click.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

public class ImageItemView extends LinearLayout implements View.OnClickListener {
	private ETNetworkImageView imageView;
	private ETNetworkImageView placeholderView;
	private BaseButton leftButton;
	private BaseButton rightButton;
	private Activity activity;
	private String imagePath;
	private View itemView;
	private ImageClickListener imageOpeListener;
	/**
	 * Position handed back to the listener; the owner sets it through setPos.
	 */
	private int pos;

	public ImageItemView(Activity activity, String path) {
		super(activity);
		this.activity = activity;
		this.imagePath = path;
		initView(this.activity);
	}

	public ImageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void initView(Activity activity) {
		this.activity = activity;
		itemView = inflate(this.activity, R.layout.meili_detail_imageitem, null);

		imageView = (ETNetworkImageView) itemView.findViewById(R.id.imageView);
		// The image is a square one third of the screen width on each side, so a 1080px-wide
		// screen gives 360x360.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels / 3,
				getResources().getDisplayMetrics().widthPixels / 3);
		imageView.setLayoutParams(lp);
		imageView.setOnClickListener(this);

		placeholderView = (ETNetworkImageView) itemView.findViewById(R.id.placeholder);
		placeholderView.setVisibility(View.VISIBLE);
		// Until an image is set only the placeholder shows; setImagePath swaps the two and reveals
		// both buttons.
		imageView.setVisibility(View.GONE);
		placeholderView.setOnClickListener(this);

		leftButton = (BaseButton) itemView.findViewById(R.id.leftButton);
		rightButton = (BaseButton) itemView.findViewById(R.id.rightButton);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		addView(itemView, new ViewGroup.LayoutParams(-1, -1));
	}

	public int getPos() {
		return pos;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The left button reports onImageClick, while a tap on the image or placeholder reports
		// onImageLongClick. The right button has a listener but no case, so its taps do nothing.
		case R.id.leftButton:
			if (null != imageOpeListener) {
				imageOpeListener.onImageClick(imagePath, pos, this);
			}
			break;
		case R.id.imageView:
		case R.id.placeholder:
			if (null != imageOpeListener) {
				imageOpeListener.onImageLongClick(imagePath, pos, this);
			}
		default:
			break;
		}
	}

	public void setImageOpeListener(ImageClickListener listener) {
		this.imageOpeListener = listener;
	}

	public void setImagePath(String imgPath) {
		this.imagePath = imgPath;
		imageView.setImageUrl(imgPath, -1);
		imageView.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.VISIBLE);
		placeholderView.setVisibility(View.GONE);
		leftButton.setVisibility(VISIBLE);
		rightButton.setVisibility(VISIBLE);
	}

	public void setPos(int pos) {
		this.pos = pos;
	}
}
