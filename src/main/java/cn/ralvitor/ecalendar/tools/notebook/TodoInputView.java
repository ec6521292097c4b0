package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;

public class TodoInputView extends LinearLayout {

	/**
	 * Field initializers run after super(context) and before the constructor body, so this
	 * listener already exists when initView attaches it.
	 */
	View.OnKeyListener keyListener = new TodoInputKeyListener(this);

	private Context context;

	private BaseEditText editText;
	private BaseButton confirmButton;
	private CheckBox checkBox;
	private View rootView;

	Handler handler;

	public TodoInputView(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		initView();
	}

	private void initView() {
		this.setOrientation(LinearLayout.VERTICAL);
		rootView = LayoutInflater.from(context).inflate(R.layout.view_todo_add,
				null);
		checkBox = (CheckBox) rootView.findViewById(R.id.checkBox);
		editText = (BaseEditText) rootView.findViewById(R.id.editContent);
		// 使editText获取焦点输入字符
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// This forces the keyboard up at construction time, before the view has been added to any
		// parent.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_NOT_ALWAYS);
		editText.requestFocus();
		editText.setOnKeyListener(keyListener);
		confirmButton = (BaseButton) rootView.findViewById(R.id.bt_save);
		confirmButton.setOnClickListener(new TodoInputSubmitListener(this));
		this.addView(rootView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	public boolean getCheckBox() {
		return checkBox.isChecked();
	}

	public String getContent() {
		return editText.getEditableText().toString();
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

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setCheckBox(boolean checked) {
		checkBox.setChecked(checked);
	}

	/**
	 * content must be non-null, and the cursor moves to the end, so for "abc" the selection sits
	 * at index 3.
	 */
	public void setContent(String content) {
		editText.setText(content);
		editText.setSelection(content.length());
	}
}
