/*
 * Hook through which a zoom view reads its styled XML attributes.
 */
package cn.ralvitor.ecalendar.tools.pull;

import android.content.res.TypedArray;
import android.view.View;

public abstract interface ZoomAttributeHandler<T extends View> {
	public abstract void applyAttributes(
			TypedArray typedArray);

}
