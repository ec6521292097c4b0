package cn.ralvitor.ecalendar.common;

import android.os.Environment;

/**
 * Fixed file locations on external storage, all built once when the class loads; later storage
 * changes do not update them.
 */
public class CachePaths
{
  public static final String PATH_CRASH_HANDLER_DIR;
  public static final String PATH_DEFAULT_BG;
  public static final String PATH_DELAY_CACHE_DIR;
  public static final String PATH_EXIT_PAGE_DIR;
  public static final String PATH_FENG_JPG;
  public static final String PATH_ICON_CACHE_DIR;
  public static final String PATH_LOG;
  public static final String PATH_ROOT_DIR;
  public static final String PATH_RECORD;
  public static final String PATH_TEMP;
  public static final String PATH_TEMP_ATTACHMENT;
  public static final String PATH_TEMP_CHAT;
  public static final String PATH_TEMP_THREAD;
  public static final String PATH_TEMP_VIDEO;
  public static final String PATH_TEMP_WIDGET_DIR;
  public static final String PATH_WIDGET_DIR;
  public static int crashCount = 0;
  public static boolean isCrashHandled = false;
  public static boolean isLog = false;
  
  /**
   * Values ending in "/" are directory prefixes, so names are appended directly. PATH_FENG_JPG and
   * PATH_DEFAULT_BG are the only file paths.
   */
  static
  {
    String storagePath = Environment.getExternalStorageDirectory().getPath();
    PATH_ROOT_DIR = storagePath + "/nordwick/.meili/";
    // PATH_TEMP uses "meili" without the leading dot, so it is not inside PATH_ROOT_DIR.
    PATH_TEMP = Environment.getExternalStorageDirectory().getPath() + "/nordwick/meili/temp/";
    PATH_ICON_CACHE_DIR = PATH_ROOT_DIR + ".icon/";
    PATH_TEMP_THREAD = PATH_ROOT_DIR + ".thread/";
    PATH_TEMP_CHAT = PATH_ROOT_DIR + ".chat/";
    PATH_RECORD = PATH_ROOT_DIR + ".record/";
    PATH_TEMP_VIDEO = PATH_ROOT_DIR + ".video/";
    PATH_TEMP_ATTACHMENT = PATH_ROOT_DIR + ".attachment/";
    PATH_FENG_JPG = PATH_ROOT_DIR + "feng.jpg";
    PATH_DEFAULT_BG = PATH_ROOT_DIR + "defaultbg.jpg";
    PATH_TEMP_WIDGET_DIR = PATH_ROOT_DIR + ".temp/";
    PATH_DELAY_CACHE_DIR = PATH_ROOT_DIR + ".delay/";
    PATH_EXIT_PAGE_DIR = PATH_ROOT_DIR + "exitpage/";
    String crashStoragePath = Environment.getExternalStorageDirectory().getPath();
    // The crash and log directories sit beside the root directory, not inside it.
    PATH_CRASH_HANDLER_DIR = crashStoragePath + "/nordwick/meili_crash/";
    String logStoragePath = Environment.getExternalStorageDirectory().getPath();
    PATH_LOG = logStoragePath + "/nordwick/meili_log/";
    PATH_WIDGET_DIR = PATH_ROOT_DIR + ".widget/";
  }
}
