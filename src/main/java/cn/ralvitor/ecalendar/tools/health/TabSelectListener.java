/*
 * Notified by McTabFragment.selectTab; firstTab is true only for tab position 0.
 */
package cn.ralvitor.ecalendar.tools.health;

public interface TabSelectListener {
    void onTabChanged(boolean firstTab);
}
