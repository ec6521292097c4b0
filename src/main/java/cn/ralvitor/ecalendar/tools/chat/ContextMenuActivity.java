package cn.ralvitor.ecalendar.tools.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.chat.activity.ChatActivity;

import com.easemob.chat.EMMessage;

/**
 * The long-press menu of a chat message. It hands the chosen action back to ChatActivity as the
 * result code, with the message's "position". Copy is offered for text only, resend for a message
 * that failed, and restore for a message in the group filter.
 */
public class ContextMenuActivity extends Activity implements View.OnClickListener {
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int type = getIntent().getIntExtra("type", -1);
		position = getIntent().getIntExtra("position", -1);
		boolean isFilter = getIntent().getBooleanExtra("is_filter", false);
		boolean failed = getIntent().getSerializableExtra("status") == EMMessage.Status.FAIL;
		setContentView(R.layout.context_menu_for_text);
		show(findViewById(R.id.copy), type == EMMessage.Type.TXT.ordinal());
		show(findViewById(R.id.delete), true);
		show(findViewById(R.id.forward), !isFilter);
		show(findViewById(R.id.resend), failed);
		show(findViewById(R.id.restore), isFilter);
	}

	private void show(View view, boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int resultCode;
		switch (v.getId()) {
		case R.id.copy:
			resultCode = ChatActivity.RESULT_CODE_COPY;
			break;
		case R.id.forward:
			resultCode = ChatActivity.RESULT_CODE_FORWARD;
			break;
		case R.id.resend:
			resultCode = ChatActivity.RESULT_CODE_RESEND;
			break;
		case R.id.restore:
			resultCode = ChatActivity.RESULT_CODE_RESTORE;
			break;
		default:
			resultCode = ChatActivity.RESULT_CODE_DELETE;
			break;
		}
		setResult(resultCode, new Intent().putExtra("position", position));
		finish();
	}
}
