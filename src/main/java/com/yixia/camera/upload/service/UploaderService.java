/*
 * Keeps a background Android service that resubmits pending video uploads stored in the upload
 * content provider. startAll reads the current user's rows whose status is neither 0 nor 1,
 * deletes rows whose video or thumbnail file is gone, and passes the rest through submitUpload to
 * a lazily created UploadDispatcher as UploadRunnable jobs. stopAll cancels the dispatcher and
 * moves status 1 rows to status 2, so a later startAll picks them up again. A NetworkStateReceiver
 * stays registered for the service's lifetime, and clients reach the service through its binder.
 */
package com.yixia.camera.upload.service;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.Log;

import com.yixia.camera.util.StringUtils;
import com.yixia.camera.AppConfig;
import com.yixia.camera.upload.task.UploadRunnable;
import com.yixia.camera.upload.model.UploadTask;
import com.yixia.camera.upload.provider.UploaderProvider;

import java.io.File;
import java.util.ArrayList;

public class UploaderService extends Service {

    /**
     * Built once per service instance and returned unchanged from every onBind call.
     */
    private final IBinder binder = new UploaderBinder(this);
    ContentResolver contentResolver;
    /**
     * Stays null until the first accepted submit, and stopAll sets it back to null, so the next
     * submit creates a new dispatcher.
     */
    UploadDispatcher dispatcher;
    private NetworkStateReceiver networkReceiver;

    private void submitUpload(String key, String srcPath, String thumbPath, String token, int duration, long createrTime, String column, int uploadNumber) {
        // Drops the task silently unless Wi-Fi is connected or the upload network setting is 1;
        // the row stays in the provider for a later startAll.
        if(isWifiConnected() || AppConfig.getUploadNetworkSetting() == 1) {
            final String[] paths = {srcPath};
            if (dispatcher == null) {
                dispatcher = new UploadDispatcher();
            }
            UploadTask uploadTask = new UploadTask(key, srcPath, createrTime);
            uploadTask.setDuration(duration);
            uploadTask.setThumbPath(thumbPath);
            uploadTask.setUploadNumber(uploadNumber);
            if (token != null) {
                uploadTask.setUploadId(token);
            }
            if (column != null) {
                uploadTask.setScid(column);
            }

            // Both listeners get the same source path and one-element path array, so completion
            // and error handling refer to the same file.
            UploadCompleteListener completeListener = new UploadCompleteListener(UploaderService.this, srcPath, paths);
            uploadTask.setErrorListener(new UploadErrorListener(UploaderService.this, srcPath, paths));
            uploadTask.setCompleteListener(completeListener);
            Log.e("[UploaderService]", "uploadS3...submit....");

            // The dispatcher receives the source path alongside the runnable, so each job is
            // identified by its video file.
            dispatcher.submit(new UploadRunnable(uploadTask, getApplicationContext()), srcPath);
        }
    }

    /**
     * Returns true as soon as any network reports connected; a missing ConnectivityManager, a null
     * network array or any exception gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            try {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].isConnected()) {
                            return true;
                        }
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    final boolean isWifiConnected() {
        final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks only the Wi-Fi network, so mobile data alone returns false here even when
        // isNetworkAvailable is true.
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    //提交所有的视频上传任务
    private volatile boolean running; //防止重复提交

    /**
     * Runs a single pass over pending rows; if a pass is already in progress, the call returns
     * without doing anything.
     */
    public void startAll() {
        if (running) {
            return;
        }
        // The outer finally clears the flag on every exit, including the early return and
        // exceptions, so a failed pass does not block later calls.
        running = true;
        try {

            //没有登录成功不提交任务
            if (!isNetworkAvailable(getApplicationContext()) || StringUtils.isEmpty(AppConfig.getToken()) || StringUtils.isEmpty(AppConfig.getSuid())
                    ) {
                return;
            }


            // The getter indices below depend on this projection order (key at 0 through _id at
            // 8); adding or reordering columns means updating every index.
            Cursor cursor = contentResolver.query(UploaderProvider.CONTENT_URI, new String[]{
                    "key",
                    "_data",
                    "upload_id",
                    "thumb",
                    "duration",
                    "created_time",
                    "upload_scid",
                    "upload_number",
                    "_id"
            }, "col_upload_suid = ? AND status not in (1,0)", new String[]{AppConfig.getSuid()}, null);
            Log.e("UploaderService", "startAll:" + cursor.getCount());

            ArrayList<Long> ids = new ArrayList<Long>();
            try {
            while (cursor.moveToNext()) {
                String key = cursor.getString(0);
                String path = cursor.getString(1);
                String token = cursor.getString(2);
                String thumb = cursor.getString(3);
                int duration = cursor.getInt(4);
                long createrTime = cursor.getLong(5);
                String column = cursor.getString(6);
                int uploadNumber = cursor.getInt(7);
                long id = cursor.getLong(8);
                Log.e("UploaderService", "startAll: duration:" + duration);
                File file = new File(thumb);
                File videoFile = new File(path);
                // A row missing either file cannot be uploaded, so its id is queued for deletion
                // instead of being submitted.
                if (!file.exists() || !videoFile.exists()) {
                    ids.add(id);
                } else {
                    submitUpload(key, path, thumb, token, duration, createrTime, column, uploadNumber);
                }
            }
            } finally {
                cursor.close();
            }
            // Deletion happens only after the cursor is closed, so the rows are never changed
            // while they are being iterated.
            if (contentResolver != null) {
                for (Long longId : ids) {
                    contentResolver.delete(ContentUris.withAppendedId(UploaderProvider.CONTENT_URI, longId), null, null);
                }
            }
        } finally {
            running = false;
        }
    }

    public void stopAll() {
        Log.e("UploaderService", "stopAll...");
        // Locking on the service keeps cancel, reset and status update together as one step for
        // any other code that synchronizes on this instance.
        synchronized (UploaderService.this) {
            if (dispatcher != null) {
                dispatcher.cancelAll();
            }
            dispatcher = null;
            ContentValues valuses = new ContentValues();
            valuses.put("status", Integer.valueOf(2));
            if (contentResolver != null) {
                // Moves status 1 rows to status 2, which makes them eligible again under
                // startAll's status filter.
                contentResolver.update(UploaderProvider.CONTENT_URI, valuses, "status=1", null);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        contentResolver = getContentResolver();
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkStateReceiver(this);
        // Listens for Wi-Fi state and connectivity changes until onDestroy unregisters the
        // receiver.
        registerReceiver(networkReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("UploaderService", "onDestroy");

        // Cancels running jobs and resets their rows before the receiver is removed.
        stopAll();

        unregisterReceiver(networkReceiver);
    }


}
