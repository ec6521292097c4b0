/*
 * Runs the selection screen's UI updates on the handler's thread, chosen by message code. Code 0
 * shows the loading dialog. Codes 1, 2 and 6 close it when loading succeeds, finds nothing or
 * fails. Codes 3 and 8 refresh or replace the contact list adapter, 4 relabels the select-all
 * button, and 7 rebuilds the selected-contacts strip. Every message is dropped once the activity
 * is finishing, and codes 1, 2 and 6 expect message 0 to have created progressDialog already.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.R;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class SelectContactHandler extends Handler {
    final SelectContactActivity activity;

    SelectContactHandler(SelectContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (this.activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 0:
                this.activity.progressDialog = new ProgressDialog(this.activity);
                this.activity.progressDialog.setCanceledOnTouchOutside(false);
                this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.progress_reading_contacts));
                this.activity.progressDialog.show();
                return;

            case 1:
                this.activity.progressDialog.cancel();
                // If the loaded list has exactly initialCount items, the button gets the
                // deselect-all label and allSelected is set.
                if (this.activity.contacts.size() == this.activity.initialCount) {
                    this.activity.selectAllButton.setText(this.activity.getResources().getString(R.string.btn_deselect_all));
                    this.activity.allSelected = true;
                }
                // The first load creates and attaches the adapter; later loads only notify it.
                if (this.activity.contactAdapterHolder == null) {
                    this.activity.contactAdapterHolder = new ContactAdapter(this.activity);
                    this.activity.contactListView.setAdapter(this.activity.contactAdapterHolder);
                } else {
                    this.activity.contactAdapterHolder.notifyDataSetChanged();
                }
                // Message 7 follows so that the strip shows the items ContactQueryThread
                // preselected.
                this.activity.handler.sendEmptyMessage(7);
                return;

            case 2:
                this.activity.progressDialog.cancel();
                Toast.makeText(this.activity, R.string.toast_no_contacts, Toast.LENGTH_SHORT).show();
                return;

            case 3:
                if (this.activity.contactAdapterHolder == null) {
                    this.activity.contactAdapterHolder = new ContactAdapter(this.activity);
                    this.activity.contactListView.setAdapter(this.activity.contactAdapterHolder);
                } else {
                    this.activity.contactAdapterHolder.notifyDataSetChanged();
                }
                return;

            case 4:
                // While allSelected is true the button shows the cancel label; otherwise it shows
                // select all.
                if (this.activity.allSelected) {
                    this.activity.selectAllButton.setText(this.activity.getResources().getString(R.string.btn_cancel));
                } else {
                    this.activity.selectAllButton.setText(this.activity.getResources().getString(R.string.btn_select_all));
                }

                if (this.activity.contactAdapterHolder == null) {
                    this.activity.contactAdapterHolder = new ContactAdapter(this.activity);
                    this.activity.contactListView.setAdapter(this.activity.contactAdapterHolder);
                } else {
                    this.activity.contactAdapterHolder.notifyDataSetChanged();
                }
                return;

            case 6:
                this.activity.progressDialog.cancel();
                Toast.makeText(this.activity, R.string.toast_contacts_read_fail, Toast.LENGTH_SHORT).show();
                return;

            case 7:
                // 8 is View.GONE, so a gone empty layout is made visible, while an invisible one
                // is left as it is.
                if (this.activity.emptyLayout.getVisibility() == 8) {
                    this.activity.emptyLayout.setVisibility(View.VISIBLE);
                }

                // A new SelectedContactAdapter is attached each time instead of notifying the old
                // one, so the strip rebinds from selectedContacts.
                this.activity.adapter = new SelectedContactAdapter(this.activity);
                this.activity.contactLayout.setAdapter(this.activity.adapter);
                return;

            case 8:
                // Unlike code 3, this replaces the adapter even when one already exists.
                this.activity.contactAdapterHolder = new ContactAdapter(this.activity);
                this.activity.contactListView.setAdapter(this.activity.contactAdapterHolder);
                return;

            default:
                break;
        }
    }
}
