/*
 * Shows a share panel and sends the current content to WeChat, QQ, Qzone, ShareToSnsActivity,
 * email or the clipboard, depending on the entry tapped. Callers supply content through
 * setShareContent, setShareLink and setChatInfo; setShareContent may fill shareUrl from the
 * database or start a background fetch. QQ and Qzone bundles are finished on worker threads that
 * upload the image, then posted back to handler. WeChat shares run on the click thread and pick a
 * webpage, image or text message. The static fields are shared with the helper classes and across
 * dialogs.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.ImageCompressor;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.IconStorage;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.chat.ChatHistoryActivity;

import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDialog extends Dialog implements View.OnClickListener
{

	private LinearLayout emailLayout, wechatSessionLayout, wechatTimelineLayout, sinaLayout, qqFriendLayout, qqLayout, qzoneLayout;
	private LinearLayout tipLayout, chatLayout, copyLinkLayout, hiddenLayout;
	private ImageView iconView;
	private BaseButton closeButton;
	private LinearLayout contentLayout;
	/**
	 * Text sent as summary or message body. setShareContent, loadShareData and shareWebpage all
	 * rewrite it.
	 */
	String shareText;
	// 微信发起的请求的 transaction，非空时以回应的方式发送分享内容
	public static String pendingTransaction;
	private IWXAPI wxApi;
	private String appId;
	Context context;
	private ClipboardManager clipboard;
	Activity activity;
	Tencent tencent;
	private String shareId, shareExtra, shareImagePath, shareThumbPath, chatGo;
	/**
	 * These are set by setChatInfo. A "TOPIC" type with a non-empty chatTitle switches the QQ,
	 * Qzone and WeChat session titles to chatTitle.
	 */
	String chatTitle, chatCover, shareType, shareUrl;

	ProgressDialog progressDialog = null;
	/**
	 * Static, so the value from setCredits is shared by every dialog and passed to
	 * ShareToSnsActivity.
	 */
	public static int credits;


	private String descriptionText = "";
	/**
	 * Static and read by ShareHandler and ShareCreditThread. A value above zero makes any
	 * successful QQ or Qzone share claim credits.
	 */
	public static int threadId;

	/**
	 * Created during field initialisation, so it binds to the looper of the thread that constructs
	 * the dialog. Worker threads route SDK calls and toasts through it.
	 */
	Handler handler = new ShareHandler(this);

	CalendarDatabase dataManager;
	/**
	 * Static content label sent with credit claims and to ShareToSnsActivity.
	 */
	public static String contentType = "XUAN";

	public ShareDialog(Activity activity) {
		super(activity, R.style.ShareDialog);
		// The layout must be set before initViews, because every findViewById there depends on it.
		setContentView(R.layout.dialog_chat_share);
		// The application context is used for resources and new-task activity starts. The activity
		// is kept for the SDK calls and for finish() after a WeChat response.
		context = activity.getApplicationContext();
		this.activity = activity;
		appId = "YOUR_WECHAT_APP_ID";

		initViews();
		wxApi = WXAPIFactory.createWXAPI(context, appId, true);
		wxApi.registerApp(appId);
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		
	}

	/**
	 * Builds a transaction tag from a prefix plus the current millisecond time; for example, "img"
	 * at 12345 gives "img12345". A null prefix gives only the digits.
	 */
	private String getTransaction(String func) {
		return func == null ? String.valueOf(System.currentTimeMillis()) : func + System.currentTimeMillis();
	}

	private void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.ll_share_content);
		iconView = (ImageView) findViewById(R.id.iv_chat_icon);
		tipLayout = (LinearLayout) findViewById(R.id.ll_share_tip);
		chatLayout = (LinearLayout) findViewById(R.id.ll_chat_icon);
		copyLinkLayout = (LinearLayout) findViewById(R.id.ll_share_copy);
		wechatSessionLayout = (LinearLayout) findViewById(R.id.ll_share_wxsession);
		wechatTimelineLayout = (LinearLayout) findViewById(R.id.ll_share_wxtimeline);
		emailLayout = (LinearLayout) findViewById(R.id.ll_share_email);
		sinaLayout = (LinearLayout) findViewById(R.id.ll_share_weibo);
		qqLayout = (LinearLayout) findViewById(R.id.ll_share_qq);
		qqFriendLayout = (LinearLayout) findViewById(R.id.ll_share_qq_friends);
		closeButton = (BaseButton) findViewById(R.id.btn_share_close);
		qzoneLayout = (LinearLayout) findViewById(R.id.ll_share_qzone);
		hiddenLayout = (LinearLayout) findViewById(R.id.ll_share_hidden);

		chatLayout.setOnClickListener(this);
		copyLinkLayout.setOnClickListener(this);
		wechatSessionLayout.setOnClickListener(this);
		wechatTimelineLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		sinaLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		qqFriendLayout.setOnClickListener(this);
		tipLayout.setOnClickListener(this);
		iconView.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		qzoneLayout.setOnClickListener(this);
		// A failure here is only printed, so the dialog still opens.
		try
		{
			IconStorage.saveMeiliIcon(context);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * contentLayout's visibility also gates onClick: while it is VISIBLE, taps on every entry
	 * except close are ignored.
	 */
	public void setContainerVisibility(int visibility) {
		contentLayout.setVisibility(visibility);
	}

	public void setShareLink(String shareUrl, String shareThumbPath) {
		this.shareUrl = shareUrl;
		this.shareThumbPath = shareThumbPath;
	}

	/**
	 * shareExtra is replaced only by non-empty text, and an empty text falls back to the default
	 * share string. The database lookup runs last because it may append the URL to shareText.
	 */
	public void setShareContent(String id, String text, String path, String contentText) {
		shareId = id;
		if (!TextUtils.isEmpty(contentText)) {
			shareExtra = contentText;
		}

		if (TextUtils.isEmpty(text)) {
			shareText = context.getString(R.string.share_to_everyone);
		} else {
			shareText = text;
		}

		shareImagePath = path;

		if (!TextUtils.isEmpty(shareId)) {
			loadShareData(context, shareId);
		}
	}

	/**
	 * Reads the otherData JSON stored for the share id. A stored shareUrl is used at once and
	 * appended to shareText, while an empty otherData, a missing URL or no row starts
	 * fetchShareInfo instead. The cursor is closed on each path that got one, and a JSON parse
	 * error is only printed, leaving the fields unchanged.
	 */
	private void loadShareData(Context context, final String shareId) {
		dataManager = CalendarDatabase.getInstance(this.context);
		Cursor cursor = dataManager.getOtherDataBySid(shareId);
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				String otherData = cursor.getString(cursor.getColumnIndexOrThrow("otherData"));
				if (!TextUtils.isEmpty(otherData)) {
					JSONObject child;
					try {
						child = new JSONObject(otherData);
						String stringUrl = child.optString("shareUrl");
						if (!TextUtils.isEmpty(stringUrl)) {
							shareUrl = stringUrl;
							shareText = joinText(shareText, shareUrl);
						} else {
							fetchShareInfo(context, shareId, otherData);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					fetchShareInfo(context, shareId, otherData);
				}
			}
			cursor.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
			fetchShareInfo(context, shareId, "");
		}

	}

	/**
	 * The lookup runs on its own thread, so this returns before any result arrives.
	 */
	private void fetchShareInfo(Context context, String shareId, String otherData) {
		new ShareLinkThread(this, shareId, context, otherData).start();
	}

	/**
	 * Uploads shareImagePath, or the cached icon when it is empty, and returns data.img_url only
	 * when the reply's status is "1000". Any other status, a missing data object or any exception
	 * gives the empty string. It does network I/O and is called from the worker threads of
	 * QqShareBuilder and ShareImageLoader.
	 */
	final String uploadShareImage() {
		String imageUrl = "";
		try {
			String path = "";
			if (!TextUtils.isEmpty(shareImagePath)) {
				path = shareImagePath;
			} else {
				path = CachePaths.rootDir + "meiliIcon.jpg";
			}
			String strResult = ApiClient.getInstance(context).uploadFile(path, null);
			JSONObject jsonResult = null;
			if (!TextUtils.isEmpty(strResult)) {
				jsonResult = new JSONObject(strResult);
			}
			if (jsonResult.optString("status", "-1").equals("1000")) {
				JSONObject json = jsonResult.optJSONObject("data");
				if (json != null) {
					imageUrl = json.optString("img_url", "");
				} else {
					imageUrl = "";
				}
				AppUtils.log("上传share  img 成功。。" + imageUrl + "---" + jsonResult.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageUrl;
	}

	/**
	 * ShareImageLoader adds the image list on a new thread and then posts the Qzone call back to
	 * handler.
	 */
	private void loadImageAndShareToQzone(final Bundle params) {
		new Thread(new ShareImageLoader(this, params)).start();
	}

	@Override
	public void onClick(View v) {
		// Close always dismisses. Other views reach dismiss after their branch runs, unless the
		// branch returns early.
		if (v != closeButton) {
			// While the content area is shown, the tap is swallowed and the dialog stays open.
			if (contentLayout.getVisibility() == View.VISIBLE) {
				return;
			}

			if (v == copyLinkLayout) {
				// A null or empty URL copies an empty string.
				clipboard.setText(TextUtils.isEmpty(shareUrl) ? "" : shareUrl);
			} else if (v == chatLayout) {
				// Without a user id the login screen opens instead of the chat.
				if (TextUtils.isEmpty(UserSettings.getInstance(context).getUid())) {
					Intent intent = new Intent(context, RegistAndLoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					int remainCount = AppUtils.getUserLevel(context);
					// The remaining-count check applies only when debugEnabled is set. At 1 or
					// below, a toast is shown and the dialog is left open.
					if (ApplicationManager.debugEnabled) {
						if (remainCount <= 1) {
							AppUtils.showToast(context, R.string.chatCountNotEnough);
							return;
						}
					}
					Intent i = new Intent(context, ChatHistoryActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					bundle.putString("title", chatTitle);
					bundle.putString("cover", chatCover);
					bundle.putString("go", chatGo);
					bundle.putString("type", shareType);
					bundle.putBoolean("isThread", true);
					i.putExtras(bundle);
					context.startActivity(i);
				}
			} else if (v == wechatSessionLayout) {
				shareWxSession();
			} else if (v == wechatTimelineLayout) {
				shareWxTimeline();
			} else if (v == emailLayout) {
				shareByEmail();
			} else if (v == sinaLayout) {
				Intent intent = new Intent(activity, ShareToSnsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("sendByWhat", "SINA");
				// When shareId is set, loadShareData may already have appended the URL to
				// shareText, so the URL is appended here only for shares without an id. Email
				// follows the same rule.
				if (TextUtils.isEmpty(shareId) && !TextUtils.isEmpty(shareUrl)) {
					intent.putExtra("context", shareText + "\n" + shareUrl);
					intent.putExtra("context_url", shareUrl);
				} else
					intent.putExtra("context", shareText);
				intent.putExtra("icon_url", shareImagePath);
				intent.putExtra("contentId", shareId);
				intent.putExtra("credits", credits);
				intent.putExtra("thread_id", threadId);
				intent.putExtra("contentType", contentType);
				context.startActivity(intent);
			} else if (v == qqLayout || v == qqFriendLayout) {
				shareToQQ();
			} else if (v == qzoneLayout) {
				shareToQzone();
			}
		}
		dismiss();
	}

	/**
	 * Any touch the dialog itself receives dismisses it before normal handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismiss();
		return super.onTouchEvent(event);
	}

	/**
	 * Uses the same title, summary and target rules as QqShareBuilder. The image is added later by
	 * ShareImageLoader, which may upload it on a worker thread.
	 */
	private void shareToQzone() {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		if (!TextUtils.isEmpty(shareType) && shareType.equals("TOPIC") && !TextUtils.isEmpty(chatTitle)) {
			params.putString("title", chatTitle);
		} else {
			params.putString("title", context.getResources().getString(R.string.sharetltle));
		}
		params.putString("summary", shareText);
		if (TextUtils.isEmpty(shareUrl)) {
			params.putString("targetUrl", "http://share.example");
		} else {
			params.putString("targetUrl", shareUrl);
		}
		ArrayList<String> imageUrl = new ArrayList<String>();

		if (!TextUtils.isEmpty(shareImagePath)) {
			imageUrl.add(shareImagePath);
		} else {
			imageUrl.add(CachePaths.rootDir + "meiliIcon.jpg");
		}
		loadImageAndShareToQzone(params);
	}

	/**
	 * The bundle is built off this thread because building it may upload the image.
	 */
	private void shareToQQ() {
		new Thread(new QqShareBuilder(this)).start();
	}

	private void shareByEmail() {
		try {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra(Intent.EXTRA_EMAIL, new String[] { "user@mail.example" });
			if (TextUtils.isEmpty(shareId) && !TextUtils.isEmpty(shareUrl)) {
				i.putExtra(Intent.EXTRA_TEXT, shareText + "\n" + shareUrl);
			} else {
				i.putExtra(Intent.EXTRA_TEXT, shareText);
			}
			i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_email_subject));

			if (!TextUtils.isEmpty(shareImagePath)) {
				i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareImagePath)));
				i.setType("image/*");
			} else {
				i.setType("text/plain");
			}

			context.startActivity(i);
		} catch (Exception e) {
			handler.sendEmptyMessage(5);
		}
	}

	/**
	 * Shares to WeChat scene 0, the chat session. A URL goes as a webpage with the image as
	 * thumbnail, otherwise an image path goes as an image, otherwise the text is sent. With no URL
	 * but an id, loadShareData is retried first: a stored URL is filled in at once, while any
	 * fetch it starts runs on another thread.
	 */
	public void shareWxSession() {
		if (isWxInstalled()) {
			if (TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(shareId))
				loadShareData(context, shareId);
			if (!TextUtils.isEmpty(shareUrl)) {
				String path = "";
				if (!TextUtils.isEmpty(shareImagePath)) {
					path = shareImagePath;
				}
				shareWebpage(path, 0);
			} else if (!TextUtils.isEmpty(shareImagePath)) {
				shareImage(shareImagePath, 0);
			} else if (!TextUtils.isEmpty(shareText)) {
				if (!TextUtils.isEmpty(shareUrl)) {
					shareText(shareText + "\n" + shareImagePath, 0);
				} else {
					shareText(shareText, 0);
				}
			}
		} else {
			AppUtils.showToast(activity, R.string.msg_weixin_not_installed);
		}
	}

	/**
	 * Same selection as shareWxSession but for scene 1. Here the webpage and text paths put the
	 * share text in place of the topic or default title.
	 */
	public void shareWxTimeline() {
		if (isWxInstalled()) {
			if (TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(shareId))
				loadShareData(context, shareId);
			if (!TextUtils.isEmpty(shareUrl)) {
				String path = "";
				if (!TextUtils.isEmpty(shareImagePath)) {
					path = shareImagePath;
				}
				shareWebpage(path, 1);
			} else if (!TextUtils.isEmpty(shareImagePath)) {
				shareImage(shareImagePath, 1);
			} else if (!TextUtils.isEmpty(shareText)) {
				if (!TextUtils.isEmpty(shareUrl)) {
					shareText(shareText + "\n" + shareImagePath, 1);
				} else {
					shareText(shareText, 1);
				}
			}
		} else {
			AppUtils.showToast(context, R.string.msg_weixin_not_installed);
		}
	}

	String joinText(String shareText2, String filterUrl) {
		return shareText2 + "\n" + filterUrl;
	}

	public void setCredits(int credits) {
		ShareDialog.credits = credits;
	}


	/**
	 * 设置话题的分享内容，并显示聊天入口
	 */
	public void setChatInfo(String title, String cover, String go, String type) {
		// Topic shares show the chat and QQ entries and hide the QQ friends and hidden entries.
		chatLayout.setVisibility(View.VISIBLE);
		qqLayout.setVisibility(View.VISIBLE);
		qqFriendLayout.setVisibility(View.GONE);
		hiddenLayout.setVisibility(View.GONE);
		this.chatTitle = title;
		this.chatCover = cover;
		this.chatGo = go;
		this.shareType = type;

	}

	public void setThreadId(int threadId) {
		ShareDialog.threadId = threadId;
	}

	private boolean isWxInstalled() {
		return wxApi.isWXAppInstalled();
	}

	/**
	 * Sends shareUrl as a WeChat webpage, with imagePath as the fallback thumbnail. It changes
	 * dialog state: the URL and everything after it are cut from shareText, shareUrl is cleared,
	 * and the text is cut to 30 characters. A later share from the same dialog therefore starts
	 * from the shortened text.
	 */
	private void shareWebpage(String imagePath, int scene) {
		File thumbImageFile = new File(imagePath);
		ImageCompressor imageCompressor = new ImageCompressor();
		WXWebpageObject webpage = new WXWebpageObject();
		if (!TextUtils.isEmpty(shareUrl)) {
			webpage.webpageUrl = shareUrl;
			int index = shareText.indexOf(shareUrl);
			if (index != -1) {
				shareText = shareText.substring(0, index);
			}
			shareUrl = "";
		}

		// Texts longer than 30 characters keep only their first 30.
		if (!TextUtils.isEmpty(shareText) && shareText.length() > 30) {
			shareText = shareText.substring(0, 30);
		}
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// Scene 0 uses the same title rule as QQ shares; other scenes use the shortened text as
		// title.
		if (scene == 0) {
			if (!TextUtils.isEmpty(shareType) && shareType.equals("TOPIC") && !TextUtils.isEmpty(chatTitle)) {
				msg.title = chatTitle;
			} else {
				msg.title = context.getResources().getString(R.string.sharetltle);
			}
		} else {
			msg.title = shareText;
		}

		if (!TextUtils.isEmpty(descriptionText)) {
			msg.description = descriptionText;
		} else {
			msg.description = shareText;
		}

		Bitmap thumb = null;
		// Thumbnail order: an explicit thumb path decoded to 100 by 100 and then cleared. If none,
		// the launcher icon is used when imagePath is missing or empty, otherwise the image itself
		// at 100 by 100.
		if (!TextUtils.isEmpty(shareThumbPath)) {
			thumb = imageCompressor.decodeBitmap(shareThumbPath, 100, 100, true);
			shareThumbPath = "";
		} else {
			if (!thumbImageFile.exists()) {
				InputStream is = getContext().getResources().openRawResource(R.drawable.ic_launcher);
				Drawable d = new BitmapDrawable(is);
				thumb = ((BitmapDrawable) d).getBitmap();
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				thumb = imageCompressor.decodeBitmap(imagePath, 100, 100, true);
			}
		}

		if (thumb != null) {
			if (!thumb.isRecycled()) {
				msg.thumbData = imageCompressor.bitmapToBytes(thumb, true);
			}
		}
		// With a pending WeChat request, the message goes back as its response. The transaction is
		// cleared so it is answered once, and the activity finishes if sending succeeded.
		// Otherwise a new request is sent.
		if (!TextUtils.isEmpty(pendingTransaction)) {
			GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
			resp.transaction = pendingTransaction;
			resp.message = msg;
			boolean success = wxApi.sendResp(resp);
			pendingTransaction = "";
			if (success) {
				activity.finish();
			}
		} else {
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.scene = scene;
			req.message = msg;
			req.transaction = getTransaction("webpage");
			wxApi.sendReq(req);
		}
	}

	/**
	 * Sends the image file itself, with a 100 by 100 thumbnail scaled from the full decode, or the
	 * launcher icon when the file is missing.
	 */
	private void shareImage(String imagePath, int scene) {
		File imageFile = new File(imagePath);
		ImageCompressor imageCompressor = new ImageCompressor();
		WXImageObject imageObj = new WXImageObject();
		imageObj.setImagePath(imagePath);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageObj;
		Bitmap thumb = null;
		Bitmap tempThumb = null;
		if (!imageFile.exists()) {
			InputStream is = getContext().getResources().openRawResource(R.drawable.ic_launcher);
			Drawable d = new BitmapDrawable(is);
			tempThumb = ((BitmapDrawable) d).getBitmap();
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			thumb = BitmapFactory.decodeFile(imagePath);
			if (thumb != null) {
				tempThumb = Bitmap.createScaledBitmap(thumb, 100, 100, true);
			}
		}
		if (tempThumb != null) {
			if (!tempThumb.isRecycled()) {
				msg.thumbData = imageCompressor.bitmapToBytes(tempThumb, true);
			}
		}
		if (!TextUtils.isEmpty(pendingTransaction)) {
			GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
			resp.transaction = pendingTransaction;
			resp.message = msg;
			boolean success = wxApi.sendResp(resp);
			pendingTransaction = "";
			if (success) {
				activity.finish();
			}
		} else {
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = getTransaction("img");
			req.message = msg;
			req.scene = scene;
			wxApi.sendReq(req);
		}
		// The full-size decode is recycled after the thumbnail bytes were taken and the message
		// sent, freeing its pixels.
		if (thumb != null) {
			thumb.recycle();
		}
	}

	/**
	 * Cuts the text to 30 characters. Scene 0 sends the topic or default title as text and the
	 * content as description; other scenes use the content for both. Returns sendReq's result for
	 * a new request, but false whenever a pending response was sent, even a successful one.
	 */
	public boolean shareText(String content, int scene) {
		WXTextObject textObj = new WXTextObject();
		if (!TextUtils.isEmpty(content) && content.length() > 30) {
			content = content.substring(0, 30);
		}
		if (scene == 0) {
			if (!TextUtils.isEmpty(shareType) && shareType.equals("TOPIC") && !TextUtils.isEmpty(chatTitle)) {
				textObj.text = chatTitle;
			} else {
				textObj.text = context.getResources().getString(R.string.sharetltle);
			}
		} else {
			textObj.text = content;
		}
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = content;
		if (!TextUtils.isEmpty(pendingTransaction)) {
			GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
			resp.transaction = pendingTransaction;
			resp.message = msg;
			boolean success = wxApi.sendResp(resp);
			pendingTransaction = "";
			if (success) {
				activity.finish();
			}
		} else {
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = getTransaction("text");
			req.message = msg;
			req.scene = scene;
			return wxApi.sendReq(req);
		}
		return false;
	}
}
