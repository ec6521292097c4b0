/*
 * Menu screen where the user picks what to add: a task, a note, a notice, an anniversary, a
 * countdown and, when asked for, a birthday import. Intent extras choose the layout, whether the
 * birthday row shows, whether the category header is hidden, whether to close after a successful
 * add, and an optional year, month and date. Each row opens its editor for a result and passes a
 * category id from the categories array along with the date. onActivityResult then decides whether
 * this screen closes.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.TaskCategoryBean;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.settings.ImportBirthdayActivity;
import cn.ralvitor.ecalendar.tools.notebook.AddRichNoteActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeAndTaskAddActivity;

public class TaskCategoryActivity extends EActivity implements View.OnClickListener {
	private LinearLayout backLayout;
	private LinearLayout categoryHeaderLayout;
	private LinearLayout taskLayout;
	private LinearLayout noteLayout;
	private LinearLayout noticeLayout;
	private LinearLayout anniversaryLayout;
	private LinearLayout countdownLayout;
	private LinearLayout importBirthdayLayout;
	private LinearLayout sideLayout;
	private int	yearValue	= 0;
	private int	monthValue	= 0;
	private int	dateValue	= 0;
	/**
	 * Filled by initCategories; clicks read the ids at indices 0, 2, 3 and 4.
	 */
	private TaskCategoryBean[] categories = new TaskCategoryBean[5];
	private boolean finishWhenAdded = false;
	private boolean isFestival = false;
	private boolean addFromRightTop = false;
	private boolean needShowImportBirthday = false;
	/**
	 * Request codes sent to the editors and echoed back as the "type" extra: 3 for tasks, 1 for
	 * notes, and 2 for notices, anniversaries, countdowns and birthday import.
	 */
	public final int requestNote = 1;
	public final int requestNotice = 2;
	public final int requestTask = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout depends on this flag, so it is read before setContentView.
		addFromRightTop = getIntent().getBooleanExtra("isAddFromRightTop", false);
		needShowImportBirthday = getIntent().getBooleanExtra("isNeedShowImportBirthday", false);
		if (addFromRightTop) {
			setContentView(R.layout.addtask_category_addfromrighttop);
		} else {
			setContentView(R.layout.addtask_category);
		}
		finishWhenAdded = getIntent().getBooleanExtra(
				"isNeedFinishActivtyWhenAddFinished", false);
		yearValue	= getIntent().getIntExtra("year", 0);
		monthValue	= getIntent().getIntExtra("month", 0);
		dateValue	= getIntent().getIntExtra("date", 0);
		isFestival = getIntent().getBooleanExtra("isFestival", false);
		initCategories();
		initViews();
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		categoryHeaderLayout = (LinearLayout) findViewById(R.id.ll_category_header);
		taskLayout = (LinearLayout) findViewById(R.id.ll_task);
		noteLayout = (LinearLayout) findViewById(R.id.ll_note);
		noticeLayout = (LinearLayout) findViewById(R.id.ll_notice);
		anniversaryLayout = (LinearLayout) findViewById(R.id.ll_anniversary);
		countdownLayout = (LinearLayout) findViewById(R.id.ll_countdown);
		// The birthday row is found and wired only when both flags are set; otherwise
		// importBirthdayLayout stays null and its click case is never reached.
		if (needShowImportBirthday && addFromRightTop) {
			importBirthdayLayout = (LinearLayout) findViewById(R.id.ll_import_birthday);
			importBirthdayLayout.setVisibility(View.VISIBLE);
			importBirthdayLayout.setOnClickListener(this);
		}
		if (addFromRightTop) {
			sideLayout = (LinearLayout) findViewById(R.id.ll_addtask_category_side);
			DisplayMetrics dm = new DisplayMetrics();
			dm = getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;
			int width=(screenWidth/2);
			LinearLayout.LayoutParams ll_params=(LinearLayout.LayoutParams)sideLayout.getLayoutParams();
			// Only the side panel's height is changed here, to WRAP_CONTENT.
			ll_params.height=LinearLayout.LayoutParams.WRAP_CONTENT;
			sideLayout.setLayoutParams(ll_params);
		}
		backLayout.setOnClickListener(this);
		taskLayout.setOnClickListener(this);
		noteLayout.setOnClickListener(this);
		noticeLayout.setOnClickListener(this);
		anniversaryLayout.setOnClickListener(this);
		countdownLayout.setOnClickListener(this);
		categoryHeaderLayout.setVisibility(isFestival?View.GONE:View.VISIBLE);
	}

	private void initCategories() {
		categories[0] =	new TaskCategoryBean(this, 1000);
		categories[1] =	new TaskCategoryBean(this, -1);
		categories[2] =	new TaskCategoryBean(this, 1003);
		categories[3] =	new TaskCategoryBean(this, 1004);
		categories[4] =	new TaskCategoryBean(this, 1005);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// On success this screen closes only when finishWhenAdded is set, returning RESULT_OK with
		// "type" equal to the request code, e.g. a saved note gives type 1. A cancelled editor
		// always closes it, and other result codes leave it open.
		if (resultCode==Activity.RESULT_OK) {
			Intent data = new Intent();
			data.putExtra("type", requestCode);
			if (finishWhenAdded) {
				setResult(Activity.RESULT_OK,data);
				finish();
			}
		} else if (resultCode==Activity.RESULT_CANCELED) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			// overridePendingTransition must follow finish to replace the closing animation of the
			// right-top layout.
			if (addFromRightTop) {
				overridePendingTransition(R.anim.lefttoright_in_alpha, R.anim.hold);
			}
			break;
		case R.id.ll_task:
			intent = new Intent(TaskCategoryActivity.this, TaskAddActivity.class);
			intent.putExtra("sub_catId", categories[0].id);
			// A date is forwarded when any part is non-zero; all zeros, the intent default, means
			// no date was given, so the editor gets none.
			if(yearValue != 0 || monthValue != 0 || dateValue != 0){
				intent.putExtra("year", yearValue);
				intent.putExtra("month", monthValue);
				intent.putExtra("date", dateValue);
			}
			startActivityForResult(intent, requestTask);
			break;
		case R.id.ll_note:
			intent = new Intent(TaskCategoryActivity.this, AddRichNoteActivity.class);
			// Notes pass catid -1 directly instead of an id from categories.
			intent.putExtra("catid", -1);
			if (yearValue != 0 || monthValue != 0 || dateValue != 0) {
				intent.putExtra("year", yearValue);
				intent.putExtra("month", monthValue);
				intent.putExtra("date", dateValue);
			}
			startActivityForResult(intent, requestNote);
			break;
		case R.id.ll_notice:
			intent = new Intent(TaskCategoryActivity.this, NoticeAndTaskAddActivity.class);
			intent.putExtra("sub_catId", categories[2].id);
			if (yearValue != 0 || monthValue != 0 || dateValue != 0) {
				intent.putExtra("year", yearValue);
				intent.putExtra("month", monthValue);
				intent.putExtra("date", dateValue);
			}
			startActivityForResult(intent, requestNotice);
			break;
		case R.id.ll_anniversary:
			intent = new Intent(TaskCategoryActivity.this, NoticeAndTaskAddActivity.class);
			intent.putExtra("sub_catId", categories[3].id);
			if (yearValue != 0 || monthValue != 0 || dateValue != 0) {
				intent.putExtra("year", yearValue);
				intent.putExtra("month", monthValue);
				intent.putExtra("date", dateValue);
			}
			startActivityForResult(intent, requestNotice);
			break;
		case R.id.ll_countdown:
			intent = new Intent(TaskCategoryActivity.this, NoticeAndTaskAddActivity.class);
			intent.putExtra("sub_catId", categories[4].id);
			if (yearValue != 0 || monthValue != 0 || dateValue != 0) {
				intent.putExtra("year", yearValue);
				intent.putExtra("month", monthValue);
				intent.putExtra("date", dateValue);
			}
			startActivityForResult(intent, requestNotice);
			break;
		case R.id.ll_import_birthday:
			// Build.VERSION.SDK is a string, parsed here; below API level 5 a toast is shown
			// instead of the import screen.
			if(Integer.parseInt(Build.VERSION.SDK)>=5){
				intent = new Intent(TaskCategoryActivity.this, ImportBirthdayActivity.class);
				startActivityForResult(intent, requestNotice);
			}else{
				Toast.makeText(getApplicationContext(), R.string.function_soon_have, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
