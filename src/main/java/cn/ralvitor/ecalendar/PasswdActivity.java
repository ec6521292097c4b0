/*
 * Password prompt with an input field and confirm and cancel buttons, each given its own
 * PasswdClickListener. checkPassword verifies on a new PasswordCheckThread using the given
 * context. passwordInput, settings, handler and progressDialog are package-visible to the helpers
 * built with this activity.
 */
package cn.ralvitor.ecalendar;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;

public class PasswdActivity extends EActivity
{
  private Button cancelButton;
  private Button confirmButton;
  Handler handler = new PasswdHandler(this);
  EditText passwordInput;
  ProgressDialog progressDialog;
  SettingsManager settings;

  private View.OnClickListener createClickListener()
  {
    return new PasswdClickListener(this);
  }

  public final void checkPassword(Context context)
  {
    new PasswordCheckThread(this, context).start();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.passwd_activity);
    // settings is ready before any click can arrive, because clicks are delivered only after
    // onCreate returns.
    this.settings = SettingsManager.getInstance(this);
    this.passwordInput = ((EditText)findViewById(R.id.editPassword));
    this.confirmButton = ((Button)findViewById(R.id.button_confirm));
    this.cancelButton = ((Button)findViewById(R.id.button_cancel));
    this.confirmButton.setOnClickListener(createClickListener());
    this.cancelButton.setOnClickListener(createClickListener());
  }
}
