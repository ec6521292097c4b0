/*
 * Screen for composing and publishing a post made of text plus either pictures or a video with a
 * cover image. onCreate reads the launch extras, requests a location, builds the views and then
 * sets up picture or video mode; picked pictures go through startUpload to a MediaSaveThread.
 * Pressing publish starts one PublishPostThread, and the upload methods report success through the
 * shared fields coverUrl, coverWidth, coverHeight, uploadedUrls, mp4Path and uploadFailed. The
 * volatile cancelled flag is set by onDestroy and by Back during progress, and each upload method
 * checks it before sending a file. Child screens return their results through request codes 100 to
 * 103 and 2000 in onActivityResult.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LocationCallback;
import cn.ralvitor.ecalendar.common.LocationHelper;
import cn.ralvitor.ecalendar.common.ViewDrawableSpan;
import cn.ralvitor.ecalendar.manager.ApiRequest;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.DownloadUtil;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.UrlImageLoader;
import cn.ralvitor.ecalendar.manager.LevelDialogs;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.SelectPicturesFromDeviceActivity;
import cn.ralvitor.ecalendar.view.LoadingView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity holding all draft state for the post; helper objects such as MediaSaveThread,
 * PublishPostThread and the listeners get this instance and read or write its package-private
 * fields.
 */
