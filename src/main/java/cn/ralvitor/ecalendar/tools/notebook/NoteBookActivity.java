/*
 * Hosts the note list. onCreate inflates the layout, places a NoteListView in the rl_list
 * container and loads the notes. The lifecycle callbacks forward to the list: pause and resume,
 * the sync service bound in onStart and unbound in onStop, and the sync receiver unregistered in
 * onDestroy. The add button starts AddRichNoteActivity with request 100. A RESULT_OK for request
 * 100 or 102, or the static needRefresh flag checked in onResume, reloads the list. The options
 * menu can broadcast a request to create a home screen shortcut.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.SearchAllDataActivity;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.EActivity;

public class NoteBookActivity extends EActivity implements View.OnClickListener {

	/**
	 * Public and static, so it can be set without a reference to this instance; onResume clears it
	 * before reloading, so one request causes one reload.
	 */
	public static boolean needRefresh = false;
	boolean active = true;
	NoteListView noteList = null;
	Handler handler = null;
	private RelativeLayout container;
	private BaseButton backButton;
	private ImageView addButton;
	private ImageView searchButton;
	private ApplicationManager appManager = null;
	private NoteAddCallback addNoteListener = new NoteBookAddCallback(this);

	public NoteBookActivity() {
		handler = new ActivityMessageHandler(this);
	}

	public void initViews() {
		backButton = (BaseButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		addButton = (ImageView) findViewById(R.id.img_add);
		addButton.setOnClickListener(this);
		searchButton = (ImageView) findViewById(R.id.img_search);
		searchButton.setOnClickListener(this);
		container = (RelativeLayout) findViewById(R.id.rl_list);
		noteList = new NoteListView(this);
		container.addView(noteList, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// initViews must follow setContentView so the ids resolve, and the list must exist before
		// the add callback is handed to it.
		noteList.setAddNote(addNoteListener);
	}

	@Override
	public int getAsGestureViewScale() {
		return 7;
	}

	@Override
	public boolean isNeedUserInputPsw() {
		return true;
	}

	@Override
	public boolean isUseGestureView() {
		return appManager.isLoggedIn();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Both request codes clear needRefresh, because the list is reloaded here and onResume
		// would otherwise reload it a second time.
		if (resultCode == RESULT_OK && (requestCode == 100
				|| requestCode == 102)) {
			needRefresh = false;
			// refresh runs once the list has loaded; before that, loadNotes runs instead.
			if (noteList.isLoaded())
				noteList.refresh();
			else
				noteList.loadNotes();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View view) {
		if (view == addButton) {
			Intent intent = new Intent(this, AddRichNoteActivity.class);
			// Request code 100 sends the editor's result back through onActivityResult.
			startActivityForResult(intent, 100);
		} else if (view == backButton) {
			finish();
		} else if (view == searchButton) {
			Intent intent = new Intent(this, SearchAllDataActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		System.currentTimeMillis();
		appManager = (ApplicationManager) getApplication();
		setContentView(R.layout.notebook);
		initViews();
		// The first load happens here; later reloads come from needRefresh or from activity
		// results.
		noteList.loadNotes();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.note_add_shortcut, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		active = false;
		noteList.unregisterSyncReceiver();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_add_to_launcher:
			// Ask the launcher to create a home screen shortcut to this activity
			try {
				Intent shortcutIntent = new Intent(
						"com.android.launcher.action.INSTALL_SHORTCUT");
				shortcutIntent.putExtra("android.intent.extra.shortcut.NAME",
						getResources().getString(R.string.shortcut_notebook_name));
				// The duplicate extra set to false asks the launcher not to add a second copy of
				// the shortcut.
				shortcutIntent.putExtra("duplicate", false);
				Intent launchIntent = new Intent("android.intent.action.MAIN");
				PackageInfo packageInfo = getPackageManager()
						.getPackageInfo(getPackageName(), 0);
				// The explicit component (this package and class) makes the shortcut open the
				// notebook directly.
				launchIntent.setComponent(new ComponentName(
						packageInfo.packageName, NoteBookActivity.class
								.getName()));
				shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT",
						launchIntent);
				shortcutIntent.putExtra(
						"android.intent.extra.shortcut.ICON_RESOURCE",
						Intent.ShortcutIconResource.fromContext(this,
								R.drawable.app_ic_notebook));
				sendBroadcast(shortcutIntent);
			} catch (PackageManager.NameNotFoundException e) {
				// If the package lookup fails, the stack trace is printed and no broadcast is
				// sent.
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		// Every item, handled or not, still reaches super.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		noteList.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		noteList.onResume();
		if (needRefresh) {
			needRefresh = false;
			if (noteList.isLoaded())
				noteList.refresh();
			else
				noteList.loadNotes();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		noteList.bindSyncService();
	}

	@Override
	protected void onStop() {
		super.onStop();
		noteList.unbindSyncService();
	}

}
