/*
 * Placeholder span for em, cite, dfn or i open tags.
 */
package cn.ralvitor.ecalendar.common;

class ItalicMarker {
}
