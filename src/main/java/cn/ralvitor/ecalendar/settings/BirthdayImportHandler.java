/*
 * Applies what the birthday load and save threads report. Codes 5 and 6 create and show a progress
 * dialog that a touch outside does not cancel. Codes 1 to 4 cancel that dialog and then update the
 * screen. Code 1 either shows the none-found text or builds the list adapter over birthdayBeans.
 * Codes 2 and 4 show error toasts, and code 3 marks the data as changed and refreshes reminders.
 * Each thread posts its dialog code before its result code, and one handler runs its messages in
 * order, so loadingDialog is set before it is cancelled.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.ReminderManager;

class BirthdayImportHandler extends Handler {
    final ImportBirthdayActivity activity;
    
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * object, so handleMessage runs on that thread.
     */
    BirthdayImportHandler(ImportBirthdayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                activity.loadingDialog.cancel();
                // With no birthdays, the list and bottom bar are hidden and only the count text
                // shows. isImporting is true in this case and false when rows exist.
                if (activity.birthdayBeans.size() == 0) {
                    activity.isImporting = true;
                    activity.selectAllToggle.setEnabled(false);
                    activity.importButton.setText(R.string.start_import);
                    activity.countText.setText(R.string.import_birthday_none);
                    activity.contactListView.setVisibility(View.GONE);
                    activity.bottomLayout.setVisibility(View.GONE);
                    activity.countText.setVisibility(View.VISIBLE);
                } else {
                    activity.isImporting = false;
                    activity.selectAllToggle.setEnabled(true);
                    activity.importButton.setText(R.string.start_import_count);
                    activity.contactListView.setVisibility(View.VISIBLE);
                    activity.bottomLayout.setVisibility(View.VISIBLE);
                    activity.countText.setVisibility(View.GONE);
                    // The adapter is built only after the load thread has sent code 1, which it
                    // does after it has finished filling birthdayBeans.
                    activity.contactAdapter = new BirthdayListAdapter(activity);
                    activity.contactListView.setAdapter(activity.contactAdapter);
                }
                break;
            case 2:
                activity.loadingDialog.cancel();
                Toast.makeText(activity.context, R.string.import_contact_no_permission, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                activity.loadingDialog.cancel();
                // The data-changed flag is set before the toast and the reminder refresh, which
                // are the only steps here that come after a successful save.
                AppSettings.getInstance(activity.context).setDataChanged(true);
                Toast.makeText(activity.context, R.string.import_success, Toast.LENGTH_SHORT).show();
                ReminderManager.getInstance(activity.getApplicationContext()).updateNotice(5, -100);
                break;
            case 4:
                activity.loadingDialog.cancel();
                Toast.makeText(activity.context, R.string.import_error, Toast.LENGTH_SHORT).show();
                break;
            case 5:
                activity.loadingDialog = new ProgressDialog(activity);
                activity.loadingDialog.setCanceledOnTouchOutside(false);
                activity.loadingDialog.setMessage(activity.getResources().getString(R.string.contact_permission));
                activity.loadingDialog.show();
                break;
            case 6:
                activity.loadingDialog = new ProgressDialog(activity);
                activity.loadingDialog.setCanceledOnTouchOutside(false);
                activity.loadingDialog.setMessage(activity.getResources().getString(R.string.start_local));
                activity.loadingDialog.show();
                break;
        }
    }
}
