/*
 * A vertical layout that holds a paged list of notes for one category plus the add-note and
 * loading footers. loadNotes or refresh reread the unsynced count and ask the loader for page 1.
 * Results return through the handler, which fills notes and sets up the adapter and footers, while
 * the scroll listener asks for later pages. Its package-visible fields are shared with those
 * listeners, the handler and the sync receiver. The host starts and stops the loader through
 * onResume and onPause, and unregisterSyncReceiver releases the receiver the constructor
 * registers.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.ralvitor.ecalendar.HomeCalendarFragment;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.MyListView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SynService;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;

public class NoteListView extends LinearLayout{
	Activity activity;
	private NoteBookLoader syncController;
	AppSettings settings;
	LinearLayout footerContainer;
	MyListView listView;
	ProgressBar progressBar;
	private ImageView loadingImage;
	private AnimationDrawable loadingAnimation;
	/**
	 * Set once by loadNotes so the scroll listener and the first request are installed only once.
	 */
	private boolean loaded = false;
	
	/**
	 * Stays -1 until setCatId, and goes into every load request and add-note callback.
	 */
	int catId = -1;
	ArrayList<EcalendarTableNoteBook> notes = new ArrayList<EcalendarTableNoteBook>();
	/**
	 * Last page received, set by the handler; the scroll listener asks for pageIndex + 1.
	 */
	int pageIndex = 1;
	boolean hasNextPage = false;
	NoteBookAdapter adapter = null;
	/**
	 * Reread from the database, and lowered by one when an unsynced note is deleted locally.
	 */
	int unSynNoteCount = 0;
	
	View syncFooterView;
	View emptyFooterView = null;
	int firstVisibleItem = 0;
	int lastVisibleItem = 0;
	boolean loadingNextPage = false;
	/**
	 * These flags mirror which footer is attached, and together with the footer count they allow a
	 * footer to be added only when none is attached.
	 */
	boolean syncFooterShown = false;
	boolean emptyFooterShown = false;

	boolean serviceBound;
	Messenger serviceMessenger = null;
	Messenger clientMessenger = null;
	private SyncCompleteReceiver syncReceiver = null;
	NoteAddCallback addNoteCallback;
	/**
	 * True from a request until its page arrives, and requests made meanwhile are dropped.
	 */
	boolean requesting = false;
	
	public NoteListView(Activity activity){
		super(activity);
		this.activity = activity;
		// handler is a field initializer, so it already exists when the constructor passes it to
		// the loader.
		syncController = new NoteBookLoader(this.activity.getApplicationContext(), handler);
		setOrientation(LinearLayout.VERTICAL);
		settings = AppSettings.getInstance(this.activity);
		listView = new MyListView(activity);
		listView.setBackgroundResource(R.drawable.home_content_bg);
		listView.setSelector(R.drawable.transparency);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setDivider(getResources().getDrawable(R.drawable.line));
		listView.setDividerHeight(1);
		
		listView.setFastScrollEnabled(true);
		
		LinearLayout tempLayout = new LinearLayout(activity);
		tempLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		tempLayout.setBackgroundColor(Color.WHITE);
		tempLayout.addView(listView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(tempLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		syncReceiver = new SyncCompleteReceiver(this);
		IntentFilter filter = new IntentFilter("cn.ralvitor.ecalendar.sync.SynService.Complete");
		// Registered for the lifetime of the view; unregisterSyncReceiver undoes this.
		this.activity.registerReceiver(syncReceiver, filter);
		
		syncFooterView = activity.getLayoutInflater().inflate(R.layout.note_footer,null);
		BaseTextView tv = (BaseTextView)syncFooterView.findViewById(R.id.tv_add_note);
		footerContainer = (LinearLayout)syncFooterView.findViewById(R.id.ll_addnote_container);
		footerContainer.setOnClickListener(new AddNoteFooterClickListener(this));
		
		emptyFooterView = activity.getLayoutInflater().inflate(R.layout.footer_loading, null);
		loadingImage = (ImageView)emptyFooterView.findViewById(R.id.rotate_header_list_progress);
		loadingAnimation = (AnimationDrawable)loadingImage.getDrawable();
		// The loading animation is started once here and keeps running inside the loading footer.
		loadingAnimation.start();
	}
	
	void requestNotes(int pIndex) {
		// While a request is outstanding, new calls are ignored, page-1 refreshes included.
		if (!requesting){
			requesting = true;
			LoadRequest request = new LoadRequest();
			request.catId = catId;
			request.requestId = pIndex;
			request.isSearch = false;
			request.keyword = "";
			syncController.enqueueRequest(request);
		}
	}
	
	/**
	 * 删除相关联的图片文件
	 * @param link 图片地址
	 */
	void deleteCachedFile(String link) {
		try {
			// The query string is cut off, the rest is URL-decoded, and the last path segment
			// names the file in the icon cache. For example ".../a%20b.jpg?x=1" becomes "a b.jpg".
			// Any exception is only printed.
			if (link.contains("?")) {
				link = link.substring(0, link.indexOf("?"));
			}
			link = URLDecoder.decode(link, "utf-8");
			String name = link.substring(link.lastIndexOf("/") + 1);
			File file = new File(CachePaths.iconDir + name);
			if (file.isFile() && file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets a HH:MM time label and a date label for each note. Notes from another year get
	 * yyyy-MM-dd, today and yesterday get their words, and other dates get MM-dd.
	 */
	void updateNoteDates(ArrayList<EcalendarTableNoteBook> notes) {
		Calendar c = Calendar.getInstance();
		int currentYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so +1 gives 1 to 12 for comparison with smonth.
		int currentMonth = c.get(Calendar.MONTH) + 1;
		int currentDate = c.get(Calendar.DATE);
		// Yesterday is found by stepping the calendar back one day, so month ends roll over; on
		// March 1 it gives the last day of February.
		c.add(Calendar.DATE, -1);
		int yYear = c.get(Calendar.YEAR);
		int yMonth = c.get(Calendar.MONTH) + 1;
		int yDay = c.get(Calendar.DATE);
		for (int i = 0; i < notes.size(); i++) {
			notes.get(i).timeString = AppUtils.formatTwoDigits(notes.get(i).shour) + ":" + AppUtils.formatTwoDigits(notes.get(i).sminute);
			if (notes.get(i).syear != currentYear) {
				notes.get(i).dateString = notes.get(i).syear + "-" + AppUtils.formatTwoDigits(notes.get(i).smonth) + "-" + AppUtils.formatTwoDigits(notes.get(i).sdate);
			} else if (notes.get(i).syear == currentYear && notes.get(i).smonth == currentMonth && notes.get(i).sdate == currentDate) {
				notes.get(i).dateString = getResources().getString(R.string.today);
			} else if (notes.get(i).syear == yYear && notes.get(i).smonth == yMonth && notes.get(i).sdate == yDay) {
				notes.get(i).dateString = getResources().getString(R.string.yestoday);
			} else {
				notes.get(i).dateString = AppUtils.formatTwoDigits(notes.get(i).smonth) + "-"+ AppUtils.formatTwoDigits(notes.get(i).sdate);
			}
		}
	}
	
	/**
	 * true 时移除添加记事的底部视图，false 时显示
	 */
	void setSyncFooterVisible(boolean isVisible) {
		if (isVisible) {
			// Each footer change is followed by setting the adapter again so the list picks up the
			// new footer.
			if (listView.getFooterViewsCount() > 0 && syncFooterShown) {
				syncFooterShown = false;
				listView.removeFooterView(syncFooterView);
				listView.setAdapter(adapter);
			}
		} else if (listView.getFooterViewsCount() < 1 && !syncFooterShown) {
			setSize(footerContainer);
			syncFooterShown = true;
			listView.addFooterView(syncFooterView);
			listView.setAdapter(adapter);
		}
	}
	
	/**
	 * 删除记事
	 */
	void showDeleteDialog(int position) {
		TwoButtonDialog dialog = new TwoButtonDialog(activity);
		dialog.setTitle(R.string.notice);
		dialog.setMessage(getResources().getString(R.string.delete_note_hint));
		// The position is fixed now, and the delete listener checks it again when the dialog is
		// confirmed.
		dialog.setPositiveButton(activity.getString(R.string.DialogOK), new DeleteNoteClickListener(this, position));
		dialog.setNegativeButton(getResources().getString(R.string.DialogCancel), null);
		dialog.show();
	}
	
	final String buildShareText(EcalendarTableNoteBook note){
		StringBuffer sb = new StringBuffer();
		sb.append(getSubtitle(note)).append("\n");
		// Tags and newlines are stripped before cleanText. The subtitle always leads, and text
		// past 80 characters is cut to 80 with "..." appended, so 100 characters become 80 plus
		// "...".
		String content = note.title.replaceAll("(<.*?>)|\n", "");
		
		content = AppUtils.cleanText(content);
		if (content != null && !TextUtils.isEmpty(content)){
			sb.append(content).append("\n");
		}
		if (sb.length() > 80){
			sb = new StringBuffer(sb.substring(0, 80));
			sb.append("...");
		}
		
		return sb.toString();
	}
	
	final void setBigOrSmallIcon(ArrayList<EcalendarTableNoteBook> listNoteBook){
		if (listNoteBook == null){
			return;
		}
		if (listNoteBook.size() == 0){
			return;
		}
		
		// The first note always gets the big header, and each later note gets it only when its
		// year, month or day differs from the note before it, so each run of same-day notes shows
		// one header.
		listNoteBook.get(0).isVisibleBig = true;
		
		for(int i=1; i< listNoteBook.size(); i++){
			if (listNoteBook.size() > 1){
				if (i-1 < listNoteBook.size()){
					if (listNoteBook.get(i).syear != listNoteBook.get(i-1).syear ||
						listNoteBook.get(i).smonth != listNoteBook.get(i-1).smonth){
						listNoteBook.get(i).isVisibleBig = true;
					}else{
						if (listNoteBook.get(i).sdate != listNoteBook.get(i-1).sdate){
							listNoteBook.get(i).isVisibleBig = true;
						}else{
							listNoteBook.get(i).isVisibleBig = false;
						}
					}
				}
			}
		}
	}
	

	/**
	 * 对控件设置屏幕高度
	 * @param linear 控件
	 */
	final void setSize(LinearLayout linear){		
		DisplayMetrics dm;
		dm = new DisplayMetrics();

		dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Height is the screen height minus 69dp; if 69dp is 207px, a 1920px screen gives 1713.
		int titleHeight = AppUtils.dipToPx(activity, 69);
		screenHeight = screenHeight - titleHeight;
		linear.setLayoutParams(new LayoutParams(screenWidth, screenHeight));

	}
	/**
	 * 获取记事的摘要文字
	 * @return
	 */
    public String getSubtitle(EcalendarTableNoteBook note) {
		// An empty note text gives the picture label for pictures only, the voice label for voice
		// only, and the generic note label for both or neither; otherwise the text comes from
		// getContent.
		int picCount = note.picList == null ? 0 : note.picList.size();
    	if (note.note.equals("")) {
			if (note.voiceList.size() <= 0 && picCount > 0) {
				return activity.getString(R.string.pic);
			} else if (note.voiceList.size() > 0 && picCount <= 0) {
				return activity.getString(R.string.voice);
			}
			return activity.getString(R.string.note);
		}
		return note.getContent(note.note);
	}
	
    public void loadNotes(){
    	// Only the first call acts, and later reloads go through refresh.
    	if (!loaded){
    		loaded = true;
    		listView.setOnScrollListener(new NoteListScrollListener(this));
    		getUnSynNoteNum();

			requestNotes(1);
    	}
    }
    
	/**
	 * 上传记录删除/删除后同步
	 * 代理用户删除操作、同步操作
	 * @param note 执行删除的记录
	 */
	public void markNoteDeleted(EcalendarTableNoteBook note) {
		CalendarDatabase database = CalendarDatabase.getInstance(activity);
		// The note object and its row get flag 7 and isSyn 0. Then the home and notebook refresh
		// flags are raised, a change broadcast is sent, and a sync is requested for this note's
		// id.
		note.flag = 7;
		note.isSyn = 0;
		database.updateFlagSyn(note.id, note.flag, note.isSyn, true);
		HomeCalendarFragment.resumeRefreshFlag = true;
		NoteBookActivity.needRefresh = true;
		activity.sendBroadcast(new Intent("CN_ETOUCH_NOTE_CHANGED"));
		SynService.requestSync(activity, note.id);
	}
	
	public boolean isLoaded(){
		return loaded;
	}
	
    public void refresh(){
		getUnSynNoteNum();

		requestNotes(1);
    }
    
    protected void bindSyncService() {
		// serviceBound is set only by the connection callback once the service connects.
		if (!serviceBound) {
			activity.bindService(new Intent(activity.getApplicationContext(), SynService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	protected void onResume(){
		syncController.startLoader();
	}
	
	protected void onPause(){
		syncController.stopLoader();
	}
	/**
	 * 取消绑定同步服务
	 */
    protected void unbindSyncService() {
		// The service is sent a message before unbinding when a messenger exists, and a send
		// failure is only printed.
		if (serviceMessenger != null) {
			try {
				Message msg = Message.obtain(null, -2, 0, 0);
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		if (serviceBound) {
			activity.unbindService(serviceConnection);
			serviceBound = false;
		}
	}
    
    /**
     * 同步服务连接
     */
    private ServiceConnection serviceConnection = new SyncServiceConnection(this);
	
	public int getCatId() {
		return catId;
	}
    
    public void getUnSynNoteNum() {
		CalendarDatabase database = CalendarDatabase.getInstance(activity);
		unSynNoteCount = database.getUnSynNoteCount();
	}
    
    /**
	 * 取消同步完成广播的监听
	 */
	protected void unregisterSyncReceiver() {
		if (syncReceiver != null) {
			activity.unregisterReceiver(syncReceiver);
		}
	}
    
    /**
     * Field initializers run before the constructor body, so this exists before the loader is
     * created. It uses the looper of the thread that constructs the view, where its callbacks
     * touch views.
     */
    Handler handler = new NoteListHandler(this);

	public void setAddNote(NoteAddCallback addNoteCallback) {
		this.addNoteCallback = addNoteCallback;
	}
	
	public void setCatId(int catId) {
		this.catId = catId;
	}
}
