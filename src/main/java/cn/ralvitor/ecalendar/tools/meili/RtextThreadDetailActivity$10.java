package cn.ralvitor.ecalendar.tools.meili;

/**
 * Detail-view listener for this activity; open-audio requests produce no action here.
 */
class RtextThreadDetailActivity$10
  implements RTextWebView$ForumDetailsViewListener
{
  final RtextThreadDetailActivity detailActivity;

  RtextThreadDetailActivity$10(RtextThreadDetailActivity activity)
  {
    this.detailActivity = activity;
  }

  public void openAudio(String audioUrl)
  {
  }
}
