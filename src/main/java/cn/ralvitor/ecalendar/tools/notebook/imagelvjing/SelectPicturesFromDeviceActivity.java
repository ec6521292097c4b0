/*
 * Lets the user pick images from the device in a three-column grid grouped by folder, or take a
 * new photo, and passes on the chosen paths and their rotations. Folders and images are read on
 * worker threads started by loadFolders and loadImages. Thumbnails come from the shared
 * ThumbnailLoader, which prepareDestroy clears and releases. selectedPaths and
 * selectedOrientations are filled in step, one rotation per path. Depending on modeType and the
 * intent flags, a finished selection goes back to the caller as a result, to Paster for a single
 * picture, or to PublishMediaActivity.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.meili.Paster;
import cn.ralvitor.ecalendar.tools.meili.PublishMediaActivity;
import cn.ralvitor.ecalendar.view.LoadingView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class SelectPicturesFromDeviceActivity extends EFragmentActivity implements View.OnClickListener
{
  /**
   * Image columns, in the order path, display name, latitude, longitude, id and orientation.
   */
  static final String[] PROJECTION_COLUMNS = { "_data", "_display_name", "latitude", "longitude", "_id", "orientation" };
  GridView pictureGrid = null;
  private BaseButton backButton;
  LinearLayout doneLayout;
  BaseTextView selectedCountText;
  BaseTextView folderSelectText;
  BaseTextView doneText;
  ArrayList<ImageItem> images = new ArrayList<ImageItem>();
  ArrayList<ImageFolder> folders = new ArrayList<ImageFolder>();
  HashMap<Integer, ArrayList<ImageItem>> imagesByFolder = new HashMap<Integer, ArrayList<ImageItem>>();
  PictureGridAdapter gridAdapter = null;
  FolderAdapter folderAdapter;
  /**
   * Upper limit on the selection, replaced in onCreate by the canSelectPicnums extra;
   * setupGridView shows 9 minus this value as the number already used.
   */
  int maxSelectCount = 9;
  FrameLayout folderPanel;
  ListView folderListView;
  /**
   * Chosen image paths; selectedOrientations holds the matching rotation in degrees at the same
   * index.
   */
  ArrayList<String> selectedPaths = new ArrayList<String>();
  ArrayList<Integer> selectedOrientations = new ArrayList<Integer>();
  int itemSize = 0;
  ThumbnailLoader imageLoader;
  /**
   * When false, the grid shows only thumbnails that are already cached and queues no new loads.
   * The value is passed inverted as cacheOnly to ThumbnailLoader.display.
   */
  boolean loadImmediately = true;
  boolean singleMode = false;
  String selectedFolderName = "";
  /**
   * At index 0 the grid starts with the camera tile, plus the text tile when showText is set, and
   * the folder button shows the generic gallery label.
   */
  int selectedFolderIndex = 0;
  /**
   * Height given to the folder list, recomputed in onCreate from the screen size.
   */
  private int gridHeight = 480;
  ContentResolver contentResolver;
  /**
   * 0 sends a finished selection on to Paster or PublishMediaActivity; any other value returns it
   * to the caller.
   */
  int modeType = 1;
  String tag = "";
  int tagId = 0;
  /**
   * Target file of the last camera capture; openCamera sets it and deleteTempCapture removes it
   * when the capture goes unused.
   */
  private String cameraPhotoPath = "";
  LoadingView loadingView;
  private boolean fromExistPublish = false;
  boolean fromAiMei = false;
  boolean showText = false;
  boolean fromTab = false;
  Handler handler = new UiHandler(this);
  Cursor cursor;
  LayoutInflater inflater;

  /**
   * Queries images whose bucket display name equals the folder name, newest first by date_added,
   * and stores the first row's path, id and orientation as the folder's cover.
   */
  void loadFolderCover(ImageFolder folder)
  {
    ContentResolver resolver = getContentResolver();
    String[] columns = { "_data", "_id", "orientation" };
    String bucketDisplayName = folder.name;
    Cursor coverCursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, "bucket_display_name=?", new String[] { bucketDisplayName }, "date_added DESC");
    if (coverCursor != null) {
      coverCursor.moveToFirst();
      String path = coverCursor.getString(0);
      long imageId = coverCursor.getLong(1);
      int orientation = coverCursor.getInt(2);
      folder.coverPath = path;
      folder.coverImageId = imageId;
      folder.coverOrientation = orientation;
      coverCursor.close();
    }
  }

  /**
   * Binds views and listeners, then calls setupGridView, which starts loading folders;
   * folderListView must already be found at that point because setupGridView sizes it.
   */
  private void initViews()
  {
    selectedCountText = ((BaseTextView)findViewById(R.id.text_picture_selected_count));
    doneText = ((BaseTextView)findViewById(R.id.text_done));
    backButton = ((BaseButton)findViewById(R.id.btn_back));
    doneLayout = ((LinearLayout)findViewById(R.id.linear_action));
    folderListView = ((ListView)findViewById(R.id.lv_folder));
    folderPanel = ((FrameLayout)findViewById(R.id.container_folder));
    folderSelectText = ((BaseTextView)findViewById(R.id.text_folder_select));
    folderSelectText.setOnClickListener(this);
    folderPanel.setOnClickListener(this);
    backButton.setOnClickListener(this);
    loadingView = ((LoadingView)findViewById(R.id.progress_loading));
    pictureGrid = ((GridView)findViewById(R.id.gv_pictures));
    if (selectedPaths.size() != 0) {
      selectedCountText.setVisibility(View.VISIBLE);
      selectedCountText.setText("(" + selectedPaths.size() + ")");
      doneText.setTextColor(getResources().getColor(R.color.f4));
    } else {
      selectedCountText.setVisibility(View.GONE);
      doneText.setTextColor(getResources().getColor(R.color.f1));
    }
    doneLayout.setOnClickListener(this);
    // Done starts disabled; setupGridView enables it only when the screen was opened from an
    // existing publish.
    doneLayout.setEnabled(false);
    folderPanel.setVisibility(View.GONE);
    folderPanel.setFocusable(false);
    folderPanel.setClickable(false);
    folderPanel.setOnClickListener(this);
    setupGridView();
    // This runs after setupGridView, so in single mode the count is hidden even when
    // fromExistPublish made it visible.
    if (singleMode)
      selectedCountText.setVisibility(View.GONE);
    else {
      selectedCountText.setVisibility(View.VISIBLE);
    }
  }

  private void setupGridView()
  {
    // -1 is MATCH_PARENT, so the folder list fills the width at gridHeight pixels.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, gridHeight);
    folderListView.setLayoutParams(params);
    pictureGrid.setOnScrollListener(new ListScrollStateListener(this));
    pictureGrid.setOnItemClickListener(new PictureGridClickListener(this));
    loadFolders();
    if (fromExistPublish) {
      doneLayout.setEnabled(true);
      selectedCountText.setVisibility(View.VISIBLE);
      doneText.setTextColor(getResources().getColor(R.color.f1));
      // Shows the slots already used out of 9; for example, a caller passing canSelectPicnums 6
      // sees 3/9.
      selectedCountText.setText(9-maxSelectCount + "/" + 9);
    }
  }

  /**
   * Creates the icon cache directory if needed and names the capture after the current time in
   * milliseconds. If that directory still does not exist, it falls back to the thread cache
   * directory. When that directory is also missing, it sends message 5 to handler and does not
   * start the camera. The photo comes back to onActivityResult under request code 0.
   */
  final void openCamera()
  {
    try
    {
      File dir = new File(CachePaths.iconDir);
      if (!dir.exists())
        dir.mkdirs();
      cameraPhotoPath = (CachePaths.iconDir + new Date().getTime() + ".jpg");
      Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
      if (!dir.exists()) {
        cameraPhotoPath = (CachePaths.threadDir + new Date().getTime() + ".jpg");
        if (!new File(CachePaths.threadDir).exists()) {
          handler.sendEmptyMessage(5);
          return;
        }
      }
      // The output extra makes the camera write the full-size photo to cameraPhotoPath instead of
      // returning a small preview.
      intent.putExtra("output", Uri.fromFile(new File(cameraPhotoPath)));
      startActivityForResult(intent, 0);
    }
    catch (ActivityNotFoundException e) {
      e.printStackTrace();
      // A device with no camera app ends up here and gets the same message 5 as a missing
      // directory.
      handler.sendEmptyMessage(5);
    }
  }

  private void deleteTempCapture()
  {
    // Only files under the icon cache directory are deleted, so a capture written to the thread
    // cache fallback is kept.
    if (cameraPhotoPath != null && !cameraPhotoPath.equals("") && cameraPhotoPath.contains(CachePaths.iconDir)) {
      File file = new File(cameraPhotoPath);
      if (file.exists()) {
        file.delete();
      }
    }
    // Message 22 is sent whether or not a file was removed.
    handler.sendEmptyMessage(22);
  }

  private void loadFolders()
  {
	  folders.clear();
	  Thread thread = new Thread(new ImageBucketLoader(this));
	  thread.start();
  }

  final void loadImages()
  {
    Thread thread = new ImageLoadThread(this);
    thread.start();
  }

  /**
   * Maps the EXIF orientation tag to degrees: 3 gives 180, 6 gives 90 and 8 gives 270. An
   * unreadable file, a missing tag and any other tag value all give 0.
   */
  public int getImageRotation(String filepath) {
    int degree = 0;
    ExifInterface exif = null;
    try
    {
      exif = new ExifInterface(filepath);
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    if (exif != null) {
      int ori = exif.getAttributeInt("Orientation", -1);
      if (ori != -1)
        switch (ori) {
        case 3:
          degree = 180;
          break;
        case 6:
          degree = 90;
          break;
        case 8:
          degree = 270;
          break;
        default:
          break;
        }
    }

    return degree;
  }

  public boolean isUseGestureView() {
    return true;
  }

  /**
   * -1 is RESULT_OK; any other result code deletes the unused camera capture. Request 0 is the
   * camera started by openCamera, and 2000 is Paster started from onClick.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (resultCode == -1) {
      if (requestCode == 100)
      {
        setResult(RESULT_OK);
        close();
      } else if (requestCode == 0) {
        // Both branches replace the current selection with the single photo and its EXIF rotation
        // before passing it on.
        if (fromExistPublish) {
          Intent resultIntent = new Intent();
          selectedPaths.clear();
          selectedPaths.add(cameraPhotoPath);
          selectedOrientations.clear();
          selectedOrientations.add(Integer.valueOf(getImageRotation(cameraPhotoPath)));
          resultIntent.putStringArrayListExtra("pictures", selectedPaths);
          resultIntent.putIntegerArrayListExtra("orientation", selectedOrientations);
          resultIntent.putExtra("actionType", 2);
          resultIntent.putExtra("isFromAiMei", fromAiMei);
          resultIntent.putExtra("tag", tag);
          resultIntent.putExtra("tag_id", tagId);
          resultIntent.putExtra("mediaType", 0);
          setResult(RESULT_OK, resultIntent);
          close();
        } else {
          selectedPaths.clear();
          selectedPaths.add(cameraPhotoPath);
          selectedOrientations.clear();
          selectedOrientations.add(Integer.valueOf(getImageRotation(cameraPhotoPath)));
          Intent intent = new Intent(getApplicationContext(), PublishMediaActivity.class);
          intent.putStringArrayListExtra("pictures", selectedPaths);
          intent.putIntegerArrayListExtra("orientation", selectedOrientations);
          intent.putExtra("actionType", 2);
          intent.putExtra("isFromAiMei", fromAiMei);
          intent.putExtra("tag", tag);
          intent.putExtra("tag_id", tagId);
          intent.putExtra("mediaType", 0);
          startActivity(intent);
          close();
        }
      } else if (2000 == requestCode) {
    	  // An intent action of cancle is treated as a cancel and discards the temporary capture.
    	  if("cancle".equals(data.getAction())) {
          deleteTempCapture();
    	  } else {
    		  selectedPaths.clear();
    		  selectedOrientations.clear();
    		  selectedPaths.add(data.getStringExtra("picture"));
    		  // The picture returned by Paster is recorded with rotation 0.
    		  selectedOrientations.add(0);
	          if(fromExistPublish) {
	        	  Intent resultIntent = new Intent();
	              resultIntent.putStringArrayListExtra("pictures", selectedPaths);
	              resultIntent.putIntegerArrayListExtra("orientation", selectedOrientations);
	              resultIntent.putExtra("actionType", 2);
	              resultIntent.putExtra("isFromAiMei", fromAiMei);
	              resultIntent.putExtra("tag", tag);
	              resultIntent.putExtra("mediaType", 0);
	              setResult(RESULT_OK, resultIntent);
	              close();
	          } else {
        	  Intent intent = new Intent(getApplicationContext(), PublishMediaActivity.class);
        	  intent.putStringArrayListExtra("pictures", selectedPaths);
        	  intent.putIntegerArrayListExtra("orientation", selectedOrientations);
        	  intent.putExtra("actionType", 2);
        	  intent.putExtra("isFromAiMei", fromAiMei);
        	  intent.putExtra("tag", tag);
        	  intent.putExtra("mediaType", 0);
        	  startActivity(intent);
        	  close();
	          }
    	  
    	  }
      }
    }
    else deleteTempCapture();
  }

  @Override
public void onClick(View v) {
	// Back first closes an open folder panel and re-enables the grid; only a second press leaves
	// the screen.
	if (v == backButton) {
		if (folderPanel.getVisibility()== View.VISIBLE) {
			folderPanel.setVisibility(View.GONE);
			pictureGrid.setEnabled(true);
		} else {
			close();
		}
	} else if (v == doneLayout) {
		// With nothing selected, done just closes the screen.
		if (0 < selectedPaths.size()) {
			if (modeType == 0) {
				if (fromExistPublish) {
					Intent resultIntent = new Intent();
					resultIntent.putStringArrayListExtra("pictures",selectedPaths);
					resultIntent.putIntegerArrayListExtra("orientation",
							selectedOrientations);
					resultIntent.putExtra("actionType", 2);
					resultIntent.putExtra("isFromAiMei", fromAiMei);
					resultIntent.putExtra("tag", tag);
					resultIntent.putExtra("tag_id", tagId);
					resultIntent.putExtra("mediaType", 0);
					setResult(RESULT_OK, resultIntent);
					close();
				} else {
					if (fromTab) {
						com.e.a.f.a(getApplicationContext(),
								"tianjia",
								"tupian_" + AppUtils.getStatsLabel(getApplicationContext()));
					}
					if (selectedPaths.size() == 1) {// 1张图直接进入贴图界面

						Intent intent = new Intent(this, Paster.class);
						intent.putExtra("tag", tag);
						intent.putExtra("tag_id", tagId);
						intent.putExtra("isFromAiMei", fromAiMei);
						intent.putStringArrayListExtra("pictures",
								selectedPaths);
						intent.putIntegerArrayListExtra("orientation",
								selectedOrientations);
						intent.putExtra("isFromAiMei", fromAiMei);
						// Paster is started with request code 2000, whose result onActivityResult
						// handles.
						startActivityForResult(intent, 2000);
						close();

					} else {
						Intent intent = new Intent(getApplicationContext(),
								PublishMediaActivity.class);
						intent.putStringArrayListExtra("pictures",
								selectedPaths);
						intent.putIntegerArrayListExtra("orientation",
								selectedOrientations);
						intent.putExtra("actionType", 2);
						intent.putExtra("isFromAiMei", fromAiMei);
						intent.putExtra("tag", tag);
						intent.putExtra("tag_id", tagId);
						intent.putExtra("mediaType", 0);
						startActivity(intent);
						close();
					}
				}
			} else {
				// In any mode other than 0, the selection goes back to the caller without the
				// actionType and mediaType extras.
				Intent resultIntent = new Intent();
				resultIntent.putExtra("tag", tag);
				resultIntent.putExtra("tag_id", tagId);
				resultIntent.putStringArrayListExtra("pitures", selectedPaths);
				resultIntent.putIntegerArrayListExtra("orientation",
						selectedOrientations);
				setResult(RESULT_OK, resultIntent);
				close();
			}
		} else {
			close();
		}

	} else if ((v == folderSelectText) || (v == folderPanel)) {
		// Closing the panel sets the button text back to the gallery label or the chosen folder's
		// name. Opening it shows the gallery label and disables the grid so it ignores taps
		// underneath.
		if (folderPanel.getVisibility() == View.VISIBLE) {
			if (selectedFolderIndex == 0)
				folderSelectText.setText(getResources().getString(
						R.string.select_gallery));
			else {
				folderSelectText.setText(selectedFolderName);
			}
			pictureGrid.setEnabled(true);
			folderPanel.setVisibility(View.GONE);
		} else {
			folderSelectText.setText(getResources().getString(
					R.string.select_gallery));
			folderPanel.setVisibility(View.VISIBLE);
			pictureGrid.setEnabled(false);
		}
		folderListView.setOnItemClickListener(new FolderItemClickListener(this));
	}
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.personal_album_select);
    // Each intent extra falls back to the field's initial value, or to a fixed default, when it is
    // absent.
    maxSelectCount = getIntent().getIntExtra("canSelectPicnums", maxSelectCount);
    singleMode = getIntent().getBooleanExtra("only", false);
    modeType = getIntent().getIntExtra("modeType", 1);
    tag = getIntent().getStringExtra("tag");
    tagId = getIntent().getIntExtra("tag_id", 0);
    fromAiMei = getIntent().getBooleanExtra("isFromAiMei", fromAiMei);
    contentResolver = getContentResolver();
    fromExistPublish = getIntent().getBooleanExtra("isFromExistPublish", false);
    showText = getIntent().getBooleanExtra("isNeedShowText", showText);
    fromTab = getIntent().getBooleanExtra("isFromTab", false);
    inflater = LayoutInflater.from(this);
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    // three columns with a 12dp total margin
    itemSize = ((dm.widthPixels - AppUtils.dipToPx(getApplicationContext(), 12.0F)) / 3);
    // On a 1080 by 1920 screen at density 3, assuming dipToPx gives 36, itemSize is (1080 - 36) /
    // 3 = 348 and gridHeight is (1920 - 60) * 2 / 3 = 1240.
    this.gridHeight = ((int)((dm.heightPixels - 20 * dm.density) * 2.0F / 3.0F));
    // The loader is a shared singleton, so one left by an earlier screen is reused unless
    // prepareDestroy released it.
    imageLoader = ThumbnailLoader.getInstance(getApplicationContext());
        initViews();
  }

  protected void onDestroy()
  {
    if (imagesByFolder != null) {
      imagesByFolder.clear();
    }
    super.onDestroy();
    System.gc();
  }

  /**
   * Consumes the back key-down event, closing the folder panel if it is open and otherwise leaving
   * the screen; every other key or action goes to the superclass.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = true;
    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
      if (folderPanel.getVisibility() == View.VISIBLE) {
        folderPanel.setVisibility(View.GONE); 
        pictureGrid.setEnabled(true);
      }
      else
        close();
    }
    else result = super.onKeyDown(keyCode, event);

    return result;
  }

  /**
   * Clearing the cache frees the thumbnails, and release shuts the pool and resets the singleton
   * so the next screen gets a new loader.
   */
  protected void prepareDestroy()
  {
    super.prepareDestroy();
    imageLoader.clearCache();
    imageLoader.release();
  }
}
