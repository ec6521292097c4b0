package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseTextView;

public class TodoTextItemView extends LinearLayout {

	private Context context;

	private BaseTextView textView;
	/**
	 * This is public so callers can change the icon directly, but setCheckBox overwrites whatever
	 * they set.
	 */
	public ImageView icon;
	private View rootView;

	public TodoTextItemView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		this.setOrientation(LinearLayout.VERTICAL);
		rootView = LayoutInflater.from(context).inflate(R.layout.view_todo_item,
				null);
		icon = (ImageView) rootView.findViewById(R.id.icon);
		textView = (BaseTextView) rootView.findViewById(R.id.add_text);
		this.addView(rootView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	public String getContent() {
		return textView.getText().toString();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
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
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setCheckBox(boolean checked) {
		// true shows pic_checkbox_on and false shows pic_checkbox_off.
		if (checked) {
			icon.setImageResource(R.drawable.pic_checkbox_on);
		} else {
			icon.setImageResource(R.drawable.pic_checkbox_off);
		}
	}

	public void setContent(String content) {
		textView.setText(content);
	}
}
