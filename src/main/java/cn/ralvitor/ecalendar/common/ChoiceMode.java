/*
 * Item choice modes: no choice, a single choice, or multiple choices.
 */
package cn.ralvitor.ecalendar.common;

public enum ChoiceMode {
    NONE,

    SINGLE,

    MULTIPLE
}
