/*
 * Placeholder span marking where a sup tag opened, becoming SuperscriptSpan.
 */
package cn.ralvitor.ecalendar.common;

class SuperscriptMarker {
}
