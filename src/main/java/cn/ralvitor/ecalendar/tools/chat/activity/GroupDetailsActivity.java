/*
 * Shows a chat group's details screen: name, icon, member grid, the mute switch, and a leave or
 * dissolve button. onCreate reads the group id from the intent, binds MemberGridAdapter to the
 * members list and asks ChattingUtil for the members and the group info. Server replies come back
 * as messages to GroupDetailsHandler, which writes into this activity's package-visible fields and
 * views. Child screens (member picker, exit confirmation, gallery, camera, crop) return through
 * onActivityResult, keyed by the REQUEST_CODE constants. A new icon ends in an
 * UploadGroupIconThread, which reads the file at photoUrl.
 */
package cn.ralvitor.ecalendar.tools.chat.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.JsonUtils;
import cn.ralvitor.ecalendar.common.NickNameInputState;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;
import cn.ralvitor.ecalendar.settings.UserInfoSettingsActivity;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.chat.ExitGroupDialog;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;
import cn.ralvitor.ecalendar.tools.chat.view.ExpandGridView;
import cn.ralvitor.ecalendar.view.LoadingView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 群聊详情页面
 *
 */
public class GroupDetailsActivity extends EFragmentActivity implements View.OnClickListener {
	private static final String TAG = "GroupDetailsActivity";
	/**
	 * These are the request codes for startActivityForResult. AddMemberListener passes a literal
	 * 0, so REQUEST_CODE_ADD_USER must stay 0.
	 */
	private static final int REQUEST_CODE_ADD_USER = 0;
	private static final int REQUEST_CODE_EXIT = 1;
	private static final int REQUEST_CODE_EXIT_DELETE = 2;
	private static final int REQUEST_CODE_IMAGES = 3;
	private static final int REQUEST_CODE_CAMERA = 4;

	private LinearLayout modify_group_name;
	private LinearLayout modify_group_icon_ly;
	BaseTextView group_name_tv;
	ETNetworkImageView group_icon_iv;
	private ExpandGridView userGridview;
	BaseButton exitBtn;
	BaseButton deleteBtn;
	BaseButton cancel_del_bt;
	LoadingView loadingView;
	/**
	 * 群组成员列表
	 */
	List<FriendContactBean> members = new ArrayList<FriendContactBean>();
	/**
	 * Holds the members picked in the last add request, kept so the handler can insert them into
	 * members once the server confirms.
	 */
	List<FriendContactBean> new_members = null;
	/**
	 * owner is taken from the first element of each fetched member list; delete_member is the
	 * member whose removal request is pending.
	 */
	FriendContactBean owner = null, delete_member = null;
	String groupId;
	/**
	 * Pixel side of each square grid cell, computed in onCreate and used by MemberGridAdapter for
	 * the avatar views.
	 */
	int gridViewWidth = 0;
	private CheckBox remind_cb;
	private boolean isBlock = false; // 该群是否接收通知
	String groupName = "";
	String uid = "";
	MemberGridAdapter adapter;
	NickNameInputState customDialog;

	/**
	 * Path of the temporary JPEG that serves as camera output, crop output and upload source;
	 * onCreate sets it to a timestamped name in the temp cache dir.
	 */
	String photoUrl = "";
	private Uri photoUri;
	File picFile;

	/**
	 * Receives every ChattingUtil reply for this page. It is created at field initialisation, so
	 * it exists before onCreate sends its first request.
	 */
	Handler handler = new GroupDetailsHandler(this);

	/**
	 * 为群聊添加成员
	 */
	private void addMembersToGroup(final String[] newmembers) {
		// Uses the same update call as member removal, with action "I" instead of "D".
		ChattingUtil.getInstance().updateGroupMembers(groupId, newmembers,
				"I", handler);
	}

	/**
	 * Sets isBlock to whether groupid appears in the cached mute list. An empty id leaves isBlock
	 * as it was.
	 */
	private void checkGroupIsNotify(final String groupid) {
		if (!TextUtils.isEmpty(groupid)) {
			isBlock = false;
			List<String> groups = ChattingUtil.getInstance()
					.readCacheNoRemindGroups();
			if (groups != null) {
				for (String group_id : groups) {
					if (group_id.equals(groupid)) {
						isBlock = true;
					}
				}
			}
		}
	}

