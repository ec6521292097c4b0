package cn.ralvitor.ecalendar.common;

/**
 * Holds the <font> color and face until the closing tag; either may be null.
 */
class FontMarker {
    public String color;
    public String face;

    public FontMarker(String s, String s1) {
        color = s;
        face = s1;
    }
}
