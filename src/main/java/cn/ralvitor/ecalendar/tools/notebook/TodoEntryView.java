package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;

public class TodoEntryView extends LinearLayout {

	Context context;
	/**
	 * This is kept apart from context because startActivityForResult is called on it, so the edit
	 * result is delivered to this activity.
	 */
	Activity activity;

	BaseTextView contentView;
	private BaseButton confirmButton;
	private CheckBox checkBox;
	private View rootView;

	Handler handler;

	public TodoEntryView(Activity activity,Context context, Handler handler) {
		super(context);
		this.activity = activity;
		this.context = context;
		this.handler = handler;
		initView();
	}

	private void initView() {
		this.setOrientation(LinearLayout.VERTICAL);
		rootView = LayoutInflater.from(context).inflate(R.layout.view_todo,
				null);
		checkBox = (CheckBox) rootView.findViewById(R.id.checkBox);
		contentView = (BaseTextView) rootView.findViewById(R.id.add_text);
		contentView.setOnClickListener(new TodoEntryOpenListener(this));
		confirmButton = (BaseButton) rootView.findViewById(R.id.bt_save);
		confirmButton.setOnClickListener(new TodoEntryActionListener(this));
		this.addView(rootView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	public boolean getCheckBox() {
		return checkBox.isChecked();
	}

	public String getContent() {
		return contentView.getText().toString();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Every visible child is placed at 0,0 at its measured size, so any further children would
		// overlap instead of stacking.
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.layout(0, 0, child.getMeasuredWidth(),
						child.getMeasuredHeight());
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each child is then measured again with the parent's own specs, unchanged.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setCheckBox(boolean checked) {
		checkBox.setChecked(checked);
	}

	public void setContent(String content) {
		contentView.setText(content);
	}
}
