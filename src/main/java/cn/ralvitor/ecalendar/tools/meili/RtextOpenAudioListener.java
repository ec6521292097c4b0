/*
 * Audio listener for the thread web view; openAudio ignores the URL it receives.
 */
package cn.ralvitor.ecalendar.tools.meili;

class RtextOpenAudioListener
  implements RTextWebView$ForumDetailsViewListener
{
  final RtextThreadDetailActivity detailActivity;

  RtextOpenAudioListener(RtextThreadDetailActivity activity)
  {
    this.detailActivity = activity;
  }

  public void openAudio(String audioUrl)
  {
  }
}
