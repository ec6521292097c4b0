/*
 * Routes clicks on the phone registration screen by comparing the clicked view with the activity's
 * view fields. The send-code button checks the trimmed number with AppUtils.isPhoneNumber before
 * startPhoneCheck runs; a bad number shows an error toast and puts the focus back on the input.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

class PhoneRegistClickListener implements View.OnClickListener {
    final PhoneRegistActivity phoneRegistActivity;

    PhoneRegistClickListener(PhoneRegistActivity phoneRegistActivity) {
        this.phoneRegistActivity = phoneRegistActivity;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, so a view not held in one of these four fields does
        // nothing; nextButton just finishes the activity.
        if (v == this.phoneRegistActivity.nextButton) {
            this.phoneRegistActivity.finish();
        } else if (v == this.phoneRegistActivity.clearButton) {
            this.phoneRegistActivity.phoneInput.setText("");
        } else if (v == this.phoneRegistActivity.sendCodeButton) {
            if (!AppUtils.isPhoneNumber(this.phoneRegistActivity.phoneInput.getText().toString().trim())) {
                this.phoneRegistActivity.showToast(this.phoneRegistActivity.getResources().getString(R.string.mob_phone_error));
                this.phoneRegistActivity.phoneInput.requestFocus();
                return;
            }
            this.phoneRegistActivity.startPhoneCheck();
        } else if (v == this.phoneRegistActivity.agreementText) {
            // The agreement text opens RegistAndLoginActivity with request code 100.
            this.phoneRegistActivity.startActivityForResult(new Intent(this.phoneRegistActivity, RegistAndLoginActivity.class), 100);
        }
    }
}
