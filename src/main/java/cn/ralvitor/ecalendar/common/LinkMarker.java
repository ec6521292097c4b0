/*
 * Holds an a tag's href, possibly null, until the tag closes.
 */
package cn.ralvitor.ecalendar.common;

class LinkMarker {
    public String href;

    public LinkMarker(String href) {
        this.href = href;
    }
}
