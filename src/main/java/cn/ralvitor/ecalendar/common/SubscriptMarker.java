/*
 * Placeholder span marking where a sub tag opened, becoming SubscriptSpan.
 */
package cn.ralvitor.ecalendar.common;

class SubscriptMarker {
}
