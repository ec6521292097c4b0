/*
 * Placeholder span marking where a b or strong tag opened.
 */
package cn.ralvitor.ecalendar.common;

class BoldMarker {
}
