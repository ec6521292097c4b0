/*
 * Screen that asks for the saved gesture pattern and, on a match, turns privacy protection off and
 * deletes the pattern. UnlockPatternListener checks each drawing. UnlockHandler runs on the main
 * thread and reacts to numbered messages from clicks and background threads: avatar ready, wait
 * dialog, delayed finish, and the two clear-data dialogs. The forgot button leads to a dialog
 * whose confirm starts LogoutThread, which wipes the account and the pattern. Its package-visible
 * fields are the state those helpers read and write.
 */
package cn.ralvitor.ecalendar.tools.lock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.UrlImageLoader;
import cn.ralvitor.ecalendar.sync.AccountInfoPrefs;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.sync.account.LoginUtils;
import cn.ralvitor.ecalendar.sync.account.SNSTokenManager;

public class UnlockGesturePasswordActivity extends EActivity implements View.OnClickListener {
	LockPatternView patternView;
	ImageView logoView;
	BaseTextView messageText;
	private BaseTextView confirmButton;
	Animation shakeAnimation;
	LoginUtils loginUtils;
	UserSettings accountSettings;
	String logoUrl;
	/**
	 * Set by the loader threads and read by the handler on message 1000; null makes the handler
	 * show the default image.
	 */
	Bitmap logoBitmap;
	SNSTokenManager tokenManager;
	UrlImageLoader bitmapLoader;
	Activity hostActivity;
	private Toast toast;
	private CountDownTimer countDownTimer = null;
	/**
	 * Account id, type and device id are read once in onCreate and decide which dialog the forgot
	 * button opens.
	 */
	String accountId = "";
	String accountType = "";
	private String deviceId = "";
	ProgressDialog progressDialog = null;
	/**
	 * Set by whichever dialog button was pressed; ClearFinishRunnable reads it.
	 */
	boolean goToLoginAfterClear = false;
	/**
	 * Created with the field initializers on the thread building the activity, so messages are
	 * handled on the main thread.
	 */
	Handler handler = new UnlockHandler( this );

	Runnable resetPatternRunnable = new ResetPatternRunnable( this );
	protected PatternListener patternListener = new UnlockPatternListener( this );

	/**
	 * Picks an avatar source in order. It tries the logo URL saved in AccountInfoPrefs, then a URL
	 * from SNSTokenManager chosen by the stored user name value, then the bundled default image,
	 * which is drawn round at once. Both URL paths fetch on a background thread and finish through
	 * message 1000.
	 */
	private void loadUserLogo() {
		// This local shadows the accountType field but is read the same way, from getUserName.
		String accountType = accountSettings.getUserName();
		logoUrl = AccountInfoPrefs.getInstance( this ).getUserLogo();
		if ( !TextUtils.isEmpty( logoUrl ) ) {
			loadLogoFromUrl( logoUrl );
		} else {
			if ( tokenManager == null )
				tokenManager = new SNSTokenManager( this );
			if ( accountType.equals( "1001" ) ) {
				logoUrl = tokenManager.getUserLogo( SNSTokenManager.EVTERIO );
			} else if ( accountType.equals( "1002" ) ) {
				logoUrl = tokenManager.getUserLogo( SNSTokenManager.QQTOKEN );
			} else if ( accountType.equals( "1003" ) ) {
				logoUrl = tokenManager.getUserLogo( SNSTokenManager.VELDERIO );
			} else if ( accountType.equals( "1004" ) ) {
				logoUrl = tokenManager.getUserLogo( SNSTokenManager.CYVITRA );
			} else if ( accountType.equals( "1005" ) ) {
				logoUrl = tokenManager.getUserLogo( SNSTokenManager.WXTOKEN );
			} else {
				// An unmatched user name gives an empty URL, which falls through to the default
				// image.
				logoUrl = "";
			}

			if ( !TextUtils.isEmpty( logoUrl ) ) {
				if ( bitmapLoader == null ) {
					bitmapLoader = new UrlImageLoader();
				}
				new LogoLoadThread( this ).start();
			} else {
				BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable( R.drawable.user_logo );
				Bitmap bitmap = drawable.getBitmap();
				// A radius of half the height, for example 60 for a 120 px image, gives a circular
				// look for a square image.
				logoView.setImageBitmap( AppUtils.toRoundBitmap( bitmap, bitmap.getHeight() / 2 ) );
			}
		}
	}

	/**
	 * Reuses one centered toast, so quick successive messages replace the text rather than
	 * queueing. It is package-visible so listeners and runnables can call it.
	 */
	void showToast( CharSequence s ) {
		if ( toast == null ) {
			toast = Toast.makeText( this, s, Toast.LENGTH_SHORT );
			toast.setGravity( Gravity.CENTER, 0, 0 );
		} else {
			toast.setText( s );
		}
		toast.show();
	}

	private void loadLogoFromUrl( String logoUrl ) {
		new BitmapLoadThread( this, logoUrl ).start();
	}

	/**
	 * Only starts the logout and wipe; ClearFinishRunnable closes the screen later.
	 */
	public void clearGesturePassword( Context context ) {
		new LogoutThread( this, context ).start();
	}

	@Override
	public boolean isUseGestureView() {
		return false;
	}

	/**
	 * If all three account values are present, the forgot button offers logout and clear (message
	 * 12). If any is empty, it offers clearing without login (message 22).
	 */
	@Override
	public void onClick( View v ) {
		switch (v.getId()) {
			case R.id.bt_login :
				if ( TextUtils.isEmpty( accountId ) || TextUtils.isEmpty( deviceId ) || TextUtils.isEmpty( accountType ) ) {
					handler.sendEmptyMessage( 22 );
				} else {
					handler.sendEmptyMessage( 12 );
				}
				break;
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.gesture_pattern_activity );
		loginUtils = LoginUtils.getInstance( this );
		// hostActivity is this activity, used as the context for dialogs, broadcasts and intents
		// in the helpers.
		hostActivity = this;
		accountSettings = UserSettings.getInstance( this );
		accountId = accountSettings.getUid();
		accountType = accountSettings.getUserName();
		deviceId = AppSettings.getInstance( this ).getDeviceId2();
		tokenManager = new SNSTokenManager( this );

		patternView = (LockPatternView) findViewById( R.id.unlockPatternView );
		// assign event listener
		patternView.setOnPatternListener( patternListener );
		patternView.setTactileFeedbackEnabled( true );
		messageText = (BaseTextView) findViewById( R.id.messageText );
		logoView = (ImageView) findViewById( R.id.logoView );
		// Must come after logoView is assigned, because the default-image branch sets it
		// immediately.
		loadUserLogo();
		confirmButton = (BaseTextView) findViewById( R.id.bt_login );
		confirmButton.setOnClickListener( this );
		shakeAnimation = AnimationUtils.loadAnimation( this, R.anim.vertical_shake );
		messageText.setText( "请绘制密码以关闭隐私保护" );
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if ( countDownTimer != null ) {
			countDownTimer.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no stored pattern there is nothing to unlock, so the user is sent to create one and
		// this screen closes.
		if ( !ApplicationManager.getInstance().getLockManager().isPatternSet() ) {
			ApplicationManager.getInstance().getLockManager().clearPattern();
			startActivity( new Intent( this, CreateGesturePasswordActivity.class ) );
			finish();
		}
	}
}
