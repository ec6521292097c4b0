/*
 * Has no fields or methods, so its instances are told apart by type alone.
 */
package cn.ralvitor.ecalendar.tools.meili;

public class EmptyModel {
}
