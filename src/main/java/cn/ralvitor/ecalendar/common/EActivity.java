/*
 * Base activity that ties each screen to ApplicationManager: it registers in onCreate and
 * unregisters in onDestroy. Its onStart and onStop share startedActivityCount to tell when the app
 * as a whole enters or leaves the foreground. At those points it stores session start and end
 * times in EcalendarPrefs and schedules or cancels a login-time task. By default the layout is
 * wrapped in a MyGestureView. On resume, a full-screen gesture password view may be added, and
 * while it is present a quick double back press exits the app.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.DownloadUtil;
import cn.ralvitor.ecalendar.manager.LoginTimeManager;
import cn.ralvitor.ecalendar.tools.chat.activity.RefreshInterface;
import cn.ralvitor.ecalendar.tools.lock.GesturePasswordView;

import com.adjust.sdk.Adjust;

@SuppressWarnings("deprecation")
public class EActivity extends Activity implements RefreshInterface {
    // 全局的资源管理对象
    public AppSettings myPreferences = null;
    // 轻量级的资源管理对象
    public EcalendarPrefs myPreferencesSimple = null;
    // 手势密码View
    GesturePasswordView passLockView = null;
    // 全局的Application对象
    protected ApplicationManager myApplicationManager = null;
    // 当前Activity是否在运行
    public boolean isActivityRun = true;
    /**
     * Stays null when isUseGestureView returns false, so setIsGestureViewEnable then does nothing.
     */
    private MyGestureView myGestureView;
    private long firstTime = 0;// 按下返回快捷键的时间

    private long time;

    /**
     * With the gesture view in use, the layout is inflated without a parent and becomes the child
     * of a MyGestureView, which is then set as content through the View overload.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (this.isUseGestureView()) {
            myGestureView = new MyGestureView(this);
            myGestureView.setMyGestureViewChanged(new ActivityCloseListener(this));
            View customView = LayoutInflater.from(this).inflate(layoutResID, null);
            myGestureView.setContentChild(customView);
            myGestureView.setAsGestureViewScale(getAsGestureViewScale());
            setContentView(myGestureView);
        } else {
            super.setContentView(layoutResID);
        }
    }

    /**
     * 是否启动继续滑至返回动画
     */
    public boolean isUseGestureView() {
        return true;
    }

    /**
     * 设置之前滑动界面需要滑出X轴的距离。当isUseGestureView方法返回true时方可使用
     */
    public int getAsGestureViewScale() {
        return 1;
    }

    /**
     * 设置当前的滑动界面是否可用
     */
    public void setIsGestureViewEnable(boolean enable) {
        if (myGestureView != null) {
            myGestureView.setGestureViewEnable(enable);
        }
    }

    /**
     * 是否启动手势密码输入
     */
    public boolean isNeedUserInputPsw() {
        return false;
    }

    // 启动时是否需要跳转到滑屏页
    public boolean isGotoSlideGuide() {
        return true;
    }

    protected void prepareDestroy() {
        // Override me
    }

    public void close() {
        // The prepareDestroy hook runs before finish is called.
        prepareDestroy();
        this.finish();
    }

    public void printElapsedtime(Context context, String lable) {
    }

    /**
     * Called from onResume when CachePaths.isCrashHandled is set, letting this window show over
     * the lock screen.
     */
    public void setWindowShowWhenLocked() {
        WindowManager.LayoutParams winParams = getWindow().getAttributes();
        winParams.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        getWindow().setAttributes(winParams);
    }

    private void addKeyguardFlag() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myPreferences = AppSettings.getInstance(this);
        isActivityRun = true;
        myApplicationManager = (ApplicationManager) getApplication();
        myApplicationManager.addActivity(this);
        myPreferencesSimple = EcalendarPrefs.create(this);
        time = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityRun = false;
        // Unregistering may end the whole process through removeActivity when this was the last
        // activity and no download runs.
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


    @Override
    protected void onStart() {
        super.onStart();
        // Only the 0-to-1 step counts as entering the foreground. A session is new only when more
        // than 60 s have passed since the last recorded end; then the previous start and end are
        // saved if the start is earlier, and now becomes the new start. Example: returning 30 s
        // after leaving keeps the old start, so both visits form one session.
        myApplicationManager.startedActivityCount++;
        if (1 == myApplicationManager.startedActivityCount) {
            handler.removeCallbacks(runnable_login);
            // 2 * 60 * 1000 ms is two minutes; removing first keeps a single pending post of
            // runnable_login.
            handler.postDelayed(runnable_login, 2 * 60 * 1000);
            DownloadUtil.writeLogFile("login time statistic 进入前台");
            myApplicationManager.onAppForeground();
            long endTimeLast = EcalendarPrefs.create(getApplicationContext()).getLoginEndTime();
            long now = System.currentTimeMillis();
            if (now - endTimeLast > 60 * 1000) {
                long startTimeLast = EcalendarPrefs.create(getApplicationContext()).getLoginStartTime();
                if (startTimeLast < endTimeLast)
                    LoginTimeManager.getInstance(getApplicationContext()).saveLoginTime(startTimeLast, endTimeLast);
                EcalendarPrefs.create(getApplicationContext()).setLoginStartTime(now);
                AppUtils.log("xiaoming1--->进入前台:" + now);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        myApplicationManager.startedActivityCount--;
        // Reaching 0 means no activity of the app is started: the pending login task is cancelled,
        // the app is marked locked and the end time is stored.
        if (0 == myApplicationManager.startedActivityCount) {
            handler.removeCallbacks(runnable_login);
            myApplicationManager.onAppBackground();
            DownloadUtil.writeLogFile("login time statistic 进入后台");
            AppUtils.log("xiaoming1--->进入后台:" + System.currentTimeMillis());
            EcalendarPrefs.create(getApplicationContext()).setLoginEndTime(System.currentTimeMillis());

        }

    }
    /**
     * Both belong to this activity instance; the Handler binds to the looper of the thread that
     * creates the activity.
     */
    Runnable runnable_login = new LoginTimeStatisticsTask(this);
    Handler handler = new Handler();

    /**
	 * 弹出用户输入图案密码界面
	 */
	private void checkIsNeedInputPsw() {

		// The overlay covers the whole content. ApplicationManager sets the locked flag when the
		// app goes to the background or exits.
		if (ApplicationManager.getInstance().getLockManager().isPatternSet() && myPreferences.isGestureLockEnabled() && myPreferences.isAppLocked()) {
			// A new view is created each time all three conditions hold and is laid over the whole
			// content.
			passLockView = new GesturePasswordView(this, null);
			passLockView.setPwdRightCallBack(new PassLockDismissListener(this));
			addContentView(passLockView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

	}
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only back events other than ACTION_UP are handled here, and only while passLockView is
        // set; they are consumed. Since firstTime starts at 0, the first press shows the toast,
        // and a second within 1000 ms calls exitApp. Example: presses at t and t + 800 ms exit,
        // while t and t + 1500 ms only show the toast again.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && KeyEvent.ACTION_UP != event.getAction()) {
            if (passLockView != null) {
                AppUtils.log("EActivity  按下了back键   dispatchKeyEvent()");
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 1000) {// 如果两次按键时间间隔大于1秒，则不退出
                    AppUtils.showToast(this, R.string.back2Exit);
                    firstTime = secondTime;
                } else {// 如果两次按键时间间隔小于1秒，则退出
                    myApplicationManager.exitApp();
                }
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void refresh(int activityID, Object refversh, boolean isCloseRefresh) {

    }

}
