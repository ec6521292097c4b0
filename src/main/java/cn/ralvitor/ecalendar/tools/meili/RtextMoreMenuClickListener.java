/*
 * Dispatches taps on the thread's more menu by item index. 0 asks for confirmation, 1 sends thread
 * action 5, 2 saves the thread to the notebook, 3 shares it and 4 opens the chat screen for the
 * thread. Items 1 and 4 send users with no uid to login first, and any other index is ignored.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.chat.ChatHistoryActivity;
import cn.ralvitor.ecalendar.view.OnMoreClickListener;

class RtextMoreMenuClickListener implements OnMoreClickListener {
	final RtextThreadDetailActivity activity;

	RtextMoreMenuClickListener(RtextThreadDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMoreClick(View v, int index) {
		if(index == 0){
			activity.showConfirmDialog();
		}else if(index == 1){
			// An empty uid means no one is logged in, so goToLogin runs instead of the action.
			if(TextUtils.isEmpty(activity.accountManager.getUid())){
				activity.goToLogin();
			}else{
				activity.postThreadAction(5);
			}
		}else if(index == 2){
			// isSavedToNotes here limits saving to the notebook to once per screen; later taps only show
			// a toast.
			if(!activity.isSavedToNotes){
				activity.saveToNoteBook();
				activity.isSavedToNotes = true;
			}else{
				AppUtils.showToast(activity.getApplicationContext(),
						activity.getString(R.string.str_notebook_saved));
			}
		}else if(index == 3){
			activity.sendShareMessage();
		}else if(index == 4){
		
			// This branch reads the uid from UserSettings rather than accountManager, and opens
			// the login screen directly.
			if (TextUtils.isEmpty(UserSettings.getInstance(activity.getApplicationContext()).getUid())) {
				activity.startActivity(new Intent(activity.getApplicationContext(), RegistAndLoginActivity.class));
			} else {
				int online = AppUtils.getUserLevel(activity.getApplicationContext());
				// With debugEnabled set, a user level of 1 or lower only gets a toast; without
				// debugEnabled the level is not checked at all.
				if (ApplicationManager.debugEnabled && online <= 1) {
					AppUtils.showToast(activity.getApplicationContext(), R.string.chat_login_first);
				} else {
					Intent intent = new Intent(activity.getApplicationContext(), ChatHistoryActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					// An empty thread title falls back to the meiliqun string, and tid goes in as
					// text under the key go.
					bundle.putString("title", TextUtils.isEmpty(activity.thread.title) ? activity.getResources().getString(R.string.meiliqun) : activity.thread.title);
					bundle.putString("cover", activity.thread.cover);
					bundle.putString("go", activity.thread.tid + "");
					bundle.putString("type", activity.thread.type);
					bundle.putBoolean("isThread", true);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			}
		}
	}
}
