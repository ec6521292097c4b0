/*
 * Plain data record tied to a SymptomListFragment: a type that defaults to 1, a label that
 * defaults to empty, and a date and time.
 */
package cn.ralvitor.ecalendar.tools.health;

class ItemInfo {
    final SymptomListFragment owner;
    int type;
    String label;

    int year;
    int month;
    int day;
    int hour;
    int minute;

    ItemInfo(SymptomListFragment fragment) {
        owner = fragment;
        type = 1;
        label = "";
    }

}
