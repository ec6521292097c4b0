/*
 * Lets the signed-in user view and edit their profile: avatar, nickname, birth date, address and a
 * bound account. userAccount is the working copy, filled from AccountInfoPrefs. Each edit path
 * updates it, sets its change flags and calls saveChanges, which either starts an upload thread or
 * posts a status message to UserInfoMessageHandler. Avatar changes take two sub-activity steps:
 * the picture picker (request 222), then the system crop (request 111), which writes into the temp
 * file from openPictureChooser. Avatar images load on background threads, by URL or by uid. The
 * date and input dialogs report back through listener classes given this activity.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.UserAccountBean;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.NickNameInputState;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.UrlImageLoader;
import cn.ralvitor.ecalendar.manager.ImageShape;
import cn.ralvitor.ecalendar.sync.account.LoginUtils;
import cn.ralvitor.ecalendar.sync.account.SNSTokenManager;
import cn.ralvitor.ecalendar.tools.meili.PersonalInformationActivity;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.SelectPicturesFromDeviceActivity;
import cn.ralvitor.ecalendar.tools.weather.SelectCityActivity;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class UserInfoSettingsActivity extends EActivity implements View.OnClickListener {
    /**
     * openPictureChooser creates this temp file and sets photoPath and photoUri. cropImage writes
     * its output there, and the 111 result displays it.
     */
    File photoFile;
    private Uri photoUri;
    private BaseButton backButton;
    private RelativeLayout avatarLayout;
    private LinearLayout userInfoLayout;
    private LinearLayout nickLayout, birthLayout, addressLayout, mlAccountLayout;
    BaseTextView nickText, birthText;
    private BaseTextView addressText, mlAccountText;
    ETNetworkImageView avatarImage;
    private SNSTokenManager snsTokenManager;
    cn.ralvitor.ecalendar.sync.UserSettings syncManager;
    cn.ralvitor.ecalendar.sync.AccountInfoPrefs accountManager;
    Context appContext;
    /**
     * Working copy of the profile. Edits set sth_changed, which saveChanges uses to decide whether
     * to upload, and per-field flags such as is_logo_changed and is_address_changed.
     */
    UserAccountBean userAccount;
    UrlImageLoader avatarLoader;
    String photoPath = "";
    ProgressDialog progressDialog = null;
    String avatarUrl = "";
    /**
     * True whenever the account has no logo of its own, even if an SNS logo is then loaded in its
     * place.
     */
    boolean usingDefaultLogo = false;
    Bitmap avatarBitmap = null;
    DatePickerDialog datePickerDialog;
    NickNameInputState optionDialog;
    /**
     * When true, leaving through the back button or the back key sends the
     * CN_ETOUCH_USERINFO_CHANGED broadcast.
     */
    boolean isUserInfoChanged = false;
    Handler handler = new UserInfoMessageHandler(this);
    /**
     * The displayed texts, captured just before the nickname or birth editor opens.
     */
    String oldNick = "";
    String oldBirth = "";
    private String tempText = "", tempValue = "";
    /**
     * The date the birth picker opens on, taken from user_birth or from today.
     */
    private int birthYear, birthMonth, birthDay;
    LoginUtils loginUtils;

    /**
     * Maps an option code to a dialog title: 333 gives the nickname title and 555 gives the city
     * title. Any other code returns 0.
     */
    private int getTitleRes(int optionType) {
        int titleRes = 0;
        switch (optionType) {

            case 333:
                titleRes = R.string.title_edit_nick;
                break;
            case 555:
                titleRes = R.string.title_edit_city;
                break;
        }
        return titleRes;
    }

    /**
     * Reads the DATA column of the first row. It returns null when the resolver gives no cursor or
     * no rows. The finally block closes the cursor on every path, including the early returns.
     */
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                final int idx = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(idx);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The dialog is created once and then reused. Mode, content and title are reset on each call,
     * and a new NickNameInputCallback carries the option code so the callback knows which field
     * was edited.
     */
    private void showOptionDialog(int option, String value) {
        if (optionDialog == null) {
            optionDialog = new NickNameInputState(UserInfoSettingsActivity.this);
        }
        optionDialog.setMode(0);
        optionDialog.setContent(value);
        optionDialog.setTitle(getTitleRes(option));
        optionDialog.setInputCallback(new NickNameInputCallback(UserInfoSettingsActivity.this, option));
        optionDialog.show();
    }

    /**
     * avatarLoader is created on the first call. An SNS logo goes to LoadIconByUidThread and any
     * other path to the URL thread. Both start and return at once.
     */
    private void loadLogo(String logoPath, boolean isSnsLogo) {
        if (avatarLoader == null)
            avatarLoader = new UrlImageLoader();
        if (isSnsLogo) {
            LoadIconByUidThread loadIconThread = new LoadIconByUidThread(this, logoPath);
            loadIconThread.start();
        } else {
            loadLogoByUrl(logoPath);
        }
    }

    public static boolean isExternalStorageUri(Uri uri)
    {
        // Each of these four checks compares only the URI authority string, so a null authority
        // returns false.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaUri(Uri uri)
    {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }


    public static boolean isGooglePhotosUri(Uri uri)
    {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    public static boolean isDownloadsUri(Uri uri)
    {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public String getFilePath(final Context context, final Uri uri)
    {
        // Documents URIs are resolved per provider on API 19 and above. Plain content URIs are
        // queried, and file URIs give their path directly. Any case not matched returns null.
        final boolean isKitKatAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (isKitKatAbove && DocumentsContract.isDocumentUri(context, uri))
        {
            if (isExternalStorageUri(uri)){
                // Document id "primary:DCIM/a.jpg" gives the external storage directory followed
                // by "/DCIM/a.jpg". Volumes other than primary fall through to null.
                final String[] split = DocumentsContract.getDocumentId(uri).split(":");
                final String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }else if (isDownloadsUri(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // The downloads document id is parsed as a long and appended to the
                // public_downloads URI, so a non-numeric id throws NumberFormatException.
                final Uri contentUri = ContentUris.withAppendedId(
                                                Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                return queryDataColumn(context, contentUri, null, null);
            } else if (isMediaUri(uri)){
                final String docId = DocumentsContract.getDocumentId(uri);
                // Document id "image:42" selects the images collection and queries it with _id=42.
                // Video and audio ids work the same way with their own collections.
                final String[] split = docId.split(":");
                final String type = split[0];
                Uri contentUri = null;
                if ("image".equals(type))
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                else if ("video".equals(type))
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                else if ("audio".equals(type))
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                final String selection = "_id=?";
                final String[] selectionArgs = new String[] {split[1]};
                return queryDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // For this authority, the last path segment is returned as the path. Every other
            // content URI is queried for its DATA column.
            if (isGooglePhotosUri(uri))
                return uri.getLastPathSegment();
            return queryDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Copies each field from AccountInfoPrefs into userAccount, overwriting any in-memory edits
     * that were not saved.
     */
    final void loadAccountInfo() {
        userAccount.user_uid = accountManager.getUserUid();
        userAccount.user_acctk = accountManager.getUserAcctk();
        userAccount.user_nick = accountManager.getUserNick();
        userAccount.user_logo = accountManager.getUserLogo();
        userAccount.user_sex = accountManager.getUserSex();
        userAccount.user_birth = accountManager.getUserBirth();
        userAccount.user_email = accountManager.getUserEmail();
        userAccount.user_phone = accountManager.getUserPhone();
        userAccount.user_address = accountManager.getUserAddress();
        userAccount.user_isnormal = accountManager.getUserIsNormal();
        userAccount.has_ml_account = accountManager.getHasMlAccount();
        userAccount.ml_account = accountManager.getMlAccount();
    }

    /**
     * Runs only when the user name is non-empty. Codes 1001 to 1005 each pick one SNSTokenManager
     * constant, and any other name clears user_logo. An empty name leaves user_logo as it was.
     */
    private void loadSnsLogo() {
        String userName = syncManager.getUserName();
        if (!TextUtils.isEmpty(userName)) {
            if (userName.equals("1001")) {
                userAccount.user_logo = snsTokenManager.getUserLogo(SNSTokenManager.EVTERIO);
            } else if (userName.equals("1002")) {
                userAccount.user_logo = snsTokenManager.getUserLogo(SNSTokenManager.QQTOKEN);
            } else if (userName.equals("1003")) {
                userAccount.user_logo = snsTokenManager.getUserLogo(SNSTokenManager.VELDERIO);
            } else if (userName.equals("1004")) {
                userAccount.user_logo = snsTokenManager.getUserLogo(SNSTokenManager.CYVITRA);
            } else if (userName.equals("1005")) {
                userAccount.user_logo = snsTokenManager.getUserLogo(SNSTokenManager.WXTOKEN);
            } else {
                userAccount.user_logo = "";
            }
        }
    }

    final void refreshUserInfoView() {
        nickText.setText(userAccount.user_nick);
        addressText.setText(userAccount.user_address);
        mlAccountText.setText(userAccount.ml_account);
        // The bound-account row is clickable only when has_ml_account is 0. Otherwise its listener
        // is removed.
        if (-1 != userAccount.has_ml_account && 0 == userAccount.has_ml_account) {
            mlAccountLayout.setOnClickListener(this);
        } else {
            mlAccountLayout.setOnClickListener(null);
        }
        // An empty birth shows today's date and also stores it in userAccount.user_birth.
        // user_isnormal 1 shows the stored date as is, and 0 shows it in lunar format. Both set
        // the static NickNameInputState.isNormalDate, which other users of that class share. Any
        // other value leaves the text unchanged.
        if (TextUtils.isEmpty(userAccount.user_birth)) {
            birthText.setText(defaultBirthDate());
        } else {
            if (1 == userAccount.user_isnormal) {//true
                NickNameInputState.isNormalDate = true;
                birthText.setText(userAccount.user_birth);
            } else if (0 == userAccount.user_isnormal) {//false
                NickNameInputState.isNormalDate = false;
                birthText.setText(AppUtils.formatLunarDate(userAccount.user_birth));
            }
        }
        // Avatar order: the account's own logo by URL, otherwise the SNS logo by uid, otherwise
        // the default round drawable set directly.
        if (!TextUtils.isEmpty(userAccount.user_logo)) {
            usingDefaultLogo = false;
            loadLogo(userAccount.user_logo, false);
        } else {
            usingDefaultLogo = true;
            loadSnsLogo();
            if (!TextUtils.isEmpty(userAccount.user_logo)) {
                loadLogo(userAccount.user_logo, true);
            } else {
                avatarImage.setImageDrawable(getResources().getDrawable(R.drawable.person_default_round));
            }
        }
    }

    private void loadLogoByUrl(String logoUrl) {
        LoadIconByUrlThread loadIconThread = new LoadIconByUrlThread(this, logoUrl);
        loadIconThread.start();
    }

    private void submitUserInfo() {
        UploadUserInfoThread uploadAccountThread = new UploadUserInfoThread(this);
        uploadAccountThread.start();
    }

    /**
     * There are three outcomes: no network posts 5, a network with nothing changed posts 10, and
     * otherwise the upload thread starts.
     */
    final void saveChanges() {
        if (ApiClient.isNetworkAvailable(appContext)) {
            if (userAccount.sth_changed) {
                submitUserInfo();
            } else {
                handler.sendEmptyMessage(10);
            }
        } else {
            handler.sendEmptyMessage(5);
        }
    }

    private void showBirthDatePicker() {
        // Expects "yyyy-MM-dd". For "1990-05-07" this gives 1990, 5 and 7, with the day taken from
        // index 8 to the end. When user_birth is empty, today is used, and the month has 1 added
        // because Calendar months start at 0.
        String birth = userAccount.user_birth;
        if (!TextUtils.isEmpty(birth)) {
            birthYear = AppUtils.parseInt(birth.substring(0, 4));
            birthMonth = AppUtils.parseInt(birth.substring(5, 7));
            birthDay = AppUtils.parseInt(birth.substring(8, birth.length()));
        } else {
            Calendar calendar = Calendar.getInstance();
            birthYear = calendar.get(Calendar.YEAR);
            birthMonth = calendar.get(Calendar.MONTH) + 1;
            birthDay = calendar.get(Calendar.DAY_OF_MONTH);
        }
        // The dialog is built only on the first call. Later calls reuse the date and calendar mode
        // from that first call, while the buttons are set again each time.
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(this, userAccount.user_isnormal == 1, birthYear, birthMonth, birthDay);
        }
        datePickerDialog.setPositiveButton(getResources().getString(R.string.btn_ok), new BirthdayPickClickListener(this));
        datePickerDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
        datePickerDialog.show();
    }

    /**
     * Besides returning today's date in "yyyy-MM-dd" form, it writes that date into
     * userAccount.user_birth.
     */
    private String defaultBirthDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String birth = year + "-" + AppUtils.formatTwoDigits(month) + "-" + AppUtils.formatTwoDigits(day);
        userAccount.user_birth = birth;
        return birth;
    }

    protected void openPictureChooser() {
        try {
            // The file is named by the current epoch milliseconds plus ".jpg" and is created empty
            // before the picker opens. Any exception is printed and the picker is not started.
            photoPath = CachePaths.tempCacheDir + new Date().getTime() + ".jpg";
            photoFile = new File(photoPath);
            if (!photoFile.exists()) {
                photoFile.createNewFile();
            }
            photoUri = Uri.fromFile(photoFile);
            Intent intent = new Intent(this, SelectPicturesFromDeviceActivity.class);
            intent.putExtra("modeType", 0);
            intent.putExtra("isFromExistPublish", true);
            intent.putExtra("actionType", 2);
            intent.putExtra("only", true);
            startActivityForResult(intent, 222);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cropImage(String picturePath) {
        try {
            // Asks the system crop activity for a 1:1, 400x400 result written to photoPath. With
            // return-data false, the image arrives through that file and not in the result intent.
            // The request code is 111.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(Uri.parse("file://" + picturePath), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 400);
            intent.putExtra("outputY", 400);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + photoPath));
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("return-data", false);
            startActivityForResult(intent, 111);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Any other result code changes nothing here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 111) {
                userAccount.is_logo_changed = true;
                userAccount.sth_changed = true;
                // Shows the cropped file through photoUri. If that throws, it falls back to the
                // URI in the result and, on API 19 and above, resolves photoPath from it. Either
                // way saveChanges runs afterwards.
                try {
                    if (photoUri != null)
                        avatarImage.setImageURI(photoUri);
                } catch (Exception e) {

                    e.printStackTrace();
                    if (data.getData() != null) {
                        photoUri = data.getData();
                        avatarImage.setImageURI(photoUri);
                        if (Build.VERSION.SDK_INT >= 19) {
                            photoPath = getFilePath(this, photoUri);
                        }
                    }
                }
                saveChanges();
            } else if (requestCode == 222) {
                if (data != null) {
                    // Only the first entry of "pictures" goes to cropping. A null or empty list
                    // does nothing.
                    ArrayList<String> picturesList = data.getStringArrayListExtra("pictures");
                    if (picturesList != null && picturesList.size() > 0) {
                        String picture = picturesList.get(0);
                        userAccount.is_logo_changed = true;
                        userAccount.sth_changed = true;
                        cropImage(picture);
                    }
                }
            } else if(requestCode == 555) {
                String city = data.getStringExtra("cityname");
                // Only a city different from the stored address marks the profile changed and
                // saves it. The same city is ignored.
                if(!userAccount.user_address.equals(city)) {
                    userAccount.sth_changed = true;
                    userAccount.is_address_changed = true;
                    userAccount.user_address = city;
                    addressText.setText(city);
                    saveChanges();
                }
            } else if(requestCode == 666 && data != null) {
                // The bound account is stored in AccountInfoPrefs with the flag set to 1 straight
                // away, and the row stops taking clicks before saveChanges runs.
                userAccount.ml_account = data.getStringExtra("ml_account");
                accountManager.setMlAccount(userAccount.ml_account);
                accountManager.setHasMlAccount(1);
                mlAccountLayout.setOnClickListener(null);
                mlAccountText.setText(userAccount.ml_account);
                saveChanges();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            // finish does not end this method, so the broadcast still goes out afterwards.
            finish();
            if (isUserInfoChanged) {
                sendBroadcast(new Intent("CN_ETOUCH_USERINFO_CHANGED"));
            }
        } else if (v == nickLayout) {
            oldNick = nickText.getText().toString();
            showOptionDialog(333, userAccount.user_nick);
        } else if (v == birthLayout) {
            oldBirth = birthText.getText().toString();
            showBirthDatePicker();
        } else if (v == avatarLayout) {
            openPictureChooser();
        } else if (v == userInfoLayout) {
            Intent mIntent = new Intent(this, PersonalInformationActivity.class);
            // The uid from UserSettings is passed as "targetUid".
            mIntent.putExtra("targetUid", cn.ralvitor.ecalendar.sync.UserSettings.getInstance(getApplicationContext()).getUid());
            startActivity(mIntent);
        } else if (v == addressLayout) {
            Intent intent = new Intent(this, SelectCityActivity.class);
            intent.putExtra("isAddress", true);
            startActivityForResult(intent, 555);
        } else if (v == mlAccountLayout) {
            Intent intent = new Intent(this, BindMlAccountActivity.class);
            intent.putExtra("ml_account", userAccount.ml_account);
            startActivityForResult(intent, 666);
        }
    }

    /**
     * The bound-account row gets no listener here, because refreshUserInfoView decides that.
     * Message 7 is queued to the handler as the last step.
     */
    private void initViews() {
        backButton = (BaseButton) findViewById(R.id.btn_back);
        avatarLayout = (RelativeLayout) findViewById(R.id.rl_avatar);
        userInfoLayout = (LinearLayout) findViewById(R.id.layout_user_info);
        nickLayout = (LinearLayout) findViewById(R.id.rl_nick);
        birthLayout = (LinearLayout) findViewById(R.id.rl_birth);
        addressLayout = (LinearLayout) findViewById(R.id.rl_address);
        mlAccountLayout = (LinearLayout) findViewById(R.id.layout_ml_account);
        nickText = (BaseTextView) findViewById(R.id.tv_nick_info);
        birthText = (BaseTextView) findViewById(R.id.tv_birth);
        avatarImage = (ETNetworkImageView) findViewById(R.id.iv_avatar);
        avatarImage.setDisplayMode(ImageShape.ROUNDED);
        addressText = (BaseTextView) findViewById(R.id.tv_address);
        mlAccountText = (BaseTextView) findViewById(R.id.tv_ml_account);
        backButton.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        nickLayout.setOnClickListener(this);
        birthLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        handler.sendEmptyMessage(7);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userAccount and the account helpers are created before initViews, so they exist when it
        // queues message 7. The temp cache directory is made so that openPictureChooser can create
        // its file there.
        setContentView(R.layout.userinfo_setting_activity);
        appContext = getApplicationContext();
        snsTokenManager = new SNSTokenManager(appContext);
        syncManager = cn.ralvitor.ecalendar.sync.UserSettings.getInstance(appContext);
        accountManager = cn.ralvitor.ecalendar.sync.AccountInfoPrefs.getInstance(appContext);
        loginUtils = LoginUtils.getInstance(appContext);
        userAccount = new UserAccountBean();
        File dir = new File(CachePaths.tempCacheDir);
        if (!dir.exists())
            dir.mkdirs();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the avatar bitmap held in userAccount and clears the reference.
        if (userAccount.user_icon_bitmap != null) {
            userAccount.user_icon_bitmap.recycle();
            userAccount.user_icon_bitmap = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Broadcasts on back-key down when the profile changed. It still returns the super result,
        // so the default back handling runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (isUserInfoChanged) {
                    sendBroadcast(new Intent("CN_ETOUCH_USERINFO_CHANGED"));
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
