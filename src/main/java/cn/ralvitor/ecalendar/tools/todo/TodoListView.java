package cn.ralvitor.ecalendar.tools.todo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableTodoGroupBean;
import cn.ralvitor.ecalendar.bean.TodoItemBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.MyListView;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class TodoListView extends LinearLayout implements View.OnClickListener {
	Activity activity;
	TodoAdapter adapter;
	AppSettings settings;
    View rootView, headerView, footerView;
    private View addButton;
    LayoutInflater inflater;

    MyListView listView;
    BaseEditText inputEdit;
    ImageButton toggleButton, deleteDoneButton;
    /**
     * These text colors are read from resources once, at construction.
     */
    final int undoneColor, doneColor;

	/**
	 * getTodoData fills these lists from each group's isDone: 0 goes to undoneList and any other
	 * value goes to doneList.
	 */
	ArrayList<EcalendarTableTodoGroupBean> undoneList = new ArrayList<EcalendarTableTodoGroupBean>();
	ArrayList<EcalendarTableTodoGroupBean> doneList = new ArrayList<EcalendarTableTodoGroupBean>();

	/**
	 * loaded is set after the first load, so loadIfNeeded reads the database only once.
	 */
	public boolean loaded = false;
    /**
     * Flipped by the toggle button before the adapter is told to refresh.
     */
    boolean showUndone = true;
	/**
	 * groupId is private and never reassigned in this class, so groups added by saveTodo get catId
	 * -1.
	 */
	private int groupId = -1;
	private String defaultGroupName = "默认";
    private boolean flagUnused = false;
    boolean flagUnused2 = false;
    Handler handler;
    Comparator<EcalendarTableTodoGroupBean> comparator;
    /**
     * Created on the first call to showDeleteDialog and reused after that.
     */
    TwoButtonDialog dialog;
    
    public TodoListView(Activity activity) {
        this(activity, null);
    }

    public TodoListView(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        undoneColor = getResources().getColor(R.color.text_title_1);
        doneColor = getResources().getColor(R.color.text_title_2);
    	// The handler and comparator must exist before loadIfNeeded runs at the end of this
    	// constructor, because getTodoData sorts with the comparator and posts to the handler.
    	handler = new TodoHandler(this);
    	comparator = new TodoComparator(this); 
    	
        this.activity = activity;
        inflater = activity.getLayoutInflater();
		settings = AppSettings.getInstance(activity);
        rootView = inflater.inflate(R.layout.tools_todo_layout, null);
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initViews();
        loadIfNeeded();
    }

    /*
     * 显示删除分组窗口
     */
    final void showDeleteDialog(final EcalendarTableTodoGroupBean bean) {
        // Title and message are set only when the dialog is first built, but both buttons are
        // rebound on every call so they act on the bean passed this time.
        if (dialog == null) {
            dialog = new TwoButtonDialog(activity);
            dialog.setTitle(R.string.hint);
            dialog.setMessage(getResources().getString(R.string.string_delete_group_confirm));
        }
        dialog.setPositiveButton(activity.getString(R.string.button_ok), new DeleteClickListener(this, bean));
        dialog.setNegativeButton(getResources().getString(R.string.cancel), new CancelClickListener(this));
        dialog.show();
    }

	/**
	 * type selects the change: 0 adds (bean.id must be -1), 1 sets the done state to value, 2 sets
	 * the star to value, and 3 deletes; value is only applied to the bean for types 1 and 2.
	 */
	final void saveTodo(EcalendarTableTodoGroupBean bean, int type, int value) {
        CalendarDatabase db = CalendarDatabase.getInstance(activity);
        bean.isSyn = 0;
        if (bean.id == -1) {
            // 添加
            bean.data = bean.beanToJsonString();
            bean.catId = groupId;

            // Both the s- and n-fields take the current local time; Calendar.MONTH counts from 0,
            // so a MONTH of 2 is stored as 3.
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            bean.syear = year;
            bean.smonth = month;
            bean.sdate = day;
            bean.shour = hour;
            bean.sminute = minute;

            bean.nyear = year;
            bean.nmonth = month;
            bean.ndate = day;
            bean.nhour = hour;
            bean.nminute = minute;

            c.set(year, month - 1, day, hour, minute);
            bean.time = c.getTimeInMillis();
            // On this path flag 5 is set, edits set 6 and deletes set 7; the flag is also passed
            // to ReminderManager below.
            bean.flag = 5;

            // The id returned by the insert replaces -1, so a later save of the same bean takes
            // the edit branch.
            bean.id = (int) db.insertTableData(bean);
        } else {
            // 编辑
            bean.flag = 6;
            // Marking a group done or undone forces every item into the same state.
            if (type == 1) {// 更新完成状态
                bean.isDone = value;
                if (bean.isDone == 0) { // 未完成
                    for (TodoItemBean item : bean.todoList)
                        item.done = 0;
                } else { // 已完成
                    for (TodoItemBean item : bean.todoList)
                        item.done = 1;
                }
            } else if (type == 2) { // update the star
                bean.star = value;
            } else if (type == 3) { // delete item
                bean.flag = 7;
            }
            if (type == 3) { // delete item
                // A group with no sid is deleted outright; a group with a sid is kept in the table
                // with flag 7 and isSyn 0.
                if (TextUtils.isEmpty(bean.sid)) {
                    // 没有sid，从数据库彻底删除
                    db.deleteTableDataById(bean.id);
                } else {
                    db.updateFlagAndSyn(bean.id, 7, 0);
                }
            } else {
                bean.isSyn = 0;
                // data is serialized again after the type 1 or 2 change, so the stored JSON
                // includes the new done or star values.
                bean.data = bean.beanToJsonString();
                db.updateTableData(bean);
            }
        }
        // The handler gets the bean, the type and the value only after the database write has
        // finished.
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = bean;
        msg.arg1 = type;
        msg.arg2 = value;
        handler.sendMessage(msg);

		//提醒与同步
        ReminderManager.getInstance(activity).updateNotice(bean.flag, bean.id);
		// The reminder update and the sync request run for every type, using the flag and id set
		// above; after an add, the id is the newly inserted one.
		SynService.requestSync(activity, bean.id);

        // 如果是做了添加、删除操作，发送广播
        if (type == 0 || type == 3) {
            // Only additions (type 0) and deletions (type 3) are broadcast; done and star changes
            // are not.
            Intent cnIntent = new Intent("CN_ETOUCH_TODO_CHANGED");
            activity.sendBroadcast(cnIntent);
        }
    }

    final void shareTodo(EcalendarTableTodoGroupBean bean) {
        String title = bean.title;

        ShareDialog shareDialog = new ShareDialog(activity);
        // The share carries the group's sid and title, with the remaining two fields empty.
        shareDialog.setShareContent(bean.sid, title, "", "");
        shareDialog.show();
    }

    private void initViews() {
        headerView = rootView.findViewById(R.id.rl_header);
        inputEdit = (BaseEditText) rootView.findViewById(R.id.et_todo_input);
        // The keyboard's Done action and the Enter key both lead to addTodoFromInput.
        inputEdit.setOnEditorActionListener(new TodoInputEditorListener(this));
        inputEdit.setOnKeyListener(new TodoInputKeyListener(this));
        footerView = rootView.findViewById(R.id.ll_footer);
        addButton = rootView.findViewById(R.id.iv_todo_add);
        addButton.setOnClickListener(this);
        listView = (MyListView) rootView.findViewById(R.id.lv_layout);
    }

    /**
     * Trims the input and, if anything is left, saves a new group with that title as type 0, so "
     * buy milk " becomes "buy milk"; blank input clears the field and returns false.
     */
    final boolean addTodoFromInput() { 
        String text = inputEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            // 添加
            EcalendarTableTodoGroupBean bean = new EcalendarTableTodoGroupBean();
            bean.id = -1;
            bean.title = text;
            saveTodo(bean, 0, 0);
            return true;
        } else {
            inputEdit.setText("");
            return false;
        }
    }
    
    private void confirmDeleteDone() {
        // With no done groups there is nothing to clear, so no dialog is shown.
        if (doneList.size() == 0)
            return;
        TwoButtonDialog dialog = new TwoButtonDialog(activity);
        dialog.setTitle(R.string.hint);
        dialog.setMessage(R.string.string_delete_done);
        dialog.setPositiveButton(R.string.button_delete, new ClearDoneClickListener(this));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

	private void getTodoData() {
        CalendarDatabase db = CalendarDatabase.getInstance(activity);
    	
    	// Reads every row of subcategory 4001, looking up each column index once before the loop.
    	Cursor c = db.getTableDataBySubCat(4001);
    	// A null cursor leaves both lists as they were, but message 0 is still sent below.
    	if (c!=null) {
    	    undoneList.clear();
            doneList.clear();
            int tbId = c.getColumnIndex("id");
            int tbSid = c.getColumnIndex("sid");
            int tbFlag = c.getColumnIndex("flag");
            int tbIsSyn = c.getColumnIndex("isSyn");
            int tbIsRing = c.getColumnIndex("isRing");
            int tbIsNormal = c.getColumnIndex("isNormal");
            int tbTitle = c.getColumnIndex("title");
            int tbCatId = c.getColumnIndex("catId");
            int tbData = c.getColumnIndex("data");
            int tbTime = c.getColumnIndex("time");
            int tbSYear = c.getColumnIndex("syear");
            int tbSMonth = c.getColumnIndex("smonth");
            int tbSDate = c.getColumnIndex("sdate");
            int tbSHour = c.getColumnIndex("shour");
            int tbSMinute = c.getColumnIndex("sminute");
            int tbNYear = c.getColumnIndex("nyear");
            int tbNMonth = c.getColumnIndex("nmonth");
            int tbNDate = c.getColumnIndex("ndate");
            int tbNHour = c.getColumnIndex("nhour");
            int tbNMinute = c.getColumnIndex("nminute");
            
            while (c.moveToNext()) {
                EcalendarTableTodoGroupBean bean = new EcalendarTableTodoGroupBean();
                bean.id = c.getInt(tbId);
                bean.sid = c.getString(tbSid);
                bean.catId = c.getInt(tbCatId);
                bean.flag = c.getInt(tbFlag);
                bean.isSyn = c.getInt(tbIsSyn);
                bean.isRing = c.getInt(tbIsRing);
                bean.isNormal = c.getInt(tbIsNormal);
                bean.title = c.getString(tbTitle);
                bean.data = c.getString(tbData);
                
                bean.time = c.getLong(tbTime);
                bean.syear = c.getInt(tbSYear);
                bean.smonth = c.getInt(tbSMonth);
                bean.sdate = c.getInt(tbSDate);
                bean.shour = c.getInt(tbSHour);
                bean.sminute = c.getInt(tbSMinute);
                bean.nyear = c.getInt(tbNYear);
                bean.nmonth = c.getInt(tbNMonth);
                bean.ndate = c.getInt(tbNDate);
                bean.nhour = c.getInt(tbNHour);
                bean.nminute = c.getInt(tbNMinute);

                // isDone is not read from a column, so the undone and done split depends on
                // jsonStringToBean filling it from data.
                bean.jsonStringToBean(bean.data);
                if (bean.isDone == 0) //undone
                    undoneList.add(bean);
                else //done
                    doneList.add(bean);
            }
            
            // Both lists are sorted with the same comparator once the whole cursor has been read.
            Collections.sort(undoneList, comparator);
            Collections.sort(doneList, comparator);

            c.close();
    	}
		handler.sendEmptyMessage(0);
	}
	
	public void loadIfNeeded() {
		// loaded is set only after getTodoData returns, and reload skips this check entirely.
		if (!loaded) {
            getTodoData();
            loaded = true;
        }
	}
	
	/*
	 * 重新加载数据
	 */
	public void reload() {
		getTodoData();
	}

    @Override
    public void onClick(View v) {
        // Clicks are matched to buttons by object identity.
        if (v == toggleButton) {
            showUndone = !showUndone;
            adapter.notifyDataSetChanged();
        } else if (v == deleteDoneButton) {
            confirmDeleteDone();
        } else if (v == addButton) {
            // 显示编辑视图
            Intent intent = new Intent(activity, TodoEditActivity.class);
            // The editor is started with no extras.
            activity.startActivity(intent);
        }
    }
}
