/*
 * List screen of records grouped by month, with income, expense and difference totals at the top.
 * The add button and child clicks both open KeepAccountActivity with requestCode. A RESULT_OK
 * return runs loadTotals again, which zeroes the totals and starts KeepAccountLoadThread. The
 * package-visible fields (months, totals, listAdapter, handler, icon arrays) are there for the
 * helper classes in this package. deleteKeepAccount removes or marks a record, and refreshTotals
 * writes the totals to the header.
 */
package cn.ralvitor.ecalendar.tools.keepaccounts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.SearchAllDataActivity;
import cn.ralvitor.ecalendar.bean.EcalendarTableKeepAccountBean;
import cn.ralvitor.ecalendar.bean.KeepAccountMonthBean;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MyKeepAccountActivity extends EFragmentActivity implements View.OnClickListener {
    private BaseButton backButton;
    private ImageView addButton;
    private ImageView searchButton;
    private BaseTextView differenceText;
    private BaseTextView expenseText;
    private BaseTextView incomeText;
    private Calendar calendar;
    LayoutInflater inflater;
    ExpandableListView expandableList;
    KeepAccountAdapter listAdapter;
    double totalExpense, totalIncome;
    /**
     * Shared by the add button and MonthChildClickListener, and matched in onActivityResult.
     */
    int requestCode = 100;

    private void initViews() {
        calendar = Calendar.getInstance();
        LayoutInflater infla = getLayoutInflater();
        inflater = LayoutInflater.from(getApplicationContext());
        backButton = (BaseButton) findViewById(R.id.btn_back);
        addButton = (ImageView) findViewById(R.id.iv_add);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        searchButton = (ImageView) findViewById(R.id.iv_search);
        searchButton.setOnClickListener(this);
        differenceText = (BaseTextView) findViewById(R.id.tv_big_money);
        expenseText = (BaseTextView) findViewById(R.id.tv_expend_num);
        incomeText = (BaseTextView) findViewById(R.id.tv_income_num);
        expandableList = (ExpandableListView) findViewById(R.id.accounts_elv_detail);

        expandableList.setOnChildClickListener(new MonthChildClickListener(this));
        expandableList.setOnItemLongClickListener(new ItemLongClickListener(this));

    }

    /**
     * A record with an empty sid is deleted from the table. One with a sid is kept and marked with
     * flag 7 and isSyn 0 instead. The balance broadcast is sent before either database change.
     */
    final void deleteKeepAccount(EcalendarTableKeepAccountBean bean) {

        CalendarDatabase db = CalendarDatabase.getInstance(MyKeepAccountActivity.this);
        
        sendBroadcast(new Intent("CN_ETOUCH_balance_CHANGED"));
        if (TextUtils.isEmpty(bean.sid)) {
            db.deleteTableDataById(bean.id);
        } else {
            db.updateFlagAndSyn(bean.id, 7, 0);
        }
    }

    private ArrayList<Double> amounts = new ArrayList<Double>();

    /**
     * The difference is prefixed "-" when expense exceeds income and "+" otherwise. Income 300 and
     * expense 100 show "+200.0".
     */
    final void refreshTotals() {
        DecimalFormat df = new DecimalFormat();
        df.setGroupingUsed(false);

        // Totals are shown as raw double strings, so 100 appears as "100.0" and 12.5 as "12.5".
        incomeText.setText(totalIncome + "");
        expenseText.setText(totalExpense + "");
        if (totalExpense > totalIncome) {
            differenceText.setText("-" + (totalExpense - totalIncome));
        } else {
            differenceText.setText("+" + (totalIncome - totalExpense));
        }
    }

    private void loadTotals() {
        // Both totals are reset to 0 on every call, including reloads after an edit, before the
        // load thread starts.
        totalIncome = 0;
        totalExpense = 0;
        new KeepAccountLoadThread(this).start();
    }

    @Override
    public boolean isUseGestureView() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs only for this screen's request code with RESULT_OK. The editor returns without a
        // result when the amount is not positive or nothing changed, so no reload happens then.
        if (resultCode == RESULT_OK) {
            if (requestCode == this.requestCode) {
                loadTotals();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == addButton) {
            Intent intent = new Intent(MyKeepAccountActivity.this, KeepAccountActivity.class);
            startActivityForResult(intent, requestCode);
        } else if (v == searchButton) {
            Intent intent = new Intent(this, SearchAllDataActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Indexed by group position. Each entry's keepAccountList is indexed by child position, as
     * MonthChildClickListener reads it.
     */
    ArrayList<KeepAccountMonthBean> months = new ArrayList<KeepAccountMonthBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_account_detail);
        initViews();

        loadTotals();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void prepareDestroy() {
        super.prepareDestroy();
    }

    /**
     * Same order as the expense columns in KeepAccountActivity, where expense type n is column
     * n-1.
     */
    int[] expenseIconIds = new int[] {
            R.drawable.accounts_classification_icon_meals,
            R.drawable.accounts_classification_icon_shopping,R.drawable.accounts_classification_icon_housing,
            R.drawable.accounts_classification_icon_communications,
            R.drawable.accounts_classification_icon_other_expenditures
           };
    /**
     * Same order as the four income columns in KeepAccountActivity, where income type n is column
     * n-1.
     */
    int[] incomeIconIds = new int[] {  R.drawable.accounts_classification_icon_bonus,
            R.drawable.accounts_classification_icon_salary,
            R.drawable.accounts_classification_icon_transfer,
            R.drawable.accounts_classification_icon_other_income };

    Handler handler = new KeepAccountHandler(this);
}
