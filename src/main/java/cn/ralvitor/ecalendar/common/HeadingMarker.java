/*
 * Heading placeholder; its level is zero-based, so h1 gives 0, which indexes HEADING_SCALES.
 */
package cn.ralvitor.ecalendar.common;

class HeadingMarker {
    int level;

    public HeadingMarker(int level) {
        this.level = level;
    }
}