	/**
	 * Crops the camera shot in place, since input and output are both photoUri. The result is a
	 * 200x200 square JPEG that returns as REQUEST_CODE_IMAGES.
	 */
	private void cropImageUriByTakePhoto() {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("scale", true);
		intent.putExtra("output", photoUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, REQUEST_CODE_IMAGES);
	}

	/**
	 * Returns null when the URI cannot be opened, and BitmapFactory also gives null for data it
	 * cannot decode. The stream is closed in every case.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	private void deleteGrop() {
		ChattingUtil.getInstance().delChatGroup(groupId, handler);
	}

	/**
	 * Android does not allow network I/O on the main thread, so the upload runs on its own thread.
	 * Its group update still replies through handler.
	 */
	private void doUpload() {
		new UploadGroupIconThread(GroupDetailsActivity.this).start();
	}

	/**
	 * 退出群组
	 * */
	private void exitGrop() {
		ChattingUtil.getInstance().quitChatGroup(groupId, handler);
	}

	/** 设置群的消息免打扰状态 */
	final void setGroupBlock(String group_id, boolean isToBlock) {
		if (!TextUtils.isEmpty(group_id)) {
			List<String> groups = ChattingUtil.getInstance()
					.readCacheNoRemindGroups();
			// A missing cache is treated as an empty list.
			if (groups == null) {
				groups = new ArrayList<String>();
			}
			// Adding is skipped when the id is already present, so this call never inserts a
			// duplicate.
			if (isToBlock) {
				for (String groupid : groups) {
					if (groupid.equals(group_id)) {
						return;
					}
				}
				groups.add(group_id);
			} else {
				// Breaking right after remove stops the loop before it iterates a list that was
				// just modified, which would throw ConcurrentModificationException.
				for (String groupid : groups) {
					if (groupid.equals(group_id)) {
						groups.remove(groupid);
						break;
					}
				}
			}
			ChattingUtil.getInstance().storeNoRemindGroups(groups);
		}
	}

	/**
	 * Reuses one dialog across calls and resets mode, text, title and callback each time;
	 * GroupNameCallback validates whatever is entered.
	 */
	final void showEditDialog(String text) {
		if (customDialog == null) {
			customDialog = new NickNameInputState(this);
		}
		customDialog.setMode(0);
		customDialog.setContent(text);
		customDialog.setTitle(getString(R.string.title_group_name));
		customDialog.setInputCallback(new GroupNameCallback(this));
		customDialog.show();
	}

	public void back(View view) {
		// Both back paths return RESULT_OK to the calling screen.
		setResult(RESULT_OK);
		finish();
	}
	
	// 退出删除模式
	public void cancelDeleteMode(final View v) {
		// Reverses EnterDeleteModeListener: the redraw brings back the add and minus cells and
		// hides the delete badges.
		cancel_del_bt.setVisibility(View.GONE);
		adapter.isInDeleteMode = false;
		adapter.notifyDataSetChanged();
	}

