/*
 * Edits a to-do list of text items, each with a check state, and either returns the list to the
 * caller or, in fast-add mode, saves it as a new note. onCreate reads the mode and the original
 * lists from the intent. For fast add it also builds a fresh note and starts a weather fetch, and
 * then initViews fills the container. Entry views sit first in the container, in the same order as
 * itemViews, followed by the single input row and then the add-button row. Save and back both
 * gather the non-empty texts into parallel contents and checkeds lists marked "checked" or
 * "check". An edit that matches the originals is reported as cancelled.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.ralvitor.ecalendar.HomeCalendarFragment;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SynService;

import java.util.ArrayList;
import java.util.Calendar;

public class TodoActivity extends EActivity implements View.OnClickListener {
	private LayoutInflater inflater;
    private Context context;
    /**
     * The entry whose text is being edited elsewhere. A request-3 result either updates this entry
     * or removes it.
     */
    TodoEntryView pendingItem;
    AppSettings settings;
	ScrollView scrollView;
	
	private BaseButton cancelButton;
	private BaseButton saveButton;
	private LinearLayout container;
	private BaseButton addButton;
	/**
	 * Read from the intent's isEdit flag. In edit mode the screen starts from the original lists
	 * and reports unchanged saves as cancelled.
	 */
	private boolean isEdit = false;	
	/**
	 * Filled from the intent together with originalCheckeds. The two are parallel: index i of each
	 * describes the same item.
	 */
	private ArrayList<String> originalContents = null;//格式：标题
	private ArrayList<String> originalCheckeds = null;//取值 "checked" 或 "check"
	EcalendarTableNoteBook noteBook;
	private ArrayList<TodoEntryView> itemViews = new ArrayList<TodoEntryView>();
	TodoInputView inputItem = null;
	/**
	 * Stays -1 when the intent has no catid. It is copied into the saved note.
	 */
	private int catId = -1;
	/**
	 * A 0 in any of the three fields means no date was given, and today's date is used instead.
	 */
	private int startYear;//日期初始值
    private int startMonth;
    private int startDate;
    boolean isFromFastAdd = false;//是否从快速直接生成备忘录
    String city = "";
    String[] weekNames = null;
    Handler handler = new TodoMessageHandler(this);

	/**
	 * A new list gets one empty input row. Edit mode instead adds one entry per original item, and
	 * shows only the add button if either list is null. The add-button row is appended last, so it
	 * stays below every item.
	 */
	private void initViews() {
		//初始化界面
		RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.top_bg);
		cancelButton = (BaseButton) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		saveButton = (BaseButton) findViewById(R.id.btn_ok);
		saveButton.setOnClickListener(this);
		scrollView = (ScrollView)findViewById(R.id.scrollView_todo);
		container = (LinearLayout)findViewById(R.id.todo_container);
		
		if(!isEdit) {
			showInputItem(false,"");
		}
		else {
			if(originalContents != null && originalCheckeds != null) {
				for(int i = 0;i < originalContents.size();i++) {
					// Only the exact marker "checked" counts as checked. originalCheckeds must be
					// at least as long as originalContents, or get(i) throws.
					boolean isChecked = "checked".equals(originalCheckeds.get(i));
					addItem(isChecked,originalContents.get(i));
				}
			}
		}
		
		inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.weibo_add_layout3, null);
		addButton = (BaseButton) view.findViewById(R.id.todo_add);
        addButton.setOnClickListener(this);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
		
	/**
	 * Forces the keyboard on only when isActive reports false. Toggling while it is already active
	 * would risk hiding an open keyboard.
	 */
	final void showSoftInput() {
		InputMethodManager systemService = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (!systemService.isActive())
			systemService.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	private void fetchWeather(int year, int month, int day)
    {
		city = settings.getCityName();
		noteBook.city = city;
        new TodoWeatherFetchThread(this, month, day).start();
        
    }
	
	/**
	 * Inserts the note as a new row. flag and isSyn are set before data is serialised again, so
	 * the stored data includes them. The id returned by the insert is cast to int and kept in
	 * nb.id. After that come the home refresh flag, the widget broadcast, the data-changed setting
	 * and a sync request for that id.
	 */
	private void saveNote(EcalendarTableNoteBook nb) 
    {
        int id;
        CalendarDatabase db = CalendarDatabase.getInstance(this);
        nb.flag = 5;
        nb.isSyn = 0;
        nb.data = nb.beanToJsonString();
        id = (int) db.insertTableData(nb);
        nb.id = id;
        HomeCalendarFragment.resumeRefreshFlag = true;
        Intent intent = new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED");
        this.sendBroadcast(intent);
        AppSettings.getInstance(this).setDataChanged(true);
        SynService.requestSync(this, id);
    }
	
	/**
	 * Removes the view from both container and itemViews so the two stay in step. addItem and
	 * showInputItem rely on itemViews.size() as an index into the container.
	 */
	void removeItem(TodoEntryView entryView) {
		container.removeView(entryView);
		itemViews.remove(entryView);
	}
	
	/**
	 * Takes the date from the intent when all three parts are non-zero, and otherwise uses today.
	 * For example, startMonth 0 alone is enough to fall back to today. The hour and minute always
	 * come from the current time.
	 */
	void saveItems(ArrayList<String> contents, ArrayList<String> checks) {
		Calendar c = Calendar.getInstance();
		if(startYear != 0 && startMonth != 0 && startDate != 0) {
			noteBook.syear = startYear;
			noteBook.smonth = startMonth;
			noteBook.sdate = startDate;
		}else {
			noteBook.syear = c.get(Calendar.YEAR);
			noteBook.smonth = c.get(Calendar.MONTH) + 1;
			noteBook.sdate = c.get(Calendar.DATE);
		}
		noteBook.shour = c.get(Calendar.HOUR_OF_DAY);
		noteBook.sminute = c.get(Calendar.MINUTE);
		
		c.set(noteBook.syear, noteBook.smonth - 1, noteBook.sdate, noteBook.shour, noteBook.sminute);
		// c.set leaves seconds and milliseconds at their current values, so time carries them from
		// the moment of saving. It is computed in the default time zone.
		noteBook.time = c.getTimeInMillis();
		noteBook.title = AppUtils.buildTodoTitle(contents, checks);
		AppUtils.log("i", "todo_dev", "TodoActivity nb.title:"+noteBook.title);
		noteBook.catId = catId;
		// data is serialised here and again in saveNote, after saveNote changes flag and isSyn.
		noteBook.data = noteBook.beanToJsonString();
		saveNote(noteBook);
	}
	
	/**
	 * Inserting at index itemViews.size() puts the new entry after the last entry and ahead of the
	 * input row and the add button. The entry is recorded in itemViews only after it has been
	 * added to the container.
	 */
	void addItem(boolean checked, String content) {
		TodoEntryView entryView = new TodoEntryView(this, context, handler);
		entryView.setContent(content);
		entryView.setCheckBox(checked);
		container.addView(entryView, itemViews.size(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		itemViews.add(entryView);
		// The scroll is posted with a 100 ms delay instead of running now, which gives the
		// container time to lay out the new row.
		scrollView.postDelayed(new ScrollToBottomRunnable(this), 100);
	}
	
	/**
	 * The input row is created once, at the position right after the existing entries, and reused
	 * after that. Each call resets its text and check state and makes it visible.
	 */
	private void showInputItem(boolean checked, String content) {
		if(inputItem == null) {
			inputItem = new TodoInputView(context, handler);
			container.addView(inputItem, itemViews.size(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		inputItem.setContent(content);
		inputItem.setCheckBox(checked);
		inputItem.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * Returns false when either original list is null, so an edit without originals always counts
	 * as unchanged. Otherwise, a size difference or any differing text or marker at the same index
	 * counts as a change. Order matters: swapping two items counts as a change.
	 */
	private boolean hasChanges(ArrayList<String> contents, ArrayList<String> checkeds) {
		boolean hasChanges = false;
		if(originalContents == null || originalCheckeds == null) {
			return hasChanges;
		}
		if(contents.size() != originalContents.size() || checkeds.size() != originalCheckeds.size()) {
			return true;
		}
		for(int i = 0;i < contents.size();i++) {
			if(!contents.get(i).equals(originalContents.get(i))) {
				return true;
			}
			if(!checkeds.get(i).equals(originalCheckeds.get(i))) {
				return true;
			}
		}
		return hasChanges;
	}
	
	/**
	 * Hides the keyboard only when the input method reports active, using the container's window
	 * token.
	 */
	private void hideSoftInput() {
		InputMethodManager systemService = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (systemService.isActive())
			systemService.hideSoftInputFromWindow(container.getWindowToken(), 0);
	}
	
	/**
	 * Positive saves the lists into noteBook for fast add, else returns them as "contents"/"checkeds"
	 * extras, with RESULT_OK; negative returns
	 * RESULT_CANCELED without saving. Both finish.
	 */
	private void showSaveDialog(final ArrayList<String> contents, final ArrayList<String> checkeds) {
		TwoButtonDialog dialog = new TwoButtonDialog(this);
		dialog.setTitle(R.string.app_name);
		dialog.setMessage(getResources().getString(R.string.newtodo_recordhint));
		dialog.setPositiveButton(getString(R.string.upgrade_update_btn_text),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(isFromFastAdd) {
							saveItems(contents, checkeds);
							setResult(Activity.RESULT_OK);
						}else {
							Intent result = new Intent();
							// In edit mode, back can call this with null lists. Confirming then
							// returns RESULT_OK with no extras, which tells the caller the list
							// was emptied.
							if(contents != null) {
								result.putStringArrayListExtra("contents", contents);
								result.putStringArrayListExtra("checkeds", checkeds);
							}
							setResult(Activity.RESULT_OK, result);
						}
						finish();
					}
				});
		dialog.setNegativeButton(getResources().getString(R.string.not_save), new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED);
				finish();
				
			}});
		dialog.show();
	}

	@Override
	public boolean isUseGestureView() {
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles request 3, whose result carries a "content" extra. Non-empty text replaces
		// pendingItem's text. Empty or missing text removes the entry and clears pendingItem.
		if(resultCode == Activity.RESULT_OK && requestCode == 0x3) {
			// 编辑完成后返回
			if(data != null) {
				String content = data.getStringExtra("content");
				if(pendingItem != null) {
					if(!TextUtils.isEmpty(content)) {
						pendingItem.setContent(content);
					}
					else {
						removeItem(pendingItem);
						pendingItem = null;
					}
				}
				
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_ok:
			hideSoftInput();
			Intent result = new Intent();
			// && binds tighter than ||. The test passes when there is any entry view, even one
			// with blank text, or when the input row is visible and holds text. Blank entries are
			// then skipped, so contents can still end up empty.
			if(itemViews != null 
					&& itemViews.size() > 0
					|| (inputItem != null && inputItem.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(inputItem.getContent()))) {
				ArrayList<String> contents = new ArrayList<String>();
				ArrayList<String> checkeds = new ArrayList<String>();
				if(itemViews != null) {
					for(int i = 0;i < itemViews.size();i++) {
						String content = itemViews.get(i).getContent();
						if(!TextUtils.isEmpty(content)) {
							contents.add(content);
							checkeds.add(itemViews.get(i).getCheckBox() ? "checked" : "check");
						}
					}
				}
				
				if(inputItem != null 
						&& inputItem.getVisibility() == View.VISIBLE 
						&& !TextUtils.isEmpty(inputItem.getContent())) {
					contents.add(inputItem.getContent());
					checkeds.add(inputItem.getCheckBox() ? "checked" : "check");
				}
				
				if(contents.size() > 0) {
					// 判断新的内容是否已经修改
					if(isEdit && !hasChanges(contents, checkeds)) {
						setResult(Activity.RESULT_CANCELED);
					}
					else {
						// Fast add saves the note here and returns no data. Otherwise the lists go
						// back to the caller, which saves them.
						if(isFromFastAdd) {
							saveItems(contents, checkeds);
							setResult(Activity.RESULT_OK);
						}else {
							result.putStringArrayListExtra("contents", contents);
							result.putStringArrayListExtra("checkeds", checkeds);
							setResult(Activity.RESULT_OK, result);
						}
					}
				}
				else {
					if(isEdit) {
						// An edit that removed every item returns RESULT_OK with an intent that
						// has no list extras. A new list with nothing in it is cancelled.
						setResult(Activity.RESULT_OK, result);
					}
					else {
						setResult(Activity.RESULT_CANCELED);
					}
				}
			}
			else {
				if(isEdit) {
					setResult(Activity.RESULT_OK, result);
				}
				else {
					setResult(Activity.RESULT_CANCELED);
				}
			}
			finish();
			break;
		// Finishes without setResult, so the caller gets the default RESULT_CANCELED and nothing
		// is saved.
		case R.id.btn_cancel:
			hideSoftInput();
			finish();
			break;
		case R.id.todo_add:
			// The first tap shows the input row. Later taps move the row's non-empty text and
			// check state into a new entry and clear the row. Empty input only brings up the
			// keyboard.
			if(inputItem == null || inputItem.getVisibility() == View.GONE) // 添加一个待输入的空项
			{
				showInputItem(false,"");
			}
			else {
				String content = inputItem.getContent();
				if(!TextUtils.isEmpty(content)) {
					addItem(inputItem.getCheckBox(), content);
					inputItem.setContent("");
					inputItem.setCheckBox(false);
				}
			}
			showSoftInput();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.todo_activity_layout);
		// The application context is used for the item views and the input method manager.
		context = getApplicationContext();
		Intent intent = getIntent();
		isEdit = intent.getBooleanExtra("isEdit", false);
		originalContents = intent.getStringArrayListExtra("contents");
		originalCheckeds = intent.getStringArrayListExtra("checkeds");
		settings = AppSettings.getInstance(this);
		weekNames = getResources().getStringArray(R.array.week_day);
		isFromFastAdd = getIntent().getBooleanExtra("isFromFastAdd", false);
		startYear = getIntent().getIntExtra("year", 0);
        startMonth = getIntent().getIntExtra("month", 0);
        startDate = getIntent().getIntExtra("date", 0);
        catId = getIntent().getIntExtra("catid", -1);
        // In fast add, the note gets its date here so the weather fetch can run at once. saveItems
        // sets the same date again later and adds the time.
        if(isFromFastAdd) {
			noteBook = new EcalendarTableNoteBook();
			Calendar c = Calendar.getInstance();
			if(startYear != 0 && startMonth != 0 && startDate != 0) {
				noteBook.syear = startYear;
				noteBook.smonth = startMonth;
				noteBook.sdate = startDate;
			}else {
				noteBook.syear = c.get(Calendar.YEAR);
				noteBook.smonth = c.get(Calendar.MONTH) + 1;
				noteBook.sdate = c.get(Calendar.DATE);
			}
			fetchWeather(noteBook.syear, noteBook.smonth, noteBook.sdate);
		}
		initViews();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Follows the save button's rules but asks through showSaveDialog instead of returning
        // lists. Unchanged edits and empty new lists cancel without asking. The key goes to super
        // only when no dialog is shown.
        if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN)  
        {
        	if(itemViews != null 
					&& itemViews.size() > 0
					|| (inputItem != null && inputItem.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(inputItem.getContent()))) {
				ArrayList<String> contents = new ArrayList<String>();
				ArrayList<String> checkeds = new ArrayList<String>();
				if(itemViews != null) {
					for(int i = 0;i < itemViews.size();i++) {
						String content = itemViews.get(i).getContent();
						if(!TextUtils.isEmpty(content)) {
							contents.add(content);
							checkeds.add(itemViews.get(i).getCheckBox() ? "checked" : "check");
						}
					}
				}
				
				if(inputItem != null 
						&& inputItem.getVisibility() == View.VISIBLE 
						&& !TextUtils.isEmpty(inputItem.getContent())) {
					contents.add(inputItem.getContent());
					checkeds.add(inputItem.getCheckBox() ? "checked" : "check");
				}
				
				if(contents.size() > 0) {
					// 判断新的内容是否已经修改
					if(isEdit && !hasChanges(contents, checkeds)) {
						setResult(Activity.RESULT_CANCELED);
					}
					else {
						showSaveDialog(contents,checkeds);
						return true;
					}
				}
				else {
					if(isEdit) {
						showSaveDialog(null,null);
						return true;
					}
					else {
						setResult(Activity.RESULT_CANCELED);
					}
				}
			}
			else {
				if(isEdit) {
					showSaveDialog(null,null);
					return true;
				}
				else {
					setResult(Activity.RESULT_CANCELED);
				}
			}
        }
		// Reached for other keys, for unchanged edits and for empty new lists, after setResult
		// above. Passing the key on lets the usual back handling run.
		return super.onKeyDown(keyCode, event);
	}
	
	
}
