/*
 * Screen that records a new gesture pattern in two passes: the user draws it once, then again to
 * confirm, and the matching pattern is saved through the lock manager. CreatePatternListener turns
 * each finished drawing into a stage change. updateStage then applies that stage's header, footer
 * button and input state, and runs its side effect: a delayed clear, the delayed move to
 * confirmation, or the save. uiStage and chosenPattern are shared with the listener and the
 * runnables, and both survive recreation through onSaveInstanceState and onCreate.
 */
package cn.ralvitor.ecalendar.tools.lock;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EActivity;

import java.util.ArrayList;
import java.util.List;

public class CreateGesturePasswordActivity extends EActivity implements View.OnClickListener {
	/**
	 * The first drawing that passed the length check, which the confirmation drawing is compared
	 * with. It is null until then and again after Retry.
	 */
	protected List<PatternCell> chosenPattern = null;
	LockPatternView patternView;
	BaseTextView leftFooterButton;
	protected BaseTextView headerText;
	/**
	 * Current step. The listener reads it to decide how a drawing is treated, and its ordinal is
	 * saved across recreation.
	 */
	SetupStage uiStage = SetupStage.Introduction;
	/**
	 * Sample path shown animated on the help stage; it is filled in onCreate.
	 */
	private final List<PatternCell> demoPattern = new ArrayList<PatternCell>();
	Runnable clearPatternRunnable = new ClearPatternRunnable( this );
	protected PatternListener patternListener = new CreatePatternListener( this );
	private Toast toast;

	/**
	 * Removing first keeps at most one pending clear, so a repeated error restarts the 2000 ms
	 * wait instead of stacking clears.
	 */
	private void scheduleClearPattern() {
		patternView.removeCallbacks( clearPatternRunnable );
		patternView.postDelayed( clearPatternRunnable, 2000 );
	}

	/**
	 * Sets the stage, applies the view state it describes, then runs the stage-specific action.
	 * Callers must set chosenPattern before moving to FirstChoiceValid, because the confirm step
	 * compares against it.
	 */
	void updateStage( SetupStage stage ) {
		uiStage = stage;

		if ( stage == SetupStage.ChoiceTooShort ) {
			// The too-short header takes the minimum length 4 as a format argument, matching the
			// size check in CreatePatternListener.
			headerText.setText( getResources().getString( stage.headerResId, 4 ) );
		} else {
			headerText.setText( stage.headerResId );
		}

		// Gone hides the button but keeps its space (INVISIBLE), and its label id of -1 is never
		// passed to setText.
		if ( stage.footerButton == FooterButton.Gone ) {
			leftFooterButton.setVisibility( View.INVISIBLE );
		} else {
			leftFooterButton.setVisibility( View.VISIBLE );
			leftFooterButton.setText( stage.footerButton.labelResId );
			leftFooterButton.setEnabled( stage.footerButton.enabled );
		}

		// whether the patternView accepts input
		if ( stage.inputEnabled ) {
			patternView.enableInput();
		} else {
			patternView.disableInput();
		}

		// Every stage resets to the normal display mode, so an earlier error look is not carried
		// over.
		patternView.setDisplayMode( PatternDisplayMode.Correct );

		switch (uiStage) {
			case Introduction:
				// Introduction hides the footer whatever the stage's footerButton says.
				leftFooterButton.setVisibility( View.INVISIBLE );
				patternView.clearPattern();
				break;
			case HelpScreen:
				patternView.setPattern( PatternDisplayMode.Animate, demoPattern );
				break;
			case ChoiceTooShort:
				scheduleClearPattern();
				break;
			case FirstChoiceValid:
				// A new Handler on the calling UI thread delays the move to NeedToConfirm, so the
				// accepted first drawing stays visible briefly.
				Handler mHandler = new Handler();
				mHandler.postDelayed( new ConfirmStageRunnable( this ), 500 );
				break;
			case NeedToConfirm:
				patternView.clearPattern();
				break;
			case ConfirmWrong:
				leftFooterButton.setVisibility( View.VISIBLE );
				scheduleClearPattern();
				break;
			case ChoiceConfirmed:
				if ( uiStage != SetupStage.ChoiceConfirmed ) {
					throw new IllegalStateException( "expected ui stage " + SetupStage.ChoiceConfirmed + " when BaseButton is " + ButtonStyle.Confirm );
				}
				savePasswordAndFinish();
				break;
			default:
				break;
		}
	}

