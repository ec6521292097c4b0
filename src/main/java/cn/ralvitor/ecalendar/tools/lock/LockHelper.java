/*
 * Package-private class with no members.
 */
package cn.ralvitor.ecalendar.tools.lock;

class LockHelper {
}
