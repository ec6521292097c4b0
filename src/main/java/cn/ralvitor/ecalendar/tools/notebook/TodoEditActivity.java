package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EActivity;

public class TodoEditActivity extends EActivity implements View.OnClickListener {
	private BaseButton backButton;
	private BaseButton saveButton;
	private BaseButton deleteButton;
	private BaseEditText contentEdit;
	private String originalContent;
	
	private void initViews() {
		RelativeLayout topLayout = (RelativeLayout)findViewById(R.id.top_bg);
		backButton = (BaseButton) findViewById(R.id.btn_cancel);
		backButton.setOnClickListener(this);
		saveButton = (BaseButton) findViewById(R.id.btn_ok);
		saveButton.setOnClickListener(this);
		contentEdit = (BaseEditText) findViewById(R.id.todo_item_content);
		// The intent must carry "content": a null value makes length() throw. The cursor starts at
		// the end of the text.
		contentEdit.setText(originalContent);
        contentEdit.setSelection(originalContent.length());
        deleteButton = (BaseButton)findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);
	}
	
	/**
	 * An exact string comparison, so adding a single trailing space counts as a change.
	 */
	private boolean isContentChanged(String newContent) {
		return !newContent.equals(originalContent);
	}
    
    private void showDeleteDialog()
    {
        TwoButtonDialog d = new TwoButtonDialog(TodoEditActivity.this);
        d.setTitle(R.string.app_name);
        d.setMessage(getResources().getString(R.string.item_detail_dialog_msg_delalldata));
        d.setPositiveButton(getString(R.string.common_delete), new TodoEditClearListener(this));
        d.setNegativeButton(getResources().getString(R.string.cancel), null);
        d.show();
    }
	
	private void showDiscardDialog(final String newContent) {
		TwoButtonDialog dialog = new TwoButtonDialog(this);
		dialog.setTitle(R.string.app_name);
		dialog.setMessage(getResources().getString(R.string.newtodo_recordhint));
		dialog.setPositiveButton(getString(R.string.upgrade_update_btn_text),
				new TodoEditConfirmListener(this, newContent));
		dialog.setNegativeButton(getResources().getString(R.string.not_save), new TodoEditCancelListener(this));
		dialog.show();
	}

	@Override
	public boolean isUseGestureView() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_ok:
		{
			Intent result = new Intent();
			String newContent = contentEdit.getText().toString();
			if(isContentChanged(newContent)) {
				result.putExtra("content", newContent);
				setResult(Activity.RESULT_OK, result);
			}
			finish();
			break;
		}
		// The on-screen back button finishes at once, without asking, even when the text has
		// changed.
		case R.id.btn_cancel:
			finish();
			break;
        case R.id.delete:
            showDeleteDialog();
            break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.todo_edit_layout);
		Intent intent = getIntent();
		originalContent = intent.getStringExtra("content");
		initViews();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN)  
        {
        	String newContent = contentEdit.getText().toString();
			// Asks only when the text changed. The key goes to super only when it did not.
			if(isContentChanged(newContent)) {
				showDiscardDialog(newContent);
				return true;
			}
        }
		return super.onKeyDown(keyCode, event);
	}
}
