/*
 * Lists the three shapes an image can be drawn in.
 */
package cn.ralvitor.ecalendar.manager;

public enum ImageShape {

	NORMAL,
	CIRCLE,
	ROUNDED,
	;
}
