/*
 * Callback that receives an ImageHolder after its drawable has been set.
 */
package cn.ralvitor.ecalendar.common;

public interface DrawableCallback {
	void onDrawableLoaded(ImageHolder h);
}