	protected void doCropPhoto() {
		try {
			// Creates an empty file at photoUrl so the crop step has a target URI, then opens the
			// gallery; the result arrives as REQUEST_CODE_IMAGES.
			picFile = new File(photoUrl);
			if (!picFile.exists())
				picFile.createNewFile();
			photoUri = Uri.fromFile(picFile);
			Intent intent = getCropImageIntent();
			startActivityForResult(intent, REQUEST_CODE_IMAGES);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void doTakePhoto() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes into the same file, and the REQUEST_CODE_CAMERA result then starts
			// the crop step on it.
			picFile = new File(photoUrl);
			if (!picFile.exists())
				picFile.createNewFile();
			photoUri = Uri.fromFile(picFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, REQUEST_CODE_CAMERA);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击解散群组按钮
	 */
	public void exitDeleteGroup(View view) {
		// Uses the same confirmation screen as exitGroup, with a dissolve notice added; the
		// request code decides which action follows a confirm.
		startActivityForResult(new Intent(this, ExitGroupDialog.class) .putExtra("deleteToast", getString(R.string.toast_dissolve_group_notice)), REQUEST_CODE_EXIT_DELETE);
	}

	/**
	 * 点击退出群组按钮
	 */
	public void exitGroup(View view) {
		 startActivityForResult(new Intent(this, ExitGroupDialog.class), REQUEST_CODE_EXIT);
	}

	/**
	 * Builds a gallery picker with crop extras that write a 200x200 JPEG to photoUri, so photoUri
	 * must already be set, as doCropPhoto does.
	 */
	public Intent getCropImageIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("output", photoUri);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		return intent;
	}

	/**
	 * Maps a document, content or file URI to a filesystem path, or returns null when no branch
	 * matches. Example: document id "primary:DCIM/a.jpg" becomes the external storage directory
	 * plus "/DCIM/a.jpg". Media id "image:42" queries the images table with _id=42.
	 */
	public String getPath(Context context, Uri uri) {

		String selection = null;
		String[] selectionArgs = null;
		if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.
				isDocumentUri(context, uri)) {
			if (UserInfoSettingsActivity.isExternalStorageUri(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				final String[] split = docId.split(":");
				// A document on a non-primary volume falls through and returns null.
				if ("primary".equalsIgnoreCase(split[0])) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}

			} else if (UserInfoSettingsActivity.isDownloadsUri(uri)) {
				final String id = DocumentsContract.getDocumentId(uri);
				final Uri contentUri = ContentUris.
						withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
				return UserInfoSettingsActivity.queryDataColumn(context, contentUri, null, null);
			} else if (UserInfoSettingsActivity.isMediaUri(uri)) {
				final String docId = DocumentsContract.
						getDocumentId(uri);
				final String[] split = docId.split(":");
				final String type = split[0];
				Uri contentUri = null;
				// If the type is not image, video or audio, contentUri stays null when it is
				// passed to the query.
				if ("image".equals(type)) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

				} else if ("video".equals(type)) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(type)) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				selection = "_id=?";
				selectionArgs = new String[] {
						split[1]
				};
				return UserInfoSettingsActivity.queryDataColumn(context, contentUri, selection, selectionArgs);
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			// Google Photos URIs return their last path segment instead of a queried path.
			if (UserInfoSettingsActivity.isGooglePhotosUri(uri)) {
				return uri.getLastPathSegment();
			}
			return UserInfoSettingsActivity.queryDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled picker, is ignored. The loading
		// view appears with the adding-members text for every request code, and later cases
		// replace that text.
		if (resultCode == RESULT_OK) {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setLoadingText(getString(R.string.loading_adding_members));
			switch (requestCode) {
			case REQUEST_CODE_ADD_USER: // 添加群成员
				// Parses the picker's JSON reply into FriendContactBean objects through
				// MemberListTypeToken. Only their uid values go to the server, while new_members
				// is kept for the handler.
				new_members = (List) JsonUtils.fromJson(data
						.getStringExtra("new_members"),
						new MemberListTypeToken(this).getType());
				if (new_members != null && new_members.size() > 0) {
					String[] newmembers = new String[new_members.size()];
					for (int i = 0; i < newmembers.length; i++) {
						newmembers[i] = new_members.get(i).uid;
					}
					addMembersToGroup(newmembers);
				}
				break;
			case REQUEST_CODE_EXIT: // 退出群
				loadingView.setLoadingText(getString(R.string.loading_exiting_group));
				exitGrop();
				break;
			case REQUEST_CODE_EXIT_DELETE: // 解散群
				loadingView.setLoadingText(getString(R.string.loading_dissolving_group));
				deleteGrop();
				break;
			case REQUEST_CODE_IMAGES:
				try {
					loadingView.setLoadingText(getString(R.string.loading_uploading_avatar));
					if (photoUri != null) {
						// Decoding and rounding run inside try. If the bitmap is null, getHeight
						// throws and the catch falls back to the URI the picker returned in data.
						// A 200x200 crop gives radius 100, a full circle.
						Bitmap bitmap = decodeUriAsBitmap(photoUri);
						group_icon_iv.setImageBitmap(AppUtils
								.toRoundBitmap(bitmap, bitmap.getHeight() / 2));
						doUpload();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (data != null && data.getData() != null) {
						photoUri = data.getData();
						Bitmap bitmap = decodeUriAsBitmap(photoUri);
						group_icon_iv.setImageBitmap(AppUtils
								.toRoundBitmap(bitmap, bitmap.getHeight() / 2));
						// On API 19 and later, photoUrl is repointed at the picked file, so the
						// upload thread reads that file.
						if (Build.VERSION.SDK_INT >= 19) {
							photoUrl = getPath(this, photoUri);
						}
					}
				}
				break;
			case REQUEST_CODE_CAMERA:
				// The camera shot is cropped before any upload; the crop's result returns as
				// REQUEST_CODE_IMAGES.
				cropImageUriByTakePhoto();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.modify_group_icon_ly) {
			// Only the icon row uses this listener. The order of sources must match the indices
			// that PhotoSourceListener checks.
			String[] sources = { "从相册选择", "相机拍摄" };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("选择头像");
			builder.setItems(sources, new PhotoSourceListener(this));
			builder.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_details);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Takes five 10-dp spacings off the screen width and splits the rest by four. Example:
		// 1080 px at density 3 gives (1080 - 5*30) / 4 = 232 px.
		gridViewWidth = (metrics.widthPixels - AppUtils.dipToPx(this, 10.0F) * 5) / 4;

		modify_group_name = (LinearLayout) findViewById(R.id.modify_group_name);
		modify_group_icon_ly = (LinearLayout) findViewById(R.id.modify_group_icon_ly);
		
		
		group_name_tv = (BaseTextView) findViewById(R.id.group_name_tv);
		group_icon_iv = (ETNetworkImageView) findViewById(R.id.group_icon_iv);
		group_icon_iv.setDisplayMode(ImageShape.ROUNDED);
		userGridview = (ExpandGridView) findViewById(R.id.gridview);
		exitBtn = (BaseButton) findViewById(R.id.btn_exit_grp);
		deleteBtn = (BaseButton) findViewById(R.id.btn_exitdelete_grp);
		cancel_del_bt = (BaseButton) findViewById(R.id.cancel_del_bt);
		remind_cb = (CheckBox) findViewById(R.id.cb_block);
		loadingView = (LoadingView) findViewById(R.id.loadingview_ch);

		// This uid is compared with owner.uid to decide whether the owner controls are shown.
		uid = UserSettings.getInstance(ApplicationManager.appContext).getUid();
		groupId = getIntent().getStringExtra("groupId");
		AppUtils.log("e", TAG, "接受的groupId：" + groupId);
		// The mute state comes from the local cache, before any network reply arrives.
		checkGroupIsNotify(groupId);
		remind_cb.setChecked(isBlock);
		// groupName is still empty here; the group-info reply fills in the real name.
		group_name_tv.setText(groupName);
		
		// The adapter starts with this members list, and handler replies swap in new lists through
		// setObjects.
		adapter = new MemberGridAdapter(this, this, R.layout.group_grid, members);
		userGridview.setAdapter(adapter);
		updateGroup();

		// 修改群名称
		modify_group_name.setOnClickListener(new GroupNameEditListener(this));
		modify_group_icon_ly.setOnClickListener(this);

		// The timestamp makes the temp file name unique each time the page opens; the file itself
		// is created only once a photo source is chosen.
		photoUrl = CachePaths.tempCacheDir + new Date().getTime() + ".jpg";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void refresh(int what, Object data, boolean isFromWeb) {
		// Codes 7, 8 and 9 close the page only when data equals this group's id. The handler
		// broadcasts 8 and 9 with groupId after leaving or dissolving.
		if (what == 1) {
			updateGroup();
		}
		// 获取群详情
		else if (what == 2) {
			ChattingUtil.getInstance().getChatGroup(groupId, handler);
		} else if (what == 7
				|| what == 8
				|| what == 9) {
			if (groupId.equals(data)) {
				finish();
			}
		}
	}

	public void setBlock(View v) {
		// The local state and cache are updated first. Then code 6 goes out through
		// updateActivities with the group id and "1" or "0".
		isBlock = !isBlock;
		remind_cb.setChecked(isBlock);
		setGroupBlock(groupId, isBlock);
		
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("hx_id", groupId);
		parms.put("isBlock", isBlock?"1":"0");
		ChattingUtil.getInstance().updateActivities(6, parms);
	}

	/**
	 * 更新组成员
	 */
	protected void updateGroup() {
		// Both requests reply on handler. The member reply also decides owner and whether exit or
		// dissolve is shown.
		ChattingUtil.getInstance().getGroupMembers(groupId, handler);
		// 还需要获取一下group信息,刷新群名称
		ChattingUtil.getInstance().getChatGroup(groupId, handler);
	}

}
