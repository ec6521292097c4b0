/*
 * Keeps three parallel lists in which index i of each list describes the same sticker entry.
 */
package cn.ralvitor.ecalendar.tools.meili;

import java.util.LinkedList;
import java.util.List;

// Referenced classes of package cn.ralvitor.ecalendar.tools.meili:
//            StickerStyle

class StickerColumns {
    public List<String> labels;
    public List<Integer> sizes;
    public List<StickerStyle> styles;

    public StickerColumns()
    {
        labels = new LinkedList<String>();
        styles = new LinkedList<StickerStyle>();
        sizes = new LinkedList<Integer>();
    }

    /**
     * Appends to all three lists together, which keeps their sizes equal; the size is boxed into
     * an Integer.
     */
    public void addEntry(String label, StickerStyle style, int size)
    {
        labels.add(label);
        styles.add(style);
        sizes.add(Integer.valueOf(size));
    }
}
