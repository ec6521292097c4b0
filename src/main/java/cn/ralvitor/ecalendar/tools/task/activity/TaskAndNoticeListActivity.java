/*
 * Shows notices and tasks as two tab pages, each in its own container, with only one visible at a
 * time. Tapping a tab swaps container visibility, tab text colour and indicator. The add button
 * opens NoticeAndTaskAddActivity for the visible page with request code 6, and onActivityResult
 * uses that result to reload the task list or update the notice list; refresh lets the app push
 * changes of type 4 or 5 into the lists.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.SearchAllDataActivity;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.notice.NoticeAndTaskAddActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeListView;
import cn.ralvitor.ecalendar.tools.task.picker.TaskListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办事项和提醒列表页
 *
 */
public class TaskAndNoticeListActivity extends EActivity implements View.OnClickListener{
	
	/**
	 * Self reference set in onCreate before initViews, which uses it as the Context for both list
	 * views and the add intent.
	 */
	private TaskAndNoticeListActivity activity;
	
	private RelativeLayout taskTab;
	private RelativeLayout noticeTab;
	private ImageView taskIndicator;
	private ImageView noticeIndicator;
	private ImageView addButton;
	private ImageView searchButton;
	private BaseButton backButton;
	private BaseTextView taskTabText;
	private BaseTextView noticeTabText;
	
	private LinearLayout taskContainer, noticeContainer;
	
	private TaskListView taskListView;
	private NoticeListView noticeListView;
	
	/**
	 * Holds the notice page at index 0 and the task page at index 1; initViews adds each page to
	 * its container by that index.
	 */
	private List<View> pageViews;
	
	@Override
	public int getAsGestureViewScale() {
		return 5;
	}

	public void initViews() {		
		noticeTab = (RelativeLayout) findViewById(R.id.notice_tab);
		taskTab = (RelativeLayout) findViewById(R.id.task_tab);
		noticeTab.setOnClickListener(this);
		taskTab.setOnClickListener(this);
		
		noticeTabText = (BaseTextView) findViewById(R.id.notice_tab_text);
		taskTabText = (BaseTextView) findViewById(R.id.task_tab_text);
		noticeIndicator = (ImageView) findViewById(R.id.notice_tab_indicator);
		taskIndicator = (ImageView) findViewById(R.id.task_tab_indicator);
		
		addButton = (ImageView) findViewById(R.id.add_btn);
		addButton.setOnClickListener(this);
		searchButton = (ImageView) findViewById(R.id.search_btn);
		searchButton.setOnClickListener(this);
		backButton = (BaseButton) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		
		noticeContainer = (LinearLayout) findViewById(R.id.notice_container);
		taskContainer = (LinearLayout) findViewById(R.id.task_container);
		
		noticeListView = new NoticeListView(activity);
		taskListView = new TaskListView(activity);
		pageViews = new ArrayList<View>();
		pageViews.add(noticeListView);
		pageViews.add(taskListView);
		
		// The notice page starts visible and the task page hidden.
		noticeContainer.setTag(0);
		noticeContainer.addView(pageViews.get(0));
		noticeContainer.setVisibility(View.VISIBLE);
		
		taskContainer.addView(pageViews.get(1));
		taskContainer.setVisibility(View.GONE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results with data for request 6, the add screen started from onClick, are
		// handled. A task result reloads the whole task list; otherwise the returned position, -1
		// when absent, and the isdelete flag are passed to the notice list's removeItem.
		if( resultCode == RESULT_OK && requestCode == 6 && data != null ){
			boolean isTask = data.getBooleanExtra("isTask", false);
			boolean isDelete = data.getBooleanExtra("isdelete", false);
			int position = data.getIntExtra("position", -1);
			if (isTask) {
				taskListView.loadData();
			}else{
				noticeListView.removeItem(position, isDelete);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		 if (v == backButton) {
			 finish();
		 }else if(v == addButton){
			Intent intent = new Intent(activity, NoticeAndTaskAddActivity.class);
			// The visible page picks the sub_catId passed to the add screen: 5014 while the notice
			// page shows, otherwise 1000.
			if(noticeContainer.isShown()){
				intent.putExtra("sub_catId", 5014);
			}else{
				intent.putExtra("sub_catId", 1000);
			}
			intent.putExtra("new", true);
			startActivityForResult(intent, 6);
		}else if(v == noticeTab){
			// The isShown check makes a tap on the already active tab do nothing; otherwise the
			// pages swap, the active tab gets the highlight colour and a visible indicator, and
			// the other tab is dimmed with its indicator INVISIBLE so it keeps its space.
			if (!noticeContainer.isShown()) {
				noticeContainer.setVisibility(View.VISIBLE);
				taskContainer.setVisibility(View.GONE);
				noticeTabText.setTextColor(getResources().getColor(R.color.text_tab_currentcolor));
				noticeIndicator.setVisibility(View.VISIBLE);
				taskTabText.setTextColor(getResources().getColor(R.color.text_Color));
				taskIndicator.setVisibility(View.INVISIBLE);
			}
		}else if(v == taskTab){
			if (!taskContainer.isShown()) {
				taskContainer.setVisibility(View.VISIBLE);
				noticeContainer.setVisibility(View.GONE);
				taskTabText.setTextColor(getResources().getColor(R.color.text_tab_currentcolor));
				taskIndicator.setVisibility(View.VISIBLE);
				noticeTabText.setTextColor(getResources().getColor(R.color.text_Color));
				noticeIndicator.setVisibility(View.INVISIBLE);
			}
		}else if(v == searchButton){
			Intent searchIntent = new Intent(this, SearchAllDataActivity.class);
			startActivity(searchIntent);
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_task_notice_list);
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		// Tells the notice list its data changed before teardown; the null check covers a destroy
		// before initViews assigned the list.
		if(noticeListView != null){
			noticeListView.onDataChanged();
		}
		super.onDestroy();
		AppUtils.log("d", "TaskListActivity", "<onDestroy()>");
	}

	@Override
	protected void onPause() {
		AppUtils.log("d", "TaskListActivity", "onPause()");
		super.onPause();
	}

	@Override
	protected void onResume() {
		AppUtils.log("d", "TaskListActivity", "onResume()");
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void refresh(int type, Object data, boolean isDayChange) {
		// Type 4 reloads the task list; type 5 calls removeItem(0, false) on the notice list;
		// other types are ignored.
		if (type == 4) {
			taskListView.loadData();
		}else if (type == 5) {
			noticeListView.removeItem(0, false);
		}
		
	}
	

}
