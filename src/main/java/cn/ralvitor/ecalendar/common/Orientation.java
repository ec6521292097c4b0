/*
 * The two axes along which a view can be laid out: horizontal or vertical.
 */
package cn.ralvitor.ecalendar.common;

public enum Orientation {
	HORIZONTAL,
	VERTICAL
}
