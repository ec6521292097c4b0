/*
 * Lists the unsynced rows of one category in a paged list, with the category taken from the
 * lineType and lineTypeTemp intent extras. onCreate loads page 1 through loadData, which runs
 * ShowNotSyncLoadRunnable on a new thread; queryData builds beans from the cursor and sends
 * message 4 with the list in obj and the page in arg1. Launching another activity sets resumed and
 * records the current list size, so each later onResume reloads page 1. The delete methods either
 * remove never-uploaded rows or mark them flag 7 with isSyn 0.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.ReminderManager;

import java.util.ArrayList;

public class ShowNotSyncDataActivity extends EFragmentActivity {
	private LinearLayout headerLayout;
	ListView listView;
	View footerView = null;
	private AnimationDrawable loadingAnimation;
	private ImageView loadingImage;
	int pageIndex = 1;
	boolean hasMore = false;
	int firstVisibleIndex = 0;
	int visibleEndIndex = 0;
	public final int PAGE_SIZE_TYPE_TASK = 3;
	public final int PAGE_SIZE_TYPE_NOTE = 1;
	/**
	 * Once set, this is never cleared here, so every later onResume reloads page 1.
	 */
	boolean resumed = false;
	/**
	 * Number of loaded beans at the moment another activity was launched.
	 */
	int lastCount = 0;
	int scrollPosition = 0;
	ArrayList<EcalendarLightBean> beans = new ArrayList<EcalendarLightBean>();
	NoteListAdapter adapter = null;
	private StringBuffer buffer = new StringBuffer();
	/**
	 * Both types default to -1 when the intent extras are missing.
	 */
	int lineType = -1;
	int lineTypeTemp = -1;
	/**
	 * True while queryData runs; cleared just before the result message is sent.
	 */
	boolean loading = false;
	Handler handler = new ShowNotSyncHandler(this);

	/**
	 * 删除日程
	 */
	final void deleteNote(EcalendarLightBean bll) {
		CalendarDatabase calendarDatabase = CalendarDatabase
				.getInstance(getApplicationContext());
		// An empty sid deletes the row; otherwise it is kept with flag 7 and isSyn 0 so the
		// deletion can be synced.
		if (TextUtils.isEmpty(bll.sid))
			calendarDatabase.deleteTableDataById(bll.id);
		else {
			bll.isSyn = 0;
			bll.flag = 7;
			calendarDatabase
					.updateFlagSyn(bll.id, bll.flag, bll.isSyn, false);
		}
		AppSettings.getInstance(getApplicationContext()).setDataChanged(true);
		ReminderManager.getInstance(getApplicationContext()).updateNotice(
				7, bll.id);
	}

	/**
	 * 删除，并同步本地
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
        // Sub-category 5001 has its notice deleted; every other one has it updated with code 7.
        if(bll.sub_catId == 5001){
            ReminderManager.getInstance(getApplicationContext()).deleteNotice(bll.id);
        }else{
            ReminderManager.getInstance(getApplicationContext()).updateNotice(7, bll.id);
        }
	}

	@Override
	public boolean isUseGestureView(){
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_show_not_sync);
		lineType = getIntent().getIntExtra("lineType", -1);
		lineTypeTemp = getIntent().getIntExtra("lineTypeTemp", -1);
		initViews();
		// The first page loads immediately, whatever the resumed flag says.
		loadData(lineType, lineTypeTemp, 1);
	}

	@Override
	protected void onDestroy() {
		if (adapter != null) {
			adapter.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only after this activity has launched another one, and always restarts from page
		// 1.
		if (resumed) {
			loadData(lineType, lineTypeTemp, 1);
		}
	}

	@Override
	protected void prepareDestroy() {
		super.prepareDestroy();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		resumed = true;
		// Saves the list size and resets the scroll position before leaving.
		lastCount = beans.size();
		scrollPosition = 0;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		resumed = true;
		lastCount = beans.size();
		scrollPosition = 0;
	}

	/**
	 * 以文字的形式显示日历类型列表item
	 */
	final String buildDisplayText(EcalendarLightBean bll) {
		StringBuffer sb = new StringBuffer();
		switch (bll.lineType) {
		case 1:
			sb.append(bll.note).append("\n").append(bll.title).append("\n");
			break;
		default:
			if (bll.title.length() >= 1)
				sb.append(bll.title).append("\n");
			else
				sb.append(AppUtils.getSubCatName(ShowNotSyncDataActivity.this,
						bll.sub_catId)).append("\n");
			break;
		}
		// The text is cut to 80 characters plus "...", so a 100-character result becomes 83
		// characters.
		if (sb.length() > 80) {
			sb = new StringBuffer(sb.substring(0, 80));
			sb.append("...");
		}
		return sb.toString();
	}

	private void initViews() {
		headerLayout = (LinearLayout) this.findViewById(R.id.header);
		listView = (ListView) this.findViewById(R.id.listView);
		footerView = this.getLayoutInflater().inflate(
				R.layout.ad_header_loading_progress, null);
		loadingImage = (ImageView) (footerView
				.findViewById(R.id.loadingImage));
		loadingAnimation = (AnimationDrawable) loadingImage
				.getDrawable();
		loadingAnimation.start();
		listView.setOnItemClickListener(new NotSyncItemClickListener(this));
		listView.setOnItemLongClickListener(new ShowNotSyncLongClickListener(
				this));
		listView.setOnScrollListener(new ShowNotSyncScrollListener(this));
		adapter = new NoteListAdapter(beans, this);
		// The footer is added before setAdapter and then removed, so the loading footer can be
		// attached again later.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.removeFooterView(footerView);
	}

	/**
	 * 加载某一类数据
	 */
	final void loadData(final int lineType, final int lineTypeTemp,
			final int pageIndex) {
		// Each call starts a new thread; overlapping loads wait on each other because queryData is
		// synchronized.
		new Thread(new ShowNotSyncLoadRunnable(this, lineType, lineTypeTemp,
				pageIndex)).start();
	}

	/**
	 * 查询SQLite中某一类别的数据
	 */
	final synchronized void queryData(Context con, int lineType,
			int lineTypeTemp, int pageIndex) {
		loading = true;
		CalendarDatabase cdb = CalendarDatabase.getInstance(con);
		// Each call fills its own list and passes it in msg.obj, so no shared result field is
		// needed.
		ArrayList<EcalendarLightBean> searchResults = new ArrayList<EcalendarLightBean>();
		Cursor cursor = cdb.getUnsyncedByType(lineType, lineTypeTemp, pageIndex);
		if (cursor != null) {
			int count = cursor.getCount();
			EcalendarLightBean bll;
			if (cursor.moveToFirst()) {
				do {
					bll = new EcalendarLightBean();
					// Same fixed column indices as the search screen, with sub_catId read from
					// column 28.
					bll.id = cursor.getInt(0);
					bll.sid = cursor.getString(1);
					bll.flag = cursor.getInt(2);
					bll.isSyn = cursor.getInt(3);

					bll.lineType = cursor
							.getInt(5);
					bll.title = cursor
							.getString(6);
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
					if (bll.sub_catId == 1003) {
						bll.getBirIconPic();
					}
					// No notebook-lock filter applies here; every note row is kept.
					switch (bll.lineType) {
					case 1:
                        bll.needShowViewType = 0;
                        bll.jsonStringToBean(bll.data);
                        String temptitle = bll.title;
                        bll.sourceTitle = temptitle;
                        if(temptitle.contains("<inputs")){
                            bll.todolist = AppUtils.parseTodoList(temptitle);
                            temptitle = temptitle.replaceAll("<inputs.*?</inputs>", "");
                        }
                        temptitle = temptitle.replaceAll("(<.*?>)|\n","");
                        bll.title = temptitle;
                        bll.note = bll.getNewTitle();
                        bll.getTitle(bll.title);
                        break;
					default:
						bll.needShowViewType = 1;
                        break;
					}
					searchResults.add(bll);
				} while (cursor.moveToNext());
			}
			this.pageIndex = pageIndex;
			// A full page of 20 rows means another page may exist, and fewer ends paging.
			hasMore = (count < 20 ? false : true);
			cursor.close();
		} else {
			hasMore = false;
		}
		loading = false;
		Message msg = handler.obtainMessage();
		msg.what = 4;
		msg.obj = searchResults;
		msg.arg1 = pageIndex;
		handler.sendMessage(msg);
	}

	/**
	 * 删除，并刷新记事小部件
	 */
	final void markSynced(EcalendarLightBean bll) {
		CalendarDatabase calendarDatabase = CalendarDatabase
				.getInstance(getApplicationContext());
		// Deletes rows that have no sid; otherwise sets flag 7 and isSyn 0 with a final argument
		// of true, then refreshes the notebook widget.
		if (TextUtils.isEmpty(bll.sid))
			calendarDatabase.deleteTableDataById(bll.id);
		else {
			bll.flag = 7;
			bll.isSyn = 0;
			calendarDatabase.updateFlagSyn(bll.id, bll.flag, bll.isSyn, true);
		}
		// 更新小部件
		Intent updateNoteWidgetIntent = new Intent(
				"cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED");
		sendBroadcast(updateNoteWidgetIntent);

		AppSettings.getInstance(getApplicationContext()).setDataChanged(true);
	}
}
