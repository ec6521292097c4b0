package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;

/**
 * Tells the user that the action needs an account and offers to open the login screen.
 */
public class LoginPromptDialog {

    private final TwoButtonDialog dialog;

    public LoginPromptDialog(Context context) {
        this(context, true);
    }

    public LoginPromptDialog(final Context context, boolean cancelable) {
        dialog = new TwoButtonDialog(context);
        dialog.setCancelable(cancelable);
        dialog.setTitle("提示");
        dialog.setMessage("请先登录");
        dialog.setPositiveButton("登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, RegistAndLoginActivity.class));
            }
        });
        dialog.setNegativeButton("取消", null);
    }

    public void showDialog() {
        dialog.show();
    }
}
