/*
 * Lets the user edit a text post, with an optional local image, and send it to the social platform
 * named by the "sendByWhat" extra ("SINA" or "TENCENT"). onCreate reads the extras, cuts the text
 * to 140 characters and then calls initViews. initViews loads any delayed-share record for this
 * text from the calendar database, wires the click handlers and opens the OAuth screen if the
 * platform is not yet authorized. The OAuth result comes back through onActivityResult. The send
 * button re-reads the editor, checks authorization and non-empty text, posts message 2 to the
 * handler and hands the post to ShareManager. The activity itself is passed to its handler and
 * listener objects, so package-private fields such as content, platform and isAlive form their
 * shared state.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.ImageCompressor;
import cn.ralvitor.ecalendar.common.NickNameInputState;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.sync.account.LoginUtils;
import cn.ralvitor.ecalendar.sync.account.OauthManagerActivity;
import cn.ralvitor.ecalendar.sync.account.SNSTokenManager;
import cn.ralvitor.ecalendar.sync.oauth.QqOAuth;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ShareToSnsActivity extends EActivity implements View.OnClickListener {
    FrameLayout previewLayout;
    private ImageView previewImage;
    private BaseButton closeButton;
    private BaseButton exitButton;
    private FrameLayout bottomLayout;
    private BaseButton sendButton;
    BaseButton timeButton;
    BaseEditText contentEdit;
    private TwoButtonDialog confirmDialog;
    private ShareManager shareManager;
    /**
     * The text to share. It is normalized to at most 140 characters in onCreate and replaced by
     * the trimmed editor text each time send is tapped.
     */
    String content = null;
    private String contentUrl = "";
    ImageView iconView;
    Bitmap iconBitmap = null;
    Toast toast = null;
    LoginUtils loginUtils;
    ProgressDialog progressDialog = null;
    /**
     * Set to false in onDestroy so that objects holding this activity can tell it is gone.
     */
    boolean isAlive = true;
    SNSTokenManager tokenManager = null;
    private String contentId = "";
    private UserSettings accountPrefs = null;
    /**
     * A local file path, since it is opened as a File and decoded from disk. onCreate turns null
     * into "".
     */
    String iconUrl = null;
    String platform = "";
    /**
     * The stored account user name. In onActivityResult, a non-empty value means attaching the new
     * token to the account; an empty value means logging in with it.
     */
    private String userId = "";
    boolean isSending = false;
    /**
     * The raw "date" column of the delayed-share row, kept as epoch milliseconds in text form.
     */
    private String scheduledDateText = "";
    private Date scheduledDate;
    String recordId = "";
    private String sendCategory = "";
    /**
     * True only when a delayed-share row for this text has a non-empty date and the same platform.
     * showTimePicker then starts from that time.
     */
    boolean isScheduled = false;
    private NickNameInputState timePickerDialog;
    private int hour;
    private int minute;
    int threadId;
    String contentType = "";

    Handler handler = new ShareToSnsHandler(this);
    int credits;
    /**
     * Names the cached icon copy as delayDir + shareTime + ".jpg".
     */
    long shareTime;
    CalendarDatabase dbManager;

    /**
     * Starts a new login thread on every call, with no check for one that is already running. The
     * third argument is the Sina uid or the QQ openId.
     */
    private void loadSnsAccount(int oauthType, String token, String secret) {
        OauthLoginThread loginThread = new OauthLoginThread(this, oauthType, token, secret);
        loginThread.start();
    }

    /**
     * Request codes 1 and 2 match the oauthType extras and are the codes onActivityResult checks.
     * Nothing happens if the platform is already authorized or is neither "SINA" nor "TENCENT".
     */
    private void startOauthIfNeeded() { // 如果没有授权，再次授权
        if (platform.equals("SINA")) {
            if (!tokenManager.isOAuthed(SNSTokenManager.EVTERIO)) {
                Intent intent = new Intent(this, OauthManagerActivity.class);
                intent.putExtra("oauthType", 1);
                startActivityForResult(intent, 1);
            }
        } else if (platform.equals("TENCENT")) {
            if (!tokenManager.isOAuthed(SNSTokenManager.QQTOKEN)) {
                Intent intent = new Intent(this, OauthManagerActivity.class);
                intent.putExtra("oauthType", 2);
                startActivityForResult(intent, 2);
            }
        }
    }

    private void showTimePicker() {
        // With no saved schedule, the picker starts five minutes from now. Calendar handles
        // rollover, so 23:58 gives hour 0 and minute 3.
        Calendar c = Calendar.getInstance();
        if (isScheduled) {
            c.setTime(scheduledDate);
        } else {
            c.add(Calendar.MINUTE, 5);
        }
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        // The dialog is created once and then reused, with its time and callback set again on each
        // opening.
        if (timePickerDialog == null) {
            timePickerDialog = new NickNameInputState(this);
        }
        timePickerDialog.setMode(2);
        timePickerDialog.setTime(hour, minute);
        timePickerDialog.setTitle(R.string.send_time);
        timePickerDialog.setInputCallback(new DelayShareListener(this));
        timePickerDialog.show();
    }

    // 将图标复制到缓存目录，返回复制后的路径，失败时返回空串
    final String copyIconToCache() {
        // Stays "" when iconUrl is empty, the source file is missing or the copy throws. A
        // non-empty result means the whole file was streamed through the 1444-byte buffer.
        String ret = "";
        FileInputStream fis = null;
        FileOutputStream fos = null;
        if (!TextUtils.isEmpty(iconUrl)) {
            File d = new File(CachePaths.delayDir);
            if (!d.exists()) {
                d.mkdirs();
            }
            // A file with the same shareTime name is overwritten.
            File file = new File(CachePaths.delayDir + shareTime + ".jpg"); // 获得存储文件
            File srcFile = new File(iconUrl);
            if (srcFile.exists()) {
                try {
                    fis = new FileInputStream(srcFile);
                    fos = new FileOutputStream(file);
                    byte buffer[] = new byte[1444];
                    int len;
                    while ((len = fis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    // 文件写成功后，返回文件路径
                    ret = file.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

    public void initViews() {
        tokenManager = new SNSTokenManager(this);
        timeButton = (BaseButton) findViewById(R.id.next_btn_time);
        dbManager = CalendarDatabase.getInstance(getApplicationContext());
        // Every matching row is read, so recordId and sendCategory end up with the last row's
        // values. A null cursor or one with no rows leaves the default button text.
        Cursor statusCursor = dbManager.getDelayedShareByContent(content);
        if (statusCursor != null && statusCursor.getCount() > 0) {
            statusCursor.moveToFirst();
            while (statusCursor.isAfterLast() == false) {
                this.recordId = statusCursor.getString(statusCursor.getColumnIndexOrThrow("id"));
                this.scheduledDateText = statusCursor.getString(statusCursor.getColumnIndexOrThrow("date"));
                this.sendCategory = statusCursor.getString(statusCursor.getColumnIndexOrThrow("sendCat"));
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                if (!TextUtils.isEmpty(scheduledDateText) && platform.equals(sendCategory)) {
                    // Long.parseLong throws if the stored date is not numeric.
                    this.scheduledDate = new Date(Long.parseLong(scheduledDateText));
                    timeButton.setText(format.format(scheduledDate));
                    isScheduled = true;
                }
                statusCursor.moveToNext();
            }
        } else {
            isScheduled = false;
            timeButton.setText(getString(R.string.send_time));
        }
        if (statusCursor != null) {
            statusCursor.close();
        }

        contentEdit = (BaseEditText) findViewById(R.id.next_et_content);
        iconView = (ImageView) findViewById(R.id.next_img_icon);
        sendButton = (BaseButton) findViewById(R.id.next_btn_send);
        closeButton = (BaseButton) findViewById(R.id.next_img_closenormal);
        bottomLayout = (FrameLayout) findViewById(R.id.next_layout_about);

        sendButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        iconView.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Authorization is checked as soon as the screen opens, so the OAuth screen may appear
        // before the user types anything.
        if (!TextUtils.isEmpty(platform)) {
            startOauthIfNeeded();
        }

        if (iconUrl != null && !iconUrl.equals("")) {
            DisplayMetrics dm = new DisplayMetrics();
            dm = getResources().getDisplayMetrics();
            ImageCompressor compressor = new ImageCompressor();
            // The image is decoded to at most half the screen size; on a 1080x1920 screen that is
            // 540x960.
            iconBitmap = compressor.decodeBitmap(iconUrl, dm.widthPixels / 2, dm.heightPixels / 2);
            iconView.setImageBitmap(iconBitmap);
            iconView.setVisibility(View.VISIBLE);
        }
        this.previewLayout = (FrameLayout) findViewById(R.id.next_layout_preview);
        this.previewImage = (ImageView) findViewById(R.id.next_img_icon_preview);
        this.exitButton = (BaseButton) findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(this);
        previewLayout.setOnClickListener(this);
        // shareManager must already be set, which is why onCreate assigns it before calling
        // initViews.
        shareManager.setListener(new ShareStatusAdapter(this));
    }

    /**
     * @return if return true,just can send message
     */
    public boolean checkContent() {
        // Only empty text fails. Because send trims the editor text first, text that is only
        // whitespace also fails and posts message 1 with the error string.
        boolean ret = true;
        if (TextUtils.isEmpty(content)) {
            Message tmpMsg = new Message();
            tmpMsg.what = 1;
            tmpMsg.obj = getResources().getString(R.string.sns_dont_null);
            handler.sendMessage(tmpMsg);
            ret = false;
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 1 is Sina and 2 is QQ, matching startOauthIfNeeded.
            if (requestCode == 1) {
                HashMap<String, String> tokenSina = tokenManager.getToken(SNSTokenManager.EVTERIO);
                if (!TextUtils.isEmpty(userId)) {
                    tokenManager.setAttention(tokenSina, SNSTokenManager.EVTERIO, null);
                } else {
                    loadSnsAccount(1, tokenSina.get("Sina_access_token"), tokenSina.get("Sina_uid"));
                }
            } else if (requestCode == 2) {
                HashMap<String, String> tokenQQ = tokenManager.getToken(SNSTokenManager.QQTOKEN);
                if (!TextUtils.isEmpty(userId)) {
                    tokenManager.setAttention(tokenQQ, SNSTokenManager.QQTOKEN, null);
                } else {
                    QqOAuth tool = QqOAuth.getInstance(getApplicationContext());
                    // If no QQ OAuth instance is available, the successful result is ignored.
                    if (tool != null) {
                        loadSnsAccount(2, tool.getAccessToken(), tool.getOpenId());
                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled authorization is only logged, and the screen stays open.
            AppUtils.log("\u53d6\u6d88\u767b\u5f55\u3001\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit:
                // A new dialog is built only when none is showing, so repeated taps never stack
                // dialogs.
                if (confirmDialog == null || !confirmDialog.isShowing()) {
                    confirmDialog = new TwoButtonDialog(this);
                    confirmDialog.setTitle(R.string.share);
                    confirmDialog.setMessage(getString(R.string.reset_share_tips));
                    confirmDialog.setPositiveButton(R.string.certain, new ResetShareClickListener(this));
                    confirmDialog.setNegativeButton(R.string.cancel, null);
                    confirmDialog.show();
                }
                break;
            case R.id.next_img_closenormal:
                finish();
                break;
            case R.id.next_btn_time:
                showTimePicker();
                break;
            case R.id.next_img_icon:
                previewLayout.setVisibility(View.VISIBLE);
                if (iconBitmap != null) {
                    previewImage.setImageBitmap(iconBitmap);
                }
                break;
            case R.id.next_layout_preview:
                previewLayout.setVisibility(View.GONE);
                break;
            case R.id.next_btn_send:
                // The editor text replaces the intent text here, so edits made by the user are
                // what gets sent.
                content = contentEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(platform)) {
                    if (platform.equals("SINA")) {
                        if (!tokenManager.isOAuthed(SNSTokenManager.EVTERIO)) {
                            // When authorization is missing, tapping send opens OAuth instead of
                            // sending, and the user has to tap send again afterwards.
                            startOauthIfNeeded();
                        } else {
                            if (checkContent()) {
                                // Message 2 is posted before the share starts. A platform value
                                // other than the two known ones makes the send button do nothing.
                                handler.sendEmptyMessage(2);
                                shareManager.startShare(content, platform, iconUrl, false, "");
                            }
                        }
                    } else if (platform.equals("TENCENT")) {
                        if (!tokenManager.isOAuthed(SNSTokenManager.QQTOKEN)) {
                            startOauthIfNeeded();
                        } else {
                            if (checkContent()) {
                                handler.sendEmptyMessage(2);
                                shareManager.startShare(content, platform, iconUrl, false, "");
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to_sns);
        accountPrefs = UserSettings.getInstance(this);
        Intent intent = getIntent();
        // The extras keys are "context", "context_url", "icon_url", "contentId", "sendByWhat",
        // "credits", "thread_id" and "contentType". Both int extras default to 0.
        content = intent.getStringExtra("context");
        contentUrl = intent.getStringExtra("context_url");
        iconUrl = intent.getStringExtra("icon_url");
        contentId = intent.getStringExtra("contentId");
        platform = intent.getStringExtra("sendByWhat");
        credits = intent.getIntExtra("credits", 0);
        threadId = intent.getIntExtra("thread_id", 0);
        contentType = intent.getStringExtra("contentType");
        userId = accountPrefs.getUserName();
        loginUtils = LoginUtils.getInstance(getApplicationContext());

        shareManager = ShareManager.getInstance(this);
        if (content == null) {
            content = "";
        } else if (content.length() > 140) {
            if(TextUtils.isEmpty(contentUrl)){
                content = content.substring(0, 140);
            }else{
                // Keeps the link intact by cutting only the text part. With a 20-character link
                // the result is 119 characters, a newline, then the 20-character link, 140
                // characters in all.
                content = content.substring(0, Math.max(0, 140 - contentUrl.length() - 1)) + "\n" + contentUrl;
            }
            // Message 10 is posted only when the text had to be cut.
            handler.sendEmptyMessage(10);
        }
        if (iconUrl == null) {
            iconUrl = "";
        }
        // initViews depends on content, platform, iconUrl and shareManager already being set,
        // because it queries the database by content and checks authorization by platform.
        initViews();
        contentEdit.setText(content);
        // Places the cursor after the last character.
        contentEdit.setSelection(contentEdit.getText().toString().length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same bitmap may also be shown in the preview view, so it is recycled only here,
        // after the activity is finished.
        if (iconBitmap != null) {
            iconBitmap.recycle();
            iconBitmap = null;
        }
        isAlive = false;
        // The credits toast is shown whenever the activity is destroyed, using the credits extra,
        // which defaults to 0.
        AppUtils.showCreditsToast(getApplicationContext(), credits, getString(R.string.share_success), false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open image preview first and only leaves the screen when no preview is
        // showing.
        if (keyCode == KeyEvent.KEYCODE_BACK && previewLayout.getVisibility() == View.VISIBLE) {
            previewLayout.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
