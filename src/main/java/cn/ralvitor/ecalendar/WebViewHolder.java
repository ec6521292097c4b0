/*
 * Holds a reference to a WebViewActivity and has no behavior beyond keeping it.
 */
package cn.ralvitor.ecalendar;

final class WebViewHolder {
    final WebViewActivity activity;
    WebViewHolder(WebViewActivity activity) {
        this.activity = activity;
    }
}
