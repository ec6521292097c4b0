package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * HTTP access to the app's servers over HttpURLConnection, so the JVM proxy settings apply.
 * requestSignedUrl reads with a GET whose query carries a "sign" (MD5 of the sorted query),
 * requestApi writes with a form POST. Both return the reply body, or "" when the request fails.
 */
public class ApiClient {

    private static final int TIMEOUT = 20 * 1000;
    private static ApiClient instance;

    private Context context;

    private ApiClient(Context context) {
        this.context = context;
    }

    /** context may be null once the client exists (for release). */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context == null ? null : context.getApplicationContext());
        } else if (instance.context == null && context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public static void init(Context context) {
        getInstance(context);
    }

    public void release() {
        instance = null;
    }

    public String requestSignedUrl(String url, Map<String, String> params) {
        UrlParamBuilder query = new UrlParamBuilder();
        TreeMap<String, String> sorted = new TreeMap<String, String>(params);
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            String value = e.getValue() == null ? "" : e.getValue();
            query.append(e.getKey(), value);
            plain.append(e.getKey()).append('=').append(value).append('&');
        }
        query.append("sign", md5(plain.toString()));
        String separator = url.endsWith("?") ? "" : (url.contains("?") ? "&" : "?");
        try {
            return execute(open(url + separator + query.build()));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public String requestApi(String url, Map<String, String> params) {
        UrlParamBuilder body = new UrlParamBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.append(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        try {
            HttpURLConnection conn = open(url);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try {
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body.build().getBytes("utf-8"));
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                conn.disconnect();
                throw e;
            }
            return execute(conn);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Uploads a file (multipart field "file", with uid and auth_token) to the file upload
     * service and returns its reply; listener, when set, hears the bytes sent.
     */
    public String uploadFile(String path, ProgressListener listener) {
        ProgressMultipartEntity entity = new ProgressMultipartEntity(listener);
        entity.addPart("file", new FileBody(new File(path)));
        return post(UrlConstants.fileUploadUrl, entity);
    }

    /** POSTs a multipart entity, adding the account fields; null when the request fails. */
    String post(String url, ProgressMultipartEntity entity) {
        try {
            UserSettings account = UserSettings.getInstance(context);
            entity.addPart("uid", new StringBody(account.getUid()));
            entity.addPart("auth_token", new StringBody(account.getSecret()));
            HttpURLConnection conn = open(url);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
            try {
                OutputStream out = conn.getOutputStream();
                try {
                    entity.writeTo(out);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                conn.disconnect();
                throw e;
            }
            return execute(conn);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private String execute(HttpURLConnection conn) throws IOException {
        try {
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("utf-8");
        } finally {
            conn.disconnect();
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
