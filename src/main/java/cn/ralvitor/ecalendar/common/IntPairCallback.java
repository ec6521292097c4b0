/*
 * Callback that receives two int values in one call.
 */
package cn.ralvitor.ecalendar.common;

public interface IntPairCallback {
	public void onIntPair(int p1,int p2);
}
