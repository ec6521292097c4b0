/*
 * Intro screen for gesture passwords that shows its layout and passes clicks on the findPassword
 * view to a GuideClickListener built with this activity.
 */
package cn.ralvitor.ecalendar.tools.lock;

import android.os.Bundle;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActivity;

public class GuideGesturePasswordActivity extends EActivity {

	@Override
	public boolean isUseGestureView() {
		return false;
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.guide_gesture_password_activity );
		findViewById( R.id.findPassword ).setOnClickListener( new GuideClickListener( this ) );
	}
}
