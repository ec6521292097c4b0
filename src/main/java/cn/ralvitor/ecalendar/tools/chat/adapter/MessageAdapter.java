/*
 * Binds the messages of one Easemob conversation to a chat ListView, picking a row layout from
 * each message's direction and its "message_type" attribute. Only TXT messages get a row:
 * "message_type" chooses thread/topic card, contact card, image, voice or plain text, and the
 * "message_data" JSON attribute holds that kind's payload. getView builds or reuses a ViewHolder,
 * fills the sender header, and hands the row to the handler for its kind. It then wires the resend
 * icon, the timestamp and the system-notice display. Outgoing messages with no final status are
 * sent while their row is drawn: images and voice are first uploaded through ApiRequest and then
 * sent through EMChatManager, and the callbacks switch the progress bar and failure icon on the UI
 * thread.
 */
package cn.ralvitor.ecalendar.tools.chat.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.manager.ApiRequest;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.DownloadUtil;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.FileDownloadListener;
import cn.ralvitor.ecalendar.manager.ImageShape;
import cn.ralvitor.ecalendar.tools.chat.ContextMenuActivity;
import cn.ralvitor.ecalendar.tools.chat.UploadCallBack;
import cn.ralvitor.ecalendar.tools.chat.VoicePlayClickListener;
import cn.ralvitor.ecalendar.tools.chat.activity.ChatActivity;
import cn.ralvitor.ecalendar.tools.meili.PersonalInformationActivity;
import cn.ralvitor.ecalendar.tools.meili.ThreadMediaDetailActivity;
import cn.ralvitor.ecalendar.tools.meili.TopicDetailActivity;
import cn.ralvitor.ecalendar.tools.notebook.ImagePathResolver;
import cn.ralvitor.ecalendar.tools.notebook.ImageViewer;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;

import java.io.File;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ListView hands getView a recycled convertView only when getItemViewType returns the same id, so
 * the branch order here, in createViewByMessage and in getItemViewType has to stay aligned for
 * holder lookups to find the views they expect.
 */
public class MessageAdapter extends BaseAdapter{
	
	private final static String TAG = "MessageAdapter";

	/**
	 * View type ids returned by getItemViewType; they have to stay in the range 0 to 15 that
	 * getViewTypeCount allows.
	 */
	private static final int MESSAGE_TYPE_RECV_TXT = 0;
	private static final int MESSAGE_TYPE_SENT_TXT = 1;
	private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
	private static final int MESSAGE_TYPE_RECV_IMAGE = 5;
    private static final int MESSAGE_TYPE_SENT_VOICE = 6;
	private static final int MESSAGE_TYPE_RECV_VOICE = 7;
    private static final int MESSAGE_TYPE_SENT_THREAD = 12;
    private static final int MESSAGE_TYPE_RECV_THREAD = 13;
    private static final int MESSAGE_TYPE_SENT_CONTACT = 14;
    private static final int MESSAGE_TYPE_RECV_CONTACT = 15;
    
	private LayoutInflater inflater;
	Activity activity;
	Context mContext;
	/**
	 * Fallback image height in pixels (150 dp), used by showImageView when message_data has an
	 * empty img_w.
	 */
	private int height_default;
	/**
	 * Passed through unchanged to ContextMenuActivity on every long press.
	 */
	boolean is_filter = false;

	/**
	 * The only source of rows: getCount, getItem and the timestamp check all index it by list
	 * position, so a position is always a conversation index.
	 */
	private EMConversation mConversation;

	public MessageAdapter(Context context, String username, int chatType, boolean is_filter, ChatActivity.MessageCallbackListener listener) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException here. runOnUiThread and startActivityForResult are called on this
		// field later.
		activity = (Activity) context;
		// Full screen width in pixels; showImageView sizes images to a third of it and
		// ImagePathResolver receives it as the target width.
		width = context.getResources().getDisplayMetrics().widthPixels;

