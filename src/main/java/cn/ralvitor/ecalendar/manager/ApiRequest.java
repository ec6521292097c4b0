package cn.ralvitor.ecalendar.manager;

import android.content.Context;

import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.tools.chat.UploadCallBack;

import java.io.File;
import java.io.IOException;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Media uploads to the file upload service. Each returns the service's JSON reply: status "1000"
 * on success with url, media_id and, for pictures, w and h. isPrivate marks media of synced
 * records (notes, tasks), which are not public.
 */
public class ApiRequest {

    private final Context context;

    public ApiRequest(Context context) {
        this.context = context;
    }

    public JSONObject uploadImage(String path, boolean isPrivate) throws IOException, JSONException {
        return upload(path, "image", isPrivate);
    }

    public JSONObject uploadAvatar(String path, boolean isPrivate) throws IOException, JSONException {
        return upload(path, "avatar", isPrivate);
    }

    public JSONObject uploadChatImage(String path, boolean isPrivate) throws IOException, JSONException {
        return upload(path, "chat", isPrivate);
    }

    public JSONObject uploadVoice(String path, boolean isPrivate) throws IOException, JSONException {
        return upload(path, "voice", isPrivate);
    }

    /** Any other file, e.g. a video. */
    public JSONObject uploadFile(String path) throws IOException, JSONException {
        return upload(path, "file", false);
    }

    /** Uploads on its own thread (1 chat image, 2 avatar) and reports to callback there. */
    public void uploadFile(int type, String path, UploadCallBack callback) {
        new ImageUploadTask(this, type, path, callback).start();
    }

    private JSONObject upload(String path, String type, boolean isPrivate) throws IOException, JSONException {
        ProgressMultipartEntity entity = new ProgressMultipartEntity(null);
        entity.addPart("file", new FileBody(new File(path)));
        entity.addPart("type", new StringBody(type));
        entity.addPart("private", new StringBody(isPrivate ? "1" : "0"));
        String reply = ApiClient.getInstance(context).post(UrlConstants.fileUploadUrl, entity);
        if (reply == null) {
            throw new IOException("upload failed: " + path);
        }
        return new JSONObject(reply);
    }
}
