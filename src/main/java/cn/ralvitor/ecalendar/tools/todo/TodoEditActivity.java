package cn.ralvitor.ecalendar.tools.todo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableTodoGroupBean;
import cn.ralvitor.ecalendar.bean.TodoItemBean;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.picker.DatePickerFragment;
import cn.ralvitor.ecalendar.tools.picker.TimePickerFragment;

import java.util.Calendar;

public class TodoEditActivity extends EFragmentActivity implements View.OnClickListener {
	private Context appContext;
	LinearLayout bottomLayout;
	private BaseButton backButton;
	private BaseButton saveButton;
	private BaseTextView titleText;
	private LinearLayout actionLayout;
	private BaseButton cancelButton;
	private BaseButton confirmButton;
    private BaseButton deleteButton;
	private LinearLayout doneLayout;
	ImageView doneIcon;
	BaseEditText contentEdit;
	LinearLayout timeLayout;
	BaseTextView remindText;
	BaseTextView advanceText;
	LinearLayout titleLayout;
    ImageView clearIcon;

    LinearLayout rootLayout;
    ListView listView;
	EcalendarTableTodoGroupBean todoBean=new EcalendarTableTodoGroupBean();
    int todoId=-1;
    private boolean fromFastAdd = false;
	/**
	 * The caller's list position, -1 when absent, passed back unchanged in the result intent.
	 */
	int index;
	TodoListAdapter adapter;
	BaseEditText itemEdit;

    DatePickerFragment datePicker;
    TimePickerFragment timePicker;

    private boolean hasChanged=false;
    private boolean isLocalData = true;
    /**
     * When false, the save and confirm buttons close the screen as cancelled without saving.
     */
    boolean canGoBack = true;

    /**
     * Filled from the "content" extra in onCreate and shown in the title field only if it is
     * non-empty.
     */
    private String initialContent="";
    private String subContent="";

    LayoutInflater inflater;

	private final int errorCode = -6677;
    LinearLayout optionLayout;
    LinearLayout remindLayout;
    LinearLayout ringLayout;
    int year;
    int month;
    int date;
    int hour;
    int minute;
    int normalFlag = 1;
    BaseTextView ringInfoText;
    BaseTextView remindInfoText;
	private ImageButton ringCloseButton;
	private ImageButton ringConfirmButton;
	private ImageView ringDisableIcon;
    AppSettings preferences;

	/**
	 * Separators that formatDate puts between the year, month and day.
	 */
	String startTitle;
	String hideText;
	String endText;

