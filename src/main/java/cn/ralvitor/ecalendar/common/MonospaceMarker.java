/*
 * Placeholder span marking where a tt tag opened, closed as monospace.
 */
package cn.ralvitor.ecalendar.common;

class MonospaceMarker {
}
