/*
 * Searches the local calendar database by keyword and shows the matching rows in a paged list with
 * a loading footer. Typing feeds search(), which either clears the list and posts message 2 for an
 * empty keyword or starts a background SearchTask; queryData turns cursor rows into beans, stores
 * them in searchResults and posts message 4 carrying the page number. Intent extras can limit the
 * search to lineType 1 or lineType 3 rows. Launching another activity sets pendingReSearch so that
 * onResume repeats the search for the current keyword. The delete methods remove never-uploaded
 * rows outright and mark the others for a sync deletion.
 */
package cn.ralvitor.ecalendar;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.DropdownPanel;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookActivity;

import java.util.ArrayList;

public class SearchAllDataActivity extends EFragmentActivity implements View.OnClickListener{
	private BaseButton closeButton;
	private LinearLayout headerLayout;
	ListView listView;
	View footerView = null;
	private AnimationDrawable loadingAnimation;
	private ImageView loadingImage;
	/**
	 * Page most recently loaded by queryData; search resets it to 1 when the keyword is empty.
	 */
	int pageIndex = 1;
	/**
	 * True when the last page returned 20 or more cursor rows, meaning another page may exist.
	 */
	boolean hasMore = false;
	int firstVisibleIndex = 0;
	int visibleEndIndex = 0;
	public final int PAGE_SIZE_TYPE_TASK = 3;
	public final int PAGE_SIZE_TYPE_NOTE = 1;
	ArrayList<EcalendarLightBean> beans = new ArrayList<EcalendarLightBean>();
	NoteListAdapter adapter = null;
	BaseEditText searchEditText;
	/**
	 * onResume re-runs search with the current contents of this buffer after returning from
	 * another activity.
	 */
	StringBuffer keyword = new StringBuffer();
	/**
	 * Set in onCreate so that the first onResume only clears it instead of repeating a search.
	 */
	private boolean resumed = false;
	private boolean searchNotesOnly = false;
	private boolean searchTasksOnly = false;
	/**
	 * Set by both startActivity overrides and consumed once by onResume.
	 */
	private boolean pendingReSearch = false;
	DropdownPanel searchHelper = null;
	boolean searching = false;
	Handler handler = new SearchMessageHandler(this);
	/**
	 * Replaced as a whole by each queryData call rather than appended to.
	 */
	ArrayList<EcalendarLightBean> searchResults = new ArrayList<EcalendarLightBean>();

	/**
	 * 删除日程
	 */
	final void deleteNote(EcalendarLightBean bll) {
		CalendarDatabase calendarDatabase = CalendarDatabase
				.getInstance(getApplicationContext());
		// An empty sid deletes the row directly; otherwise flag 7 with isSyn 0 keeps the row so
		// the deletion can be synced, and the final argument is true here but false in the other
		// two delete methods.
		if (TextUtils.isEmpty(bll.sid))
			calendarDatabase.deleteTableDataById(bll.id);
		else {
			bll.flag = 7;
			bll.isSyn = 0;
			calendarDatabase.updateFlagSyn(bll.id, bll.flag, bll.isSyn, true);
		}
		//更新小部件
		Intent updateNoteWidgetIntent = new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED");
		// Tells the notebook widget that the data changed; needRefresh below makes
		// NoteBookActivity reload.
		sendBroadcast(updateNoteWidgetIntent);
		
		AppSettings.getInstance(getApplicationContext()).setDataChanged(true);
		NoteBookActivity.needRefresh = true;
	}

	/**
	 * 删除，并同步
	 */
	final void deleteAndSyncLocal(EcalendarLightBean bll) {
		CalendarDatabase calendarDatabase = CalendarDatabase
				.getInstance(getApplicationContext());
		if (TextUtils.isEmpty(bll.sid))
			calendarDatabase.deleteTableDataById(bll.id);
		else {
			bll.isSyn = 0;
			bll.flag = 7;
			calendarDatabase
					.updateFlagSyn(bll.id, bll.flag, bll.isSyn, false);
		}
		AppSettings.getInstance(getApplicationContext()).setDataChanged(true);
		// Unlike deleteItem, the notice is updated with code 7 for every sub-category, including
		// 5001.
		ReminderManager.getInstance(getApplicationContext()).updateNotice(
				7, bll.id);
	}