	private void initViews(){
        final RelativeLayout parentLayout=(RelativeLayout)findViewById(R.id.rl_todo_edit);
        rootLayout=(LinearLayout)findViewById(R.id.ll_todo_edit);
        // Watches the layout of the parent so changes in its size are passed to
        // KeyboardLayoutListener.
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this,parentLayout));

        titleText=(BaseTextView)findViewById(R.id.tv_title);
        if(todoId==-1){
            titleText.setText(getString(R.string.AddTodo));
        }else{
            titleText.setText(getString(R.string.todoEdit));
        }


		backButton = (BaseButton) findViewById(R.id.ib_title_back);
		backButton.setOnClickListener(this);
		saveButton = (BaseButton) findViewById(R.id.ib_title_save);
		saveButton.setOnClickListener(this);
		
		actionLayout=(LinearLayout) findViewById(R.id.ll_title_action);
		
		cancelButton=(BaseButton) findViewById(R.id.bb_title_cancel);
		cancelButton.setOnClickListener(this);
		confirmButton=(BaseButton) findViewById(R.id.bb_title_confirm);
		confirmButton.setOnClickListener(this);
		
		deleteButton=(BaseButton) findViewById(R.id.bb_delete);
		deleteButton.setOnClickListener(this);

		doneLayout=(LinearLayout) findViewById(R.id.ll_done);
		doneLayout.setOnClickListener(this);
		titleLayout=(LinearLayout) findViewById(R.id.ll_content);

		doneIcon =(ImageView) findViewById(R.id.iv_done);

        clearIcon =  (ImageView) findViewById(R.id.iv_title_remove);
        clearIcon.setOnClickListener(this);
        ringDisableIcon =  (ImageView) findViewById(R.id.iv_off);
        ringDisableIcon.setOnClickListener(this);
		
		timeLayout=(LinearLayout) findViewById(R.id.ll_time);
		timeLayout.setOnClickListener(this);
		remindText=(BaseTextView)findViewById(R.id.tv_repeat);
		remindText.setOnClickListener(this);
		advanceText=(BaseTextView)findViewById(R.id.tv_remind);
		advanceText.setOnClickListener(this);
		
        contentEdit=(BaseEditText)findViewById(R.id.et_content);
       	// The prefilled title puts the cursor at its end. A null extra counts as empty.
       	if (!TextUtils.isEmpty(initialContent)) {
        	contentEdit.setText(initialContent);
        	contentEdit.setSelection(initialContent.length());
        }
        contentEdit.setOnEditorActionListener(new TitleEditorActionListener(this));
        contentEdit.setOnKeyListener(new TitleKeyListener(this));
        contentEdit.addTextChangedListener(new TitleTextWatcher(this));
        itemEdit=(BaseEditText)findViewById(R.id.et_item);
        itemEdit.setOnEditorActionListener(new TodoEditorActionListener(this));
        itemEdit.setOnKeyListener(new TodoEditKeyListener(this));

		listView = (ListView) findViewById(R.id.lv_content);
		listView.setOnItemClickListener(new TodoItemToggleListener(this));

        ringLayout = (LinearLayout) findViewById(R.id.ll_ring);

        optionLayout=(LinearLayout) findViewById(R.id.ll_option);
        optionLayout.setOnClickListener(this);
        remindLayout=(LinearLayout) findViewById(R.id.ll_ring_1);
        remindLayout.setOnClickListener(this);

		bottomLayout = (LinearLayout)findViewById(R.id.ll_bottom);
		
		ringCloseButton = (ImageButton)findViewById(R.id.ib_close);
		ringCloseButton.setOnClickListener(this);
		ringConfirmButton = (ImageButton)findViewById(R.id.ib_advance);
		ringConfirmButton.setOnClickListener(this);
        ringInfoText  = (BaseTextView) findViewById(R.id.tv_repeat1);
        remindInfoText  = (BaseTextView) findViewById(R.id.tv_remind1);
	}

	private void saveTodo(EcalendarTableTodoGroupBean todo){
        CalendarDatabase manager = CalendarDatabase.getInstance(this);
        todo.isSyn=0;
        // The title is copied in before serialising, so the JSON in data includes the current
        // title.
        todo.title=contentEdit.getText().toString();
        todo.data=todo.beanToJsonString();
        if(todo.id==-1){
            todo.flag=5;
            todo.id=(int)manager.insertTableData(todo);
        }else{
            todo.flag=6;
            manager.updateTableData(todo);
        }
        // Runs after the insert or update, so the reminder and the sync request use the stored id
        // and flag.
        ReminderManager.getInstance(this).updateNotice(todoBean.flag, todoBean.id);
        SynService.requestSync(this, todoBean.id);
        sendBroadcast(new Intent("CN_ETOUCH_TODO_CHANGED"));
        Intent result = new Intent();
        result.putExtra("index", index);
        result.putExtra("action","save");
        setResult(RESULT_OK, result);

        finish();
	}

	private void loadTodo(){
		if(todoId!=-1){
            CalendarDatabase dbManager=CalendarDatabase.getInstance(this);
            Cursor cursor=dbManager.getTableDataById(todoId);
            if(cursor!=null&&cursor.moveToFirst()){
                int index_id=cursor.getColumnIndex("id");
                int index_sid=cursor.getColumnIndex("sid");
                int index_flag=cursor.getColumnIndex("flag");
                int index_isSyn=cursor.getColumnIndex("isSyn");
                int index_isRing=cursor.getColumnIndex("isRing");
                int index_title=cursor.getColumnIndex("title");
                int index_catId=cursor.getColumnIndex("catId");
                int index_data=cursor.getColumnIndex("data");
                int index_time=cursor.getColumnIndex("time");
                int index_syear=cursor.getColumnIndex("syear");
                int index_smonth=cursor.getColumnIndex("smonth");
                int index_sdate=cursor.getColumnIndex("sdate");
                int index_shour=cursor.getColumnIndex("shour");
                int index_sminute=cursor.getColumnIndex("sminute");
                int index_nyear=cursor.getColumnIndex("nyear");
                int index_nmonth=cursor.getColumnIndex("nmonth");
                int index_ndate=cursor.getColumnIndex("ndate");
                int index_nhour=cursor.getColumnIndex("nhour");
                int index_nminute=cursor.getColumnIndex("nminute");
                int index_isNormal=cursor.getColumnIndex("isNormal");
                if(todoBean==null){
                    todoBean=new EcalendarTableTodoGroupBean();
                }
                todoBean.id = cursor.getInt(index_id);
                todoBean.sid = cursor.getString(index_sid);
                todoBean.flag = cursor.getInt(index_flag);
                todoBean.isSyn = cursor.getInt(index_isSyn);
                todoBean.isRing = cursor.getInt(index_isRing);
                todoBean.title = cursor.getString(index_title);
                todoBean.catId = cursor.getInt(index_catId);
                todoBean.data = cursor.getString(index_data);
                todoBean.time = cursor.getLong(index_time);
                todoBean.syear = cursor.getInt(index_syear);
                todoBean.smonth = cursor.getInt(index_smonth);
                todoBean.sdate = cursor.getInt(index_sdate);
                todoBean.shour = cursor.getInt(index_shour);
                todoBean.sminute = cursor.getInt(index_sminute);
                todoBean.nyear = cursor.getInt(index_nyear);
                todoBean.nmonth = cursor.getInt(index_nmonth);
                todoBean.ndate = cursor.getInt(index_ndate);
                todoBean.nhour = cursor.getInt(index_nhour);
                todoBean.nminute = cursor.getInt(index_nminute);
                todoBean.isNormal=cursor.getInt(index_isNormal);


                if(todoId!=-1){
                    // The working date fields take the stored start, so ib_advance keeps that
                    // start unless it is changed.
                    year = todoBean.syear;
                    month = todoBean.smonth;
                    date = todoBean.sdate;
                    hour = todoBean.shour;
                    minute = todoBean.sminute;
                    normalFlag = todoBean.isNormal;
                }
                String todoString=todoBean.data;
                // Parsing runs after the columns are copied, so values in the JSON overwrite any
                // matching column values.
                todoBean.jsonStringToBean(todoString);
            }
            // The cursor is closed whether or not a row was read.
            if(cursor!=null){
                cursor.close();
            }
			handler.sendEmptyMessage(0);
			handler.sendEmptyMessage(2);
		}
	}
    /**
     * A field initialiser, so the handler exists before onCreate calls loadTodo.
     */
    Handler handler=new TodoEditHandler(this);
	final boolean addTodoItem(){
        // Marked as changed even when the text turns out to be blank.
        hasChanged=true;
		boolean added;
        String str=itemEdit.getText().toString().trim();
        // Blank or whitespace-only text adds nothing, clears the field and returns false.
        if(!TextUtils.isEmpty(str)) {
            TodoItemBean itemBean= new TodoItemBean();
            itemBean.text=str;
            // Inserted at index 0, so the newest item comes first.
            todoBean.todoList.add(0,itemBean);
            itemEdit.setText("");
			todoBean.isDone= 0;

            handler.sendEmptyMessage(2);
            handler.sendEmptyMessage(0);

            // Posts are queued in order, so SelectFirstRunnable runs after messages 2 and 0 and
            // before message 1.
            handler.post(new SelectFirstRunnable(this));
            handler.sendEmptyMessage(1);
            added=true;

        }
        else{
            itemEdit.setText("");
            added=false;
        }

        return added;
    }
    final void hideKeyboard(){
        InputMethodManager inPutMethodMan = (InputMethodManager) getSystemService(TodoEditActivity.this.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active. The title field's token
        // stands for the whole window.
        if (inPutMethodMan.isActive()) {
            inPutMethodMan.hideSoftInputFromWindow(contentEdit.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    TwoButtonDialog confirmDialog;

    private void showDeleteDialog() {
        // The dialog is built once, and its title and message are set only then. The buttons are
        // bound again on every show.
        if (confirmDialog == null) {
            confirmDialog = new TwoButtonDialog(this);
            confirmDialog.setTitle(R.string.sure_to_del);
            confirmDialog.setMessage(getResources().getString(R.string.sure_to_del_todo));
        }
        confirmDialog.setPositiveButton(getString(R.string.ok), new EditDeleteClickListener(this));
        confirmDialog.setNegativeButton(getResources().getString(R.string.cancel), new EditCancelClickListener(this));
        confirmDialog.show();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
            // 如果返回键
        	if(ringLayout.getVisibility() == View.VISIBLE){
        		ringLayout.setVisibility(View.GONE);
        		return true;
        	}else if(hasChanged){
                if(TextUtils.isEmpty(contentEdit.getText().toString())){
                    hideKeyboard();
                    contentEdit.setError(Html.fromHtml("<font color=\"#000000\">" + getResources().getString(R.string.reminwork) + "</font>"));
                    contentEdit.requestFocus();
                    return true;
                }
                hideKeyboard();
                Intent intent = new Intent();
                intent.putExtra("index", index);
                intent.putExtra("action","save");
                this.setResult(RESULT_OK,intent);
                // saveTodo sets the result again and finishes. With no changes, back falls through
                // to the default handling without saving.
                this.saveTodo(todoBean);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

	public String formatDate(int year, int month, int day,Boolean isSolar){
	    // A solar date with year 0 gives
	    // formatTwoDigits(month)+hideText+formatTwoDigits(day)+endText, and a non-zero year is
	    // prefixed with year+startTitle. A lunar date returns "" when month or day is 0, and
	    // otherwise looks up lunarMonth[month-1] and lunarDate[day-1], so month and day must be
	    // 1-based and within those arrays.
	    return (isSolar?(year==0?(AppUtils.formatTwoDigits(month)+hideText+AppUtils.formatTwoDigits(day)+endText):(year+startTitle+AppUtils.formatTwoDigits(month)+hideText+AppUtils.formatTwoDigits(day)+endText)):(month==0||day==0?"":(year==0?(CnNongLiManager.lunarMonth[month-1]+CnNongLiManager.lunarDate[day-1]):(year+startTitle+CnNongLiManager.lunarMonth[month-1]+CnNongLiManager.lunarDate[day-1]))));
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_edit);
        appContext = getApplicationContext();
        inflater=getLayoutInflater();
		preferences = AppSettings.getInstance(this);
        startTitle=getString(R.string.calendar_date_start);
        hideText=getString(R.string.calendar_date_interval);
        endText=getString(R.string.calendar_date_end);
        Intent intent=getIntent();
        todoId=intent.getIntExtra("id", -1);
		index = intent.getIntExtra("index",-1);
        fromFastAdd = intent.getBooleanExtra("isFromFastAdd", false);
        isLocalData = intent.getBooleanExtra("isLocalData", true);

        // All date fields default to the current moment.
        Calendar cl = Calendar.getInstance();
		year = cl.get(Calendar.YEAR);
		month = cl.get(Calendar.MONTH) + 1;
		date = cl.get(Calendar.DAY_OF_MONTH);
		hour = cl.get(Calendar.HOUR_OF_DAY);
		minute = cl.get(Calendar.MINUTE);
        if(todoId==-1){
            if(fromFastAdd){
            	 // For a fast add, missing date extras become 0, while a missing hour or minute
            	 // keeps the current value.
            	 year = intent.getIntExtra("year", 0);
                 month = intent.getIntExtra("month", 0);
                 date = intent.getIntExtra("date", 0);
                 hour = intent.getIntExtra("hour", hour);
  				 minute = intent.getIntExtra("minute", minute);
            }
            
            Calendar toDoCalendar = Calendar.getInstance();
            // The s and n fields both get the same starting date and time.
            todoBean.syear = year;
            todoBean.smonth = month;
            todoBean.sdate = date;
            todoBean.shour = hour;
            todoBean.sminute = minute;
            todoBean.nyear = year;
            todoBean.nmonth = month;
            todoBean.ndate = date;
            todoBean.nhour = hour;
            todoBean.nminute = minute;
            todoBean.isNormal = normalFlag;

            // Calendar months are zero-based, and seconds and milliseconds stay at the current
            // moment's values.
            toDoCalendar.set(year,month-1,date,hour,minute);
            todoBean.time = toDoCalendar.getTimeInMillis();
        }
		// Read before initViews, which puts this text into the title field.
		initialContent=intent.getStringExtra("content");
        initViews();
        if(todoId==-1){
            deleteButton.setVisibility(View.GONE);
        }else{
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Runs last, once the widgets are bound and the handler exists.
        loadTodo();
    }

    @Override
    public void onClick(View v) { 
    	switch (v.getId()) {
		// Back and cancel both leave without saving and report RESULT_CANCELED.
		case R.id.ib_title_back:
		case R.id.bb_title_cancel:
			hideKeyboard();
			
            this.setResult(RESULT_CANCELED);
            finish();
			break;
		case R.id.ib_title_save:
		case R.id.bb_title_confirm:
            if(!canGoBack){
                hideKeyboard();
                this.setResult(RESULT_CANCELED);
                finish();
            }	else {
               String str=itemEdit.getText().toString().trim();
               // Text left in the item field is added as an item instead of saving. Saving then
               // needs a second press.
               if(!TextUtils.isEmpty(str)){
                   addTodoItem();
               }
               else if(TextUtils.isEmpty(contentEdit.getText().toString())){
                   hideKeyboard();
                   contentEdit.setError(Html.fromHtml("<font color=\"#000000\">" + getResources().getString(R.string.reminwork) + "</font>"));
                   contentEdit.requestFocus();
               }else {
                   hideKeyboard();

                   Intent intent = new Intent();
   				   intent.putExtra("index", index);
   				   intent.putExtra("action","save");

   				   setResult(RESULT_OK, intent);
                   saveTodo(todoBean);
            	}
            }
			break;
		case R.id.bb_delete:
            showDeleteDialog();
            break;
		case R.id.ll_done:
			todoBean.isDone = (todoBean.isDone==0)?1:0;
			if(todoBean.isDone==0){
				for (TodoItemBean todoItem : todoBean.todoList) {
					todoItem.done = 0;
				}
			}else {
				for (TodoItemBean todoItem : todoBean.todoList) {
					todoItem.done = 1;
				}
			}
			handler.sendEmptyMessage(2);
            handler.sendEmptyMessage(0);
			break;
		case R.id.iv_title_remove:
			contentEdit.setText("");
			clearIcon.setVisibility(View.GONE);
			break;
		case R.id.iv_off:
			// Turns the reminder off and closes its panel.
			todoBean.isRing = 0;
			ringLayout.setVisibility(View.GONE);
			handler.sendEmptyMessage(2);
			break;
		case R.id.ll_time:
			// enabled stays false for 500 ms after message 3 is sent. The same pattern is used for
			// tv_repeat and tv_remind.
			enabled = false;
			handler.sendEmptyMessage(3);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					enabled=true;
				}
			}, 500);
			
			break;
			
		case R.id.ll_option:
			handler.sendEmptyMessage(3);
			break;
		case R.id.tv_repeat:
			enabled = false;
			handler.sendEmptyMessage(3);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					enabled=true;
				}
			}, 500);
			
			break;
		
		case R.id.ll_ring_1:
			// Sends message 4 like tv_remind, but leaves enabled as it is.
			handler.sendEmptyMessage(4);
			break;
		case R.id.tv_remind:
			enabled = false;
			handler.sendEmptyMessage(4);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					enabled=true;
				}
			}, 500);
			
			break;
		case R.id.ib_close:
			ringLayout.setVisibility(View.GONE);
			break;
		case R.id.ib_advance:
			// Confirming the reminder turns ringing on with isRing 2 and writes the working date
			// and time into both the s and n fields and into time.
			todoBean.isRing = 2;

			Calendar mCalendarTodo = Calendar.getInstance();
			todoBean.syear = year;
			todoBean.smonth = month;
			todoBean.sdate = date;
			todoBean.shour = hour;
			todoBean.sminute = minute;
			todoBean.nyear = year;
			todoBean.nmonth = month;
			todoBean.ndate = date;
			todoBean.nhour = hour;
			todoBean.nminute = minute;
			todoBean.isNormal = normalFlag;

			// Calendar months are zero-based here as well.
			mCalendarTodo.set(year, month - 1, date, hour, minute);
			todoBean.time = mCalendarTodo.getTimeInMillis();

			ringLayout.setVisibility(View.GONE);
			handler.sendEmptyMessage(2);
			break;
		default:
			break;
		}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {}

    // cleared while a picker is opening, set again after a short delay
    boolean enabled=true;

	@Override
	public void finish() {
		super.finish();
	}
	@Override
	public boolean isGotoSlideGuide() {
		return false;
	}

	@Override
	public boolean isUseGestureView() {
		return false;
	}
}
