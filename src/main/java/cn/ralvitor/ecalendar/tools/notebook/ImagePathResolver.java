/*
 * Maps an image URL or a note image name to a local file path, a cache key and a file name, and
 * estimates the height an image takes when scaled to the screen width. For remote URLs on two
 * recognised host patterns, a width suffix fitted to the screen is appended, and the cached copy
 * is looked up under a name derived from the URL. Other names are looked up in the note files
 * directory. getImageHeight strips any old width suffix and the file scheme, resolves the path,
 * then reads only the image bounds.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.SpannedToHtml;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ImagePathResolver {
   /**
    * Created on the first getInstance call and reused afterwards.
    */
   private static ImagePathResolver instance = null;

   public static int getImageHeight(Context context, String url) {
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      android.graphics.BitmapFactory.Options opts = new android.graphics.BitmapFactory.Options();
      opts.inJustDecodeBounds = true;
      Drawable defaultImg = SpannedToHtml.activity.getResources().getDrawable(R.drawable.note_pic_loading);
      // Old ".w….jpg" and "!w….jpg" suffixes are removed first, so resolveImagePath adds one
      // fitted to this screen's width instead.
      String[] imagePath = getInstance().resolveImagePath(url.replace("file://", "").replaceAll("\\.w.*?\\.jpg", "").replaceAll("!w.*?\\.jpg", ""), CachePaths.iconDir, metrics.widthPixels);
      // An empty path means no local copy was found, so the height of the loading placeholder is
      // returned instead.
      if(imagePath[0].equals("")) {
         return defaultImg.getIntrinsicHeight();
      } else {
         BitmapFactory.decodeFile(imagePath[0], opts);
         int imgWidth = opts.outWidth;
         int imgHeight = opts.outHeight;
         // Scales the image to the screen width. A 540×360 image on a 1080-pixel-wide screen gives
         // a rate of 2.0 and a height of 720.
         float rate = (float)metrics.widthPixels / imgWidth;
         int height = (int)(imgHeight * rate);
         return height;
      }
   }

   public static ImagePathResolver getInstance() {
      if(instance == null) {
         instance = new ImagePathResolver();
      }

      return instance;
   }

   /**
    * Returns {local path, key, name of the last File checked}. The path is empty when an http: key
    * has no local copy. It is the key itself when a non-http: name has no local file. imgWidth
    * goes to AppUtils.getFitImageWidth to pick the suffix width.
    */
   public String[] resolveImagePath(String url, String noteFilesDir, int imgWidth) {
      String tempUrl = "";
      String key = url;
      String imgName = null;
      File file = null;

      try {
         // The query string is dropped before decoding, so imgName is the last path segment
         // without parameters.
         if(url.contains("?")) {
            tempUrl = url.substring(0, url.indexOf("?"));
         } else {
            tempUrl = url;
         }

         try {
            tempUrl = URLDecoder.decode(tempUrl, "utf-8");
         } catch (IllegalArgumentException e) {
            e.printStackTrace();
         }

         imgName = tempUrl.substring(tempUrl.lastIndexOf("/") + 1);
         String dirs = "";
         // URLs starting with the first host pattern get a ".w<width>.jpg" ending. URLs containing
         // the host as a subdomain get "!w<width>.jpg" instead. Both then look in the thread
         // cache.
         if(url.startsWith("http://static.mediahost.example")) {
            dirs = ".w" + AppUtils.getFitImageWidth(imgWidth) + ".jpg";
            url = url + dirs;
            key = url;
            tempUrl = CachePaths.threadDir + AppUtils.urlToFileName(url);
         } else if(url.contains(".static.mediahost.example")) {
            // Any existing "!w<digits>.jpg" is removed first, so repeated calls do not stack
            // suffixes.
            url = url.replaceAll("!w[0-9]*\\.jpg", "");
            dirs = "!w" + AppUtils.getFitImageWidth(imgWidth) + ".jpg";
            url = url + dirs;
            key = url;
            tempUrl = CachePaths.threadDir + AppUtils.urlToFileName(url);
         } else if(url.startsWith("http")) {
            key = url;
            tempUrl = CachePaths.threadDir + AppUtils.urlToFileName(url);
         } else {
            key = url;
            tempUrl = (noteFilesDir == null?CachePaths.iconDir:noteFilesDir) + imgName;
         }

         file = new File(tempUrl);
         if(file.exists()) {
            tempUrl = file.getAbsolutePath();
         } else if(key.startsWith("http:")) {
            // Fallback for http: keys: the note files directory (or the icon directory when that
            // is null), with the decoded name plus the width suffix.
            file = new File((noteFilesDir == null?CachePaths.iconDir:noteFilesDir) + imgName + dirs);
            if(file.exists()) {
               tempUrl = file.getAbsolutePath();
            } else {
               tempUrl = "";
            }
         } else {
            tempUrl = key;
         }
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }

      AppUtils.log("devuser--->result:" + tempUrl);
      return new String[]{tempUrl, key, file.getName()};
   }
}
