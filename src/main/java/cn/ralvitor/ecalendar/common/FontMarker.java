/*
 * Carries a font tag's color and face attributes until it closes.
 */
package cn.ralvitor.ecalendar.common;

class FontMarker {
    public String color;
    public String face;

    public FontMarker(String color, String face) {
        this.color = color;
        this.face = face;
    }
}
