/*
 * Header view for a pull-to-refresh control. It inflates a layout holding a bold label, a subtitle
 * and an arrow image whose drawable runs as a frame animation. Callers switch the label between
 * pull, release and refreshing texts as the gesture changes state. The animation starts on release
 * and runs until stopAnimation. When random labels are on, the pull text comes from a supplied
 * array and the fixed release and refreshing texts are not shown.
 */
package cn.ralvitor.ecalendar.tools.pull;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.R;

import java.util.Random;

public class LoadingLayout extends FrameLayout {

	private final BaseTextView labelText;
	private final BaseTextView subtitleText;
	private ImageView arrowImage;
	private AnimationDrawable progressAnimation;

	private String pullLabel;
	private String refreshingLabel;
	private String releaseLabel;

	private String[] randomLabels;
	private Random random;
	private boolean useRandomLabels = false;

	/**
	 * Mode 2 starts with the pull-up string resource and any other mode with the pull-down one.
	 * The passed pullLabel is only stored, not shown, until showPullLabel is called.
	 */
	public LoadingLayout(Context context, int mode, String releaseLabel,
			String pullLabel, String refreshingLabel) {
		super(context);
		ViewGroup header;
		final LayoutInflater inflater = LayoutInflater.from(context);
		header = (ViewGroup) inflater
				.inflate(R.layout.pull_to_refresh_header, this);

		labelText = (BaseTextView) header
				.findViewById(R.id.pull_to_refresh_text);
		labelText.getPaint().setFakeBoldText(true);
		subtitleText = (BaseTextView) header
				.findViewById(R.id.pull_to_refresh_sub_text);

		arrowImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
		// The image in the layout must carry an AnimationDrawable, or this cast throws.
		progressAnimation = (AnimationDrawable) arrowImage.getDrawable();

		this.releaseLabel = releaseLabel;
		this.pullLabel = pullLabel;
		this.refreshingLabel = refreshingLabel;

		switch (mode) {
			case 2 :
				labelText.setText(context
						.getString(R.string.pull_label_pull_up));
				break;
			default :
				labelText.setText(context.getString(R.string.pull_label_pull_down));
				break;
		}

	}

	/**
	 * Does nothing without an array, and the Random is made on first use. The array must not be
	 * empty, since nextInt(0) throws. The pick also replaces pullLabel, so later plain pull labels
	 * show it.
	 */
	private void pickRandomLabel() {
		if (null == randomLabels) {
			return;
		}
		if (null == random) {
			random = new Random();
		}
		pullLabel = randomLabels[random.nextInt(randomLabels.length)];
		labelText.setText(pullLabel);

	}

	public void showPullLabel() {
		if (!useRandomLabels) {
			labelText.setText(pullLabel);
		} else {
			pickRandomLabel();
		}
	}

	/**
	 * Turns off the fake bold set in the constructor. A non-null array replaces the pull label at
	 * once, even when the flag is false.
	 */
	protected void setRandomLabels(boolean isRandomLabels, String[] mLabels) {
		useRandomLabels = isRandomLabels;
		randomLabels = mLabels;
		labelText.getPaint().setFakeBoldText(false);
		pickRandomLabel();
	}

	public void showReleaseLabel() {
		if (!useRandomLabels) {
			labelText.setText(releaseLabel);
		}
		// The animation starts whether or not random labels are on.
		progressAnimation.start();

	}

	public void stopAnimation() {
		if (progressAnimation.isRunning()) {
			progressAnimation.stop();
		}
	}

	public void showRefreshingLabel() {
		if (!useRandomLabels) {
			labelText.setText(refreshingLabel);
		}
	}

	public void showPullLabelAgain() {
		if (!useRandomLabels) {
			labelText.setText(pullLabel);
		}
	}

	public void setPullLabel(String pullLabel) {
		this.pullLabel = pullLabel;
	}

	public void setRefreshingLabel(String refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	public void setReleaseLabel(String releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	public void setTextColor(int color) {
		labelText.setTextColor(color);
	}

}
