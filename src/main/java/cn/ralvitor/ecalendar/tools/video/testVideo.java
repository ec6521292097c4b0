/*
 * Activity that adds one player for a fixed video URL to the layout's wrapper frame and sizes the
 * wrapper to the full screen width with a 4:3 height.
 */
package cn.ralvitor.ecalendar.tools.video;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import cn.ralvitor.ecalendar.R;

public class testVideo extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_video);

		int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		int videoWidth =screenWidth;
		// Height is three quarters of the width: 1080 px wide gives 1080 * 3 / 4 = 810 px, and
		// integer division drops any remainder.
		int videoHeight = screenWidth * 3 / 4;

		FrameLayout wrapper = (FrameLayout) findViewById(R.id.video_wrapper);
		VideoPlayerLayout videoPlayer = new VideoPlayerLayout(this,"http://media.example/2e52e1dc5ac9d868e9983bd3fd8ced1c/679cdc9e982884d1ca139373d4ff8568/video_240x240_2.00M_h.264.mp4",
				"", false);
		wrapper.addView(videoPlayer);

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) wrapper.getLayoutParams();
		layoutParams.width=videoWidth;
		layoutParams.height=videoHeight;
		wrapper.setLayoutParams(layoutParams);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

}
