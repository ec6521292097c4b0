/*
 * Layout params for CenterLayout: the inherited width and height, plus left and top margins that
 * move a child away from center and add to the view's measured size.
 */
package cn.ralvitor.ecalendar.tools.video;

import android.view.ViewGroup;

public class CenterLayoutParams extends ViewGroup.LayoutParams {
	public int leftMargin;
	public int topMargin;

	public CenterLayoutParams(int width, int height) {
		super(width, height);
		this.leftMargin = leftMargin;
		this.topMargin = topMargin;
	}

	public CenterLayoutParams(ViewGroup.LayoutParams params) {
		super(params);
	}
}
