/*
 * Display states passed to LockPatternView.setDisplayMode, such as Correct after a matching
 * pattern.
 */
package cn.ralvitor.ecalendar.tools.lock;

public enum PatternDisplayMode {
    Correct,

    Animate,

    Wrong;
}
