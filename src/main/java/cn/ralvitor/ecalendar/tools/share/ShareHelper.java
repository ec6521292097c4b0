/*
 * Sends share content to WeChat through the IWXAPI SDK, or to Qzone through the Tencent SDK when
 * WeChat is not installed. Callers set the text and image path with setShareContent, optionally
 * add a target and thumbnail URL with setWebpageInfo, and then call share, which picks an image,
 * text or webpage message. When the static wxTransaction is set, each WeChat path answers that
 * pending request with sendResp instead of sending a new request. It then clears the id and
 * finishes the activity if sending succeeded. The Qzone path uploads the image on a worker thread
 * and reports results as messages to ShareResultHandler.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.ImageCompressor;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;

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

import org.json.JSONObject;

public class ShareHelper {
    /**
     * appTag and shareId are static, so every ShareHelper and QzoneSaveThread sees the same
     * values. A shareId above 0 makes a successful Qzone share also fetch credits.
     */
    public static String appTag = "XUAN";
    public static int shareId = 0;
    /**
     * Static transaction id of a pending request from WeChat. While it is non-empty, the next
     * WeChat share is sent as its response, and then it is reset to "".
     */
    public static String wxTransaction;
    Activity activity;
    private String appId;
    Context context;
    /**
     * Handler() binds to the Looper of the thread that constructs this helper, so that thread
     * needs one. Worker threads and SDK listeners post their results here.
     */
    Handler handler = new ShareResultHandler(this);
    private String title;
    Tencent tencent;
    private IWXAPI wxApi;
    private String imageUrl;
    private String targetUrl;
    private String description = "";
    private String thumbUrl;


    /**
     * The app is registered with the WeChat API before any send. Both SDK objects use the
     * application context, while activity is kept for finishing and toasts.
     */
    public ShareHelper(Activity act) {
        this.context = act.getApplicationContext();
        this.activity = act;
        this.appId = "YOUR_WECHAT_APP_ID";
        this.wxApi = WXAPIFactory.createWXAPI(this.context, this.appId, true);
        this.wxApi.registerApp(this.appId);
        this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.context);
    }

    /**
     * Runs on a new thread because the runnable first performs the blocking image upload.
     */
    private void startQzoneShare(Bundle params) {
        new Thread(new QzoneUploadShareRunnable(this, params)).start();
    }

    /**
     * Example: "img" at 1000 ms gives "img1000", and a null type gives just "1000". Two calls in
     * the same millisecond give equal ids.
     */
    private String buildTransactionId(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Sends a local image file at the given scene. The file path goes into the image object. The
     * thumbnail is the file scaled to 100×100, or the share_icon resource if the file is missing.
     * A file that exists but cannot be decoded gets no thumbnail.
     */
    private void shareImageToWx(String filepath, int scene) {
        File f = new File(filepath);
        ImageCompressor compressor = new ImageCompressor();
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(filepath);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        Bitmap thumbBmp = null;
        Bitmap bmp = null;
        if (!f.exists()) {
            // The raw resource stream is closed after decoding. A failure to close is only logged.
            InputStream is = this.context.getResources().openRawResource(R.drawable.share_icon);
            thumbBmp = new BitmapDrawable(is).getBitmap();
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            bmp = BitmapFactory.decodeFile(filepath);
            thumbBmp = bmp == null ? null : Bitmap.createScaledBitmap(bmp, 100, 100, true);
        }
        if (thumbBmp != null) {
            msg.thumbData = compressor.bitmapToBytes(thumbBmp, true);
        }
        if (!TextUtils.isEmpty(wxTransaction)) {
            GetMessageFromWX.Resp wxResp = new GetMessageFromWX.Resp();
            wxResp.transaction = wxTransaction;
            wxResp.message = msg;
            // The transaction id is cleared whether or not sendResp succeeds, so the next share
            // goes out as a fresh request.
            boolean sent = this.wxApi.sendResp(wxResp);
            wxTransaction = "";
            if (sent) {
                activity.finish();
            }
        } else {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransactionId("img");
            req.message = msg;
            req.scene = scene;
            this.wxApi.sendReq(req);
        }
        // Only the full-size decoded bitmap is recycled, after sending. The thumbnail has already
        // been turned into bytes.
        if (bmp != null) {
            bmp.recycle();
        }
    }

    private boolean isWxInstalled() {
        return this.wxApi.isWXAppInstalled();
    }

    /**
     * Builds the Qzone bundle with req_type 1 and the title as both title and summary, and falls
     * back to a fixed default target URL when none is set.
     */
    private void shareQzoneDefault() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", this.title);
        params.putString("summary", this.title);
        if (TextUtils.isEmpty(this.targetUrl)) {
            params.putString("targetUrl", "http://app.example");
        } else {
            params.putString("targetUrl", this.targetUrl);
        }
        ArrayList<String> imgs = new ArrayList();
        if (!TextUtils.isEmpty(this.imageUrl)) {
            imgs.add(this.imageUrl);
        } else {
            imgs.add(CachePaths.rootDir + "meiliIcon.jpg");
        }
        startQzoneShare(params);
    }

    /**
     * Sends a link card. If targetUrl appears inside title, the title is cut just before it: "Read
     * more LINK" with targetUrl "LINK" becomes "Read more ". targetUrl and thumbUrl are cleared
     * after use, so a second call on the same helper sets no page URL and takes its thumbnail from
     * filepath.
     */
    private void shareWebpageToWx(String filepath, int scene) {
        File f = new File(filepath);
        ImageCompressor compressor = new ImageCompressor();
        WXWebpageObject webPage = new WXWebpageObject();
        if (!TextUtils.isEmpty(this.targetUrl)) {
            webPage.webpageUrl = this.targetUrl;
            int targetPosition = this.title.indexOf(this.targetUrl);
            if (targetPosition != -1) {
                this.title = this.title.substring(0, targetPosition);
            }
            this.targetUrl = "";
        }
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = this.title;
        if (!TextUtils.isEmpty(this.description)) {
            msg.description = this.description;
        } else {
            msg.description = this.title;
        }
        Bitmap thumbBmp = null;
        // The thumbnail comes from thumbUrl first. Otherwise it is the share_icon resource when
        // filepath is missing, or else filepath decoded at 100×100.
        if (!TextUtils.isEmpty(this.thumbUrl)) {
            thumbBmp = compressor.decodeBitmap(this.thumbUrl, 100, 100, true);
            this.thumbUrl = "";
        } else if (!f.exists()) {
            InputStream is = this.context.getResources().openRawResource(R.drawable.share_icon);
            thumbBmp = new BitmapDrawable(is).getBitmap();
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            thumbBmp = compressor.decodeBitmap(filepath, 100, 100, true);
        }
        if (thumbBmp != null) {
            msg.thumbData = compressor.bitmapToBytes(thumbBmp, true);
        }
        if (!TextUtils.isEmpty(wxTransaction)) {
            GetMessageFromWX.Resp wxResp = new GetMessageFromWX.Resp();
            wxResp.transaction = wxTransaction;
            wxResp.message = msg;
            boolean sent = this.wxApi.sendResp(wxResp);
            wxTransaction = "";
            if (sent) {
                activity.finish();
            }
        } else {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.scene = scene;
            req.message = msg;
            req.transaction = buildTransactionId("webpage");
            this.wxApi.sendReq(req);
        }
    }

    /**
     * Blocking upload, called only from QzoneUploadShareRunnable's worker thread. Returns "" on an
     * empty response, on any status other than "1000", or on any exception.
     */
    final String uploadShareImage() {
        String imgUrl = "";
        try {
            // imageUrl is used as a local file path, with meiliIcon.jpg under CachePaths.rootDir
            // as the fallback.
            String filePath = !TextUtils.isEmpty(this.imageUrl) ? this.imageUrl : CachePaths.rootDir + "meiliIcon.jpg";
            String response = ApiClient.getInstance(this.context).uploadFile(filePath, null);
            JSONObject object = null;
            if (!TextUtils.isEmpty(response)) {
                object = new JSONObject(response);
            }
            // A response without a status reads as "-1", so only an explicit "1000" yields an
            // image URL.
            if (object.optString("status", "-1").equals("1000")) {
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                    imgUrl = data.optString("img_url", "");
                }
                AppUtils.log("上传share  img 成功。。" + imgUrl + "---" + object.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgUrl;
    }

    /**
     * Every WeChat message uses scene 1. With both targetUrl and imageUrl set, it sends a webpage
     * with the image file as thumbnail source. With only imageUrl, it sends an image. With no
     * image, it sends the title as text, adding the target URL on a new line if present. With
     * neither title nor image, nothing is sent. If WeChat is not installed, it falls back to
     * Qzone.
     */
    public void share() {
        if (isWxInstalled()) {
            if (TextUtils.isEmpty(this.targetUrl) || TextUtils.isEmpty(this.imageUrl)) {
                if (!TextUtils.isEmpty(this.imageUrl)) {
                    shareImageToWx(this.imageUrl, 1);
                } else if (!TextUtils.isEmpty(this.title)) {
                    if (TextUtils.isEmpty(this.targetUrl)) {
                        shareTextToWx(this.title, 1);
                    } else {
                        shareTextToWx(this.title + "\n" + this.targetUrl, 1);
                    }
                }
            } else {
                shareWebpageToWx(this.imageUrl, 1);
            }
            return;
        }
        shareQzoneDefault();
    }

    /**
     * Writes the static field, so the value applies to every ShareHelper instance and to later
     * credit fetches.
     */
    public void setShareId(int id) {
        shareId = id;
    }

    public void setAppTag(String tag) {
        appTag = tag;
    }

    /**
     * Null or empty content becomes "". The image path is stored as given, null included, and
     * share treats null like empty.
     */
    public void setShareContent(String content, String imagePath) {
        if (TextUtils.isEmpty(content)) {
            this.title = "";
        } else {
            this.title = content;
        }
        this.imageUrl = imagePath;
    }

    /**
     * Returns the sendReq result only on the request path. When it answers a pending WeChat
     * transaction, it returns false and finishes the activity itself if sendResp succeeded.
     */
    public boolean shareTextToWx(String text, int scene) {
        boolean result = false;
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = text;
        if (!TextUtils.isEmpty(wxTransaction)) {
            GetMessageFromWX.Resp wxResp = new GetMessageFromWX.Resp();
            wxResp.transaction = wxTransaction;
            wxResp.message = msg;
            boolean sent = this.wxApi.sendResp(wxResp);
            wxTransaction = "";
            if (sent) {
                activity.finish();
            }
        } else {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransactionId("text");
            req.message = msg;
            req.scene = scene;
            result = this.wxApi.sendReq(req);
        }
        return result;
    }

    /**
     * Both values are read and cleared by shareWebpageToWx. In share, targetUrl also decides
     * whether the link goes out as a webpage card or as text.
     */
    public void setWebpageInfo(String target_url, String thumb_url) {
        this.targetUrl = target_url;
        this.thumbUrl = thumb_url;
    }
}
