/*
 * Scroll direction values: up, down, or unknown.
 */
package cn.ralvitor.ecalendar.common;

public enum ScrollDirection {
	UNKNOWN,
	UP,
	DOWN
}
