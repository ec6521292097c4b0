/*
 * Mutable pair of ints; setValues replaces both at once, and both start at zero.
 */
package cn.ralvitor.ecalendar.common;

class IntPair {
	private int first;
	private int second;

	public int getFirst() {
		return first;
	}

	void setValues(int first, int second) {
		this.first = first;
		this.second = second;
	}

	public int getSecond() {
		return second;
	}

}
