/*
 * Placeholder span for blockquote, later replaced by a QuoteSpan paragraph.
 */
package cn.ralvitor.ecalendar.common;

class QuoteMarker {
}
