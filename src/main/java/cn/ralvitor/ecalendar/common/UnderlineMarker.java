/*
 * Placeholder span marking where a u tag opened, becoming UnderlineSpan.
 */
package cn.ralvitor.ecalendar.common;

class UnderlineMarker {
}
