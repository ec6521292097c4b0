package cn.ralvitor.ecalendar.settings;

/**
 * One entry in the ring chooser list. It has a path, title, summary and type code, and sorts with
 * folders first and then by title.
 */
public class RingItem implements Comparable<Object> {
    public static final int TYPE_FOLDER = 6;
    public static final int TYPE_NO_CHOOSE = 7;
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_RING = 4;
    /**
     * These start as empty strings, so a new item has non-null text.
     */
    public String path = "";
    public String summary = "";
    public String title = "";
    public int type = TYPE_OTHER;

    // folders sort before everything else, then by title ignoring case
    public int compareItem(RingItem item) {
        int type1 = this.type;
        int type2 = item.type;
        int result = 0;
        // If either side is a folder, a lone folder returns -1 when it is this item and 1
        // otherwise; two folders compare by title.
        if (type1 == TYPE_FOLDER || type2 == TYPE_FOLDER) {
            if (this.type == TYPE_FOLDER && type2 == TYPE_FOLDER) {
                return this.title.toLowerCase().compareTo(item.title.toLowerCase());
            }
            if (this.type == TYPE_FOLDER) {
                result = -1;
            } else {
                result = 1;
            }
        } else if (this.title == null) {
            // Only this item's title is checked for null before comparing.
            throw new IllegalArgumentException();
        } else {
            result = this.title.toLowerCase().compareTo(item.title.toLowerCase());
        }
        return result;
    }

    @Override
    public int compareTo(Object obj) {
        // Any object that is not a RingItem fails the cast with ClassCastException.
        return compareItem((RingItem) obj);
    }
}
