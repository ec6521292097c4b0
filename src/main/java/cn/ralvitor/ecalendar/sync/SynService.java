/*
 * Bound background service that syncs local calendar data with the server and reports state to a
 * client Messenger. notifySyncState reports no network (1002) or a running state (1001), and when
 * no run is active restartSync resets every per-run counter and starts SyncCheckThread. startSync
 * runs one pass: a full sync, media upload for beans in pendingBeans, batched upload of
 * pendingJsonList, removal of media action markers, then handler message 3 with arg1 1, or message
 * 2 on failure. The progress fields are shared between these steps and the handler.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.bean.SynCategoryBean;
import cn.ralvitor.ecalendar.bean.SynTongBuBean;
import cn.ralvitor.ecalendar.bean.SynTongBuListBean;
import cn.ralvitor.ecalendar.bean.SynTongErrorBean;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.ApiRequest;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.net.SyncParser;
import cn.ralvitor.ecalendar.sync.account.LoginUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class SynService extends Service {
	/**
	 * Reply channel to the bound client; while it is null, notifySyncState sends nothing.
	 */
	Messenger clientMessenger = null;
	/**
	 * Progress messages 2 and 3 posted here and client messages arriving through messenger both
	 * reach this SynServiceHandler.
	 */
	Handler handler = new SynServiceHandler(this);
	private final Messenger messenger = new Messenger(this.handler);
	/**
	 * Static, so the last result code persists across service instances; startSync maps an
	 * exception to 2002 only while it still reads 1000.
	 */
	static String resultCode="1000";//同步后的结果码,初始值为1000
	private final int batchSize = 20;//一批的条数
	boolean syncRunning = false;//是否在同步中
	/**
	 * Records queued for upload; syncData sends up to batchSize of them per request and removes
	 * them from the front once the server accepts that batch.
	 */
	ArrayList<JSONObject> pendingJsonList = new ArrayList<JSONObject>();//待同步的数据
	/**
	 * Records whose media must be uploaded first; startSync moves each one whose uploads all
	 * succeed into pendingJsonList, and the others stay here.
	 */
	ArrayList<EcalendarTableDataBean> pendingBeans = new ArrayList<EcalendarTableDataBean>();//待上传媒体的数据
	int pictureCount = 0, voiceCount = 0;//待上传的图片和语音数量
	boolean progressStarted = false;//是否已初始化进度
	int maxProgress = 10000;//最大进度
	int currentProgress = 0;//当前进度
	int progress = 0;//当前完成进度
	int progressStep = 1;//后台进度显示每次步长
	/**
	 * Progress units per item, fixed once per run as 6400 divided by the total work count, e.g.
	 * 320 items gives 20.
	 */
	float progressRatio = 1; //进度和数量的比率
	int uploadedCount = 0;//上传的条数
	/**
	 * Running total of downloaded minus uploaded items across all batches of the run.
	 */
	int remainingDiff = 0;//下载与上传条数之差
	/**
	 * Comma-joined uuids of downloaded notes, e.g. "a,b,c", passed to getDataByIds by
	 * removeMediaActions; null until the first note arrives.
	 */
	private StringBuffer noteUuids = null; //用来存储笔记uuid，方便最后删除media信息
	int bufferedCount = 0;
	private int screenWidth = 480;

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		screenWidth = getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Starting the service does not run a sync directly; it only posts SyncStopRunnable half a
		// second later.
		handler.postDelayed(new SyncStopRunnable(this), 500);
	}

	//删除所有action
	private void removeMediaActions(Context mContext){
		// Runs only when notes were downloaded this run; each row's column 1 holds JSON whose
		// medias entries lose their "action" key before the row is written back under the id in
		// column 0.
		if(noteUuids != null && !noteUuids.toString().equals("") ){
			CalendarDatabase db = CalendarDatabase.getInstance(mContext);
			Cursor cursor = db.getDataByIds(noteUuids.toString());
			if(cursor != null && cursor.moveToFirst()){
				do{
					try {
						JSONObject json = new JSONObject(cursor.getString(1));
						JSONArray medias = json.getJSONArray("medias");
						int len = medias.length();
						for(int i=0;i<len;i++){
							JSONObject media = medias.getJSONObject(i);
							if(media.has("action")){
								media.remove("action");
							}
						}
						db.updateDataById("" + cursor.getInt(0), json.toString());
					} catch (Exception e) {
						// A row whose JSON cannot be parsed or has no medias array is skipped and
						// left unchanged.
						continue;
					}
				}while(cursor.moveToNext());
			}
			if(cursor != null){
				cursor.close();
			}
		}
	}

	/**
	 * Background trigger that does nothing unless there is a network, a logged-in uid and a Wi-Fi
	 * connection.
	 */
	public static void requestSync(Context context,int from){
		UserSettings settings = UserSettings.getInstance(context);
		if(ApiClient.isNetworkAvailable(context) && !settings.getUid().equals("")){
			if(ApiClient.isWifi(context)){
				AppUtils.log("\u6570\u636e\u6539\u53d8\u4e86\u6211\u8981\u540c\u6b65..................................begin");
				context.startService(new Intent(context, SynService.class));
			}
		}
	}

	/**
	 * Starts a sync right after a login: like requestSync, but on any network, not only Wi-Fi.
	 */
	public static void start(Context context,int from){
		if(ApiClient.isNetworkAvailable(context) && !UserSettings.getInstance(context).getUid().equals("")){
			context.startService(new Intent(context, SynService.class));
		}
	}

	/**
	 * Exchanges data with the server in batches. With isFull the first request sends the local
	 * notebook groups and full=1, and progress advances by 2000 up front; otherwise every request
	 * is incremental. Any response whose code is not 1000 throws, leaving the last sync time
	 * unchanged.
	 */
	private void syncData(SyncParser parser, Context mContext, boolean isFull) throws Exception {

		SynTongBuListBean synTongBuListBean = new SynTongBuListBean();
		UserSettings account = UserSettings.getInstance(mContext);
		int len;
		long minTx, maxTx, synTx;
		boolean requestNext = false;
		JSONArray dataJson = null;
		JSONArray categoryJson = null;

		if(isFull){
			categoryJson = CalendarSyncManager.getInstance(SynService.this).getNoteBookGroupsJson();
			progress += 400;
			progress += 1600;//全量同步开始，直接推进第一步的进度
		}else{
			requestNext = true;
		}

		// stop_tx stays at the previous sync time for every batch; only after the loop is it moved
		// forward to the largest tx seen.
		synTx = account.getLastSyncTime();
		minTx = 0;
		maxTx = 0;

		// The loop repeats while a response holds more than 5 items, so a response with 5 or fewer
		// ends it even if items remain queued locally.
		do{
			dataJson = new JSONArray();
			// Takes up to 20 items from the head; len ends as the count taken, e.g. 7 when only 7
			// are pending, and later drives their removal.
			for(len = 0;len < batchSize && len < pendingJsonList.size();len++){
				dataJson.put(pendingJsonList.get(len));
			}
			String data = dataJson.toString();

			Map<String,String> info = new LinkedHashMap<String,String>();
			info.put("app_key", "APP_KEY_PLACEHOLDER");
			info.put("uid", account.getUid());
			info.put("acctk", account.getSecret());
			info.put("up", "ANDROID");
			info.put("device", account.getDeviceModel());
			// full is "1" only on the first request of a full sync; the flag flips after that
			// request, so later batches are incremental and send no category.
			info.put("full", requestNext ? "0" : "1");
			info.put("category", categoryJson == null ? "" : categoryJson.toString());
			// start_tx stays empty until a response supplies a minimum tx, which then pages the
			// next request.
			info.put("start_tx", minTx == 0 ? "" : "" + minTx);
			info.put("stop_tx", "" + synTx);
			info.put("requires", "NOTE,EVENT,FESTIVAL,TODO,ALERT,HEALTHY,BILLS");
			info.put("client", account.getVersion());
			info.put("data", data);

			if(synTongBuListBean != null){
				synTongBuListBean.list.clear();
			}
			synTongBuListBean = parser.requestSync(UrlConstants.syncUrl + account.getUid(),info);
			if(!requestNext){
				requestNext = true;
				categoryJson = null;
			}
			if(synTongBuListBean != null && "1000".equals(synTongBuListBean.resultCode)){
				//笔记本分组
				if(synTongBuListBean.categoryListFull != null){
					CalendarDatabase db = CalendarDatabase.getInstance(mContext);
					// A full category list replaces the local groups: all are reset, each returned
					// group is synced, and groups it did not touch are deleted.
					db.resetNoteBookGroupSyn();
					for( SynCategoryBean sb : synTongBuListBean.categoryListFull ){
						db.syncNoteBookGroup(sb);
					}
					db.deleteUnsyncedNoteBookGroups();
					synTongBuListBean.categoryListFull.clear();
					synTongBuListBean.categoryListFull = null;
				}
				if(synTongBuListBean.getTheMaxSynTx() > maxTx){
					maxTx = synTongBuListBean.getTheMaxSynTx();
				}
				minTx = synTongBuListBean.getTheMinSynTx();


				CalendarDatabase db = CalendarDatabase.getInstance(mContext);
				try{
					// Every row of one batch is applied in a single transaction, so an exception
					// rolls back the whole batch and propagates out of syncData.
					db.beginTransaction();
					for(SynTongBuBean bean : synTongBuListBean.list){
						if(!bean.uuid.equals("") && bean.type.equals("NOTE")){//将uuid存起来用来删除媒体标签
							if(noteUuids == null){//如果第一个uuid则直接存储
								noteUuids = new StringBuffer();
								noteUuids.append(bean.uuid);
							}else{
								noteUuids.append(","+bean.uuid);//后面的uuid前面都加个","
							}
						}

						db.syncTableData(bean);
					}
					if(synTongBuListBean.errorList != null){
						for(SynTongErrorBean errorItem : synTongBuListBean.errorList){
							// Error code 40 with a server id deletes the local row that has that
							// id.
							if(errorItem.errorCode.equals("40") && !errorItem.id.equals("")){
								db.deleteTableDataBySid(errorItem.id);
							}
						}
						synTongBuListBean.errorList.clear();
						synTongBuListBean.errorList = null;
					}
					db.setTransactionSuccessful();
				}catch(Exception e){
					throw e;
				}finally{
					db.endTransaction();
				}


				//移除已经同步成功的条目
				for(int i = 0; i < len; i++){
					// Drops the len items just sent from the front of the queue; this runs only
					// after the batch has committed.
					pendingJsonList.remove(0);
				}
				//处理后台进度
				handler.removeMessages(3);
				// On the first successful response the ratio is fixed from leftNum plus this batch
				// plus all queued work, e.g. leftNum 100, list 20, no pending items or beans, 10
				// pictures and 10 voices gives 140 and a ratio of about 45.7.
				if(!progressStarted){
					progressStarted = true;
					synTongBuListBean.leftNum = synTongBuListBean.leftNum + synTongBuListBean.list.size();

					int total = synTongBuListBean.leftNum + pendingJsonList.size() + pendingBeans.size() + pictureCount + voiceCount;
					// With a total of zero the ratio stays at 1.
					if(total > 0){
						progressRatio = 6400f/total;
					}

					handler.sendEmptyMessage(3);
				}
				uploadedCount += dataJson.length();
				remainingDiff = remainingDiff + synTongBuListBean.list.size() - dataJson.length();
				resultCode = synTongBuListBean.resultCode;
				// Only downloaded items advance progress here; uploaded ones are counted in
				// uploadedCount instead.
				progress = (int)(progress + synTongBuListBean.list.size() * progressRatio);
				handler.sendEmptyMessage(3);
			}else{
				//同步失败，抛异常
				if(synTongBuListBean != null){
					resultCode = synTongBuListBean.resultCode;
				}
				throw new Exception("sync Exception resultCode:" + resultCode);
			}
		}while(synTongBuListBean.list.size() > 5);//没有更多条目了

		// The last sync time only ever moves forward.
		if(maxTx > synTx){
			account.setLastSyncTime(maxTx);
		}
	}

	/**
	 * Without network it reports 1002 with resultCode 2001 and zero counts; with a logged-in uid
	 * it reports 1001 with current and maximum progress and starts a run unless one is going. With
	 * network but no uid nothing happens.
	 */
	void notifySyncState(boolean isForce){
		if(!ApiClient.isNetworkAvailable(getApplicationContext())){
			//无网络
			if(clientMessenger != null){
				Message msg = Message.obtain(null, 1002, currentProgress, maxProgress);
				Bundle bundle = new Bundle();
				bundle.putInt("fail", 0);
				bundle.putInt("upload", 0);
				bundle.putInt("download", 0);
				bundle.putString("resultCode", "2001");
				msg.setData(bundle);
				try {
					clientMessenger.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}else if(!UserSettings.getInstance(getApplicationContext()).getUid().equals("")){
			//已登录
			if(clientMessenger != null){
				Message msg = Message.obtain(null, 1001, currentProgress, maxProgress);
				try {
					clientMessenger.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			if(!syncRunning){
				restartSync(isForce);
			}
		}
	}

	/**
	 * Uploads each local picture and voice file of the note, rewrites their tags in the title to
	 * server URLs, records media ids and re-serializes data from the bean. Returns false if any
	 * upload throws or returns a status other than 1000; files already on http or with empty paths
	 * are skipped but still advance progress by one ratio step.
	 */
	private boolean uploadNoteMedia(ApiRequest api, EcalendarTableNoteBook noteBean){
		//返回值表示这个bean的媒体是否全部上传成功
		boolean val = true;
		if(noteBean.picList != null){
			for(NoteBookMediaBean pb : noteBean.picList){
				//表明没上传过图片且还没有网络路径
				if(!pb.path.equals("") && !pb.path.startsWith("http")){
					//图片上传
					try {
						JSONObject ret = api.uploadImage(pb.path,true);
						if(ret.has("status") && ret.getString("status").equals("1000")){
							String url = ret.getString("url");
							String media_id = ret.getString("media_id");
							//更新title里图片链接
							noteBean.title = replaceMediaTag(noteBean.title, "file://" + pb.path, url+"!w320.jpg", media_id, 2);
							//更新mediaBean中path
							pb.mideaId = media_id;
							// The path now starts with http, so a later pass skips this file.
							pb.path = url;
						}else{
							val = false;
						}
					} catch (Exception e) {
						val = false;
						e.printStackTrace();
					}
					// Counts down once per attempted upload, whether it succeeded or not.
					pictureCount --;
				}
				handler.removeMessages(3);
				progress = (int)(progress + progressRatio);
				handler.sendEmptyMessage(3);
			}
		}
		for(NoteBookMediaBean vb : noteBean.voiceList){
			//表明没上传过语音且还没有网络路径
			if(!vb.path.equals("") && !vb.path.startsWith("http")){
				//语音上传
				try {
					JSONObject ret = api.uploadVoice(vb.path, true);
					if(ret.has("status") && ret.getString("status").equals("1000")){
						String url = ret.getString("url");
						String media_id = ret.getString("media_id");
						//更新title里语音链接
						noteBean.title = replaceMediaTag(noteBean.title, "file://" + vb.path, url, media_id, 1);

						//更新mediaBean中path
						vb.mideaId = media_id;
						vb.path = url;
					}else{
						val = false;
					}
				} catch (Exception e) {
					val = false;
					e.printStackTrace();
				}
				voiceCount --;
			}
			handler.removeMessages(3);
			progress = (int)(progress + progressRatio);
			handler.sendEmptyMessage(3);
		}
		// data is rebuilt after every tag replacement, so the stored JSON matches the updated
		// title and paths.
		noteBean.data = noteBean.beanToJsonString();
		return val;
	}

	private boolean uploadTaskMedia(ApiRequest api, EcalendarTableTaskAndMeetingBean eb){
		boolean val = true;
		return val;
	}

	/**
	 * An exception at any step ends the pass early, but media markers are still removed and
	 * message 2 is sent.
	 */
	final void startSync(){

		int iBean;
		int beanLen;
		try{
			Context mContext = SynService.this;
			CalendarDatabase db = CalendarDatabase.getInstance(mContext);
			SyncParser parser = new SyncParser(getApplicationContext());

			//先是全量同步
			syncData(parser, mContext, true);

			//对需要上传多媒体的条数上传多媒体
			if(pendingBeans.size() > 0){
				ApiRequest api = new ApiRequest(getApplicationContext());
				beanLen = pendingBeans.size();
				for(iBean = 0; iBean < beanLen; iBean ++){
					EcalendarTableDataBean bean = pendingBeans.get(iBean);
					boolean val = true;
					//笔记，上传多媒体：图片或录音
					if(bean.lineType == 1){
						// lineType 1 is treated as a note and 3 as a task; the title and data are
						// written back even when an upload failed.
						val = uploadNoteMedia(api, (EcalendarTableNoteBook)bean);
						db.updateTitleData("" + ((EcalendarTableNoteBook)bean).id, ((EcalendarTableNoteBook)bean).data, ((EcalendarTableNoteBook)bean).title);
					}else if(bean.lineType == 3){
						EcalendarTableTaskAndMeetingBean taskBean = (EcalendarTableTaskAndMeetingBean)bean;
						val = uploadTaskMedia(api, taskBean);
						//更新task表中的信息
						db.updateNoteAndData("" + taskBean.id, taskBean.data, taskBean.note);
					}
					//上传成功后放入pendingJsonList,并从pendingBeans中移除
					if(val){
						try {
							JSONObject json = CalendarSyncManager.getInstance(SynService.this).getSyncJson(bean.id);
							if(json != null){
								pendingJsonList.add(json);
							}
							// Removing shifts later beans down, so the index and bound are
							// decremented to visit the next bean, e.g. removing index 2 of 5
							// revisits index 2 with length 4.
							pendingBeans.remove(iBean);
							iBean --;
							beanLen --;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			//上传数据部分
			if(pendingJsonList.size() > 0){
				// The incremental pass runs only when the full sync and media step left something
				// to upload.
				syncData(parser, mContext, false);
			}

			//删除多媒体标记
			removeMediaActions(getApplicationContext());

			//完成进度显示到100
			handler.removeMessages(3);
			progress = 0;
			handler.obtainMessage(3, 1, 0).sendToTarget();//arg1 1: the run is done
		}catch(Exception e){
			e.printStackTrace();
			// A server failure keeps the code syncData stored; only an exception raised while the
			// code is still 1000 becomes 2002.
			if(resultCode.equals("1000")){
				resultCode = "2002";//客户端异常
			}
			removeMediaActions(getApplicationContext());
			handler.sendEmptyMessage(2);
		}
	}

	final void restartSync(boolean isForce){
		// Set before the check thread starts, so notifySyncState will not start a second run in
		// the meantime.
		syncRunning = true;
		//初始化进度信息
		pendingJsonList.clear();
		pendingBeans.clear();
		pictureCount = 0;
		voiceCount = 0;
		noteUuids = null;
		maxProgress = 10000;
		currentProgress = 0;
		progress = 0;
		progressStep = 1;
		progressRatio = 1;
		uploadedCount = 0;
		remainingDiff = 0;
		//检查数据
		new SyncCheckThread(this, isForce).start();
	}

	//重新登录
	final void reloginForSync(){
		CachePaths.crashCount = CachePaths.crashCount + 1;
		LoginUtils.getInstance(getApplicationContext()).relogin(new ReloginCallbackImpl(this));
	}

	/**
	 * path is matched literally, and url and mediaId are replacement text, so "$" or "\" in them is
	 * interpreted by replaceAll. Each tag is replaced up to its first ">". Types other than 1
	 * (voice) or 2 (image) return the text unchanged.
	 */
	public String replaceMediaTag(String context, String path,String url,String mediaId,int type){
		String returnString = context;
		if(type == 1){
			returnString = returnString.replaceAll("<source\\ssrc=\""+Pattern.quote(path)+"\".*?>", "<source media_id=\""+mediaId+"\" src=\""+url+"\" type=\"video/mp3\"/>");
		}else if(type == 2){
			returnString = returnString.replaceAll("<img\\ssrc=\""+Pattern.quote(path)+"\".*?>", "<img media_id=\""+mediaId+"\" src=\""+url+"\"/>");
		}
		return returnString;
	}
}