	/**
	 * 删除日程
	 */
	final void deleteItem(EcalendarLightBean bll) {
		CalendarDatabase calendarDatabase = CalendarDatabase
				.getInstance(getApplicationContext());
		if (TextUtils.isEmpty(bll.sid))
			calendarDatabase.deleteTableDataById(bll.id);
		else {
			bll.isSyn = 0;
			bll.flag = 7;
			calendarDatabase
					.updateFlagSyn(bll.id, bll.flag, bll.isSyn, false);
		}
		AppSettings.getInstance(getApplicationContext()).setDataChanged(true);
		// Sub-category 5001 has its notice deleted; every other sub-category has it updated with
		// code 7.
		if (bll.sub_catId == 5001) {
			ReminderManager.getInstance(getApplicationContext()).deleteNotice(
					bll.id);
		} else {
			ReminderManager.getInstance(getApplicationContext()).updateNotice(
					7, bll.id);
		}
	}

	@Override
	public boolean isUseGestureView(){
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Only a RESULT_OK return for request code 1 marks the notebook for refresh.
			if (requestCode == 1) {
				NoteBookActivity.needRefresh = true;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			close();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searchNotesOnly = this.getIntent().getBooleanExtra("isSearchNote",
				false);
		searchTasksOnly = this.getIntent().getBooleanExtra("isSearchTask",
				false);
		setContentView(R.layout.view_search);
		initViews();
		resumed = true;
	}

	@Override
	protected void onDestroy() {
		if (adapter != null) {
			adapter.release();
		}
		// A non-empty trimmed query is handed to a SearchHistoryThread so that work runs off the
		// main thread while the activity is destroyed.
		searchHelper.hide();
		String searchText = searchEditText.getText().toString().trim();

		if (!TextUtils.isEmpty(searchText)) {
			Thread t = new SearchHistoryThread(this, searchText);
			t.start();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume after onCreate this only clears resumed; later resumes repeat the
		// search once per launched activity.
		if (!resumed && pendingReSearch) {
			pendingReSearch = false;
			search(keyword.toString());
		} else
			resumed = false;
	}

	@Override
	protected void prepareDestroy() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard from the search field before the base teardown runs.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.prepareDestroy();
	}

	/**
	 * 以文字的形式显示日历类型列表item
	 */
	String buildDisplayText(EcalendarLightBean bll) {
		StringBuffer sb = new StringBuffer();
		// Notes show note then title, other types show title or the sub-category name; for example
		// a 95-character result keeps its first 80 characters and then "..." is appended, 83 in
		// total.
		switch (bll.lineType) {
		case 1:
			sb.append(bll.note).append("\n").append(bll.title).append("\n");
			break;
		default:
			if (bll.title.length() >= 1)
				sb.append(bll.title).append("\n");
			else
				sb.append(AppUtils.getSubCatName(SearchAllDataActivity.this,
						bll.sub_catId)).append("\n");
			break;
		}
		if (sb.length() > 80) {
			sb = new StringBuffer(sb.substring(0, 80));
			sb.append("...");
		}
		return sb.toString();
	}

	private void initViews() {
		headerLayout = (LinearLayout) this.findViewById(R.id.header);
		closeButton = (BaseButton) this
				.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(this);
		listView = (ListView) this.findViewById(R.id.listView);
		footerView = this.getLayoutInflater().inflate(
				R.layout.ad_header_loading_progress, null);
		loadingImage = (ImageView) (footerView
				.findViewById(R.id.loadingImage));
		loadingAnimation = (AnimationDrawable) loadingImage
				.getDrawable();
		loadingAnimation.start();
		footerView.setOnClickListener(new SearchClickListener(this));
		listView.setOnItemClickListener(new SearchItemClickListener(this));
		listView.setOnItemLongClickListener(new SearchItemLongClickListener(
				this));
		listView.setOnScrollListener(new SearchScrollListener(this));
		searchEditText = (BaseEditText) findViewById(R.id.searchEditText);
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		searchHelper = new DropdownPanel(this, new SearchBoxCallback(this));
		searchEditText.requestFocus();
		adapter = new NoteListAdapter(beans, this);
		// The footer is added before setAdapter and removed right after, so the list wraps the
		// adapter and can take the loading footer again later; on older platform versions footers
		// could only be added before setAdapter.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.removeFooterView(footerView);
	}

	/**
	 * 按关键字查询SQLite中的日历、记事、提醒数据
	 * 
	 * @param con
	 *            数据库源
	 * @param keyword
	 *            记事关键字
	 * @param pageIndex
	 *            记事索引
	 */
	final synchronized void queryData(Context con, String keyword,
			int pageIndex) {
		// Synchronized because every call replaces the shared searchResults field.
		// Handler message 4 carries only the page number in arg1, so each call fills a fresh list
		// and publishes it just before the message is sent.
		searching = true;
		CalendarDatabase cdb = CalendarDatabase.getInstance(con);
		ArrayList<EcalendarLightBean> results = new ArrayList<EcalendarLightBean>();
		if (pageIndex == 1) {
			if (!searchNotesOnly) {
			}
		}
		Cursor cursor = null;
		// If both extras are set, searchNotesOnly wins because it is tested first.
		if (searchNotesOnly) {
			cursor = cdb.searchTableDataByLineType(1,
					keyword.trim(), pageIndex);
		} else if (searchTasksOnly) {
			cursor = cdb.searchTableDataByLineType(3,
					keyword.trim(), pageIndex);
		} else {
			cursor = cdb.searchTableData(keyword.trim(), pageIndex);
		}
		String notebookPassword = AppSettings.getInstance(con).getNotebookPassword();
		boolean notebookLocked = false;
		if (!TextUtils.isEmpty(notebookPassword))
		{
			// notebookLocked can be true only when the notebook password setting is non-empty and the app is
			// locked.
			notebookLocked = AppSettings.getInstance(ApplicationManager.appContext).isAppLocked();
		}
		if (cursor != null) {
			int count = cursor.getCount();
			EcalendarLightBean bll;
			if (cursor.moveToFirst()) {
				do {
					bll = new EcalendarLightBean();
					// Columns are read by fixed index, so these indices must match the column
					// order of the search queries.
					bll.id = cursor.getInt(0);
					bll.sid = cursor.getString(1);
					bll.flag = cursor.getInt(2);
					bll.isSyn = cursor.getInt(3);

					bll.lineType = cursor
							.getInt(5);
					bll.title = cursor
							.getString(6);
					// sourceTitle keeps the raw column text, while title may be replaced below.
					bll.sourceTitle = cursor
							.getString(6);
					bll.note = cursor
							.getString(7);
					bll.catId = cursor
							.getInt(8);
					bll.sub_catId = cursor
							.getInt(28);
					bll.title = TextUtils.isEmpty(bll.title) ? AppUtils
							.getSubCatName(con, bll.sub_catId) : bll.title;
					bll.isRing = cursor
							.getInt(9);
					bll.isNormal = cursor
							.getInt(11);
					bll.syear = cursor
							.getInt(12);
					bll.smonth = cursor
							.getInt(13);
					bll.sdate = cursor
							.getInt(14);
					bll.shour = cursor
							.getInt(15);
					bll.sminute = cursor
							.getInt(16);
					bll.cycle = cursor
							.getInt(23);
					bll.cycleWeek = cursor
							.getInt(24);
					bll.data = cursor
							.getString(25);
					// Sub-category 1003 rows also load their icon through getBirIconPic.
					if (bll.sub_catId == 1003) {
						bll.getBirIconPic();
					}
					switch (bll.lineType) {
					case 1:
						// lineType 1 rows are kept only while notebookLocked is false. Inside a
						// do-while, continue still evaluates cursor.moveToNext(), so the loop
						// advances to the next row.
						if(!notebookLocked) {

						bll.needShowViewType = 0;
						bll.jsonStringToBean(bll.data);
						String temptitle = bll.title;
						bll.sourceTitle = temptitle;
						if (temptitle.contains("<inputs")) {
							bll.todolist = AppUtils.parseTodoList(temptitle);
							temptitle = temptitle.replaceAll(
									"<inputs.*?</inputs>", "");
						}
						temptitle = temptitle.replaceAll("(<.*?>)|\n", "");
						bll.title = temptitle;
						bll.note = bll.getNewTitle();
						bll.getTitle(bll.title);
						break;
						}
						// 跳过此条记事，不加入结果
						continue;

					// Every other line type is shown with view type 1.
					default:// 日程
						bll.needShowViewType = 1;
						break;
					}
					results.add(bll);
				} while (cursor.moveToNext());
			}
			// pageIndex is updated only when a cursor came back, while a null cursor just ends
			// paging.
			this.pageIndex = pageIndex;
			// count is the raw cursor count, so a 20-row page whose notes were all skipped as
			// locked still reports more pages.
			hasMore = (count < 20 ? false : true);
			cursor.close();
		} else {
			hasMore = false;
		}
		// The new list is published before message 4 is sent, so the handler sees this page's
		// results.
		searchResults = results;
		Message msg = this.handler.obtainMessage();
		msg.what = 4;
		msg.arg1 = pageIndex;
		this.handler.sendMessage(msg);
	}

	public void search(String keyword) {
		// Only an exactly empty string clears the list; a whitespace-only keyword still starts a
		// search, and queryData trims it to empty.
		if (keyword.equals("")) {
			beans.clear();
			hasMore = false;
			pageIndex = 1;
			handler.sendEmptyMessage(2);
		} else {
			new Thread(new SearchTask(this, keyword)).start();
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Set after any launch so the results are refreshed on return.
		pendingReSearch = true;
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		
		super.startActivityForResult(intent, requestCode);
		pendingReSearch = true;
	}

}
