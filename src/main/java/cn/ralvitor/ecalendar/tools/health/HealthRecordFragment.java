/*
 * Shows the list of period start and period end records and lets the user add, edit or delete
 * them. onCreate inflates the layout once and calls reloadRecords, which runs LoadRecordsThread to
 * read the records and hand them to RecordListHandler; that handler fills records and binds
 * RecordAdapter. Deletion goes from showConfirmDialog to deleteRecord, which changes the database,
 * sets dataChanged and reloads. dataChanged tells the next load to clear the period cache first,
 * and markValidRecords links each record to the period it starts or ends.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarHealthBean;
import cn.ralvitor.ecalendar.bean.PeriodBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SynService;

import java.util.ArrayList;
import java.util.Calendar;

public class HealthRecordFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated once in onCreate and returned by every onCreateView call, so the same view tree is
     * reused each time the fragment's view is created again.
     */
    private View rootView;
    BaseTextView dateText;
    private BaseTextView addButton;
    ListView listView;
    RecordAdapter adapter;
    LinearLayout dateLayout;

    /**
     * Backing list read directly by RecordAdapter; RecordListHandler clears and refills this same
     * object rather than replacing it.
     */
    ArrayList<EcalendarHealthBean> records = new ArrayList<EcalendarHealthBean>();
    /**
     * Holds the date shown in dateText; reloadRecords replaces it with a fresh bean and
     * LoadRecordsThread fills in its year, month and day.
     */
    EcalendarHealthBean currentBean = new EcalendarHealthBean();
    /**
     * Set after an add, edit or delete; LoadRecordsThread reads it to decide whether to clear the
     * period cache, then resets it to false.
     */
    public boolean dataChanged = false;

    public static HealthRecordFragment newInstance() {
        HealthRecordFragment healthRecord = new HealthRecordFragment();
        return healthRecord;
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * fragment, so load results arrive on that thread.
     */
    Handler handler = new RecordListHandler(this);

    /**
     * Looks up the stored row by the bean's sub_catId and date, then either deletes it or flags
     * it, depending on its sid.
     */
    void deleteRecord(EcalendarHealthBean deleteBean) {
        CalendarDatabase cdb = CalendarDatabase.getInstance(getActivity());
        Cursor c = cdb.getHealthyByDate(deleteBean.sub_catId, deleteBean.syear, deleteBean.smonth, deleteBean.sdate);

        // Only the first matching row is handled; when nothing matches, nothing is deleted,
        // synced, broadcast or reloaded.
        if (c != null && c.moveToFirst()) {
            String sid = c.getString(1);
            int id = c.getInt(0);

            // An empty sid (column 1) means the row is deleted by id outright; otherwise the row
            // stays and is updated with flag 7 and sync value 0.
            if (TextUtils.isEmpty(sid)) {
                cdb.deleteTableDataById(id);
            } else {
                cdb.updateFlagAndSyn(id, 7, 0);
            }
            // Both paths then request a sync for the row id, raise the two HomeCalendarFragment
            // refresh flags and send the health-changed broadcast.
            SynService.requestSync(getActivity(), id);
            cn.ralvitor.ecalendar.HomeCalendarFragment.resumeRefreshFlag = true;
            cn.ralvitor.ecalendar.HomeCalendarFragment.healthRefreshFlag = true;
            getActivity().sendBroadcast(new Intent("CN_ETOUCH_HEALTH_CHANGED"));

            // dataChanged must be set before reloadRecords so the load thread clears the period
            // cache before it recomputes validity.
            dataChanged = true;
            reloadRecords();
        }
        // The cursor is closed whether or not a row matched.
        if (c!=null){
            c.close();
        }
    }

    /**
     * Builds a two-button dialog: msg is the title, confirmText1 the message, confirmText2 the
     * positive button that deletes deleteBean, and confirmText3 a negative button that does
     * nothing.
     */
    final void showConfirmDialog(EcalendarHealthBean deleteBean, String msg, String confirmText1, String confirmText2, String confirmText3) {
        TwoButtonDialog cd = new TwoButtonDialog(getActivity());
        cd.setTitle(msg);
        cd.setMessage(confirmText1);
        cd.setPositiveButton(confirmText2, new DeleteRecordClickListener(this, deleteBean));
        cd.setNegativeButton(confirmText3, new EmptyClickListener(this));
        cd.show();
    }

    /**
     * For each record, scans periodList in order and stops at the first period the record belongs
     * to, setting isValid, validBean and pos, where pos is that period's index. Type 1 records
     * match a period's start date, and type 2 records match its last day. Records of any other
     * type, and records with no match, are left untouched; both lists must be non-null or nothing
     * is marked.
     */
    final void markValidRecords(final ArrayList<EcalendarHealthBean> records, final ArrayList<PeriodBean> periodList) {
        if (records!=null && periodList != null) {
            final Calendar c = Calendar.getInstance();

            for (int i = 0; i < records.size(); i++) {
                final EcalendarHealthBean record = records.get(i);
                for (int j = 0; j < periodList.size(); j++) {
                    PeriodBean tmpBean = periodList.get(j);
                    if (record.type==1 && tmpBean.periodStartYear == record.syear && tmpBean.periodStartMonth == record.smonth && tmpBean.periodStartDate == record.sdate) {
                        record.isValid = true;
                        record.validBean = tmpBean;
                        record.pos = j;
                        break;
                    } else if (record.type==2){
                        // clear() drops the fields left over from the previous period before the
                        // new start date is set.
                        c.clear();
                        // PeriodBean months are 1-based, so 1 is subtracted to get Calendar's
                        // 0-based month.
                        c.set(tmpBean.periodStartYear, tmpBean.periodStartMonth - 1, tmpBean.periodStartDate);
                        // The 23:59:59 time does not change the year, month and day compared
                        // below.
                        c.set(Calendar.HOUR_OF_DAY, 23);
                        c.set(Calendar.MINUTE, 59);
                        c.set(Calendar.SECOND, 59);
                        // The last day is start plus continueDate minus 1; Calendar.add handles
                        // month rollover, so a start on day 30 of a 31-day month with continueDate
                        // 5 lands on day 3 of the next month.
                        c.add(Calendar.DATE, tmpBean.continueDate-1);
                        final int recordYear = c.get(Calendar.YEAR);
                        // Adding 1 turns Calendar's 0-based month back into the 1-based month
                        // stored on the record.
                        final int recordMonth = c.get(Calendar.MONTH)+1;
                        final int recordDate = c.get(Calendar.DATE);

                        if (recordYear == record.syear && recordMonth == record.smonth && recordDate == record.sdate){
                            record.isValid = true;
                            record.validBean = tmpBean;
                            record.pos = j;
                            break;
                        }
                    }

                    // Reached only after a period that did not match, because a match breaks out
                    // of the loop before this line.
                    AppUtils.log("bean isInvalid==" + record.isValid);
                }
            }
        }
    }

    /**
     * Expects "y-m-d" and rewrites it as the year, month and day passed through
     * AppUtils.formatTwoDigits, followed by the weekday; does nothing until onCreate has set
     * dateText.
     */
    public void updateDateText(String dateInfo) {
        if (dateText!=null){
            final String[] dateArr = dateInfo.split("-");
            if (dateArr!=null && dateArr.length > 0){
                final int y = Integer.valueOf(dateArr[0]);
                final int m = Integer.valueOf(dateArr[1]);
                final int d = Integer.valueOf(dateArr[2]);
                dateText.setText(y + "-" + AppUtils.formatTwoDigits(m) + "-" + AppUtils.formatTwoDigits(d) + " " + AppUtils.getWeekString(y,m,d));
            }
        }
    }

    /**
     * Replaces currentBean so the date shown comes only from this load, then starts a separate
     * load thread; the results come back through handler.
     */
    public void reloadRecords() {
        currentBean = new EcalendarHealthBean();
        final LoadRecordsThread lthread = new LoadRecordsThread(this);
        lthread.start();
    }

    @Override
    public void onClick(View v) {
        // Only addButton is handled: it opens a PeriodDateDialog for a new record, and on confirm
        // ReloadCallback sets dataChanged and reloads the list.
        if (v == addButton) {
            final PeriodDateDialog periodDateDialog = new PeriodDateDialog(getActivity());
            periodDateDialog.initNewRecord();

            // The dialog is not shown while the activity is finishing.
            if (!getActivity().isFinishing()) {
                periodDateDialog.show();
            }

            periodDateDialog.setCallback(new ReloadCallback(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with a null parent in onCreate, so the views exist before onCreateView and
        // reloadRecords can start filling them immediately.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.activity_health_menstrual_list, null);
        listView = (ListView) rootView.findViewById(R.id.mc_record_list);
        dateText = (BaseTextView) rootView.findViewById(R.id.info_date_text);

        addButton = (BaseTextView) rootView.findViewById(R.id.mc_list_add_button);
        addButton.setOnClickListener(this);
        dateLayout = (LinearLayout) rootView.findViewById(R.id.mc_women_layout);

        // A long press on a row opens the delete confirmation for that record.
        listView.setOnItemLongClickListener(new RecordLongClickListener(this));
        reloadRecords();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An Android view can have only one parent, so the cached rootView is detached from any
        // earlier container before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
