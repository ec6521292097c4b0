/*
 * Bridges calls from page script to the owning RTextWebView, whose context, handler, image and
 * audio lists and listener it reads directly. The view registers one instance under the name
 * "imagelistner", so page script calls window.imagelistner.<method>. Height reports are deferred
 * through the view's handler. Image and audio clicks resolve a file name against the lists that
 * RTextWebView filled while building the page. Profile jumps start an activity on the view's
 * context.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.notebook.ImageViewer;

public class RTextWebView$JavascriptInterface
{
  /**
   * Owning view; every method reads its package-private fields, so those lists must be filled
   * before the page can call in.
   */
  final RTextWebView host;

  public RTextWebView$JavascriptInterface(RTextWebView host)
  {
    this.host = host;
  }
  
  /**
   * 设置所用网页的实际内容高度
   * @param height
   */
  @android.webkit.JavascriptInterface
  public void getWebViewHeight(int height)
  {
    // Does not apply the height itself; it posts an RTextWebHeightRunnable carrying the value to
    // the view's handler, to run 100 ms later.
    host.handler.postDelayed(new RTextWebHeightRunnable(this, height), 100L);
  }
  
  @android.webkit.JavascriptInterface
  public void jumpToOther(String targetUid)
  {
    AppUtils.log("targetUid=" + targetUid);
    // Null or empty ids are ignored, and any failure to start the activity is only logged, so a
    // bad call from script cannot throw back into the page.
    if (!TextUtils.isEmpty(targetUid)) {
      try
      {
        Intent intent = new Intent(host.context, PersonalPageActivity.class);
        intent.putExtra("targetUid", targetUid);
        host.context.startActivity(intent);
      }
      catch (Exception e)
      {
        AppUtils.log("message exception::" + e.getMessage());
      }
    }
  }
  
  /**
   * 设置播放音频
   * @param audioFileName
   */
  @android.webkit.JavascriptInterface
  public void openAudio(String audioFileName)
  {
    if (!TextUtils.isEmpty(audioFileName))
    {
      // Matching is by substring, so a bare file name such as "a.amr" selects the full URL that
      // contains it; only the first match is forwarded.
      int size = host.voiceList.size();
      for (int i = 0; i < size; i++)
      {
        if (host.voiceList.get(i).contains(audioFileName))
        {
          // With no listener set, the match is found but nothing happens.
          if (host.listener != null) {
            host.listener.openAudio(host.voiceList.get(i));
          }
          break;
        }
      }
    }
  }
  
  /**
   * 点击图片方法
   */
  @android.webkit.JavascriptInterface
  public void openImage(String imageName)
  {
    if (!TextUtils.isEmpty(imageName)) {
      try
      {
        AppUtils.log("imageName=" + imageName);
        // Every known image path goes to the viewer so it can page through all of them; the loop
        // does not break, so when several paths contain the name, the last one wins (paths
        // ["x/1.jpg","y/1.jpg"] with name "1.jpg" give position 1).
        String[] imageFileNames = new String[host.imagePaths.size()];
        int imageSelPosition = -1;
        for (int i = 0; i < imageFileNames.length; i++)
        {
          imageFileNames[i] = host.imagePaths.get(i);
          if (imageFileNames[i].contains(imageName)) {
            imageSelPosition = i;
          }
        }
        // No viewer is opened when no path contains the name.
        if (imageSelPosition != -1)
        {
          Intent intent = new Intent(host.context, ImageViewer.class);
          intent.putExtra("pic_paths", imageFileNames);
          intent.putExtra("isAddNoteActivity", false);
          intent.putExtra("position", imageSelPosition);
          host.context.startActivity(intent);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}