public class PublishMediaActivity extends EFragmentActivity implements
		View.OnClickListener {
	double latitude;
	double longitude;
	private BaseButton backButton;
	private BaseTextView publishButton;

	private LinearLayout picturesContainer;
	private LinearLayout videoPickLayout;
	private RelativeLayout videoLayout;
	ImageGridView gvMultipleImage;
	private ETNetworkImageView coverImage;

	private LinearLayout tagLayout;
	private BaseTextView tagText;
	private LinearLayout syncLayout;
	private BaseTextView syncText;

	BaseEditText contentEdit;
	LinearLayout progressLayout;
	LoadingView loadingView;
	int mediaType;

	int levelType;
	UserSettings syncManager;
	String mp4Path;
	private String jpgPath;

	private ArrayList<Integer> orientations;
	private ArrayList<String> pictures;
	private int actionType;

	boolean fromAiMei = false;
	boolean uploadFailed = false;
	Context context;
	int screenWidth = 320;
	private ApiRequest apiRequest;
	String coverUrl = "";
	String coverWidth = "";
	String coverHeight = "";
	boolean publishing = false;
	/**
	 * volatile so a true written by onDestroy or onKeyDown is visible to whatever thread runs the
	 * upload methods, which skip their network calls once it is set.
	 */
	volatile boolean cancelled = false;
	private String tag = "";
	int tagId = 0;
	String draftText = "";
	String draftTag = "";
	int pageIndex = 1;
	boolean syncEnabled = false;
	private String draftId = "";
	private String[] hints;
	private RelativeLayout rlytContent;
	/**
	 * Cleared by insertTopic and replaceWithTopic once a topic span has been placed in the text.
	 */
	boolean topicPending = true;
	int insertOffset = 0;
	boolean uploading = false;
	// Latitude and longitude from LocationResultListener, posted as lat and lon.
	double downX;
	double downY;
	/**
	 * Passed to LocationHelper.requestLocation in registerListener, so the location result arrives
	 * through this LocationResultListener instance.
	 */
	LocationCallback pictureListener = new LocationResultListener(this);
	Handler uiHandler = new PublishHandler(this);
	JSONArray uploadedUrls;
	/**
	 * Paths currently shown in the picture grid; its size limits how many more pictures the picker
	 * may return (at most 9 in total).
	 */
	ArrayList<String> selectedPaths = new ArrayList<String>();
	UrlImageLoader settingsManager = null;

	/**
	 * Must run before initViews and setupMediaMode, because insertTopic(tag) and the picture or
	 * video setup depend on these values; tag_id, mediaType and actionType default to 0 when
	 * absent.
	 */
	private void loadIntentExtras() {
		Intent intent = getIntent();
		pictures = intent.getStringArrayListExtra("pictures");
		orientations = intent.getIntegerArrayListExtra("orientation");
		actionType = intent.getIntExtra("actionType", 0);
		mediaType = intent.getIntExtra("mediaType", 0);
		fromAiMei = intent.getBooleanExtra("isFromAiMei", fromAiMei);
		tag = intent.getStringExtra("tag");
		tagId = intent.getIntExtra("tag_id", 0);
		mp4Path = intent.getStringExtra("mp4_path");
		jpgPath = intent.getStringExtra("jpg_path");
	}

	/**
	 * The grid's last image is removed before the check and added back as "" on the empty branch.
	 * When the list is null or empty the keyboard is shown 200 ms later and no thread starts;
	 * otherwise MediaSaveThread processes the files and the loading text switches to the
	 * compressing message.
	 */
	private void startUpload(ArrayList<String> multiImagePath,
			ArrayList<Integer> orientations, int actionType) {
		gvMultipleImage.removeLastImage();
		if (multiImagePath == null || multiImagePath.size() <= 0) {
			uiHandler.postDelayed(new ShowKeyboardRunnable(this), 200);
			gvMultipleImage.addImage("");
			return;
		}
		loadingView.setLoadingText(getResources().getString(
				R.string.publish_image_compressing));
		MediaSaveThread mst = new MediaSaveThread(this, multiImagePath,
				orientations, actionType);
		mst.start();
	}

	/**
	 * Uploads a local video file with uploadFile and returns the server URL, or null when the path
	 * is empty, already an http URL, the upload was cancelled, or the server answered anything but
	 * status "1000". On success the local file is renamed after the URL and mp4Path is pointed at
	 * the cache copy. Example: URL ".../a%20b.mp4?x=1" is cut at '?', decoded to ".../a b.mp4",
	 * and its last segment gives CachePaths.videoDir + "a b.mp4".
	 */
	final String uploadImage(String path) {
		if (apiRequest == null) {
			apiRequest = new ApiRequest(getApplicationContext());
		}
		String newUrl = null;
		if (!TextUtils.isEmpty(path) && !path.startsWith("http")
				&& !cancelled) {
			try {
				JSONObject json = apiRequest.uploadFile(path);
				if (json.has("status")
						&& json.getString("status").equals("1000")) {
					newUrl = json.getString("url");
					boolean isSuccess = DownloadUtil.renameFileByUrl(path,
							newUrl);
					if (isSuccess) {
						String fileUrl = newUrl;
						if (fileUrl.contains("?")) {
							int index = fileUrl.indexOf("?");
							fileUrl = fileUrl.substring(0, index);
						}
						String decoderUrl = URLDecoder.decode(fileUrl);
						int lastIndex = decoderUrl.lastIndexOf("/");
						String name = decoderUrl.substring(lastIndex + 1);
						// mp4Path is changed only when the rename succeeded, so a failed rename
						// leaves the old local path in place.
						mp4Path = CachePaths.videoDir + name;
					}
				} else {
					// Any failure is recorded in uploadFailed rather than thrown, so the caller
					// must check that flag as well as the null return.
					uploadFailed = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				uploadFailed = true;
			}
		}
		return newUrl;
	}

	private void initViews() {
		rlytContent = (RelativeLayout) findViewById(R.id.rlyt_content);
		hints = getResources().getStringArray(R.array.publish_activity_hints);
		contentEdit = (BaseEditText) findViewById(R.id.et_content);
		setRandomHint();
		contentEdit.addTextChangedListener(new TopicTextWatcher(this));
		backButton = (BaseButton) findViewById(R.id.tbtn_back);
		backButton.setOnClickListener(this);
		publishButton = (BaseTextView) findViewById(R.id.tv_right);
		publishButton.setOnClickListener(this);
		coverImage = (ETNetworkImageView) findViewById(R.id.et_video_cover);
		videoLayout = (RelativeLayout) findViewById(R.id.rlyt_video);
		videoLayout.setOnClickListener(this);
		picturesContainer = (LinearLayout) findViewById(R.id.lyt_pictures);
		videoPickLayout = (LinearLayout) findViewById(R.id.ll_select_video);
		progressLayout = (LinearLayout) findViewById(R.id.ll_progress);
		progressLayout.setOnClickListener(this);
		progressLayout.setVisibility(View.GONE);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		tagLayout = (LinearLayout) findViewById(R.id.ll_tags);
		tagText = (BaseTextView) findViewById(R.id.tv_tags);
		tagLayout.setOnClickListener(this);
		syncLayout = (LinearLayout) findViewById(R.id.lyt_sync);
		syncText = (BaseTextView) findViewById(R.id.tv_sync);
		syncLayout.setOnClickListener(this);
	}

	/**
	 * Chooses one of the publish_activity_hints strings at random for the empty text field each
	 * time the screen is built.
	 */
	private void setRandomHint() {
		if (null != hints) {
			Random random = new Random();
			int index = random.nextInt(hints.length);
			contentEdit.setHint(hints[index]);
		}
	}

	/**
	 * mediaType 0 builds the picture grid and starts processing the pictures from the intent; 1
	 * changes nothing; any other value hides the video picker and shows the cover from jpgPath,
	 * with a taller text field capped at 10 lines.
	 */
	private void setupMediaMode() {
		if (mediaType == 0) {
			videoLayout.setVisibility(View.GONE);
			gvMultipleImage = new ImageGridView(PublishMediaActivity.this);
			gvMultipleImage
					.setImageOpeListener(new PublishImageListener(this));
			picturesContainer.addView(gvMultipleImage);
			startUpload(pictures, orientations, actionType);
		} else if (mediaType == 1) {

		} else {
			videoPickLayout.setVisibility(View.GONE);
			videoLayout.setVisibility(View.VISIBLE);
			contentEdit.setMinHeight(AppUtils.dipToPx(context, 200f));
			contentEdit.setMaxLines(10);
			coverImage.setImageUrl(jpgPath, R.drawable.meilishuo_default);
		}
	}

	/**
	 * Requests only the remaining slots: with 4 pictures selected, canSelectPicnums is 9 - 4 = 5.
	 * The result comes back in onActivityResult under request code 100.
	 */
	final void openPicturePicker() {
		Intent intentPicture = new Intent(getApplicationContext(),
				SelectPicturesFromDeviceActivity.class);
		intentPicture.putExtra("canSelectPicnums", 9
				- (null == selectedPaths ? 0 : selectedPaths.size()));
		intentPicture.putExtra("modeType", 0);
		intentPicture.putExtra("isFromExistPublish", true);
		this.startActivityForResult(intentPicture, 100);
	}

	/**
	 * Uploads each selected local picture in order, adding each returned URL to uploadedUrls,
	 * which must already hold a JSONArray; a null array throws inside the try and is recorded as a
	 * failure. Empty and http paths are skipped, and the first non-"1000" status or exception sets
	 * uploadFailed and stops the loop.
	 */
	final void uploadPictures() {
		if (apiRequest == null) {
			apiRequest = new ApiRequest(getApplicationContext());
		}
		if (null != selectedPaths) {
			for (int i = 0; i < selectedPaths.size(); i++) {
				String path = selectedPaths.get(i);
				if (TextUtils.isEmpty(path) || path.startsWith("http")) {
					continue;
				}
				try {
					if (!cancelled) {
						JSONObject json = apiRequest.uploadImage(path, false);
						if (json.has("status")
								&& json.getString("status").equals("1000")) {
							String url = json.getString("url");
							uploadedUrls.put(url);
							// Cover data comes only from the picture at index 0, so if that entry
							// is skipped as an http or empty path, the cover fields keep their
							// earlier values.
							if (i == 0) {
								coverUrl = url;
								coverHeight = json.getString("h");
								coverWidth = json.getString("w");
							}
							// report upload progress to the UI thread
							Message msg = uiHandler.obtainMessage();
							msg.what = 18;
							// With 3 pictures the messages carry 1, 2 and then 2 again, because
							// the last index is sent as i instead of i + 1.
							msg.arg1 = i + 1 == selectedPaths.size() ? i : i + 1;
							uiHandler.sendMessage(msg);
						} else {
							uploadFailed = true;
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					uploadFailed = true;
					break;
				}
			}
		}
	}

	/**
	 * Uploads the local video cover at jpgPath and stores its URL and size in the cover fields; an
	 * http or empty path, or cancellation, leaves them unchanged.
	 */
	final void uploadVideoCover() {
		if (apiRequest == null) {
			apiRequest = new ApiRequest(getApplicationContext());
		}
		if (!TextUtils.isEmpty(jpgPath) && !jpgPath.startsWith("http")
				&& !cancelled) {
			try {
				JSONObject json = apiRequest.uploadImage(jpgPath, false);
				if (json.has("status")
						&& json.getString("status").equals("1000")) {
					coverUrl = json.getString("url");
					coverHeight = json.getString("h");
					coverWidth = json.getString("w");
				} else {
					uploadFailed = true;
				}

			} catch (Exception e) {
				e.printStackTrace();
				uploadFailed = true;
			}

		}
	}

	private void registerListener() {
		LocationHelper helper = LocationHelper
				.getInstance(getApplicationContext());
		helper.requestLocation(pictureListener);
	}

	@Override
	public boolean isUseGestureView() {
		return false;
	}
	/**
	 * The publishing flag prevents a second PublishPostThread from starting while one is already
	 * running, and cancelled is reset so an earlier Back press does not stop the new run.
	 */
	private void startPublish() {
		if (!publishing) {
			publishing = true;
			cancelled = false;
			PublishPostThread thread = new PublishPostThread(this);
			thread.start();
		}
	}
	final void publishInBackground() {
		DeleteTempFilesThread temThread = new DeleteTempFilesThread(this);
		temThread.start();
	}

	/**
	 * The soft keyboard is hidden only while the input method reports itself active.
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// Request 100 is the picture picker; its result goes through the same startUpload path as
		// the pictures from the launch intent.
		if (requestCode == 100) {
			ArrayList<String> mutipleImage = data
					.getStringArrayListExtra("pictures");
			ArrayList<Integer> orientations = data
					.getIntegerArrayListExtra("orientation");
			int actionType = data.getIntExtra("actionType", 0);

			startUpload(mutipleImage, orientations, actionType);
		} else if (requestCode == 101) {
			mp4Path = data.getStringExtra("mp4_path");
			jpgPath = data.getStringExtra("jpg_path");
			videoPickLayout.setVisibility(View.GONE);
			videoLayout.setVisibility(View.VISIBLE);
			coverImage.setImageUrl(jpgPath, R.drawable.meilishuo_default);
		} else if (requestCode == 102) {
			String strTag = data.getStringExtra("tag_info");
			if (!TextUtils.isEmpty(strTag)) {
				TagBean tagBean = new TagBean();
				tagBean.stringToBean(strTag);
				insertTopic(tagBean.name);
			}
		} else if (requestCode == 103) {
			String strTag = data.getStringExtra("tag_info");
			if (!TextUtils.isEmpty(strTag)) {
				TagBean tagBean = new TagBean();
				tagBean.stringToBean(strTag);
				String editStr = contentEdit.getText().toString();
				int lastIndex = editStr.lastIndexOf("#");
				replaceWithTopic(tagBean.name, lastIndex, lastIndex + 1);
			}
		} else if (requestCode == 2000) {
			if (!"cancle".equals(data.getAction())) {
				int position = data.getIntExtra("pos", -1);
				String imagePath = data.getStringExtra("picture");
				ImageItemView imgtem = gvMultipleImage
						.getImageItem(position);
				this.selectedPaths.remove(position);
				this.selectedPaths.add(position, imagePath);
				imgtem.setImagePath(imagePath);
			}
		}
	};

	/**
	 * Shows a confirm dialog whose OK and Cancel buttons are handled by NoOpClickListener and
	 * CloseClickListener instances bound to this activity.
	 */
	private void showExitDialog() {
		final TwoButtonDialog dialog = new TwoButtonDialog(this);
		dialog.setTitle(getString(R.string.notice2));
		dialog.setMessage(getResources().getString(R.string.publish_activity_exit));
		dialog.setPositiveButton(getString(R.string.btn_OK), new NoOpClickListener(this));
		dialog.setNegativeButton(getString(R.string.btn_Cancel), new CloseClickListener(this));
		dialog.show();
	}

	/**
	 * Renders "#name#" in an orange 18-size BaseTextView and wraps the whole string in a
	 * ViewDrawableSpan, so the topic shows as one drawn piece; it is inserted at the selection
	 * end. Exceptions are only printed, which leaves the text as it was.
	 */
	public void insertTopic(String str) {
		topicPending = false;
		int offset = Selection.getSelectionEnd(contentEdit.getText());
		try {
			BaseTextView textTv = new BaseTextView(getApplicationContext());
			textTv.setText("#" + str + "#");
			textTv.setTextColor(getResources().getColor(R.color.text_orange));
			textTv.setTextSize(18f);
			ViewDrawableSpan span = new ViewDrawableSpan(
					getApplicationContext(), textTv);
			SpannableString ss = new SpannableString(textTv.getText());
			int length = ss.toString().length();
			ss.setSpan(span, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentEdit.getText().insert(offset, ss);
		} catch (Exception w) {
			w.printStackTrace();
		}
	}

	/**
	 * Same span as insertTopic, but it replaces the range from start to end and also resets
	 * insertOffset to 0.
	 */
	public void replaceWithTopic(String str, int start, int end) {
		topicPending = false;
		insertOffset = 0;
		try {
			BaseTextView textTv = new BaseTextView(getApplicationContext());
			textTv.setText("#" + str + "#");
			textTv.setTextColor(getResources().getColor(R.color.text_orange));
			textTv.setTextSize(18f);
			ViewDrawableSpan span = new ViewDrawableSpan(
					getApplicationContext(), textTv);
			SpannableString ss = new SpannableString(textTv.getText());
			int length = ss.toString().length();
			ss.setSpan(span, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentEdit.getText().replace(start, end, ss);
		} catch (Exception w) {
			w.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			// Publishing is refused only when no pictures or video are selected and the text is 10
			// characters or fewer. Eleven characters with no pictures is allowed. An inserted
			// "#tag#" counts toward the length.
			if (null != selectedPaths && selectedPaths.size() <= 0
					&& TextUtils.isEmpty(mp4Path)
					&& contentEdit.getText().toString().length() <= 10) {
				AppUtils.showToast(context,
						getString(R.string.toast_cannot_publish_empty));
				break;
			}
			// The progress overlay is shown before the thread starts; Back while it is visible
			// hides it and sets cancelled.
			loadingView.setLoadingText(getResources().getString(R.string.publishing));
			progressLayout.setVisibility(View.VISIBLE);
			startPublish();
			break;
		case R.id.tbtn_back:
			// Leaving asks for confirmation when any pictures, a video path or any text exist;
			// otherwise the screen closes at once.
			if ((null != selectedPaths && selectedPaths.size() > 0)
					|| !TextUtils.isEmpty(mp4Path)
					|| !TextUtils.isEmpty(contentEdit.getText().toString())) {
				showExitDialog();
			} else {
				finish();
			}
			break;
		case R.id.ll_tags:
			Intent intent = new Intent(this, SelectTopicActivity.class);
			startActivityForResult(intent, 102);
			break;
		// Toggles syncEnabled and switches the label colour and left icon between the gray default
		// and orange selected states.
		case R.id.lyt_sync:
			if (syncEnabled) {
				syncEnabled = false;
				syncText.setTextColor(getResources().getColor(
						R.color.text_gray_a));
				syncText.setCompoundDrawablesWithIntrinsicBounds(
						context.getResources().getDrawable(
								R.drawable.icon_publish_selected_default), null,
						null, null);
			} else {
				syncEnabled = true;
				syncText.setTextColor(getResources().getColor(
						R.color.text_orange));
				syncText.setCompoundDrawablesWithIntrinsicBounds(
						context.getResources().getDrawable(
								R.drawable.icon_publish_selected_state), null,
						null, null);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The soft keyboard starts hidden; for an empty picture list it is shown later by
		// startUpload's delayed runnable.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.publish_activity);
		context = getApplicationContext();
		ViewConfiguration.get(context);
		syncManager = UserSettings.getInstance(context);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		loadIntentExtras();
		registerListener();
		initViews();
		// A topic passed in the launch intent is placed in the text only after initViews has
		// created contentEdit.
		if (!TextUtils.isEmpty(tag)) {
			insertTopic(tag);
		}
		setupMediaMode();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting cancelled makes later calls to the upload methods skip their network requests
		// after the screen is gone.
		cancelled  = true;
		// For a positive levelType the flip dialog is shown on the activity at the top of the
		// application's stack, the last element of the list, since this one is being destroyed.
		if (levelType > 0) {
			int size = ApplicationManager.getInstance().getActivityStack()
					.size();
			if (size > 0) {
				List<Activity> list = ApplicationManager.getInstance()
						.getActivityStack();
				Activity at = list.get(size - 1);
				LevelDialogs.showFlipDialog(at, levelType,
						getString(R.string.toast_not_publish_tips), false);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// The first Back during publishing only hides the overlay and cancels; a later Back
			// goes through the same draft check as the back button.
			if (progressLayout.getVisibility() == View.VISIBLE) {
				progressLayout.setVisibility(View.GONE);
				cancelled = true;
				return true;
			} else {
				if ((null != selectedPaths && selectedPaths.size() > 0)
						|| !TextUtils.isEmpty(mp4Path)
						|| !TextUtils
								.isEmpty(contentEdit.getText().toString())) {
					showExitDialog();
					return true;
				}
			}
		}
		// Any other key, or Back with nothing entered, gets the default handling, which for Back
		// closes the screen.
		return super.onKeyDown(keyCode, event);
	}
}
