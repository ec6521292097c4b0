/*
 * Builds fixed file-system paths on external storage once, in a static initializer that runs when
 * the class first loads. Most paths sit under rootDir, a hidden dot-folder, while the temp, crash
 * and log directories lie beside it. Only strings are built here; no directory is created.
 */
package cn.ralvitor.ecalendar.common;

import android.os.Environment;

public class CachePaths
{
  public static final String crashDir;
  public static final String PATH_DEFAULT_BG;
  public static final String delayDir;
  public static final String exitPageDir;
  public static final String PATH_FENG_JPG;
  public static final String iconDir;
  public static final String logDir;
  public static final String rootDir;
  public static final String recordDir;
  public static final String tempCacheDir;
  public static final String PATH_TEMP_ATTACHMENT;
  public static final String chatDir;
  public static final String threadDir;
  public static final String videoDir;
  public static final String PATH_TEMP_WIDGET_DIR;
  public static final String widgetDir;
  public static int crashCount = 0;
  public static boolean isCrashHandled = false;
  public static boolean isLog = false;
  
  static
  {
    String storagePath = Environment.getExternalStorageDirectory().getPath();
    rootDir = storagePath + "/nordwick/.meili/";
    // tempCacheDir uses "meili" without the leading dot, so it is not inside rootDir.
    tempCacheDir = Environment.getExternalStorageDirectory().getPath() + "/nordwick/meili/temp/";
    // Directory paths end with "/", so callers can append file names directly; the two .jpg
    // entries are file paths instead.
    iconDir = rootDir + ".icon/";
    threadDir = rootDir + ".thread/";
    chatDir = rootDir + ".chat/";
    recordDir = rootDir + ".record/";
    videoDir = rootDir + ".video/";
    PATH_TEMP_ATTACHMENT = rootDir + ".attachment/";
    PATH_FENG_JPG = rootDir + "feng.jpg";
    PATH_DEFAULT_BG = rootDir + "defaultbg.jpg";
    PATH_TEMP_WIDGET_DIR = rootDir + ".temp/";
    delayDir = rootDir + ".delay/";
    exitPageDir = rootDir + "exitpage/";
    String crashStoragePath = Environment.getExternalStorageDirectory().getPath();
    // The crash and log directories sit beside rootDir, not inside it.
    crashDir = crashStoragePath + "/nordwick/meili_crash/";
    String logStoragePath = Environment.getExternalStorageDirectory().getPath();
    logDir = logStoragePath + "/nordwick/meili_log/";
    widgetDir = rootDir + ".widget/";
  }
}
