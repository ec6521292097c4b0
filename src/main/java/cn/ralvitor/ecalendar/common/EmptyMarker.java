/*
 * Declares no methods, so implementing it only tags a type.
 */
package cn.ralvitor.ecalendar.common;

public interface EmptyMarker {

}
