/*
 * Callback through which the web view hands a chosen audio URL to its host.
 */
package cn.ralvitor.ecalendar.tools.meili;

public interface RTextWebView$ForumDetailsViewListener
{
  void openAudio(String url);
}
