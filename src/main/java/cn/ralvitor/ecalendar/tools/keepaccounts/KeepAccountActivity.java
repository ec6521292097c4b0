/*
 * Screen for creating or editing one income or expense record. loadIntentData either fills a new
 * record with the date and time from the intent or starts KeepAccountLoader, which later posts
 * message 1 so fillViews runs on the UI thread. The on-screen keypad works as a small calculator
 * that keeps one pending + or - with its left operand. Saving inserts or updates the shared
 * keepAccountBean, requests a sync and returns RESULT_OK. initViews must run before
 * loadIntentData, and categoryNames must be loaded before any call to showCategories.
 */
package cn.ralvitor.ecalendar.tools.keepaccounts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.HomeCalendarFragment;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableKeepAccountBean;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class KeepAccountActivity extends EFragmentActivity implements View.OnClickListener {
    private ImageView saveButton;
    private BaseButton backButton;
    BaseTextView dateText;
    LinearLayout keyboardLayout;
    private RelativeLayout dateLayout;
    private BaseEditText amountInput;
    private BaseEditText noteInput;
    private ImageView typeIcon;
    private Calendar calendar;
    /**
     * Keys by index: 0-8 type 1-9, 9 inserts the decimal point, 10 types 0, 11 clears, 12 is
     * minus, 13 is plus and 14 is equals.
     */
    private BaseTextView[] keypadButtons = new BaseTextView[15];
    
    private int selectedMinute;
    DatePickerDialog datePicker;
    private int selectedHour;
    private int selectedMonth;

    private int selectedDate;
    private int selectedYear;
    private int categoryMode = 0; /* 1:收入		0:支出 */
    private ArrayList<Double> operandHistory = new ArrayList<Double>();
    
    /**
     * Left operand of the pending + or -, taken from the field when the operator key was pressed.
     */
    private double pendingValue = 0.0;;

    /**
     * An empty string means no operation is pending, and applyPendingOperation then does nothing.
     */
    private String pendingOperator = "";
    private boolean plusActive = false;
    /**
     * True right after an operator key, so the next digit or decimal point starts a new number
     * instead of extending the old one.
     */
    private boolean resetInput = false;
    
    /**
     * The record shared by the loader thread, the date dialog listener, fillViews and the save
     * path.
     */
    EcalendarTableKeepAccountBean keepAccountBean = new EcalendarTableKeepAccountBean();
    public int INCOME_TYPE = 7001;
    /**
     * -1 means a new record. Any other value came from the intent and makes save update that row
     * instead of inserting one.
     */
    private int keepAccountId = -1;
    /**
     * beanToString snapshot taken by the loader right after reading the row. Save compares against
     * it to skip edits that changed nothing.
     */
    String originalState = "";
    
    private BaseTextView[] categoryLabels = new BaseTextView[5];
    private ImageView[] categoryIcons = new ImageView[5];
    private LinearLayout[] category_Layouts = new LinearLayout[5];
    /**
     * Filled in onCreate. showCategories reads entries 0-4 as expense names and 5-8 as income
     * names.
     */
    private static String[] categoryNames;
    
    /**
     * 1-based selected category for each mode. They are kept apart so that switching modes
     * restores each mode's own selection.
     */
    private int expenseType = 1,incomeType = 1;
    

    /**
     * Each extra falls back to the current date or time. Month is stored 1-based, hence the +1 on
     * Calendar.MONTH, so March is 3.
     */
    private void loadIntentData() {
        calendar = Calendar.getInstance();
        Calendar defaultCal = Calendar.getInstance();
        selectedYear = getIntent().getIntExtra("year", defaultCal.get(Calendar.YEAR));
        selectedMonth = getIntent().getIntExtra("month", defaultCal.get(Calendar.MONTH) + 1);
        selectedDate = getIntent().getIntExtra("date", defaultCal.get(Calendar.DATE));
        selectedHour = getIntent().getIntExtra("hour", defaultCal.get(Calendar.HOUR_OF_DAY));
        selectedMinute = getIntent().getIntExtra("minute", defaultCal.get(Calendar.MINUTE));
        keepAccountId = getIntent().getIntExtra("keepaccount_id", -1);
        // A new record gets the same date and time in both the s- and n- fields, flag 5 and isSyn
        // 0. For an existing id the views are filled later, from the handler.
        if (keepAccountId == -1) {
            keepAccountBean.syear = selectedYear;
            keepAccountBean.smonth = selectedMonth;
            keepAccountBean.sdate = selectedDate;
            keepAccountBean.shour = selectedHour;
            keepAccountBean.sminute = selectedMinute;
            keepAccountBean.nyear = selectedYear;
            keepAccountBean.nmonth = selectedMonth;
            keepAccountBean.ndate = selectedDate;
            keepAccountBean.nhour = selectedHour;
            keepAccountBean.nminute = selectedMinute;
            keepAccountBean.flag = 5;
            keepAccountBean.isSyn = 0;
            // This writes a view, so initViews must already have run. onCreate keeps that order.
            dateText.setText(AppUtils.formatDate(keepAccountBean.syear, keepAccountBean.smonth, keepAccountBean.sdate, keepAccountBean.isNormal, true));
            // With the default expenseType 1, this highlights the first expense column.
            showCategories(0);
        } else {
            loadKeepAccount(keepAccountId);
        }
    }

    /**
     * Created as a field while the activity is constructed, so it is bound to the main looper.
     * Background threads post to it instead of touching views.
     */
    Handler handler = new ActivityHandler(this);

    /**
     * sub_catId 7001 selects income mode and 7002 selects expense mode. Any other value leaves the
     * mode and categories as they were. The mode field is set before showCategories because
     * highlightCategory reads the field to decide which type to store.
     */
    void fillViews(EcalendarTableKeepAccountBean bean) {
        if (bean.sub_catId == 7001) {
            categoryMode = 1;
            typeIcon.setImageResource(R.drawable.input_tab_pic_income);
            incomeType = bean.type;
            showCategories(1);
        } else if(bean.sub_catId == 7002) {
        	categoryMode = 0;
            typeIcon.setImageResource(R.drawable.input_tab_pic_expenditure);
            expenseType = bean.type;
            showCategories(0);
        }

        // The amount is shown through double-to-string conversion, so 12 appears as "12.0".
        amountInput.setText(bean.amount + "");
        if (!TextUtils.isEmpty(bean.note)) {
            noteInput.setText(bean.note);
        }
        dateText.setText(AppUtils.formatDate(bean.syear, bean.smonth, bean.sdate, bean.isNormal, true));

    }
    
    private void appendDigit(String digit) {
    	 // Accepts a digit only while the trimmed text is at most 8 characters, so the field stops
    	 // growing at 9.
    	 if(amountInput.getText().toString().trim().length()<=8){
    	
	         try {
	             // After an operator the field is reset to "0", so the zero branch below replaces
	             // it with the first new digit.
	             if (resetInput) {
	            	 amountInput.setText("0");
	                 resetInput = false;
	             }
	
	             String currentText = amountInput.getText().toString().trim();
	             
	             if (currentText.contains(".")) {
	            	 
	                 // Removes everything up to the last point, leaving the fraction digits. With
	                 // "3.45" two digits remain and further digits are ignored, while "3.4" still
	                 // accepts a fifth.
	                 String splitAmount = currentText.replaceAll(".*\\.", "");
	                 
	                 if (splitAmount.length() > 1) {
	                     return;
	                 }
	             } else if (Double.valueOf(currentText) == 0.0) {
	            	 amountInput.setText(digit);
	                 return;
	             }
	
	             
	             amountInput.append(digit);
	
	         } catch (Exception ignored) {
	             ignored.printStackTrace();
	             amountInput.append(digit);
	         }
    	 }
    }

    private void initViews() {
        backButton = (BaseButton) findViewById(R.id.btn_back);
        keyboardLayout = (LinearLayout) findViewById(R.id.keyboard_container);
        saveButton = (ImageView) findViewById(R.id.btn_top_right);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        
        typeIcon = (ImageView) findViewById(R.id.type_icon);
        typeIcon.setOnClickListener(this);
        amountInput = (BaseEditText) findViewById(R.id.accounts_input_money);
        amountInput.setOnClickListener(this);
        
        keypadButtons[0] = (BaseTextView) findViewById(R.id.btn_key_1);
        keypadButtons[1] = (BaseTextView) findViewById(R.id.btn_key_2);
        keypadButtons[2] = (BaseTextView) findViewById(R.id.btn_key_3);
        keypadButtons[3] = (BaseTextView) findViewById(R.id.btn_key_4);
        keypadButtons[4] = (BaseTextView) findViewById(R.id.btn_key_5);
        keypadButtons[5] = (BaseTextView) findViewById(R.id.btn_key_6);
        keypadButtons[6] = (BaseTextView) findViewById(R.id.btn_key_7);
        keypadButtons[7] = (BaseTextView) findViewById(R.id.btn_key_8);
        keypadButtons[8] = (BaseTextView) findViewById(R.id.btn_key_9);
        keypadButtons[9] = (BaseTextView) findViewById(R.id.btn_key_c);
        keypadButtons[10] = (BaseTextView) findViewById(R.id.btn_key_0);
        keypadButtons[11] = (BaseTextView) findViewById(R.id.btn_key_clear);
        keypadButtons[12] = (BaseTextView) findViewById(R.id.btn_key_del);
        keypadButtons[13] = (BaseTextView) findViewById(R.id.btn_key_add);
        keypadButtons[14] = (BaseTextView) findViewById(R.id.btn_key_enter);
        // All fifteen keys share this activity as listener, and onClick tells them apart by
        // identity.
        for (int i = 0; i < keypadButtons.length; i++) {
        	keypadButtons[i].setOnClickListener(this);
        }
        
        noteInput = (BaseEditText) findViewById(R.id.et_remark);
        noteInput.setOnClickListener(this);
        dateLayout = (RelativeLayout) findViewById(R.id.rl_date_box);
        dateText = (BaseTextView) findViewById(R.id.tv_date);
        dateLayout.setOnClickListener(this);
        
        categoryLabels[0] = (BaseTextView) findViewById(R.id.catLabel1);
        categoryIcons[0] = (ImageView) findViewById(R.id.catIcon1);
        category_Layouts[0] = (LinearLayout) findViewById(R.id.column1);
        
        categoryLabels[1] = (BaseTextView) findViewById(R.id.catLabel2);
        categoryIcons[1] = (ImageView) findViewById(R.id.catIcon2);
        category_Layouts[1] = (LinearLayout) findViewById(R.id.column2);
        
        categoryLabels[2] = (BaseTextView) findViewById(R.id.catLabel3);
        categoryIcons[2] = (ImageView) findViewById(R.id.catIcon3);
        category_Layouts[2] = (LinearLayout) findViewById(R.id.column3);
        
        categoryLabels[3] = (BaseTextView) findViewById(R.id.catLabel4);
        categoryIcons[3] = (ImageView) findViewById(R.id.catIcon4);
        category_Layouts[3] = (LinearLayout) findViewById(R.id.column4);
        
        categoryLabels[4] = (BaseTextView) findViewById(R.id.catLabel5);
        categoryIcons[4] = (ImageView) findViewById(R.id.catIcon5);
        category_Layouts[4] = (LinearLayout) findViewById(R.id.column5);

        for (int i = 0; i < 5; i++) {
        	category_Layouts[i].setOnClickListener(this);
        }
    }

    @Override
    public int getAsGestureViewScale() {
        return 7;
    }

    @Override
    public boolean isUseGestureView() {
        return true;
    }

    /**
     * The parameter only picks the labels and icons. highlightCategory reads the categoryMode
     * field, so callers set that field first. Income mode fills four columns and makes the fifth
     * INVISIBLE, so it keeps its space in the row.
     */
    private void showCategories(int categoryMode) {
       
        int[] catIcons;
        
        if (categoryMode == 0) {
        	
            String[] strings = new String[] { categoryNames[0], categoryNames[1], categoryNames[2], categoryNames[3], categoryNames[4] };
            catIcons = new int[] { R.drawable.accounts_classification_icon_meals, R.drawable.accounts_classification_icon_shopping, R.drawable.accounts_classification_icon_housing,
                    R.drawable.accounts_classification_icon_communications,R.drawable.accounts_classification_icon_other_expenditures };
            for (int i = 0; i < 5; i++) {
                category_Layouts[i].setVisibility(View.VISIBLE);
                categoryLabels[i].setText(strings[i]);
                categoryIcons[i].setBackgroundResource(catIcons[i]);
            }
            // Re-applies the stored selection, converting the 1-based type to a column index.
            highlightCategory(expenseType - 1);
        } else {
            String[] strings = new String[] { categoryNames[5], categoryNames[6], categoryNames[7], categoryNames[8] };
            catIcons = new int[] { R.drawable.accounts_classification_icon_bonus, R.drawable.accounts_classification_icon_salary, R.drawable.accounts_classification_icon_transfer,
            		R.drawable.accounts_classification_icon_other_income };
            for (int i = 0; i < 4; i++) {
                category_Layouts[i].setVisibility(View.VISIBLE);
                categoryLabels[i].setText(strings[i]);
                categoryIcons[i].setBackgroundResource(catIcons[i]);
            }
            category_Layouts[4].setVisibility(View.INVISIBLE);
            highlightCategory(incomeType-1);

        }
    }

    /**
     * Hides only the system soft keyboard for the note field's window. The custom keypad in
     * keyboardLayout is shown and hidden separately.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(noteInput.getWindowToken(), 0);
        }
    }

    /**
     * Stores clickedIndex + 1 as the current mode's type before restyling. Clicking the third
     * column in expense mode sets expenseType to 3. Income mode restyles only the first four
     * columns.
     */
    private void highlightCategory(int clickedIndex) {  // 选择分类
        if (categoryMode == 0) {
        	expenseType = clickedIndex +1;
            
            for (int i = 0; i < 5; i++) {
                if (i == clickedIndex) {
                    category_Layouts[i].setBackgroundResource(R.drawable.category_selected_bg);
                    categoryLabels[i].setTextColor(getResources().getColor(R.color.text_color_orange));
                } else {
                    category_Layouts[i].setBackgroundResource(R.drawable.category_normal_bg);
                    categoryLabels[i].setTextColor(getResources().getColor(R.color.text_title_color2));
                }
            }
        } else {
        	incomeType= clickedIndex+1;
            for (int i = 0; i < 4; i++) {
                if (i == clickedIndex) {
                    category_Layouts[i].setBackgroundResource(R.drawable.category_selected_bg);
                    categoryLabels[i].setTextColor(getResources().getColor(R.color.text_color_orange));
                } else {
                    category_Layouts[i].setBackgroundResource(R.drawable.category_normal_bg);
                    categoryLabels[i].setTextColor(getResources().getColor(R.color.text_title_color2));
                }
            }
        }
    }

    
    /**
     * Combines pendingValue with the number in the field and writes the result back to the field.
     * It returns true only when a + or - was applied.
     */
    private boolean applyPendingOperation() {  //处理+_运算
        boolean computed = false;
        if (!TextUtils.isEmpty(pendingOperator)) {
            computed = true;
            double rightOperand = 0.0, result = 0.0;
            // If resetInput is still set, nothing was typed since the operator, so the right
            // operand is 0. "5 +" followed by equals gives 5.
            if (!resetInput) {
                rightOperand = parseAmount();
            }

            if (pendingOperator.equals("+")) {
                result = pendingValue + rightOperand;
            } else if (pendingOperator.equals("-")) {
                result = pendingValue - rightOperand; 
            } else {
            	// Any other operator string redisplays the current number, rounded, and reports
            	// false. The pending state is still cleared below.
            	result = rightOperand;
            	computed = false;
            }
            // Whole results drop the fraction, so 12.0 shows "12" and 12.5 shows "12.5". The result
            // is rounded to two decimals, so 12.004 also shows "12".
            BigDecimal rounded = BigDecimal.valueOf(result).setScale(2, BigDecimal.ROUND_HALF_UP);
            if (rounded.remainder(BigDecimal.ONE).signum() == 0) {
            	amountInput.setText(rounded.setScale(0).toPlainString());
            } else {
            	amountInput.setText(rounded.stripTrailingZeros().toPlainString());
            }

            // Cleared so the next operator key starts a new operation. The caller then reads the
            // result back with parseAmount as the next left operand.
            pendingValue = 0;
            resetInput = false;
            pendingOperator ="";
           
        }
        return computed;
    }

    /**
     * Returns 0.0 when the field is empty or not a number.
     */
    private double parseAmount() {  //将输入的数值转变为double型
        double parsedAmount = 0.0;
        try {
        	parsedAmount = Double.valueOf(amountInput.getText().toString().trim());
        } catch (Exception e) {
        }
        return parsedAmount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded first because showCategories, reached from loadIntentData, indexes this array.
        categoryNames =getResources().getStringArray(R.array.keepaccounts_category);
        
        setContentView(R.layout.act_keep_accounts_operation);
        initViews();
        loadIntentData();
    }

    public void loadKeepAccount(int id) {
        // Returns at once. The loaded values reach the views only when the loader thread sends
        // message 1.
        new KeepAccountLoader(this, id).start();
    }

    @Override
    protected void prepareDestroy() {
        hideKeyboard();
        super.prepareDestroy();
    }

	@Override
	public void onClick(View v) {
		// Switches between income and expense mode, swapping the labels and the tab image.
		// Whichever soft keyboard is open is replaced by the custom keypad.
		if (v == typeIcon) {
			if(categoryMode != 1){
            	categoryMode = 1;
            	showCategories(1);
            	typeIcon.setImageResource(R.drawable.input_tab_pic_income);
            	
            }else{
            	categoryMode = 0;
            	showCategories(0);
            	typeIcon.setImageResource(R.drawable.input_tab_pic_expenditure);
            }
			hideKeyboard();
			keyboardLayout.setVisibility(View.VISIBLE);
			
        }
            /* Input keys */
		else if (v == keypadButtons[0]) {
			appendDigit("1");
        }
		else if (v == keypadButtons[1]) {
			appendDigit("2");
        }
		else if (v == keypadButtons[2]) {
			appendDigit("3");
       	}
		else if (v == keypadButtons[3]) {
			appendDigit("4");
       	}
		else if (v == keypadButtons[4]) {
			appendDigit("5");        }
		else if (v == keypadButtons[5]) {
			appendDigit("6");        }
		else if (v == keypadButtons[6]) {
			appendDigit("7");        }
		else if (v == keypadButtons[7]) {
			appendDigit("8");        }
		else if (v == keypadButtons[8]) {
			appendDigit("9");        }
		else if (v == keypadButtons[9]) {
			
           
           
            // After an operator, the decimal point starts a new number "0.". Otherwise a point is
            // added only if the text has none, so "3.4" stays "3.4".
            if (resetInput) {
                resetInput = false;
                amountInput.setText("0.");
                
            } else if (!amountInput.getText().toString().trim().endsWith(".")
                    && !amountInput.getText().toString().trim().contains(".")) {
                amountInput.append(".");
            }
           
        }
		else if (v == keypadButtons[10]) {
			appendDigit("0");        }
		else if (v == keypadButtons[11]) {
            // Resets the field and the left operand but keeps pendingOperator and resetInput, so a
            // following equals still applies the pending operator to 0.
            amountInput.setText("0");
            pendingValue = 0;
        }
		else if (v == keypadButtons[12]) {
			// Any earlier operation is resolved first, so chains evaluate left to right. The
			// current value then becomes the left operand.
			applyPendingOperation();
			pendingValue = parseAmount();
			resetInput = true;
			pendingOperator = "-";
        }
		else if (v == keypadButtons[13]) {
			// Works like minus and also swaps the equals key's background. "12 + 3 +" shows 15 at
			// the second plus and keeps 15 as the left operand.
			plusActive = true;
			keypadButtons[14].setBackgroundResource(R.drawable.key_plus_active);
			applyPendingOperation();
			pendingValue = parseAmount();
			resetInput = true;
			pendingOperator = "+";
        }
		else if (v ==keypadButtons[14]) {
            // Restores the equals key's normal background. The custom keypad stays open when an
            // operation was applied and closes when none was pending.
            if (plusActive) {
                keypadButtons[14].setBackgroundResource(R.drawable.key_plus);
                plusActive = false;
            }
            if(applyPendingOperation() || plusActive){ // 按加号后 再按等号 也应出现键盘
            	keyboardLayout.setVisibility(View.VISIBLE);
            	
            }else{
            	keyboardLayout.setVisibility(View.GONE);
            }
            
           
        }
        		
		
		else if (v ==saveButton) {  //   确定
			
			
        	// The note is stored exactly as typed, including an empty string.
        	keepAccountBean.note = noteInput.getText().toString();

            CalendarDatabase db = CalendarDatabase.getInstance(KeepAccountActivity.this);
            try {
            	 DecimalFormat df = new DecimalFormat();
            	 df.setGroupingUsed(false);
                 AppUtils.log("edt_money="+amountInput.getText().toString().trim());
                 String amounStr= amountInput.getText().toString().trim();
                
                // Unparsable text counts as 0. An amount of 0 or less closes the screen without
                // saving and without setting a result.
                keepAccountBean.amount  = Double.valueOf(amounStr);
                AppUtils.log("amount="+keepAccountBean.amount);
                
            } catch (Exception ignored) {
            	keepAccountBean.amount = 0;
                
            }
            if (keepAccountBean.amount <= 0) {
                finish();
                return;
            }
            
            // The codes 7002 for expense and 7001 for income are the same ones fillViews reads
            // back when the record is edited.
            if (categoryMode == 0) {
                keepAccountBean.type =expenseType;
                keepAccountBean.sub_catId =7002;
            } else if (categoryMode == 1) {
                keepAccountBean.type = incomeType;
                keepAccountBean.sub_catId = 7001;
            }
            
            keepAccountBean.data = keepAccountBean.beanToDataString();
            // Calendar months are 0-based, so smonth 3 is set as 2, which is March. Seconds keep
            // whatever getInstance gave.
            calendar.set(keepAccountBean.syear, keepAccountBean.smonth - 1, keepAccountBean.sdate, keepAccountBean.shour, keepAccountBean.sminute);
            keepAccountBean.time = calendar.getTimeInMillis();
            if (keepAccountId == -1) {
                // The new row id is kept on the bean so the sync request below targets it. The
                // balance broadcast is sent only on this insert path.
                long id = db.insertTableData(keepAccountBean);
                keepAccountBean.id = (int) id;
                sendBroadcast(new Intent("CN_ETOUCH_balance_CHANGED"));
            } else {
                // An edit whose beanToString matches the loader's snapshot closes without writing
                // or setting a result.
                if (keepAccountBean.beanToString().equals(originalState)) {
                    finish();
                    return;
                }
                // Flag 6 and isSyn 0 are set on the bean before updateTableData writes it.
                keepAccountBean.flag = 6;
                keepAccountBean.isSyn = 0;
                db.updateTableData(keepAccountBean);
            }
            // RESULT_OK makes the list screen reload its totals.
            HomeCalendarFragment.resumeRefreshFlag = true;
            SynService.requestSync(getApplicationContext(), keepAccountBean.id);
            setResult(RESULT_OK);
            finish();
        }
		else if (v == amountInput) {
			
			// Moves input from the note to the amount by hiding the soft keyboard, dropping the
			// note's focus and cursor and showing the custom keypad.
			hideKeyboard();
            noteInput.clearFocus();
            noteInput.setCursorVisible(false);
            keyboardLayout.setVisibility(View.VISIBLE);
            
        }
		
		else if(v == backButton){
			finish();
		} 
		else if (v ==dateLayout) {
            // Opens at most one dialog at a time. It starts on the selected date from the intent
            // extras, and DateConfirmListener writes the result.
            if (datePicker == null || !datePicker.isShowing()) {
                datePicker = new DatePickerDialog(this, true, selectedYear, selectedMonth, selectedDate);
                datePicker.setTitleText(getString(R.string.reset_date));
                datePicker.setPositiveButton(getResources().getString(R.string.str_ok), new DateConfirmListener(this));
                datePicker.setNegativeButton(getResources().getString(R.string.str_cancle), null);
                datePicker.show();
            }
        }
		else if (v ==noteInput) {
			// The reverse of the amount field: the note gets focus and a cursor, and the custom
			// keypad is hidden.
			noteInput.requestFocus();
			noteInput.setFocusable(true);
			noteInput.setFocusableInTouchMode(true);
			noteInput.setCursorVisible(true);
			keyboardLayout.setVisibility(View.GONE); 
        }
		else if (v == category_Layouts[0]) {
            // Each column passes its 0-based index, and highlightCategory stores it 1-based for
            // the current mode.
            highlightCategory(0);
            
        }
		else if (v == category_Layouts[1]) {
            highlightCategory(1);
        }
		else if (v == category_Layouts[2]) {
            highlightCategory(2);
        }
		else if (v == category_Layouts[3]) {
            highlightCategory(3);
        }
		else if (v == category_Layouts[4]) {
            highlightCategory(4);
        }
        
    }

}
