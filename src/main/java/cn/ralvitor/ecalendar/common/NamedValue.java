/*
 * A mutable pair of an int value and a String name.
 */
package cn.ralvitor.ecalendar.common;

class NamedValue {
    public int value;
    public String name;
}
