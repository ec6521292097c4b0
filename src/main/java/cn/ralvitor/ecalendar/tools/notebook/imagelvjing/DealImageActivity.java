/*
 * Collects one or more photos from a source chosen by the actionType extra: a choice dialog, the
 * system camera, the picture selector, a path passed in, or nothing. Results arrive in
 * onActivityResult, which fills the parallel picPaths and orientations lists and posts numbered
 * messages to DealImageHandler, which drives the next steps. When started from fast add, a
 * notebook entry is created in onCreate; saveWithPictures later fills in its date, time, title and
 * pictures, inserts it, and starts PicturePathSaveThread unless back was pressed. photoUrl, the
 * temporary camera file path, is saved across process death so a camera result can still be
 * matched to its file.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.HomeCalendarFragment;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.notebook.ChoiceDialog;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

// 处理拍照或者从文件选择相片
public class DealImageActivity extends EActivity {
    /**
     * Values outside 0 to 4 match no case in onCreate, so nothing is started.
     */
    int actionType = 0; // 0:弹窗选择 1：拍照 2：照片选择器 ; 3:传入的图片 4:空操作
    private boolean only = false;// 1：不使用多图选取
    private String photoUrl = "";// 临时照片地址
    /**
     * picPaths and orientations are parallel lists: the rotation at index n belongs to the path at
     * index n.
     */
    ArrayList<String> picPaths = new ArrayList<String>(); // 临时照片地址(可多张)
    ArrayList<Integer> orientations = new ArrayList<Integer>();// 旋转角度(可多张)
    private int maxPicCount = 1;// 最多选取图片数
    DisplayMetrics displayMetrics;
    LinearLayout contentLayout;
    int screenWidth; // 屏幕宽度
    Matrix matrix = new Matrix();
    boolean isFromFastAdd = false;
    boolean isWidgetAdd; //是否来自widget
    String textContent; // 小工具输入内容
    EcalendarTableNoteBook noteBook;
    private int catId = -1;// 记事本分类id
    private int year;// 从桌面快速添加的日期
    private int month;// 从桌面快速添加的日期
    private int date;// 从桌面快速添加的日期
    String tag = "";
    boolean isPublish = false; //是否来自发表页
    boolean isFromAiMei = false; //是否来自爱美助手

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_main);

        displayMetrics = new DisplayMetrics();
        displayMetrics = getResources().getDisplayMetrics();
        // All inputs come from intent extras; maxPicCount defaults to 9 when canSelectPicnums is
        // absent.
        actionType = getIntent().getIntExtra("actionType", 0);
        only = getIntent().getBooleanExtra("only", false);
        isFromFastAdd = getIntent().getBooleanExtra("isFromFastAdd", false);
        isPublish = getIntent().getBooleanExtra("isPublish", false);
        isFromAiMei = getIntent().getBooleanExtra("isFromAiMei", false);
        isWidgetAdd = getIntent().getBooleanExtra("isWidgetAdd", false);
        textContent = getIntent().getStringExtra("textContent");
        tag = getIntent().getStringExtra("tag");
        catId = getIntent().getIntExtra("catid", -1);
        year = getIntent().getIntExtra("year", 0);
        month = getIntent().getIntExtra("month", 0);
        date = getIntent().getIntExtra("date", 0);
        maxPicCount = getIntent().getIntExtra("canSelectPicnums", 9);
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // 从桌面快速添加
        if (isFromFastAdd) {
            noteBook = new EcalendarTableNoteBook();
            Calendar calendar = Calendar.getInstance();

            // Emptiness is checked before trimming, so an all-space text gives an empty title
            // rather than leaving the title unset.
            if (textContent != null && !"".equals(textContent)) {
                noteBook.title = textContent.trim();
            }
            // The passed date is used only when year, month and date are all nonzero; month is
            // 1-based, matching Calendar.MONTH + 1 in the fallback.
            if (year != 0 && month != 0 && date != 0) {
                noteBook.syear = year;
                noteBook.smonth = month;
                noteBook.sdate = date;
            } else {
                noteBook.syear = calendar.get(Calendar.YEAR);
                noteBook.smonth = calendar.get(Calendar.MONTH) + 1;
                noteBook.sdate = calendar.get(Calendar.DAY_OF_MONTH);
            }
            // This must follow the creation of noteBook, because loadCityData writes
            // noteBook.city.
            loadCityData(noteBook.syear, noteBook.smonth, noteBook.sdate);
        }

        initContentLayout();

        // Case 1 with a saved state skips launching the camera, because the earlier camera
        // session's result will still arrive.
        switch (actionType) {
            case 0:
                String[] dialogStrArray = getResources().getStringArray(
                        R.array.fore_dialog_item);
                final ChoiceDialog dialog = new ChoiceDialog(this);
                dialog.setItems(dialogStrArray,
                        new SourceDialogItemClickListener(this, dialog));
                dialog.setOnKeyListener(new SourceDialogKeyListener(this, dialog));
                dialog.setOnCancelListener(new ActivityCancelListener(this));
                dialog.show();
                break;
            case 1:
                // After the process was killed while the camera was open, the restored photoUrl is
                // kept and the camera result delivered to onActivityResult handles it.
                if (savedInstanceState != null) {// 处理activity被系统回收的情况
                    photoUrl = savedInstanceState.getString("photoUrl");
                } else {
                    launchCamera();// 启动系统相机
                }
                break;
            case 2:
                openPictureSelector();
                break;
            case 3:
                photoUrl = getIntent().getStringExtra("photoUrl");
                picPaths.clear();
                picPaths.add(photoUrl);
                orientations.clear();
                orientations.add(getPhotoRotation(photoUrl));
                handler.sendEmptyMessage(3);
                break;
            case 4:
                emptyAction();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 启动系统相机
     */
    final void launchCamera() {
        String[] brandInfo = getBrandInfo();
        if (brandInfo != null) {
            // This branch names the file with the current time in milliseconds and no extension;
            // the system-camera branch below adds ".jpg".
            photoUrl = CachePaths.iconDir + new Date().getTime();
            File f = new File(CachePaths.iconDir);
            if (!f.exists()) {
                f.mkdirs();
            }
            Intent intent = new Intent(this, MyCameraActivity.class);
            intent.putExtra("only", only);
            intent.putExtra("BrandInfo", brandInfo);
            intent.putExtra("url", photoUrl);
            startActivityForResult(intent, 1);
        } else {
            try {
                File f = new File(CachePaths.iconDir);
                if (!f.exists()) {
                    f.mkdirs();
                }
                photoUrl = CachePaths.iconDir + new Date().getTime() + ".jpg";
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera writes the image to photoUrl, which is why request
                // 0 in onActivityResult reads photoUrl instead of the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(photoUrl)));
                startActivityForResult(intent, 0);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(5);
                finish();
            }
        }
    }

    /**
     * 获取自定义相机需要的手机参数
     */
    private String[] getBrandInfo() {
        // As written, this logs the device brand and returns null, so launchCamera takes the
        // system-camera branch with request code 0.
        AppUtils.log("厂商：" + android.os.Build.BRAND);
        return null;
    }

    /**
     * Each row has five entries, the same shape as the BrandInfo array that MyCameraActivity
     * reads, where indexes 1 to 4 are parsed as integers when not null.
     */
    private String[][] brandTable = {
            {"Meizu", null, null, null, null},
            {"htc", null, "270", null, null},
            {"moto", null, null, null, null},
            {"google", null, "270", null, null},
            {"sprint", null, "90", null, "90"},
            {"samsung", null, "270", null, null},
            {"lenovo", null, null, null, null}
    };

    Handler handler = new DealImageHandler(this);

    // 从系统相机或其他启动的activity返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes other than OK and CANCELED are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {// 系统相机
                picPaths.clear();
                picPaths.add(photoUrl);
                orientations.clear();
                orientations.add(getPhotoRotation(photoUrl));
                handler.sendEmptyMessage(3);
            } else if (requestCode == 1) { // 自定义相机
                // The custom camera returns its saved paths under "file"; a null or empty list is
                // handled like a cancel, deleting the temporary photo.
                ArrayList<String> pictursUrls = null;
                if (data != null) {
                    pictursUrls = data.getStringArrayListExtra("file");
                }
                if (pictursUrls != null && pictursUrls.size() > 0) {
                    compressPictures(pictursUrls);
                } else {
                    deleteTempPhoto();
                }
            } else if (requestCode == 2) {// 相册

            } else if (requestCode == 4) { // 多图选取
                // The selector's lists replace the current ones outright, so any earlier paths are
                // dropped.
                picPaths = data.getStringArrayListExtra("pitures");
                orientations = data.getIntegerArrayListExtra("orientation");
                handler.sendEmptyMessage(3);
            } else if (requestCode == 5) {
                // Unlike the other branches, this one appends to the existing lists instead of
                // clearing them first.
                String photoPath = data.getStringExtra("filePath");
                picPaths.add(photoPath);
                orientations.add(getPhotoRotation(photoPath));
                handler.sendEmptyMessage(3);
            } else if (requestCode == 100) { // 发布页返回
                // Passes OK back to the caller and closes this activity as well.
                setResult(RESULT_OK);
                finish();
            }
        } else if (resultCode == RESULT_CANCELED) {
            deleteTempPhoto();
        }
    }

    /**
     * 删除取消时的临时照片文件
     */
    private void deleteTempPhoto() {
        // Only files under CachePaths.iconDir are deleted, so a photo passed in with actionType 3
        // from elsewhere is left on disk.
        if (photoUrl != null && !photoUrl.equals("") && photoUrl.contains(CachePaths.iconDir)) {
            File photo = new File(photoUrl);
            if (photo.exists()) {
                photo.delete();
            }
        }
        // Message 4 is posted even when there was no file to delete, so every cancel path ends the
        // same way.
        handler.sendEmptyMessage(4);
    }

    /**
     * Set by the back key; saveWithPictures reads it to skip starting PicturePathSaveThread.
     */
    boolean cancelled = false; // 是否已按返回键取消

    /**
     * 打开图片选择器
     */
    final void openPictureSelector() {
        Intent intent = new Intent(this, SelectPicturesFromDeviceActivity.class);
        intent.putExtra("only", only);
        intent.putExtra("canSelectPicnums", maxPicCount);
        intent.putExtra("isFromExistPublish", true);
        // Request code 4 sends the result to the branch that takes the "pitures" and "orientation"
        // lists.
        startActivityForResult(intent, 4);
    }

    /**
     * Uses noteBook as created in onCreate; the passed date applies only when all three parts are
     * nonzero, and the hour and minute are always the current time.
     */
    final void saveWithPictures(ArrayList<NoteBookMediaBean> pictures) {
        // 记录图片地址、创建记事本保单
        Calendar calendar = Calendar.getInstance();
        if (year != 0 && month != 0 && date != 0) {
            noteBook.syear = year;
            noteBook.smonth = month;
            noteBook.sdate = date;
        } else {
            noteBook.syear = calendar.get(Calendar.YEAR);
            noteBook.smonth = calendar.get(Calendar.MONTH) + 1;
            noteBook.sdate = calendar.get(Calendar.DAY_OF_MONTH);
        }
        noteBook.shour = calendar.get(Calendar.HOUR_OF_DAY);
        noteBook.sminute = calendar.get(Calendar.MINUTE);
        // Calendar months are 0-based, so smonth 3 is set as month index 2 before time is computed
        // in milliseconds.
        calendar.set(noteBook.syear, noteBook.smonth - 1, noteBook.sdate, noteBook.shour, noteBook.sminute);
        noteBook.time = calendar.getTimeInMillis();
        noteBook.picList = pictures;
        // The title is built from the trimmed widget text (empty when none) and the picture list.
        noteBook.title = AppUtils
                .buildTitle(textContent == null ? "" : textContent.trim(), noteBook.picList, null);
        AppUtils.log("i", "dev_tag", "DealImageActivity nb.title:" + noteBook.title);
        noteBook.catId = catId;
        noteBook.data = noteBook.beanToJsonString();
        saveNoteBook(noteBook);

        if (!cancelled) {
            new PicturePathSaveThread(this).start();
        }
    }

    /**
     * 保持笔记到数据库
     */
    private void saveNoteBook(EcalendarTableNoteBook noteBook) {
        // Inserts the entry, keeps the returned row id as an int, then notifies the widget
        // broadcast, sets the refresh flags and requests a sync for that id.
        CalendarDatabase caDatabase = CalendarDatabase
                .getInstance(this);
        noteBook.flag = 5;
        noteBook.isSyn = 0;
        noteBook.data = noteBook.beanToJsonString();
        noteBook.id = (int) caDatabase
                .insertTableData(noteBook);

        Intent intent = new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED");
        sendBroadcast(intent);
        HomeCalendarFragment.resumeRefreshFlag = true;
        NoteBookActivity.needRefresh = true;
        AppSettings.getInstance(DealImageActivity.this).setDataChanged(true);
        SynService.requestSync(DealImageActivity.this, noteBook.id);
    }

    /**
     * 加载本地城市
     */
    private void loadCityData(final int year, final int month, final int date) {
        AppSettings preferences = AppSettings.getInstance(this);
        String city = preferences.getCityName();
        // The city is set right away from settings; the weather lookup runs on its own thread with
        // that city and the month and date.
        noteBook.city = city;
        new WeatherFetchThread(this, city, preferences, month, date).start();
    }

    /**
     * 压缩照片
     *
     * @param paths
     */
    private void compressPictures(ArrayList<String> paths) {
        // Copying runs off the main thread in ImageCopyThread; this method returns at once.
        new ImageCopyThread(this, paths).start();
    }

    /**
     * 压缩并保持照片文件
     */
    void processPictures(ArrayList<String> paths, ArrayList<Integer> orientations, int width) {
        // A null path list starts no thread.
        if (paths != null) {
            new ImageSaveThread(this, paths, orientations, width).start();
        }
    }

    /**
     * Used by actionType 4, which leaves the activity open with only its layout.
     */
    final void emptyAction() {

    }

    private void initContentLayout() {
        contentLayout = (LinearLayout) findViewById(R.id.main);
    }

    /**
     * Maps the EXIF orientation tag to degrees: ROTATE_90 gives 90, ROTATE_180 gives 180,
     * ROTATE_270 gives 270. An unreadable file, a missing tag or any other value gives 0.
     */
    public int getPhotoRotation(String path) {
        int rotation = 0;
        /**
         * 读取照片exif信息中旋转角度
         */
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        if (exifInterface != null) {
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                    default:
                        break;
                }
            }
        }
        return rotation;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here rather than passed to the superclass; it marks the activity as
        // cancelled and runs the same cleanup as a cancelled result, including message 4.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            cancelled = true;
            deleteTempPhoto();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate case 1 and in onRestoreInstanceState, so a camera
        // result after process death still knows its file.
        outState.putString("photoUrl", photoUrl);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUrl = savedInstanceState.getString("photoUrl");
    }
}
