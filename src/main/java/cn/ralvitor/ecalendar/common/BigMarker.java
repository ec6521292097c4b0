/*
 * Zero-length placeholder span recording where a big tag opened.
 */
package cn.ralvitor.ecalendar.common;

class BigMarker {
}
