/*
 * Shows a card of note entries with a header that opens the notebook screen and an add button that
 * opens a menu. The constructor calls initView, which inflates the layout, wires the click
 * listeners, records today's date and starts a NoteLoadThread through refreshNotes.
 * updateDateStrings fills each entry's time and date labels relative to the current day, and
 * setBigOrSmallIcon flags which entries start a new date. Menu choices come back through
 * handleButtonClick, which opens the note editor or asks the card listener to move this card (id
 * 1005) down or up.
 */
package cn.ralvitor.ecalendar.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.notebook.AddRichNoteActivity;
import cn.ralvitor.ecalendar.tools.notebook.NoteAdapter;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookActivity;
import cn.ralvitor.ecalendar.tools.todo.FixedListView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 *         记事本
 */
public class NoteView extends MyDragLeftView implements View.OnClickListener {
	/**
	 * Only the add button's menu needs this; handleButtonClick starts activities from it.
	 */
	Context context;
	FixedListView noteListView;

	private View contentView;
	private LinearLayout noteBookLayout;
	private ImageView addButton;

	/**
	 * getToday fills these during initView; updateDateStrings uses its own local copies instead.
	 */
	int todayYear; // 今年
	int todayMonth; // 今月
	int todayDay; // 今日

	ArrayList<EcalendarTableNoteBook> noteList = new ArrayList<EcalendarTableNoteBook>();
	NoteAdapter noteAdapter = null;

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initView sets it on the list.
	 */
	AdapterView.OnItemClickListener itemClickListener = new NoteItemClickListener(this);

	Handler handler = new NoteViewHandler(this);

	/**
	 * 获得日期显示的规则
	 */
	private void updateDateStrings(ArrayList<EcalendarTableNoteBook> list) {
		// These locals shadow the fields of the same name and are read fresh on each call.
		Calendar c = Calendar.getInstance();
		int todayYear = c.get(Calendar.YEAR);
		int todayMonth = c.get(Calendar.MONTH) + 1;
		int todayDay = c.get(Calendar.DATE);

		int iday = -1;
		// Calendar.add rolls the month and year over, so on the first day of a month yesterday is
		// the previous month's last day.
		c.add(Calendar.DATE, iday);
		int yesterdayYear = c.get(Calendar.YEAR);
		int yesterdayMonth = c.get(Calendar.MONTH) + 1;
		int yesterdayDay = c.get(Calendar.DATE);

		for (int i = 0; i < list.size(); i++) {
			list.get(i).timeString = AppUtils.formatTwoDigits(list.get(i).shour) + ":"
					+ AppUtils.formatTwoDigits(list.get(i).sminute);
			// The year test runs first, so any entry outside the current year gets the full
			// year-month-day form, including yesterday's entries when today is the first day of
			// the year.
			if (list.get(i).syear != todayYear) {
				list.get(i).dateString = list.get(i).syear + "-"
						+ AppUtils.formatTwoDigits(list.get(i).smonth) + "-"
						+ AppUtils.formatTwoDigits(list.get(i).sdate);
			} else if (list.get(i).syear == todayYear
					&& list.get(i).smonth == todayMonth
					&& list.get(i).sdate == todayDay) {
				list.get(i).dateString = getResources().getString(
						R.string.str_calendar_calendarday_today);
			} else if (list.get(i).syear == yesterdayYear
					&& list.get(i).smonth == yesterdayMonth
					&& list.get(i).sdate == yesterdayDay) {
				list.get(i).dateString = getResources().getString(
						R.string.str_calendar_calendarday_yesterday);
			} else {
				// Entries from this year that are neither today nor yesterday show only month and
				// day.
				list.get(i).dateString = AppUtils.formatTwoDigits(list.get(i).smonth)
						+ "-" + AppUtils.formatTwoDigits(list.get(i).sdate);
			}
		}
	}

	private void getToday() {
		Calendar c = Calendar.getInstance();
		todayYear = c.get(Calendar.YEAR); // 今年
		todayMonth = c.get(Calendar.MONTH) + 1; // 今月
		todayDay = c.get(Calendar.DATE); // 今日
	}

	public NoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Sets isVisibleBig to true on the first entry and on each entry whose date differs from the
	 * entry before it; an entry with the same date as its predecessor gets false. For dates A, A,
	 * B the flags are true, false, true. Only neighbours are compared, so the grouping depends on
	 * list order. A null or empty list is left unchanged.
	 */
	final void setBigOrSmallIcon(ArrayList<EcalendarTableNoteBook> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		list.get(0).isVisibleBig = true;
		for (int i = 1; i < list.size() && list.size() > 1; i++) {
			if (i - 1 < list.size()) {
				if (list.get(i).syear == list.get(i - 1).syear
						&& list.get(i).smonth == list.get(i - 1).smonth) {
					if (list.get(i).sdate != list.get(i - 1).sdate) {
						list.get(i).isVisibleBig = true;
					} else {
						list.get(i).isVisibleBig = false;
					}
				} else {
					list.get(i).isVisibleBig = true;
				}
			}

		}
	}

	public void refreshNotes() {
		// Each call starts a new thread, so repeated calls can run several loads at once.
		new NoteLoadThread(this).start();
	}

	@Override
	public void handleButtonClick(int position) {
		super.handleButtonClick(position);
		// Every position first reaches the superclass handler; positions other than 1, 3 and 4 do
		// nothing more here.
		if (position == 1) {
			Intent intent = new Intent(context, AddRichNoteActivity.class);
			context.startActivity(intent);
		} else if (position == 3) {
			if (cardListener != null) {
				cardListener.onCardMoveDown(1005);
			}
		} else if (position == 4) {
			if (cardListener != null) {
				cardListener.onCardMoveUp(1005);
			}
		}
	}

	public void initView(Context context) {
		this.context = context;
		// The layout is inflated without a parent and then added with match_parent params so it
		// fills this view.
		contentView = inflate(this.context, R.layout.jieri_note, null);
		noteBookLayout = (LinearLayout) contentView
				.findViewById(R.id.note_notebook);
		noteBookLayout.setOnClickListener(this);
		addButton = (ImageView) contentView.findViewById(R.id.note_add);
		addButton.setOnClickListener(this);
		noteListView = (FixedListView) contentView.findViewById(R.id.listView);
		noteListView.setOnItemClickListener(itemClickListener);
		addView(contentView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Today's date is recorded before the first load starts.
		getToday();
		refreshNotes();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.note_notebook:
			Intent intent = new Intent(context, NoteBookActivity.class);
			context.startActivity(intent);
			break;
		case R.id.note_add:
			// The menu's choices return through handleButtonClick.
			showMenu();
			break;
		}
	}

}
