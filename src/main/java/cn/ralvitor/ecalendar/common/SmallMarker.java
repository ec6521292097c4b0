/*
 * Placeholder span marking where a small tag opened, later 0.8 size.
 */
package cn.ralvitor.ecalendar.common;

class SmallMarker {
}
