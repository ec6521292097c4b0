/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package cn.ralvitor.ecalendar.common;

class UnusedMarker {
}
