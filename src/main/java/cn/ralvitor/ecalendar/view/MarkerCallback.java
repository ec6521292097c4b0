/*
 * An empty interface that declares no methods; implementing it adds only a type.
 */
package cn.ralvitor.ecalendar.view;

public interface MarkerCallback {
}