	/**
	 * Reuses one toast, so quick successive messages replace the text rather than queueing.
	 */
	private void showToast( CharSequence s ) {
		if ( toast == null ) {
			toast = Toast.makeText( this, s, Toast.LENGTH_SHORT );
		} else {
			toast.setText( s );
		}
		toast.show();
	}

	/**
	 * Only reached from the ChoiceConfirmed stage, when chosenPattern equals the confirmation
	 * drawing. It also marks the app as not locked.
	 */
	private void savePasswordAndFinish() {
		// 保存手势密码
		ApplicationManager.getInstance().getLockManager().savePattern( chosenPattern );
		AppSettings.getInstance( ApplicationManager.appContext ).setAppLocked( false );
		showToast( "密码设置成功" );
		finish();
	}

	@Override
	public boolean isUseGestureView() {
		return false;
	}

	/**
	 * The left footer acts by the current stage's button: Retry drops the first pattern and starts
	 * over, Cancel closes the screen, and any other button type throws IllegalStateException.
	 */
	@Override
	public void onClick( View v ) {
		switch (v.getId()) {
			case R.id.leftBtn:
				if ( uiStage.footerButton == FooterButton.Retry ) {
					chosenPattern = null;
					patternView.clearPattern();
					updateStage( SetupStage.Introduction );
				} else if ( uiStage.footerButton == FooterButton.Cancel ) {
					finish();
				} else {
					throw new IllegalStateException( "left footer BaseButton pressed, but stage of " + uiStage + " doesn't make sense" );
				}
				break;
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.create_gesture_password_activity );
		// Five-cell demo path played on the help stage.
		demoPattern.add( PatternCell.of( 0, 0 ) );
		demoPattern.add( PatternCell.of( 0, 1 ) );
		demoPattern.add( PatternCell.of( 1, 1 ) );
		demoPattern.add( PatternCell.of( 2, 1 ) );
		demoPattern.add( PatternCell.of( 2, 2 ) );

		patternView = (LockPatternView) findViewById( R.id.gesturePatternView );
		headerText = (BaseTextView) findViewById( R.id.headerText );
		// assign event listener
		patternView.setOnPatternListener( patternListener );
		patternView.setTactileFeedbackEnabled( true );
		leftFooterButton = (BaseTextView) findViewById( R.id.leftBtn );
		leftFooterButton.setOnClickListener( this );
		// A fresh start shows an empty grid in Introduction. After recreation, the saved first
		// pattern and stage are restored, and updateStage reruns the restored stage's action, such
		// as the delayed move for FirstChoiceValid.
		if ( savedInstanceState == null ) {
			patternView.clearPattern();
			patternView.setDisplayMode( PatternDisplayMode.Correct );
			updateStage( SetupStage.Introduction );
		} else {
			final String patternString = savedInstanceState.getString( "chosenPattern" );
			if ( patternString != null ) {
				chosenPattern = LockManager.stringToPattern( patternString );
			}
			// Relies on the ordinal written in onSaveInstanceState, so reordering SetupStage
			// constants would restore the wrong stage.
			updateStage( SetupStage.values()[savedInstanceState.getInt( "uiStage" )] );
		}
	}

	/**
	 * Back closes the screen and Menu on the intro stage plays the help animation; any other key,
	 * or those keys in other cases, returns false.
	 */
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		boolean consumed = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// A repeat count of 0 ignores auto-repeat events from a held key, so one press
				// finishes once.
				if ( event.getRepeatCount() == 0 ) {
					finish();
					consumed = true;
				}
				break;
			case KeyEvent.KEYCODE_MENU:
				if ( uiStage == SetupStage.Introduction ) {
					updateStage( SetupStage.HelpScreen );
					consumed = true;
				}
				break;
		}
		return consumed;
	}

	// save and restore the chosen pattern
	@Override
	protected void onSaveInstanceState( Bundle outState ) {
		// chosenPattern is stored in the lock manager's string form only when set; onCreate treats
		// a missing key as no first pattern.
		super.onSaveInstanceState( outState );
		outState.putInt( "uiStage", uiStage.ordinal() );
		if ( chosenPattern != null ) {
			outState.putString( "chosenPattern", LockManager.patternToString( chosenPattern ) );
		}
	}
}
