/*
 * Builds a fixed eight-row symptom picker. A layout resource is inflated, its scroll view is
 * found, and the row, icon and label of each entry are looked up; the inflated tree is then added
 * as this layout's child. Every row sends its click to onClick, which passes the clicked row view
 * to the single listener set through setOnClickSymptomViewListener, so the caller tells rows apart
 * by view id. Both constructors cast the context to Activity, so the view must be created with an
 * Activity context.
 */
package cn.ralvitor.ecalendar.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;

public class SymptomStatusView extends LinearLayout implements View.OnClickListener {
	private Context context;
	private Activity activity;
	private View rootView;
	private ScrollView scrollView;
	/**
	 * Only the row containers get the click listener; icons and labels are kept as fields
	 * alongside them.
	 */
	private LinearLayout symptomRowOne, symptomRowTwo, symptomRowThree, symptomRowFour, symptomRowFive, symptomRowSix, symptomRowSeven, symptomRowEight;
	private ImageView symptomIconOne, symptomIconTwo, symptomIconThree, symptomIconFour, symptomIconFive, symptomIconSix, symptomIconSeven, symptomIconEight;
	private BaseTextView symptomLabelOne, symptomLabelTwo, symptomLabelThree, symptomLabelFour, symptomLabelFive, symptomLabelSix, symptomLabelSeven, symptomLabelEight;
	private String hintText = "";

	public SymptomStatusView(Context context) {
		super(context);
		this.context = context;
		// The cast throws ClassCastException when the view is built with a context that is not an
		// Activity, such as the application context.
		activity = (Activity) this.context;
		initView();
	}

	public SymptomStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		activity = (Activity) this.context;
		initView();
	}

	/**
	 * Field initializers run after super() returns and before the constructor body, so the handler
	 * already exists when initView runs.
	 */
	Handler handler = new SymptomStatusHandler(this);

	public void initView() {
		// Inflating with a null parent returns the layout root unattached and drops its root
		// layout params; addView at the end of this method supplies match-parent params instead.
		rootView = inflate(context, R.layout.view_symptom_status, null);
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView_symptom);
		// setOverScrollMode exists from API level 9, so the call is skipped on older releases.
		if (Build.VERSION.SDK_INT >= 9) {
			scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
		}
		symptomRowOne = (LinearLayout) rootView.findViewById(R.id.linearLayout_symptom_row_one);
		symptomIconOne = (ImageView) rootView.findViewById(R.id.imageView_symptom_icon_one);
		symptomLabelOne = (BaseTextView) rootView.findViewById(R.id.textView_symptom_label_one);
		// All eight rows share this view as their listener, and the same three lookups repeat for
		// rows two to eight with matching ids.
		symptomRowOne.setOnClickListener(this);
		symptomRowTwo = (LinearLayout) rootView.findViewById(R.id.linearLayout_symptom_row_two);
		symptomIconTwo = (ImageView) rootView.findViewById(R.id.imageView_symptom_icon_two);
		symptomLabelTwo = (BaseTextView) rootView.findViewById(R.id.textView_symptom_label_two);
		symptomRowTwo.setOnClickListener(this);
		symptomRowThree = (LinearLayout) rootView.findViewById(R.id.linearLayout_symptom_row_three);
		symptomIconThree = (ImageView) rootView.findViewById(R.id.imageView_symptom_icon_three);
		symptomLabelThree = (BaseTextView) rootView.findViewById(R.id.textView_symptom_label_three);
		symptomRowThree.setOnClickListener(this);
		symptomRowFour = (LinearLayout) rootView.findViewById(R.id.linearLayout_symptom_row_four);
		symptomIconFour = (ImageView) rootView.findViewById(R.id.imageView_symptom_icon_four);
		symptomLabelFour = (BaseTextView) rootView.findViewById(R.id.textView_symptom_label_four);
		symptomRowFour.setOnClickListener(this);
		symptomRowFive = (LinearLayout) rootView.findViewById(R.id.linearLayout_symptom_row_five);
		symptomIconFive = (ImageView) rootView.findViewById(R.id.imageView_symptom_icon_five);
		symptomLabelFive = (BaseTextView) rootView.findViewById(R.id.textView_symptom_label_five);
		symptomRowFive.setOnClickListener(this);
		symptomRowSix = (LinearLayout) rootView.findViewById(R.id.linearLayout_symptom_row_six);
		symptomIconSix = (ImageView) rootView.findViewById(R.id.imageView_symptom_icon_six);
		symptomLabelSix = (BaseTextView) rootView.findViewById(R.id.textView_symptom_label_six);
		symptomRowSix.setOnClickListener(this);
		symptomRowSeven = (LinearLayout) rootView.findViewById(R.id.linearLayout_symptom_row_seven);
		symptomIconSeven = (ImageView) rootView.findViewById(R.id.imageView_symptom_icon_seven);
		symptomLabelSeven = (BaseTextView) rootView.findViewById(R.id.textView_symptom_label_seven);
		symptomRowSeven.setOnClickListener(this);
		symptomRowEight = (LinearLayout) rootView.findViewById(R.id.linearLayout_symptom_row_eight);
		symptomIconEight = (ImageView) rootView.findViewById(R.id.imageView_symptom_icon_eight);
		symptomLabelEight = (BaseTextView) rootView.findViewById(R.id.textView_symptom_label_eight);
		symptomRowEight.setOnClickListener(this);
		// The tree is added only after every lookup and listener is in place, and it fills this
		// layout in both directions.
		addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Jumps without animation to the vertical offset that AppUtils.dipToPx returns for 240; it
	 * relies on initView having already set scrollView.
	 */
	public void scrollToOffset() {
		scrollView.scrollTo(0, AppUtils.dipToPx(context, 240));
	}


	/**
	 * Stays null until setOnClickSymptomViewListener is called, and row clicks before then are
	 * ignored.
	 */
	private OnViewClickListener clickListener;

	@Override
	public void onClick(View v) {
		if (clickListener != null)
			clickListener.onViewClick(v);
	}

	public void setOnClickSymptomViewListener(OnViewClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
