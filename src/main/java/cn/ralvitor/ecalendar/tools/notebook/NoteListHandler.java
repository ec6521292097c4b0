/*
 * Runs on the thread that created the owning list and turns messages from the loader and the sync
 * service into UI changes. Sync progress (1001) drives the progress bar, and a sync result (1002)
 * hides the bar, reports counts and reloads notes after downloads. A page result (4) merges loaded
 * notes into the shared list and clears the requesting flag. It then posts 2 for a first page,
 * which builds the adapter and footers, or 3 for later pages, which only refreshes data and the
 * loading footer.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.HomeCalendarFragment;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;

class NoteListHandler extends Handler{
	NoteListView owner;
	
	public NoteListHandler(NoteListView owner){
		this.owner = owner;
	}

	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        
        case 1001: {
            // arg1 is the done count and arg2 the total, and a zero total shows as complete; for
            // example 3 of 12 gives 3*100/12 = 25.
            int max = msg.arg2;
            owner.progressBar.setVisibility(View.VISIBLE);
            int progress = max == 0 ? 100 : msg.arg1 * 100 / max;
            owner.progressBar.setProgress(progress);
        }break;
        
        case 1002:{
        	owner.progressBar.setVisibility(View.INVISIBLE);
    		int download = 0;
    		int upload = 0;
    		int fail = 0;
    		Bundle data = msg.getData();
            String resultCode = data.getString("resultCode");
        	String msgText = "";
        	// Only "1000" carries counts. The other codes choose a fixed message, and "2003"
        	// leaves the switch with the bar hidden and nothing shown.
        	if (resultCode.equals("1000")) {
        		fail = data.getInt("fail");
                upload = data.getInt("upload");
                download = data.getInt("download");
                if (fail > 0) {
                    msgText = String.format(owner.getResources().getString(R.string.notice_note_sync_success), upload, download, fail); 
                } else {
                	msgText = String.format(owner.getResources().getString(R.string.notice_note_sync_success_all), upload, download); 
                }
                // 更新上次同步时间
        		UserSettings.getInstance(owner.activity).setLastSyncTime(System.currentTimeMillis());
            } else if (resultCode.equals("2001")) {
				msgText = owner.getResources().getString(R.string.sync_result_no_network);
    		} else if (resultCode.equals("2002")) {
    			msgText = owner.getResources().getString(R.string.notice_note_sync_fail_network);
    		} else if (resultCode.equals("2003")) {
    			break;
            } else {
            	msgText = owner.getResources().getString(R.string.notice_note_sync_fail);
            }
        	
        	boolean showAlairm = false;
            // Any upload, download or failure leads to a dialog, while all-zero counts only toast
            // the message; the unsynced count is reread since sync changed it.
            if (upload + download + fail > 0) {
                showAlairm = true; // 上传或下载或失败后重新读本地数据
                owner.getUnSynNoteNum();

                // Downloads changed local data, so page 1 is requested again and other screens are
                // told to refresh.
                if (download > 0) {
					HomeCalendarFragment.resumeRefreshFlag = true;
                	// 刷新数据
                	owner.requestNotes(1);
    				owner.activity.sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA"));
                }
            }
            if (showAlairm) {
            	// A dialog needs a live activity, so none is built while it is finishing.
            	if (!owner.activity.isFinishing()) {
					TwoButtonDialog sDialog = new TwoButtonDialog(owner.activity);
					sDialog.setTitle(R.string.notice);
					sDialog.setMessage(msgText);
					sDialog.setPositiveButton(R.string.ok, null);
					// The button to view unsynced data appears only on a completed sync that still
					// had failures.
					if (fail > 0 && resultCode.equals("1000")) {
						sDialog.setNegativeButton(R.string.show_nosynced_data, new ShowNotSyncClickListener(this));
					}
					sDialog.show();
            	}
            } else {
            	AppUtils.showToast(owner.activity, msgText);
            }
        }break;
        
        case 4:{
        	Bundle bundle = msg.getData();
        	int requestId = msg.arg1;
        	// arg1 carries the page number of the request; page 1 or less replaces the list and
        	// later pages append to it.
        	owner.pageIndex = requestId;
        	owner.hasNextPage = bundle.getBoolean("isHasNextPage");
        	@SuppressWarnings("unchecked")
			ArrayList<EcalendarTableNoteBook> dataList = (ArrayList<EcalendarTableNoteBook>)msg.obj;
        	if (dataList != null){
        		if (requestId <= 1){
        			owner.notes.clear();
        		}
        		owner.notes.addAll(dataList);
        		// Header flags and date labels are recomputed over the whole list, because the
        		// first note of an appended page depends on the last note before it.
        		owner.setBigOrSmallIcon(owner.notes);
        		owner.updateNoteDates(owner.notes);
        	}
        	// Clearing this lets requestNotes accept the next request.
        	owner.requesting = false;
        	
        	if (requestId <= 1){
        		this.sendEmptyMessage(2);
        	} else {
        		this.sendEmptyMessage(3);
        	}
        }break;
        
        case 2: {
			// The adapter is built lazily on the first page-1 result, along with the item listener
			// for share, delete and open.
			if (owner.adapter == null){
				owner.adapter = new NoteBookAdapter(owner.activity, owner.listView);
				owner.adapter.setItemListener(new NoteListItemListener(this));
			}
			// With notes present the add-note footer is removed. With none, the loading footer is
			// dropped when no more pages exist, and the add-note footer, sized to fill the screen,
			// is added only when no footer is attached.
			if (owner.notes.size() > 0) {
				if (owner.listView.getFooterViewsCount() > 0 && owner.syncFooterShown) {
					owner.syncFooterShown = false;
					owner.listView.removeFooterView(owner.syncFooterView);
				}
			} else {
				if (!owner.hasNextPage && owner.listView.getFooterViewsCount() > 0 && owner.emptyFooterShown) {
					owner.emptyFooterShown = false;
					owner.listView.removeFooterView(owner.emptyFooterView);
				}
				if (owner.listView.getFooterViewsCount() < 1 && !owner.syncFooterShown) {
					owner.setSize(owner.footerContainer);
					owner.listView.addFooterView(owner.syncFooterView);
					owner.syncFooterShown = true;
				}
			}
			// The loading footer is shown only while more pages exist and no other footer is
			// attached.
			if (owner.hasNextPage && owner.listView.getFooterViewsCount() < 1 && !owner.emptyFooterShown){
				owner.listView.addFooterView(owner.emptyFooterView);
				owner.emptyFooterShown = true;
			} else if (!owner.hasNextPage && owner.listView.getFooterViewsCount() > 0 && owner.emptyFooterShown){
				owner.emptyFooterShown = false;
				owner.listView.removeFooterView(owner.emptyFooterView);
			}
			owner.adapter.setIsLoadOnlyFromCache(false);
			owner.adapter.setNoteList(owner.notes);
			// The adapter is set again after footer changes, as setSyncFooterVisible also does.
			owner.listView.setAdapter(owner.adapter);
			owner.adapter.notifyDataSetChanged();
		}break;
		
		case 3: {
			// Later pages only refresh data, and the adapter may still be null if no page-1 result
			// has built it.
			if (owner.adapter != null){
				owner.adapter.setIsLoadOnlyFromCache(false);
				owner.adapter.setNoteList(owner.notes);
				owner.adapter.notifyDataSetChanged();
			}
			if (!owner.hasNextPage && owner.listView.getFooterViewsCount() > 0 && owner.emptyFooterShown){
				owner.listView.removeFooterView(owner.emptyFooterView);
				owner.emptyFooterShown = false;
			}
		}break;
            
        default: {
        }break;
        }
    }
}
