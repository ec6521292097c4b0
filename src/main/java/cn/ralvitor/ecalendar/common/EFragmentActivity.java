package cn.ralvitor.ecalendar.common;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.DownloadUtil;
import cn.ralvitor.ecalendar.manager.LoginTimeManager;
import cn.ralvitor.ecalendar.tools.chat.activity.RefreshInterface;
import cn.ralvitor.ecalendar.tools.lock.Callback;
import cn.ralvitor.ecalendar.tools.lock.GesturePasswordView;

import com.adjust.sdk.Adjust;

/**
 * The FragmentActivity twin of EActivity: the same swipe-back frame, pattern-lock overlay,
 * analytics calls, activity stack registration and login-time bookkeeping.
 */
public class EFragmentActivity extends FragmentActivity implements RefreshInterface {
    public AppSettings myPreferences = null;
    public EcalendarPrefs myPreferencesSimple = null;
    GesturePasswordView passLockView = null;
    protected ApplicationManager myApplicationManager = null;
    public boolean isActivityRun = true;
    private MyGestureView myGestureView;
    private long firstTime = 0;

    private final Handler handler = new Handler();
    /**
     * After two minutes in the foreground: uploads the session so far and starts it anew from now.
     */
    private final Runnable runnableLogin = new Runnable() {
        @Override
        public void run() {
            EcalendarPrefs prefs = EcalendarPrefs.create(getApplicationContext());
            long now = System.currentTimeMillis();
            LoginTimeManager.getInstance(getApplicationContext()).uploadLoginTime(prefs.getLoginStartTime(), now);
            prefs.setLoginStartTime(now);
        }
    };

    /**
     * As in EActivity: with the gesture view on, the layout is wrapped in MyGestureView, and a swipe
     * that carries the content away closes the activity.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (isUseGestureView()) {
            myGestureView = new MyGestureView(this);
            myGestureView.setMyGestureViewChanged(new VoidCallback() {
                @Override
                public void onTriggered() {
                    close();
                }
            });
            myGestureView.setContentChild(LayoutInflater.from(this).inflate(layoutResID, null));
            myGestureView.setAsGestureViewScale(getAsGestureViewScale());
            setContentView(myGestureView);
        } else {
            super.setContentView(layoutResID);
        }
    }

    public boolean isUseGestureView() {
        return true;
    }

    public int getAsGestureViewScale() {
        return 1;
    }

    public void setIsGestureViewEnable(boolean enable) {
        if (myGestureView != null) {
            myGestureView.setGestureViewEnable(enable);
        }
    }

    public boolean isGotoSlideGuide() {
        return true;
    }

    /**
     * The listener is told when the swipe-back gesture starts (true) and ends (false).
     */
    public void setOnScrollStateChanged(ScrollStateListener listener) {
        if (myGestureView != null) {
            myGestureView.scrollStateListener = listener;
        }
    }

    /**
     * Hook run by close() just before finish().
     */
    protected void prepareDestroy() {
    }

    public void close() {
        prepareDestroy();
        finish();
    }

    public void setWindowShowWhenLocked() {
        WindowManager.LayoutParams winParams = getWindow().getAttributes();
        winParams.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        getWindow().setAttributes(winParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myPreferences = AppSettings.getInstance(this);
        isActivityRun = true;
        myApplicationManager = (ApplicationManager) getApplication();
        myApplicationManager.addActivity(this);
        myPreferencesSimple = EcalendarPrefs.create(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityRun = false;
        myApplicationManager.removeActivity(this);
    }

    @Override
    protected void onPause() {
        com.e.a.f.a(this);
        Adjust.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        checkIsNeedInputPsw();
        com.e.a.f.b(this);
        Adjust.onResume(this);
        super.onResume();
        if (CachePaths.isCrashHandled) {
            setWindowShowWhenLocked();
        }
    }

    /**
     * The same foreground/background bookkeeping as EActivity.onStart/onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        myApplicationManager.startedActivityCount++;
        if (1 == myApplicationManager.startedActivityCount) {
            handler.removeCallbacks(runnableLogin);
            handler.postDelayed(runnableLogin, 2 * 60 * 1000);
            DownloadUtil.writeLogFile("login time statistic 进入前台");
            myApplicationManager.onAppForeground();
            EcalendarPrefs prefs = EcalendarPrefs.create(getApplicationContext());
            long endTimeLast = prefs.getLoginEndTime();
            long now = System.currentTimeMillis();
            if (now - endTimeLast > 60 * 1000) {
                long startTimeLast = prefs.getLoginStartTime();
                if (startTimeLast < endTimeLast)
                    LoginTimeManager.getInstance(getApplicationContext()).saveLoginTime(startTimeLast, endTimeLast);
                prefs.setLoginStartTime(now);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        myApplicationManager.startedActivityCount--;
        if (0 == myApplicationManager.startedActivityCount) {
            handler.removeCallbacks(runnableLogin);
            myApplicationManager.onAppBackground();
            DownloadUtil.writeLogFile("login time statistic 进入后台");
            EcalendarPrefs.create(getApplicationContext()).setLoginEndTime(System.currentTimeMillis());
        }
    }

    /**
     * Covers the screen with the pattern lock while a pattern is set and the app has just come
     * back; entering the pattern removes it.
     */
    private void checkIsNeedInputPsw() {
        if (ApplicationManager.getInstance().getLockManager().isPatternSet() && myPreferences.isGestureLockEnabled() && myPreferences.isAppLocked()) {
            passLockView = new GesturePasswordView(this, null);
            passLockView.setPwdRightCallBack(new Callback() {
                @Override
                public void onComplete() {
                    if (passLockView != null) {
                        ((ViewGroup) passLockView.getParent()).removeView(passLockView);
                        passLockView = null;
                    }
                    myPreferences.setAppLocked(false);
                }
            });
            addContentView(passLockView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * While the lock overlay is up, back does not leave the screen: a second press within a
     * second ends the app.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && KeyEvent.ACTION_UP != event.getAction()
                && passLockView != null) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 1000) {
                AppUtils.showToast(this, R.string.back2Exit);
                firstTime = secondTime;
            } else {
                myApplicationManager.exitApp();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void refresh(int activityID, Object obj, boolean isCloseRefresh) {
    }
}
