/*
 * Holds a name together with a value that is stored as the given number plus 5; for example, 0
 * becomes 5.
 */
package cn.ralvitor.ecalendar.tools.meili;

public class StickerInfo {
    public static String KEY_STICKER_INFO = "STICKERINFO";
    private int value;
    private String name;

    public StickerInfo(int i, String s)
    {
        value = i + 5;
        name = s;
    }

    public int getValue()
    {
        return value;
    }

    public String getName()
    {
        return name;
    }
}
