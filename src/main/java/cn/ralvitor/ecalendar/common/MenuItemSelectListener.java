package cn.ralvitor.ecalendar.common;

/**
 * Told which BottomMenuDialog row was tapped: 1 share, 2 edit, 3 delete, 4 open.
 */
public interface MenuItemSelectListener {
    void onSelect(int id);
}
