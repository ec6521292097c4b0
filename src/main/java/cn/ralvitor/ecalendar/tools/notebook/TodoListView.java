package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.NoteBookTodoBean;
import cn.ralvitor.ecalendar.common.BaseTextView;

import java.util.ArrayList;

public class TodoListView extends LinearLayout {

	private ArrayList<NoteBookTodoBean> todos = null;
	private Context context;

	private LayoutInflater inflater;

	private View rootView;
	private LinearLayout listContainer;

	public TodoListView(Context context, ArrayList<NoteBookTodoBean> list) {
		super(context);
		this.context = context;
		todos = list;
		initView();
	}

	private void initView() {
		this.setOrientation(LinearLayout.VERTICAL);
		inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.view_todo_list, null);
		listContainer = (LinearLayout) rootView
				.findViewById(R.id.selectImgViewList);
		// A null list leaves the container empty, and so does an empty one.
		if (this.todos != null) {
			for (int i = 0; i < todos.size(); i++) {
				if (i == (todos.size() - 1)) {
					addTodoItem(todos.get(i), false);
				} else {
					addTodoItem(todos.get(i), true);
				}
			}
		}

		this.addView(rootView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	private void addTodoItem(NoteBookTodoBean bean, boolean showDivider) {
		View selectView = inflater.inflate(R.layout.view_todo_list_item, null);
		CheckBox checked = (CheckBox) selectView.findViewById(R.id.checkBox);
		BaseTextView content = (BaseTextView) selectView
				.findViewById(R.id.edit_Content);
		ImageView divider = (ImageView) selectView.findViewById(R.id.dividerId);
		// A checked value of exactly "check" leaves the box unticked, and any other value, null
		// included, ticks it.
		if ("check".equals(bean.checked)) {
			checked.setChecked(false);
		} else {
			checked.setChecked(true);
		}
		content.setText(bean.content);
		if (showDivider) {
			divider.setVisibility(View.VISIBLE);
		} else {
			divider.setVisibility(View.GONE);
		}
		listContainer.addView(selectView);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Each visible child is laid out at 0,0 at its measured size.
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
		// After super, children are measured again with the same specs.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
