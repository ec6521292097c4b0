/*
 * Callback that receives the global index of a tapped emoticon.
 */
package cn.ralvitor.ecalendar.tools.emoticon;

public abstract interface OnEmoticonClickListener {	
	public abstract void onExpClick(int index);	
}
