/*
 * Declares no fields or methods and exists only as a type.
 */
package cn.ralvitor.ecalendar.common;

class ReservedMarker {
}
