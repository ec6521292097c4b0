/*
 * Image span that draws a drawable inline in text and also keeps the emoticon key passed in.
 */
package cn.ralvitor.ecalendar.tools.emoticon;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class EmoticonSpan extends ImageSpan {
	private String emoticonName;

	public EmoticonSpan(Drawable drawable, String s, String emoticonKey) {
		super(drawable,s);
		emoticonName = "";
		emoticonName = emoticonKey;
	}
}
