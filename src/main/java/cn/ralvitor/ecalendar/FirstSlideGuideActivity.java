/*
 * Shows the slide guide layout and does nothing else.
 */
package cn.ralvitor.ecalendar;

import android.os.Bundle;

import cn.ralvitor.ecalendar.common.EActivity;

public class FirstSlideGuideActivity extends EActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_slide);
	}

}
