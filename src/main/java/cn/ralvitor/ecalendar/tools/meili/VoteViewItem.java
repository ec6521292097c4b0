/*
 * Row view for one vote option that shows either a plain choice or, once results are shown, the
 * option's share of all votes as a rounded percentage and a progress bar. Callers first give it
 * the option, the show-results flag and the vote total through setVoteData. They then call
 * setVoteViewItem with the id the user voted for, which styles the matching row bold and red with
 * a check icon and the other rows grey. Only the Context-only constructor inflates the layout and
 * finds the child views.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class VoteViewItem extends LinearLayout {
	private Context context;
	private View rootView;
	private LinearLayout itemLayout;
	private LinearLayout percentLayout;
	private ImageView checkIcon;
	private BaseTextView descriptionView;
	private BaseTextView percentText;
	private FrameLayout percentFrame;
	private ProgressBar progressBar;

	private ItemBean.voteBean voteData;
	private int offsetValue = 0;
	private int totalVotes = 0;
	private boolean showResult = false;
	private boolean checked = false;
	private int itemWidth = 480;

	@SuppressLint("NewApi")
	public VoteViewItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VoteViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VoteViewItem(Context context) {
		super(context);
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.vote_view_item, null);
		initViews();
		DisplayMetrics metrics = new DisplayMetrics();
		// Screen width in pixels less 40 dp; if dipToPx returns 120 for 40 dp, a 1080-pixel-wide
		// screen gives 960.
		itemWidth = context.getResources().getDisplayMetrics().widthPixels - AppUtils.dipToPx(context, 40.0f);
		AppUtils.log("width=" + itemWidth);
		addView(rootView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.setOrientation(LinearLayout.VERTICAL);
	}

	private void initViews() {
		descriptionView = (BaseTextView) rootView.findViewById(R.id.voteView);
		percentLayout = (LinearLayout) rootView.findViewById(R.id.describe_layout);
		itemLayout = (LinearLayout) rootView.findViewById(R.id.item_layout);
		checkIcon = (ImageView) rootView.findViewById(R.id.percentIcon);
		percentText = (BaseTextView) rootView.findViewById(R.id.percent);
		percentFrame = (FrameLayout) rootView.findViewById(R.id.frame);
		progressBar = (ProgressBar) rootView.findViewById(R.id.vote_progress);
	}

	/**
	 * Only stores the values; nothing on screen changes until setVoteViewItem is called.
	 */
	public void setVoteData(ItemBean.voteBean data, boolean result, int votes_num) {
		this.voteData = data;
		this.showResult = result;
		this.totalVotes = votes_num;
	}

	/**
	 * vote_id is the option the user chose; this row counts as selected when it equals the
	 * option's own vote_id.
	 */
	public void setVoteViewItem(int vote_id) {
		AppUtils.log("vote_id=" + vote_id);
		if (showResult) {
			descriptionView.setVisibility(View.VISIBLE);
			percentLayout.setVisibility(View.VISIBLE);
			itemLayout.setBackgroundColor(Color.WHITE);
			percentFrame.setVisibility(View.VISIBLE);
			SpannableString sp = null;
			String percentString = "";
			// This line needs voteData set and a non-zero total. A total of 0 gives NaN for 0
			// votes and Infinity otherwise, and the BigDecimal constructor rejects both with
			// NumberFormatException. For example, 1 of 3 votes gives 33.33, which rounds half-up
			// to 33.
			double percent = (voteData.vote_num * 100.0) / totalVotes;
			BigDecimal b = new BigDecimal(percent);
			b = b.setScale(0, RoundingMode.HALF_UP);
			if (vote_id == voteData.vote_id) {
				AppUtils.log("vote_id==");
				checkIcon.setVisibility(View.VISIBLE);
				percentText.setTextColor(Color.rgb(255, 93, 93));
				// doubleValue turns 33 back into 33.0, so the text reads 33.0%; the span ends one
				// character short of the length, so it styles the number but not the percent sign.
				percentString = b.doubleValue() + "%";
				sp = new SpannableString(percentString);
				sp.setSpan(new StyleSpan(Typeface.BOLD), 0, percentString.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				percentText.setText(sp);
				progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.live_activity_progress_checked_background));
				progressBar.setProgress((int) b.doubleValue());
			} else {
				// INVISIBLE keeps the icon's space in the layout, unlike GONE.
				checkIcon.setVisibility(View.INVISIBLE);
				percentText.setTextColor(Color.rgb(140, 140, 140));
				percentString = b.doubleValue() + "%";
				sp = new SpannableString(percentString);
				sp.setSpan(new StyleSpan(Typeface.NORMAL), 0, percentString.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				percentText.setText(sp);
				progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.live_activity_progress_background));
				progressBar.setProgress((int) b.doubleValue());
			}
		} else {
			// Before results, the percent area and frame are hidden with INVISIBLE, which keeps
			// their space, and the row gets the drawable background instead of plain white.
			descriptionView.setVisibility(View.VISIBLE);
			percentLayout.setVisibility(View.INVISIBLE);
			itemLayout.setBackgroundResource(R.drawable.live_activity_vote_item_background);
			percentFrame.setVisibility(View.INVISIBLE);
		}

		// Runs after either branch, so an empty description hides the text view even though both
		// branches just made it visible.
		if (voteData != null) {
			if (!TextUtils.isEmpty(voteData.vote_description)) {
				descriptionView.setVisibility(View.VISIBLE);
				descriptionView.setText(voteData.vote_description);
			} else {
				descriptionView.setVisibility(View.GONE);
			}
		}
	}
}
