package cn.ralvitor.ecalendar.tools.chat;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;

/**
 * Asks before leaving a group, or before breaking it up when "deleteToast" gives the question.
 * Confirming returns RESULT_OK.
 */
public class ExitGroupDialog extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_group_dialog);
		String deleteToast = getIntent().getStringExtra("deleteToast");
		if (!TextUtils.isEmpty(deleteToast)) {
			((TextView) findViewById(R.id.tv_text)).setText(deleteToast);
			((TextView) findViewById(R.id.btn_exit)).setText(R.string.dismiss_group);
		}
		findViewById(R.id.btn_exit).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_exit) {
			setResult(RESULT_OK);
		}
		finish();
	}
}
