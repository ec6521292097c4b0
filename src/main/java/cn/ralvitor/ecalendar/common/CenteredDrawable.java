package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

/**
 * Draws the video decoration image instead of a bitmap of its own, offset toward the horizontal
 * center of the screen.
 */
public class CenteredDrawable extends BitmapDrawable {

	protected Drawable drawable;
	Context context;
	DisplayMetrics dm = null;

	public CenteredDrawable(Context context) {
		super(context.getResources());
		this.context = context;
		drawable = context.getResources().getDrawable(R.drawable.mass_video_decoration);
		dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		int marginLeft = 0;
		if (dm.widthPixels > drawable.getIntrinsicWidth()) {
			// Half the spare screen width, or zero when the image is at least as wide. For
			// example, 1080 and 200 give 440, which is already in pixels and becomes the
			// left bound.
			marginLeft = (dm.widthPixels - drawable.getIntrinsicWidth()) / 2;
		}
		drawable.setBounds(marginLeft, 0, marginLeft + drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		// Bounds are recomputed from the same metrics on every draw.
		if (drawable != null) {
			int marginLeft = 0;
			if (dm.widthPixels > drawable.getIntrinsicWidth()) {
				marginLeft = (dm.widthPixels - drawable.getIntrinsicWidth()) / 2;
			}
			drawable.setBounds(marginLeft, 0, marginLeft + drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawable.draw(canvas);
		}
	}
}
