/*
 * Reads birthdays from the phone contacts and imports the chosen ones as birthday table rows.
 * onCreate starts BirthdayContactLoadThread, and the import button starts
 * BirthdayImportSaveThread. The list, adapter and state flags sit in package-private fields that
 * those thread and handler classes can reach. toBirthdayTable turns each contact's birthday text
 * into a table row, and getContactPhone looks up a contact's number. When the screen was opened
 * from the intro, back opens the main calendar before finishing.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.BirthdayBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableBirthday;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 通讯录生日导入
 *
 */
public class ImportBirthdayActivity extends EActivity implements View.OnClickListener {
	Context context;
	LayoutInflater inflater;
	ListView contactListView;
	BaseButton importButton;
	ToggleButton selectAllToggle;
	LinearLayout bottomLayout;
	BirthdayListAdapter contactAdapter;
	CnNongLiManager lunarManager;
	BaseTextView countText;
	boolean isIntroduce;
	ProgressDialog loadingDialog;
	ArrayList<BirthdayBean> birthdayBeans = new ArrayList<BirthdayBean>();
	/**
	 * Checked by the import button so a second save thread is not started while this is true.
	 */
	boolean isImporting = false;
	boolean isLoaded = false;
	Handler loadHandler = new BirthdayImportHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_birthday_activity);
		// Defaults to false when the extra is absent.
		isIntroduce = getIntent().getBooleanExtra("isIntroduce", false);
		initViews();
		loadContacts();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When opened from the intro, the main calendar is started before finishing. Only back
		// is consumed; other keys get the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(isIntroduce)
				startActivity(new Intent(context, ECalendar.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 将BirthdayBean类型转换成生日表中对应的类型
	 */
	EcalendarTableBirthday toBirthdayTable(BirthdayBean bean){
		EcalendarTableBirthday eBirthday = new EcalendarTableBirthday();
		// Removing "--" first turns a year-less value such as "--05-20" into "05-20", which splits
		// into two parts.
		String[] birth = bean.getBirthday().replaceAll("--", "").split("-");
		try {
			// Three shapes are parsed: dashed with two parts (month and day, year 0), dashed with
			// three parts (year, month, day), or eight digits such as "19900520". Any other value
			// leaves the date fields as constructed.
			if (bean.getBirthday().contains("-")) {
                if (birth.length == 2) {
                    eBirthday.syear = 0;
                    eBirthday.smonth = Integer.parseInt(birth[0]);
                    eBirthday.sdate = Integer.parseInt(birth[1]);
                } else {
                    eBirthday.syear = Integer.parseInt(birth[0]);
                    // A year outside AppUtils.MIN_YEAR to MAX_YEAR is stored as 0, the same as a
                    // year-less date.
                    if (eBirthday.syear < AppUtils.MIN_YEAR || eBirthday.syear > AppUtils.MAX_YEAR) {
                        eBirthday.syear = 0;
                    }
                    eBirthday.smonth = Integer.parseInt(birth[1]);
                    eBirthday.sdate = Integer.parseInt(birth[2]);
                }
                eBirthday.nyear = eBirthday.syear;
                eBirthday.nmonth = eBirthday.smonth;
                eBirthday.ndate = eBirthday.sdate;
            } else if (bean.getBirthday().length() == 8) {
                eBirthday.syear = Integer.parseInt(bean.getBirthday().substring(0, 4));
                if (eBirthday.syear < AppUtils.MIN_YEAR || eBirthday.syear > AppUtils.MAX_YEAR) {
                    eBirthday.syear = 0;
                }
                eBirthday.smonth = Integer.parseInt(bean.getBirthday().substring(4, 6));
                eBirthday.sdate = Integer.parseInt(bean.getBirthday().substring(6, 8));
                eBirthday.nyear = eBirthday.syear;
                eBirthday.nmonth = eBirthday.smonth;
                eBirthday.ndate = eBirthday.sdate;
            }

            // Every imported birthday gets a 10:00 time, and the n time fields copy it.
            eBirthday.shour = 10;
            eBirthday.sminute = 0;
            eBirthday.nhour = eBirthday.shour;
            eBirthday.nminute = eBirthday.sminute;
            eBirthday.name = bean.getName();
            eBirthday.icon = "";
            eBirthday.phone = bean.getPhone();
            eBirthday.data = eBirthday.beanToBirthdayString();
            eBirthday.title = bean.getName();
            eBirthday.isRing = 2;
            eBirthday.cycle = 1;
            eBirthday.lineType = 2;
            eBirthday.sub_catId = 1003;
            Calendar mycal = Calendar.getInstance();
            // Calendar months count from 0, so month 5 is passed as 4. A year of 0 is passed as it
            // is.
            mycal.set(eBirthday.syear, eBirthday.smonth - 1, eBirthday.sdate, eBirthday.shour, eBirthday.sminute);
            eBirthday.time = mycal.getTimeInMillis();
            // Birthday type 0 maps to isNormal 1 and type 1 to isNormal 0. Other types leave
            // isNormal as constructed.
            if (bean.getBirthdayType() == 0) {
                eBirthday.isNormal = 1;
            } else if (bean.getBirthdayType() == 1) {
                eBirthday.isNormal = 0;
            }
		} catch (Exception e) {
			// Any failure, such as a non-numeric part, makes the whole result null, so callers
			// must check for null.
			eBirthday = null;
		}
		return eBirthday;
	}

	// 供同包的线程类调用
	static EcalendarTableBirthday accessToBirthdayTable(ImportBirthdayActivity activity, BirthdayBean bean) {
		return activity.toBirthdayTable(bean);
	}

	/**
	 * 根据联系人标识id获取联系人手机号
	 * @param id 联系人标识id
	 * @return 联系人手机号
	 */
	String getContactPhone(int id) {
		// Selects data rows of the phone MIME type whose raw contact id equals id. Because id is
		// an int, only digits enter the selection string.
		Cursor cursor = this.getContentResolver().query(
				Data.CONTENT_URI, new String[] { Data.DATA1 },
				Data.MIMETYPE + "='" + Phone.CONTENT_ITEM_TYPE + "' and "
						+ Phone.RAW_CONTACT_ID + "='" + id + "'", null, null);
		String retString = "";
		if (cursor != null) {
			// Only the first matching number is used. With no match or no cursor the result is the
			// empty string.
			if (cursor.moveToFirst()) {
				retString = cursor.getString(0);
			}
			cursor.close();
		}
		return retString;
	}

	// 供同包的线程类调用
	static String accessGetContactPhone(ImportBirthdayActivity activity, int id) {
		return activity.getContactPhone(id);
	}

	/**
	 * 初始化视图
	 */
	private void initViews(){
		context = this;
		inflater = LayoutInflater.from(context);
		lunarManager = new CnNongLiManager();
		contactListView = (ListView)findViewById(R.id.listview_list_content);
		importButton = (BaseButton)findViewById(R.id.imageview_usercenter_back);
		bottomLayout = (LinearLayout)findViewById(R.id.linearlayout_touch_statusbar);
		countText = (BaseTextView)findViewById(R.id.textview_contact_count);
		selectAllToggle = (ToggleButton)findViewById(R.id.button_select_all);
		importButton.setOnClickListener(this);
		selectAllToggle.setOnClickListener(this);
	}

	/**
	 * 加载通讯录联系人
	 */
	private void loadContacts(){
		new BirthdayContactLoadThread(this).start();
	}

	@Override
	public void onClick(View v) {
		if(v == importButton){
			if (!isImporting) {
                new BirthdayImportSaveThread(this).start();
            }
		}
		else if(v == selectAllToggle){
			// A checked toggle clears every bean's selection and an unchecked one selects every
			// bean. The adapter is then told to redraw.
			if(selectAllToggle.isChecked()){
				for(BirthdayBean bean : birthdayBeans){
					bean.setSelect(false);
				}
			}
			else{
				for(BirthdayBean bean : birthdayBeans){
					bean.setSelect(true);
				}
			}
			contactAdapter.notifyDataSetChanged();
		}
	}

}