		this.mConversation = EMChatManager.getInstance().getConversation(username);
		this.messageCallbackListener = listener;
		// Upper bound for an image row's height: half the screen height, e.g. 960 px on a 1920 px
		// tall screen.
		height = context.getResources().getDisplayMetrics().heightPixels/2;
		height_default = AppUtils.dipToPx(activity,150);
		this.is_filter = is_filter;
	}
	int width;
	private int height;
	@Override
	public int getCount() {
		// Count and items are read live from the conversation, so new or removed messages appear
		// after notifyDataSetChanged or refresh.
		return mConversation.getMsgCount();
	}

	@Override
	public EMMessage getItem(int position) {
		return mConversation.getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when messages are inserted above.
		return position;
	}
	/**
	 * May be null; the resend dialog checks it before calling.
	 */
	ChatActivity.MessageCallbackListener messageCallbackListener;

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final EMMessage message = getItem(position);
		final ChatType chatType = message.getChatType();
		ViewHolder holder;
		// A row is inflated and its views looked up only when the ListView has no recycled view of
		// this type; later binds reuse the holder stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = createViewByMessage(message);
			// Each branch looks up only the ids that exist in the layout createViewByMessage just
			// inflated for the same message_type, so the holder fields a handler later uses are
			// non-null.
			if (message.getType() == Type.TXT)
			    try {
	                // A missing attribute yields "", which falls through to the plain text layout.
	                String msgType = message.getStringAttribute("message_type", "");
	                if (msgType.equalsIgnoreCase("THREAD") || msgType.equalsIgnoreCase("TOPIC")){
    	                holder.rl_picture = ((RelativeLayout) convertView.findViewById(R.id.rl_picture));
	                    holder.iv = (ETNetworkImageView) convertView.findViewById(R.id.iv);
	                    holder.head_iv = (ETNetworkImageView) convertView.findViewById(R.id.iv_userhead);
	                    holder.head_iv.setDisplayMode(ImageShape.ROUNDED);
	                    holder.pb = (ProgressBar) convertView.findViewById(R.id.progressBar);
	                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
	                    holder.tv_userId = (BaseTextView) convertView.findViewById(R.id.tv_userid);
	                    holder.tv_title = (BaseTextView) convertView.findViewById(R.id.vtitle);
	                    holder.tv_userId_ = (BaseTextView) convertView.findViewById(R.id.tv_userid_);
	                    holder.tv_from = (BaseTextView) convertView.findViewById(R.id.tv_from);
	                }else if (msgType.equalsIgnoreCase("CONTACT")){
	                    holder.rl_picture = ((RelativeLayout) convertView.findViewById(R.id.rl_picture));
	                    holder.iv = (ETNetworkImageView) convertView.findViewById(R.id.iv);
	                    holder.iv.setDisplayMode(ImageShape.ROUNDED);
	                    holder.head_iv = (ETNetworkImageView) convertView.findViewById(R.id.iv_userhead);
	                    holder.head_iv.setDisplayMode(ImageShape.ROUNDED);
	                    holder.pb = (ProgressBar) convertView.findViewById(R.id.progressBar);
	                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
	                    holder.tv_userId = (BaseTextView) convertView.findViewById(R.id.tv_userid);
	                    holder.tv_title = (BaseTextView) convertView.findViewById(R.id.vtitle);
	                    holder.tv_ml_num = (BaseTextView) convertView.findViewById(R.id.tv_ml_num);
	                    holder.tv_xuan = (BaseTextView) convertView.findViewById(R.id.tv_xuan);
	                    holder.tv_sister = (BaseTextView) convertView.findViewById(R.id.tv_sister);
	                    holder.tv_userId_ = (BaseTextView) convertView.findViewById(R.id.tv_userid_);
	                }else if (msgType.equalsIgnoreCase("IMAGE")){
	                    holder.iv = (ETNetworkImageView) convertView.findViewById(R.id.iv);
	                    holder.head_iv = (ETNetworkImageView) convertView.findViewById(R.id.iv_userhead);
	                    holder.head_iv.setDisplayMode(ImageShape.ROUNDED);
	                    holder.pb = (ProgressBar) convertView.findViewById(R.id.progressBar);
	                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
	                    holder.tv_userId = (BaseTextView) convertView.findViewById(R.id.tv_userid);
	                    holder.tv_userId_ = (BaseTextView) convertView.findViewById(R.id.tv_userid_);
	                }else if (msgType.equalsIgnoreCase("VOICE")){
	                    holder.iv = (ETNetworkImageView) convertView.findViewById(R.id.iv_voice);
	                    holder.head_iv = (ETNetworkImageView) convertView.findViewById(R.id.iv_userhead);
	                    holder.head_iv.setDisplayMode(ImageShape.ROUNDED);
	                    holder.tv = (BaseTextView) convertView.findViewById(R.id.tv_length);
	                    holder.ll_voice = (LinearLayout) convertView.findViewById(R.id.ll_voice);
	                    holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
	                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
	                    holder.tv_userId = (BaseTextView) convertView.findViewById(R.id.tv_userid);
	                    holder.iv_read_status = (ImageView) convertView.findViewById(R.id.iv_unread_voice);// 语音消息未读已读标志ICON
	                    holder.tv_userId_ = (BaseTextView) convertView.findViewById(R.id.tv_userid_);

	                }else{
	                    holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
	                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
	                    holder.head_iv = (ETNetworkImageView) convertView.findViewById(R.id.iv_userhead);
	                    holder.head_iv.setDisplayMode(ImageShape.ROUNDED);
	                    holder.tv = (BaseTextView) convertView.findViewById(R.id.tv_chatcontent);
	                    holder.tv_userId = (BaseTextView) convertView.findViewById(R.id.tv_userid);
	                    holder.tv_userId_ = (BaseTextView) convertView.findViewById(R.id.tv_userid_);
	                }
                } catch (Exception e) {
                    // If reading the attribute throws, the row is treated like a plain text row.
                    e.printStackTrace();
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.head_iv = (ETNetworkImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.head_iv.setDisplayMode(ImageShape.ROUNDED);
                    holder.tv = (BaseTextView) convertView.findViewById(R.id.tv_chatcontent);
                    holder.tv_userId = (BaseTextView) convertView.findViewById(R.id.tv_userid);
                    holder.tv_userId_ = (BaseTextView) convertView.findViewById(R.id.tv_userid_);
                } 

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled row may still carry the polling timer started for the message it showed
		// before. Cancelling it here stops that timer from toggling this row's progress bar while
		// it shows a different message.
		if (holder.timer != null) {
			holder.timer.cancel();
			holder.timer = null;
		}

		// Received rows: a sender of "admin" shows the system avatar with no nick and no click. A
		// sender of "gladmin" always shows its nick. Any other sender shows a nick only outside
		// one-to-one chats.
		if (message.direct == EMMessage.Direct.RECEIVE) {
			String from = message.getFrom();
			if(!TextUtils.isEmpty(from) && "admin".equalsIgnoreCase(from)){
				holder.head_iv.setImageUrl("", R.drawable.pic_avatar_system);
				holder.head_iv.setOnClickListener(null);
				holder.tv_userId.setVisibility(View.GONE);
			}else{
				if(from.equalsIgnoreCase("gladmin")){
					handleUserInfo(false, holder.head_iv, holder.tv_userId, message.getStringAttribute("user_info", ""));
				}else{
					handleUserInfo(chatType == ChatType.Chat, holder.head_iv, holder.tv_userId, message.getStringAttribute("user_info", ""));
				}
			}
		}else if(message.direct == EMMessage.Direct.SEND){
			// Sent rows pass true, so the own-nick label tv_userId_ is always set INVISIBLE; the
			// avatar and its profile link still come from user_info.
			handleUserInfo(true, holder.head_iv, holder.tv_userId_, message.getStringAttribute("user_info", ""));
		}
		
		// Only TXT messages are dispatched; all other SDK types leave the row as it was built.
		switch (message.getType()) {
		
		case TXT:{
		    String msgType = message.getStringAttribute("message_type", "");
            if (msgType.equalsIgnoreCase("THREAD") || msgType.equalsIgnoreCase("TOPIC")){
                handleThreadMessage(message, holder,position,convertView);
            }else if (msgType.equalsIgnoreCase("CONTACT")){
                handleContactMessage(message, holder,position,convertView);
            }else if (msgType.equalsIgnoreCase("IMAGE")){
                handleImageMessage(message, holder,position,convertView);
            }else if (msgType.equalsIgnoreCase("VOICE")){
                handleVoiceMessage(message, holder,position,convertView);
            }else{
                handleTextMessage(message, holder,position);
            }		
		}
			break;
		default:
			break;
		}
		
		// 消息重发
		if(message.direct == EMMessage.Direct.SEND){
			 // Set on every sent row, including successful ones, because a recycled row's icon
			 // needs a listener that refers to the current position.
			 convertView.findViewById(R.id.msg_status).setOnClickListener(new OnClickListener() {
	             
	             @Override
	             public void onClick(View statusView) {
	                 final TwoButtonDialog dialog = new TwoButtonDialog(activity);
	                 dialog.setTitle(activity.getResources().getString(R.string.notice));
	                 dialog.setMessage(activity.getResources().getString(R.string.tips_resend));
	                 dialog.setPositiveButton(activity.getResources().getString(R.string.ok), new OnClickListener() {
	                     
	                     @Override
	                     public void onClick(View v) {
	                         // The position has to be stored in the static ChatActivity.resendPos
	                         // before reSendMessage is called, since the activity is told only to
	                         // resend and learns which row from that field.
	                         ChatActivity.resendPos = position;
	                         if(messageCallbackListener != null){
	         					messageCallbackListener.reSendMessage();
	         				}
	                     }
	                 });
	                 // The cancel handler is empty here; nothing else is done on cancel.
	                 dialog.setNegativeButton(activity.getResources().getString(R.string.cancel), new OnClickListener() {
	                    public void onClick(View v) {
	                    	
	                    }
	                 });
	                 dialog.show();
	               
	             }
	         });
		}

		// The first row always shows its time. Any later row shows it only when
		// DateUtils.isCloseEnough reports that the previous message's time is not close enough to
		// this one.
		BaseTextView timestamp = (BaseTextView) convertView.findViewById(R.id.timestamp);
		if (position == 0) {
			timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			// 两条消息时间离得如果稍长，显示时间
			if (DateUtils.isCloseEnough(message.getMsgTime(), mConversation.getMessage(position - 1).getMsgTime())) {
				timestamp.setVisibility(View.GONE);
			} else {
				timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
				timestamp.setVisibility(View.VISIBLE);
			}
		}
		
		// These notice types are compared case-sensitively, unlike the equalsIgnoreCase checks
		// above. For them the bubble is hidden and the timestamp view is reused to show the
		// message text, overwriting the time set just above.
		if(message.getStringAttribute("message_type", "").equals("system_msg") 
				|| message.getStringAttribute("message_type", "").equals("CHANGEGROUPNAME")
				|| message.getStringAttribute("message_type", "").equals("GROUPMEMJOIN")
				|| message.getStringAttribute("message_type", "").equals("GROUPMEMQUIT")
				|| message.getStringAttribute("message_type", "").equals("CHANGEGROUPIMG"))
		{
			View view_content = convertView.findViewById(R.id.ll_content);
			view_content.setVisibility(View.GONE);
			timestamp.setVisibility(View.VISIBLE);
			// The cast assumes notices are text bodies; a different body type would throw
			// ClassCastException here.
			TextMessageBody txtBody = (TextMessageBody) message.getBody();
			timestamp.setText(txtBody.getMessage());
		}
		else
		{
			// A recycled row of the same layout may have had its content hidden by a notice, so it
			// is made visible again; the null check covers layouts without ll_content.
			RelativeLayout view_content = (RelativeLayout)convertView.findViewById(R.id.ll_content);
			if(view_content!=null)
			{
				view_content.setVisibility(View.VISIBLE);
			}
		}
		
		return convertView;
	}

    private void handleImageMessage(final EMMessage message, final ViewHolder holder, final int position, View convertView) {
        holder.pb.setTag(position);
        // A long press opens ContextMenuActivity with request code 3 and passes the position, the
        // IMAGE type ordinal, the status and the filter flag; the card and voice handlers send the
        // same IMAGE ordinal.
        holder.iv.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				activity.startActivityForResult(new Intent(activity, ContextMenuActivity.class)
						.putExtra("position", position)
						.putExtra("type", EMMessage.Type.IMAGE.ordinal())
						.putExtra("status", message.status)
						.putExtra("is_filter", is_filter), 3);
				return true;
			}
		});
        // Received images are shown from url_path. Sent images are shown from local_path when that
        // file still exists, so the sender sees the picture before and without the upload.
        String data = message.getStringAttribute("message_data", "");
        if(message.direct == EMMessage.Direct.RECEIVE){
        	try {
                JSONObject obj = new JSONObject(data);
                String url = obj.getString("url_path");
                
                // Both branches show the image; the progress bar is hidden only once the message
                // is no longer INPROGRESS.
                if (message.status == EMMessage.Status.INPROGRESS) {
                    showImageView(url, holder.iv, message);
                }else {
                    holder.pb.setVisibility(View.GONE);
                    showImageView(url, holder.iv, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
        	try {
				AppUtils.log("jdoe--->send message_data:" + data);
                JSONObject obj = new JSONObject(data);
				String localPath = obj.getString("local_path");
				// Falls back to url_path only when the local file is gone, and shows nothing when
				// that url is empty too.
				if(localPath != null && new File(localPath).exists()){
				    showImageView(localPath, holder.iv, message);
				}else{
					String url = obj.getString("url_path");
					if(!TextUtils.isEmpty(url)){
						showImageView(url, holder.iv, message);
					}
				}
			} catch (JSONException e) {
                e.printStackTrace();
            }
        	
            // Status decides the row state. SUCCESS hides the bar and the failure icon; FAIL shows
            // the icon; INPROGRESS polls; any other status starts the upload and send from here.
            switch (message.status) {
            case SUCCESS:
            	
            	holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.GONE);
                break;
            case FAIL:
            	holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.VISIBLE);
                break;
            case INPROGRESS:
            	// Polls every 500 ms on the UI thread until the SDK marks the message SUCCESS or
            	// FAIL, then cancels the timer. While neither happens, the timer keeps running
            	// until the row is drawn again.
            	final Timer timer = new Timer();  
            	// Storing the timer in the holder is what lets getView cancel it when the row is
            	// rebound.
            	holder.timer = timer;
            	timer.schedule(new TimerTask() {
            	  public void run() {
            	    activity.runOnUiThread(new Runnable(){//使用异步机制 让UI主线程进行更新
            		  @Override
            		  public void run() {
            		    holder.pb.setVisibility(View.VISIBLE);
            		    if(message.status == EMMessage.Status.SUCCESS){
            		    	holder.pb.setVisibility(View.GONE);
                            timer.cancel();
            		    }else if(message.status == EMMessage.Status.FAIL){
            		    	holder.pb.setVisibility(View.GONE);
                            holder.staus_iv.setVisibility(View.VISIBLE);
            		    	Toast.makeText(activity,
                                    activity.getString(R.string.action_fails) + activity.getString(R.string.connect_failuer_message), Toast.LENGTH_SHORT).show();
            		    	timer.cancel();
            		    }
            		}});
            	    
            	  }
            	}, 0, 500);
                break;
            default:
            	// Any other status means drawing the row is what triggers the send;
            	// sendPictureMessage flips the status to INPROGRESS first, so later redraws take
            	// the polling branch instead.
            	sendPictureMessage(message, holder);
                break;
            }
        }
    }
    
	/**
	 * Uploads the local image when url_path is not yet an http url, writes the returned url and
	 * size into message_data, and only then sends the message, so the receiver's showImageView can
	 * size the image from img_w and img_h.
	 */
	private void sendPictureMessage(final EMMessage message, final ViewHolder holder) {
	    try {
	        message.getTo();
	        // before send, update ui
	        holder.staus_iv.setVisibility(View.GONE);
	        holder.pb.setVisibility(View.VISIBLE);

	        String data = message.getStringAttribute("message_data", "");

	        // These defaults stay "" if message_data cannot be parsed, which then takes the upload
	        // branch with an empty path.
	        String imagePath = "";
	        String url = "";
	        try {
				JSONObject obj = new JSONObject(data);
				imagePath = obj.getString("local_path");
				url = obj.getString("url_path");

			} catch (JSONException e) {
				e.printStackTrace();
			}
	        if(TextUtils.isEmpty(url) || !url.startsWith("http")){
	        	// The status is set before the upload starts so that a redraw during the upload
	        	// polls rather than starting a second upload.
	        	message.status = Status.INPROGRESS;
	        	// The upload is requested with kind code 1; voice uploads use 2.
	        	new ApiRequest(mContext).uploadFile(1, imagePath, new UploadCallBack() {
					
					@Override
					public void onSuccess(final String url, String width, String height) {
						// The attribute is re-read inside the callback, so the url and size are
						// merged into the latest message_data rather than the copy parsed above.
						String data = message.getStringAttribute("message_data", "");
						try {
							JSONObject obj = new JSONObject(data);
							obj.put("url_path", url);
							obj.put("img_w", width);
							obj.put("img_h", height);
							// Concatenating with "" stores the JSON's toString text as the
							// attribute.
							message.setAttribute("message_data", "" + obj);
						} catch (JSONException e) {
						    e.printStackTrace();
						}
						
						// The send callbacks only switch views; the polling timer started by a
						// redraw reads message.status on its own.
						EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			                
			                @Override
			                public void onSuccess() {
			                	Log.d(TAG, "send image message successfully");
			                	activity.runOnUiThread(new Runnable() {
			                        public void run() {
			                        	holder.pb.setVisibility(View.GONE);
			                        }
			                    });
			                    
			                }
			                
			                @Override
			                public void onProgress(int progress, String status) {
			                	activity.runOnUiThread(new Runnable() {
			                        public void run() {
			                        }
			                    });
			                }
			                
			                @Override
			                public void onError(int code, String error) {
			                	activity.runOnUiThread(new Runnable() {
			                        public void run() {
			                        	holder.pb.setVisibility(View.GONE);
			                        	holder.staus_iv.setVisibility(View.VISIBLE);
			                        	Toast.makeText(activity,
			                                    activity.getString(R.string.action_fails) + activity.getString(R.string.connect_failuer_message), Toast.LENGTH_SHORT).show();
			                        }
			                    });
			                }
			            });
					}
					
					@Override
					public void onProgress() {
						
					}
					
					@Override
					public void onError() {
						// On upload failure the FAIL status is saved through EMChatManager so that
						// later redraws show the failure icon instead of retrying.
						activity.runOnUiThread(new Runnable() {
					        public void run() {
					        	message.status = Status.FAIL;
								EMChatManager.getInstance().saveMessage(message);
								holder.pb.setVisibility(View.GONE);
								holder.staus_iv.setVisibility(View.VISIBLE);
								Toast.makeText(activity,
	                                    activity.getString(R.string.action_fails) + activity.getString(R.string.connect_failuer_message), Toast.LENGTH_SHORT).show();
					        }
					    });
					}
				});
	        }else{
	        	// An already hosted url is sent directly with no upload.
	        	EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
	                
	                @Override
	                public void onSuccess() {
	                	Log.d(TAG, "send image message successfully");
	                	activity.runOnUiThread(new Runnable() {
	                        public void run() {
	                        	holder.pb.setVisibility(View.GONE);
	                        }
	                    });
	                    
	                }
	                
	                @Override
	                public void onProgress(int progress, String status) {
	                	activity.runOnUiThread(new Runnable() {
	                        public void run() {
	                        }
	                    });
	                }
	                
	                @Override
	                public void onError(int code, String error) {
	                	activity.runOnUiThread(new Runnable() {
	                        public void run() {
	                        	holder.pb.setVisibility(View.GONE);
	                        	holder.staus_iv.setVisibility(View.VISIBLE);
	                        	Toast.makeText(activity,
	                                    activity.getString(R.string.action_fails) + activity.getString(R.string.connect_failuer_message), Toast.LENGTH_SHORT).show();
	                        }
	                    });
	                }
	            });
	        }
	        
	    } catch (Exception e1) {
	        e1.printStackTrace();
	    }
	}
    /**
     * Draws a shared thread or topic card with title, cover and source label. A tap opens a topic
     * page, a thread detail page or a web page, chosen by message_type and thread_type.
     */
    private void handleThreadMessage(final EMMessage message, final ViewHolder holder, final int position, View convertView) {
        holder.pb.setTag(position);
        holder.rl_picture.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.startActivityForResult(new Intent(activity, ContextMenuActivity.class)
                        .putExtra("position", position)
                        .putExtra("type", EMMessage.Type.IMAGE.ordinal())
                        .putExtra("status", message.status)
                        .putExtra("is_filter", is_filter), 3);
                return true;
            }
        });
        final String data = message.getStringAttribute("message_data", "");
        final String msgType = message.getStringAttribute("message_type", "");
        try {
            // Parsed once per bind and captured by the click listener, which reads "goto" and
            // "thread_type" only when tapped.
            final JSONObject obj = new JSONObject(data);
            // getString throws when "title" is missing, which skips the rest of this bind: the
            // click listener, cover and status handling.
            final String title = obj.getString("title");
            holder.tv_title.setText(title);
            holder.rl_picture.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    try {
                        // "goto" holds a topic id, a thread id or a web address, depending on the
                        // message and thread type.
                        String id = obj.getString("goto");
                        if(msgType.equalsIgnoreCase("TOPIC")){
                            Intent intent = new Intent(mContext, TopicDetailActivity.class);
                            intent.putExtra("tag", title);
                            intent.putExtra("tag_id", id);
                            mContext.startActivity(intent);
                        }else{
                        	// PHOTO, RTEXT and URL match in any case, while VOTE, AUDIO and
                        	// SYMPTOMS match only as written; any other thread_type makes the tap
                        	// do nothing.
                        	String thread_type = obj.getString("thread_type");
                        	if("PHOTO".equalsIgnoreCase(thread_type) || "VOTE".equals(thread_type) || "AUDIO".equals(thread_type)){
                        		// An empty id opens nothing.
                        		if(!TextUtils.isEmpty(id)){
	                        		Intent intent = new Intent(mContext, ThreadMediaDetailActivity.class);
	                                intent.putExtra("id", id);
	                                mContext.startActivity(intent);
                        		}
                        	}else if("RTEXT".equalsIgnoreCase(thread_type) || "SYMPTOMS".equals(thread_type)){
                        		if(!TextUtils.isEmpty(id)){
                        			Intent intent = new Intent(mContext, ThreadMediaDetailActivity.class);
	                                intent.putExtra("id", id);
	                                mContext.startActivity(intent);
	                        	}
                        	}else if("URL".equalsIgnoreCase(thread_type)){
                        		// Only a "goto" starting with "http" is opened, in WebViewActivity
                        		// with an empty title.
                        		if(id.startsWith("http")){
	                                Intent intent = new Intent(mContext, WebViewActivity.class);
	                                intent.putExtra("webTitle", "");
	                                intent.putExtra("webUrl", id);
	                                mContext.startActivity(intent);
                        		}
                        	}
                            
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            if(message.direct == EMMessage.Direct.RECEIVE){
                // optString returns "" for a missing key, so the label falls back to the topic or
                // generic source string.
                String from = obj.optString("from", "");
                if(!TextUtils.isEmpty(from)){
                	holder.tv_from.setText(from);
                }else if(msgType.equalsIgnoreCase("TOPIC")){
                	holder.tv_from.setText(mContext.getString(R.string.from_topic));
                }else{
                	holder.tv_from.setText(mContext.getString(R.string.from_other));
                }
            	// The cover is shown in both cases; the progress bar is hidden only when the
            	// received message is no longer INPROGRESS.
            	if (message.status == EMMessage.Status.INPROGRESS) {
                    holder.iv.setImageUrl(obj.getString("cover"), R.drawable.share_default);
                }else {
                    holder.pb.setVisibility(View.GONE);
                    holder.iv.setImageUrl(obj.getString("cover"), R.drawable.share_default);
                }
            }else{
            	holder.iv.setImageUrl(obj.getString("cover"), R.drawable.share_default);
                // Sent cards follow the same status rules as images, but an unsent card goes
                // straight to sendMsgInBackground with no upload step.
                switch (message.status) {
                case SUCCESS:
                	
                	holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case FAIL:
                	holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    
                    break;
                case INPROGRESS:
                	// Same 500 ms polling as image rows; it stops only on SUCCESS or FAIL or when
                	// getView cancels it on rebind.
                	final Timer timer = new Timer();  
                	holder.timer = timer;
                	timer.schedule(new TimerTask() {
                	  public void run() {
                	    activity.runOnUiThread(new Runnable(){//使用异步机制 让UI主线程进行更新
                		  @Override
                		  public void run() {
                		    holder.pb.setVisibility(View.VISIBLE);
                		    if(message.status == EMMessage.Status.SUCCESS){
                		    	holder.pb.setVisibility(View.GONE);
                                timer.cancel();
                		    }else if(message.status == EMMessage.Status.FAIL){
                		    	holder.pb.setVisibility(View.GONE);
                                holder.staus_iv.setVisibility(View.VISIBLE);
                		    	Toast.makeText(activity,
                                        activity.getString(R.string.action_fails) + activity.getString(R.string.connect_failuer_message), Toast.LENGTH_SHORT).show();
                		    	timer.cancel();
                		    }
                		}});
                	    
                	  }
                	}, 0, 500);
                	break;
                default:
                    sendMsgInBackground(message, holder);
                    break;
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Draws a shared user card with nick, account, counts and avatar; a tap opens that user's
     * profile.
     */
    private void handleContactMessage(final EMMessage message, final ViewHolder holder, final int position, View convertView) {
        holder.rl_picture.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.startActivityForResult(new Intent(activity, ContextMenuActivity.class)
                        .putExtra("position", position)
                        .putExtra("type", EMMessage.Type.IMAGE.ordinal())
                        .putExtra("status", message.status)
                        .putExtra("is_filter", is_filter), 3);
                return true;
            }
        });
        final String data = message.getStringAttribute("message_data", "");
        try {
            final JSONObject obj = new JSONObject(data);
            // optString yields "" for missing keys, so the card labels still render. The tap
            // handler instead uses getString, and a missing uid, nick or avatar makes the tap do
            // nothing except print the exception.
            holder.tv_title.setText(obj.optString("nick"));
            
            holder.tv_ml_num.setText(activity.getString(R.string.ml_num) +":" + obj.optString("ml_account"));
            holder.tv_xuan.setText(activity.getString(R.string.meili_voted) +" " + obj.optString("thread_num"));
            holder.tv_sister.setText(activity.getString(R.string.ml_sister) +" " + obj.optString("sister_num"));
            holder.rl_picture.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    try {
                        String id = obj.getString("uid");
                        String nick = obj.getString("nick");
                        String avatar = obj.getString("avatar");
                        
                        Intent intent = new Intent(activity, PersonalInformationActivity.class);
                        intent.putExtra("targetUid", id);
                        intent.putExtra("target_nick", nick);
                        intent.putExtra("target_avatar", avatar);
            			activity.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            
            if(message.direct == EMMessage.Direct.RECEIVE){
                // Both branches set the same avatar, so a received card looks the same whatever
                // its status.
                if (message.status == EMMessage.Status.INPROGRESS) {
                    holder.iv.setImageUrl(obj.optString("avatar"), R.drawable.sample_user_avatar);
                }else {
                    holder.iv.setImageUrl(obj.optString("avatar"), R.drawable.sample_user_avatar);
                }
            }else{
            	holder.iv.setImageUrl(obj.optString("avatar"), R.drawable.sample_user_avatar);
                // Sent cards use the same status rules as thread cards; an unsent card is sent
                // with sendMsgInBackground.
                switch (message.status) {
                case SUCCESS:
                	holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case FAIL:
                	holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                	// Same 500 ms polling timer as image and thread rows, kept in the holder so a
                	// rebind can cancel it.
                	final Timer timer = new Timer();  
                	holder.timer = timer;
                	timer.schedule(new TimerTask() {
                	  public void run() {
                	    activity.runOnUiThread(new Runnable(){
                		  @Override
                		  public void run() {
                		    holder.pb.setVisibility(View.VISIBLE);
                		    if(message.status == EMMessage.Status.SUCCESS){
                		    	holder.pb.setVisibility(View.GONE);
                                timer.cancel();
                		    }else if(message.status == EMMessage.Status.FAIL){
                		    	holder.pb.setVisibility(View.GONE);
                                holder.staus_iv.setVisibility(View.VISIBLE);
                		    	Toast.makeText(activity,
                                        activity.getString(R.string.action_fails) + activity.getString(R.string.connect_failuer_message), Toast.LENGTH_SHORT).show();
                		    	timer.cancel();
                		    }
                		}});
                	  }
                	}, 0, 500);
                	break;
                default:
                    sendMsgInBackground(message, holder);
                    break;
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * 语音消息
	 */
	private void handleVoiceMessage(final EMMessage message, final ViewHolder holder, final int position, View convertView){
	    
	    // message_data for voice carries "len" and "url_path" or "local_path"; a missing key
	    // throws and skips the rest of the bind.
	    String data = message.getStringAttribute("message_data", "");
        try {
            JSONObject obj = new JSONObject(data);
            // The length is shown followed by a double quote mark.
            holder.tv.setText(obj.getInt("len") + "\"");
            android.view.ViewGroup.LayoutParams lp = holder.ll_voice.getLayoutParams();
            // The bubble widens by 5 dp per unit of len on top of a 40 dp base, capped at 240 dp.
            // For example, len 10 gives 90 dp, and len 45 would give 265 dp and is capped at 240
            // dp; the cap is reached from len 41 on.
            lp.width = AppUtils.dipToPx(mContext,obj.getInt("len") * 5) + AppUtils.dipToPx(mContext,40);
            if(lp.width > AppUtils.dipToPx(mContext,240)){
                lp.width = AppUtils.dipToPx(mContext,240);
            }
            holder.ll_voice.setLayoutParams(lp);
            holder.ll_voice.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    activity.startActivityForResult(new Intent(activity, ContextMenuActivity.class)
                            .putExtra("position", position)
                            .putExtra("type", EMMessage.Type.IMAGE.ordinal())
                            .putExtra("status", message.status)
                            .putExtra("is_filter", is_filter), 3);
                    return true;
                }
            });
            
            if (message.direct == EMMessage.Direct.RECEIVE) {
                holder.iv.setImageResource(R.drawable.v_msg_right);
                // isAcked serves as the read flag: an acked message hides the unread indicator, an
                // unacked one shows it.
                if (message.isAcked) {
                    holder.iv_read_status.setVisibility(View.INVISIBLE);
                } else {
                    holder.iv_read_status.setVisibility(View.VISIBLE);
                }
                System.err.println("it is receive msg");
                // The progress bar stays visible while the received message is INPROGRESS and is
                // hidden otherwise.
                if (message.status == EMMessage.Status.INPROGRESS) {
                    holder.pb.setVisibility(View.VISIBLE);
                    System.err.println("!!!! back receive");
                } else {
                    holder.pb.setVisibility(View.INVISIBLE);
                }
                
                AppUtils.log("jdoe--->receive data>>>" + obj);
                final String url = obj.getString("url_path");
                // The returned path is bound to the icon right away. When the listener reports a
                // finished download, the whole bubble is given a player for that path, the bar is
                // hidden and the list is redrawn, which runs this lookup again.
                String localPath = DownloadUtil.getFilePathOrDownload(url, CachePaths.recordDir, new FileDownloadListener() {
					public void fileProgress(long progress) {
						
					}
					@Override
					public void fileDownloadFinished(final String path) {
						AppUtils.log("jdoe--->path:" + path);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								holder.ll_voice.setOnClickListener(new VoicePlayClickListener(path, message, holder.iv, holder.iv_read_status, MessageAdapter.this, activity));
								holder.pb.setVisibility(View.INVISIBLE);
								// The redraw rebinds every visible row, so the icon listener set
								// below is refreshed with whatever path the lookup then returns.
								MessageAdapter.this.notifyDataSetChanged();
							}
						});
					}
				});
                AppUtils.log("jdoe--->receive path>>>" + localPath);
                holder.iv.setOnClickListener(new VoicePlayClickListener(localPath, message, holder.iv, holder.iv_read_status, this, activity));
            } else {
                // Sent voice plays from local_path, so playback never waits for the upload.
                holder.iv.setImageResource(R.drawable.v_msg_left);
                holder.ll_voice.setOnClickListener(new VoicePlayClickListener(obj.getString("local_path"), message, holder.iv, holder.iv_read_status, this, activity));
                switch (message.status) {
                case SUCCESS:
                	holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case FAIL:
                	holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                // Unlike image and card rows, INPROGRESS starts no polling timer here; the bar
                // keeps its previous state until the send callbacks update it.
                case INPROGRESS:
                    break;
                default:
                    // Any other status starts the upload and send from here.
                    sendVoiceInBackground(message, holder);
                    break;
                }
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}
	/**
	 * 发送语音消息
	 */
	
	public void sendVoiceInBackground(final EMMessage message, final ViewHolder holder) {
	    // Shows the sending state, uploads the recording when url_path is not yet an http url,
	    // stores the returned url in message_data, then sends the message. Every outcome ends in
	    // updateSendedView, which decides from message.status what to show.
	    holder.staus_iv.setVisibility(View.GONE);
        holder.pb.setVisibility(View.VISIBLE);
        
        String data = message.getStringAttribute("message_data", "");

        String url = "";
        String localPath = "";
        try {
			JSONObject obj = new JSONObject(data);
			localPath= obj.getString("local_path");
			url = obj.getString("url_path");
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
		if(TextUtils.isEmpty(url) || !url.startsWith("http")){
			// Marking INPROGRESS before the upload makes a redraw during the upload take the empty
			// INPROGRESS branch in handleVoiceMessage instead of uploading again.
			message.status = Status.INPROGRESS;
			// Kind code 2 is passed for voice, where images pass 1; only the url is written back,
			// with no size fields.
			new ApiRequest(mContext).uploadFile(2, localPath, 
					new UploadCallBack() {

				@Override
				public void onSuccess(final String url, String width, String height) {
					AppUtils.log("jdoe--->url onSuccess");
					String data = message.getStringAttribute("message_data", "");
					try {
						JSONObject obj = new JSONObject(data);
						obj.put("url_path", url);
						message.setAttribute("message_data", "" + obj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
                    EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
                        
                        @Override
                        public void onSuccess() {
                            updateSendedView(message, holder);
                        }
                        
                        @Override
                        public void onProgress(int progress, String status) {
                        }
                        
                        @Override
                        public void onError(int code, String error) {
                            // The error path reuses updateSendedView, so the failure icon appears
                            // only if message.status reads FAIL at that point.
                            updateSendedView(message, holder);
                        }
                    });
				}

				@Override
				public void onProgress() {
				}

				@Override
				public void onError() {
				    // Upload failure is saved as FAIL through EMChatManager before the view
				    // update, so later redraws show the failure icon instead of retrying.
				    message.status = Status.FAIL;
					EMChatManager.getInstance().saveMessage(message);
					updateSendedView(message, holder);
				}
			});
		}else{
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
				
			    @Override
			    public void onSuccess() {
			    	updateSendedView(message, holder);
			    }
			    
			    @Override
			    public void onProgress(int progress, String status) {
			    }
			    
			    @Override
			    public void onError(int code, String error) {
			    	updateSendedView(message, holder);
			    }
			});
		}
	}
    
    /**
     * Public wrapper so code outside the adapter can ask the list to redraw.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
    
	/**
	 * text message
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void handleTextMessage(final EMMessage message, final ViewHolder holder, final int position) {
		// The cast assumes a text body; AppUtils.buildEmojiText receives the text and the factor
		// 0.82f.
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		holder.tv.setText(AppUtils.buildEmojiText(mContext, txtBody.getMessage(),0.82f));
		// The long press passes the TXT type ordinal, unlike the card, image and voice rows, which
		// pass IMAGE.
		holder.tv.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				activity.startActivityForResult(new Intent(activity, ContextMenuActivity.class)
						.putExtra("position", position)
						.putExtra("type", EMMessage.Type.TXT.ordinal())
						.putExtra("status", message.status)
						.putExtra("is_filter", is_filter), 3);
				return true;
			}
		});
		// Only sent messages have status handling; received text rows leave the progress bar and
		// status icon as the layout defines them.
		if (message.direct == EMMessage.Direct.SEND) {
            switch (message.status) {
            // 发送成功
            case SUCCESS:
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.GONE);
                break;
            // 发送失败
            case FAIL:
                holder.pb.setVisibility(View.GONE);
                holder.staus_iv.setVisibility(View.VISIBLE);
                break;
            // 发送中
            case INPROGRESS:
                // INPROGRESS only shows the bar; the send callbacks started earlier hide it
                // through updateSendedView.
                holder.pb.setVisibility(View.VISIBLE);
                break;
            // Any other status sends the message from here, so drawing the row triggers the send.
            default:
                sendMsgInBackground(message, holder);
            }
		}
		
		
	}
	
	/**
     * 发送消息
     */
    public void sendMsgInBackground(final EMMessage message, final ViewHolder holder) {
    	// Used by text, thread and contact rows. It shows the sending state and sends through
    	// EMChatManager; both success and error go to updateSendedView, which reads the final
    	// status.
    	holder.staus_iv.setVisibility(View.GONE);
        holder.pb.setVisibility(View.VISIBLE);
        
        EMChatManager.getInstance().sendMessage(message, new EMCallBack(){
        	@Override
        	public void onSuccess(){
        		updateSendedView(message,holder);
        	}

    		@Override
    		public void onError(int code, String error){
    			updateSendedView(message,holder);
    		}

    		@Override
    		public void onProgress(int progress, String status){
    		}
        });    
    }

    // 更新发送完毕的界面显示
    final void updateSendedView(final EMMessage message, final ViewHolder holder) {
        // Posted to the UI thread because it is called from send and upload callbacks. The views
        // it changes are the ones captured from the holder when the send started.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // VIDEO messages hide holder.tv. FILE messages use INVISIBLE so that their layout
                // keeps its space, while other types use GONE. A status other than SUCCESS or FAIL
                // changes nothing.
                if (message.getType() == Type.VIDEO) {
                    holder.tv.setVisibility(View.GONE);
                }
                if (message.status == Status.SUCCESS) {
                    if (message.getType() == Type.FILE) {
                        holder.pb.setVisibility(View.INVISIBLE);
                        holder.staus_iv.setVisibility(View.INVISIBLE);
                    } else {
                        holder.pb.setVisibility(View.GONE);
                        holder.staus_iv.setVisibility(View.GONE);
                    }
                } else if (message.status == Status.FAIL) {
                    if (message.getType() == Type.FILE) {
                        holder.pb.setVisibility(View.INVISIBLE);
                    } else {
                        holder.pb.setVisibility(View.GONE);
                    }
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    Toast.makeText(activity,
                            activity.getString(R.string.action_fails) + activity.getString(R.string.connect_failuer_message), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
	
	
	// 显示文本图片
	
	private boolean showImageView(final String thumbernailPath, ETNetworkImageView iv, EMMessage message) {
	    
	    // Sizes the view from img_w and img_h in message_data: width is a third of the screen and
	    // height keeps the aspect ratio, capped at half the screen height. With an empty img_w
	    // only the height is set, to 150 dp.
	    String data = message.getStringAttribute("message_data", "");
	    try {
            JSONObject obj = new JSONObject(data);
            // getString throws when either key is missing; the catch then leaves the view's layout
            // params as they were.
            String w = obj.getString("img_w");
            String h = obj.getString("img_h");
            android.view.ViewGroup.LayoutParams lp = iv.getLayoutParams();
            if (!TextUtils.isEmpty(w)) {
                lp.width = width/3;
                // Multiplying before dividing keeps integer precision. Example on a 1080×1920
                // screen: width 360, and an 800×600 image gives 600×1080/3/800 = 270 px. A
                // 400×2000 image would give 1800 px and is capped at 960.
                lp.height = (Integer.valueOf(h) * width/3)/Integer.valueOf(w);
                if (lp.height > height)
                {
                    lp.height = height;
                }
            }else{
                lp.height = height_default;
            }
            iv.setLayoutParams(lp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
	    
	    // share_default is passed as the placeholder or fallback image.
	    iv.setImageUrl(thumbernailPath, R.drawable.share_default);
        iv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImageViewer.class);
                String paths[] = new String[1];
                
                // The viewer gets one path: the cached file returned by ImagePathResolver when
                // non-empty, otherwise the original path or url. It also gets the tapped view's
                // size and on-screen position.
                String[] cache_paths = ImagePathResolver.getInstance().resolveImagePath(thumbernailPath,CachePaths.threadDir,width);
                if(!TextUtils.isEmpty(cache_paths[0])){
                	paths[0] = cache_paths[0];
                }else{
                	paths[0] = thumbernailPath;
                }
                
                AppUtils.log("jdoe--->paths[0]:" + paths[0]);
                intent.putExtra("pic_paths", paths);
                intent.putExtra("isAddNoteActivity", false);
                intent.putExtra("position", 0);
                intent.putExtra("small_width", v.getWidth());
                intent.putExtra("small_height", v.getHeight());
                int locationOnScreen[] = new int[2];
                v.getLocationOnScreen(locationOnScreen);
                intent.putExtra("locationX", locationOnScreen[0]);
                intent.putExtra("locationY", locationOnScreen[1]);
                mContext.startActivity(intent);
                 
            }
       });
		// Always returns true, and every caller here ignores the result.
		return true;
	}
	
	public void recycleBitmap(){
 
	}
	
	/**
	 * Inflates the layout for the message's kind and direction, checking message_type in the same
	 * order as getView and getItemViewType. Inflating with a null root means the root's own layout
	 * params from the XML are not applied. Non-TXT messages get null.
	 */
	private View createViewByMessage(EMMessage message) {
		if(message.getType() == Type.TXT){
            String msgType = message.getStringAttribute("message_type", "");
            
            if(msgType.equalsIgnoreCase("THREAD") || msgType.equalsIgnoreCase("TOPIC")){
                return message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_picture_ml, null) : inflater.inflate(
                        R.layout.row_sent_picture_ml, null);
            }else if(msgType.equalsIgnoreCase("CONTACT")){
                return message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_picture_contact, null) : inflater.inflate(
                        R.layout.row_sent_picture_contact, null);
            }else if(msgType.equalsIgnoreCase("IMAGE")){
                return message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_picture, null) : inflater.inflate(
                        R.layout.row_sent_picture, null);
            }else if(msgType.equalsIgnoreCase("VOICE")){
                return message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_voice, null) : inflater.inflate(
                        R.layout.row_sent_voice, null);
            }else{
                return message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_message, null) : inflater.inflate(
                        R.layout.row_sent_message, null);
            }
		}
		return null;

	}

	@Override
	public int getViewTypeCount() {
		
		// Allows view type ids 0 to 15; the largest id used is 15.
		return 16;
	}

	@Override
	public int getItemViewType(int position) {
		// Mirrors createViewByMessage's branch order so that recycled views always have the layout
		// their type id implies.
		EMMessage message = mConversation.getMessage(position);
		if (message != null && message.getType() == Type.TXT) {
		    String msgType = message.getStringAttribute("message_type", "");
		    if (msgType.equalsIgnoreCase("THREAD") || msgType.equalsIgnoreCase("TOPIC")){
		        return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_THREAD : MESSAGE_TYPE_SENT_THREAD;
		    }else if(msgType.equalsIgnoreCase("CONTACT")){
                return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_SENT_CONTACT : MESSAGE_TYPE_RECV_CONTACT;
            }else if(msgType.equalsIgnoreCase("IMAGE")){
                return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_IMAGE : MESSAGE_TYPE_SENT_IMAGE;
            }else if(msgType.equalsIgnoreCase("VOICE")){
                return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE : MESSAGE_TYPE_SENT_VOICE;
            } else{
                return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_TXT : MESSAGE_TYPE_SENT_TXT;
            }
		} else {
			// -1 is AdapterView's ignore value, so such rows are never recycled.
			return -1;// invalid
		}

	}
	
	/**
	 * Parses user_info JSON in the order nick, uid, avatar; a missing key stops parsing, so later
	 * fields stay "". For example, user_info without "uid" keeps the nick but leaves uid and
	 * avatar empty, so no profile link is set.
	 */
	private void handleUserInfo(boolean isSingleChat, final ETNetworkImageView hv, final BaseTextView tv, String userInfo){
		String nick = "";
		String uid = "";
		String avatar = "";
		if(!TextUtils.isEmpty(userInfo)){
			try {
				JSONObject obj = new JSONObject(userInfo);
				nick = obj.getString("nick");
				uid = obj.getString("uid");
				avatar = obj.getString("avatar");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// INVISIBLE rather than GONE keeps the label's space, so the bubble position does not
		// change between one-to-one and group rows.
		if(isSingleChat){
			tv.setVisibility(View.INVISIBLE);
		}else{
			tv.setText(nick);
			tv.setVisibility(View.VISIBLE);
		}
		
		// sample_user_avatar is passed as the fallback image for the avatar url.
		hv.setImageUrl(avatar, R.drawable.sample_user_avatar);
		// The listener is cleared when there is no uid, so a recycled row does not keep the
		// previous sender's profile link.
		if(!TextUtils.isEmpty(uid)){
			final String finalUid = uid;
			hv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext, PersonalInformationActivity.class);
					intent.putExtra("targetUid", finalUid);
					mContext.startActivity(intent);
				}
			});
		}else{
			hv.setOnClickListener(null);
		}
	}

	/**
	 * Views cached per inflated row. Which fields are set depends on the layout kind chosen in
	 * getView, and fields that layout lacks stay null.
	 */
	public static class ViewHolder {
		ETNetworkImageView iv;
		ProgressBar pb;
		ImageView staus_iv;
		ETNetworkImageView head_iv;
		BaseTextView tv;
		BaseTextView tv_title;
		BaseTextView tv_ml_num;
		BaseTextView tv_xuan;
		/**
		 * The sender's own nick label on sent rows; tv_userId is the one used on received rows.
		 */
		public BaseTextView tv_userId_;
		BaseTextView tv_sister;
		BaseTextView tv_userId;
		BaseTextView tv_from;
		LinearLayout ll_voice;
		RelativeLayout rl_picture;
		ImageView iv_read_status; // 显示已读回执状态
		/**
		 * The polling timer started by an INPROGRESS branch; getView cancels and clears it each
		 * time the row is rebound.
		 */
		Timer timer;
	}
}
