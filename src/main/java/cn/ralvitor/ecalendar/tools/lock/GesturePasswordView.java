/*
 * Full-screen lock view that asks for the gesture pattern and offers a forgot-pattern path that
 * wipes local data. The constructor reads the account fields once, inflates the layout, wires the
 * pattern listener and starts loading the avatar. Background work reaches the UI through handler,
 * a PasswordHandler keyed by message codes 12, 13, 14, 22 and 1000. The helper listeners and
 * runnables share this view's package-private fields instead of holding their own state. A caller
 * registers a Callback with setPwdRightCallBack; it runs on a correct pattern and again after a
 * data wipe completes.
 */
package cn.ralvitor.ecalendar.tools.lock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.UrlImageLoader;
import cn.ralvitor.ecalendar.sync.AccountInfoPrefs;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.sync.account.SNSTokenManager;

public class GesturePasswordView extends LinearLayout {
    private Toast toast;
    private CountDownTimer countDownTimer = null;
    /**
     * These three fields are a snapshot taken in the constructor. Later changes in UserSettings,
     * including the wipe, do not update them.
     */
    String accountId = "";
    String loginType = "";
    String accountName = "";
    ProgressDialog progressDialog = null;
    /**
     * Set by the dialog listeners just before clearData, then read by ClearDataThread and
     * ClearDoneRunnable.
     */
    boolean clearAccount = false; // 是否清除用户，跳转到登录页
    /**
     * Built by the no-argument Handler constructor during field initialisation, so it is bound to
     * the looper of the thread constructing the view.
     */
    Handler handler = new PasswordHandler(this);
    Runnable clearPatternTask = new GestureViewClearPatternRunnable(this);
    protected PatternListener patternListener = new PatternListenerImpl(this);
    Activity activity;
    UserSettings accountManager;
    private View contentView;
    String userLogo;
    LockPatternView patternView;
    BaseTextView messageView;
    ImageView userIconView;
    Animation errorAnimation;
    private BaseTextView forgetButton;
    private SNSTokenManager snsTokenManager;
    /**
     * Written by LoadUserLogoThread off the UI thread, then read when message 1000 is handled.
     */
    Bitmap userBitmap;
    UrlImageLoader userLogoManager;
    Callback pwdRightCallback;// 密码正确的回掉

    public GesturePasswordView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = context;

        accountManager = UserSettings.getInstance(activity);

        accountId = accountManager.getUid();
        // loginType holds getUserName, whose codes 1001 to 1005 getUserIcon maps to SNS logo
        // slots.
        loginType = accountManager.getUserName();
        accountName = accountManager.getSecret();
        contentView = context.getLayoutInflater().inflate(R.layout.lock_pattern_layout, null);
        patternView = (LockPatternView) contentView.findViewById(R.id.lockpattern);
        patternView.setOnPatternListener(patternListener);
        patternView.setTactileFeedbackEnabled(true);
        messageView = (BaseTextView) contentView.findViewById(R.id.message);
        userIconView = (ImageView) contentView.findViewById(R.id.iv_logo);
        errorAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake_x);
        // This may start a thread that later posts message 1000 back through handler.
        getUserIcon();

        forgetButton = (BaseTextView) contentView.findViewById(R.id.btn_forget_gesture_passwd);
        forgetButton.setOnClickListener(new ForgotClickListener(this));
        this.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setOnClickListener(new EmptyClickListener(this));
    }

    /**
     * Reuses one Toast, so quick successive messages replace the text instead of queueing separate
     * toasts. Only the first call sets centre gravity.
     */
    void showToast(CharSequence message) {
        if (null == toast) {
            toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    private void loadUserLogo(final String imgUrl) {
        new LoadUserLogoThread(this, imgUrl).start();
    }

    /**
     * Picks the avatar source in order: first the logo URL saved in AccountInfoPrefs, then the SNS
     * logo for the login-type code, and otherwise the bundled default drawn round. For example, a
     * user name of 1002 reads the QQTOKEN logo, while an unknown code yields an empty URL and the
     * default image.
     */
    private void getUserIcon() {
        final String accountName = accountManager.getUserName();
        userLogo = AccountInfoPrefs.getInstance(activity).getUserLogo();
        if (!TextUtils.isEmpty(userLogo)) {
            loadUserLogo(userLogo);
        } else {
            if (snsTokenManager == null) {
                snsTokenManager = new SNSTokenManager(activity);
            }
            if (accountName.equals("1001")) {
                userLogo = snsTokenManager.getUserLogo(SNSTokenManager.EVTERIO);
            } else if (accountName.equals("1002")) {
                userLogo = snsTokenManager.getUserLogo(SNSTokenManager.QQTOKEN);
            } else if (accountName.equals("1003")) {
                userLogo = snsTokenManager.getUserLogo(SNSTokenManager.VELDERIO);
            } else if (accountName.equals("1004")) {
                userLogo = snsTokenManager.getUserLogo(SNSTokenManager.CYVITRA);
            } else if (accountName.equals("1005")) {
                userLogo = snsTokenManager.getUserLogo(SNSTokenManager.WXTOKEN);
            } else {
                userLogo = "";
            }
            if (!TextUtils.isEmpty(userLogo)) {
                if (userLogoManager == null) {
                    userLogoManager = new UrlImageLoader();
                }
                new LogoLoaderThread(this).start();
            } else {
                Resources resources = getResources();
                Bitmap iconBitmap = ((BitmapDrawable) resources
                        .getDrawable(R.drawable.person_default)).getBitmap();
                // The radius is half the height, so a square bitmap becomes a circle.
                iconBitmap = AppUtils.toRoundBitmap(iconBitmap, iconBitmap.getHeight() / 2);
                userIconView.setImageBitmap(iconBitmap);
            }
        }
    }

    // 清理数据的过程
    public void clearData(final Context context) {
        // Returns at once; progress and completion come back through handler messages 13 and 14.
        new ClearDataThread(this, context).start();
    }

    // 密码输入正确之后的回调
    public void setPwdRightCallBack(Callback callBack) {
        pwdRightCallback = callBack;
    }
}
