package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Layout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.ralvitor.ecalendar.HomeCalendarFragment;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.bean.NoteBookTodoBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.ListPopup;
import cn.ralvitor.ecalendar.common.MyRichEditText;
import cn.ralvitor.ecalendar.common.NoteTodoSpan;
import cn.ralvitor.ecalendar.common.RichEditActionListener;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.SelectPicturesFromDeviceActivity;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;
import cn.ralvitor.ecalendar.view.OptionPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddRichNoteActivity extends EFragmentActivity {
    /**
     * Bottom-bar buttons; each dispatches through a listener from onClick() by view id, so button1
     * opens the media manager, button2 the date panel, button3 the insert menu and button5
     * (doneButton) saves.
     */
    BaseButton toolButton1; // 多媒体
    BaseButton toolButton2; // 日期
    BaseButton toolButton3;
    BaseButton doneButton; // 完成
    MyRichEditText richEditText; // 编辑框
    ImageView moodImage; // 保存心情的图标
    RelativeLayout moodContainer;
    /**
     * normalLayout and fragmentLayout are shown one at a time: fragmentLayout hosts the recorder
     * or audio player fragment, and every place that adds or removes one of those fragments swaps
     * the two visibilities.
     */
    LinearLayout normalLayout;
    LinearLayout bottomBar;
    LinearLayout fragmentLayout;
    BaseTextView dateText;
    BaseTextView weekText;
    BaseTextView lunarText;
    NotebookScrollerView scrollerView; // 整个页面滚动的ScrollerView
    private AnimationDrawable loadingAnimation;
    private ImageView loadingImage;
    private View loadingView;
    private BaseTextView tipText;

    AppSettings dataManager;
    DatePickerDialog wheelDialog;
    private FragmentManager fragmentManager;
    AudioPlayerFragment audioFragment = null;
    VoiceRecordFragment recordFragment = null;

    /**
     * Category chosen for a new note; onCreate copies the "catid" extra here and into
     * noteBook.catId.
     */
    public int catId = -1;
    /**
     * The original* fields hold the note as it was when editing began; onKeyDown and saveAndFinish
     * compare noteBook against them to decide whether anything must be saved.
     */
    public String originalTitle = "";
    public String originalImage = "";
    public int originalCatId = -1;
    int originalYear = 0;
    int originalMonth = 0;
    int originalDate = 0;
    int originalHour = 0;
    int originalMinute = 0;
    String originalNote = "";
    String originalData = "";
    int originalMood = 0;
    /**
     * Counted by case 11 of the handler: a new note with no visible text still counts as changed
     * while this is above zero.
     */
    int pendingCount = 0;
    /**
     * Last scroll offset passed to scrollToCursor by the scroller's stop listener.
     */
    int cursorY;

    /**
     * Screen height minus 115 dp, set in onCreate; scrollToCursor uses it as the margin of the
     * window of image spans to refresh, and the date button uses half of it as the
     * jump-or-smooth-scroll threshold.
     */
    private int bottomOffset;
    /**
     * The note being edited; every handler case, result callback and save path reads and writes
     * this one object.
     */
    EcalendarTableNoteBook noteBook;
    private DisplayMetrics displayMetrics;
    private float minPopupWidth;
    private float maxPopupWidth;
    float contentWidth;
    OptionPopupWindow menuView;
    ListPopup insertMenu;
    private NoteDateTimePanel popupMenu = null;
    /**
     * Set when something was changed outside noteBook's compared fields (for example a drawing
     * result or handler case 11). It makes a finish without saving still report RESULT_OK, and is
     * cleared as that result is set.
     */
    boolean hasChanged = false;

    private String textContent = "";
    /**
     * Picture paths from the "imageUrls" extra, handed with textContent to setContent at the end
     * of onCreate.
     */
    private ArrayList<String> imageUrls = null;
    ArrayList<Integer> orientations = null;
    NoteTodoSpan todoSource;
    int actionType = 0;

    boolean hasPendingChanges = false;
    private String[] weekNames;
    private boolean isRecording = false;
    private boolean isWidgetAdd = false;
    /**
     * Indexed by noteBook.mood - 1 in showNote, so moods 1 to 5 map to these icons and mood 0
     * shows none.
     */
    int[] moodIcons = {
            R.drawable.icon_mood_1,
            R.drawable.icon_mood_2,
            R.drawable.icon_mood_3,
            R.drawable.icon_mood_4,
            R.drawable.icon_mood_5
    };

    private String title = "";


    /**
     * Called when the page scroller stops; only image spans near the visible area are refreshed,
     * instead of the whole text.
     */
    OnScrollStopListener refreshListener = new OnScrollStopListener() {

        @Override
        public void onScrollStopped(int scrollY) {
            scrollToCursor(scrollY);
        }
    };

    /**
     * Callback of the audio player panel; onDelete removes the recording from the note and closes
     * the panel.
     */
    VoiceActionListener mediaListener = new RichNoteMediaCallback(this) {

        @Override
        public void onDelete() {
            // A deleted recording has to force a save even though no compared field changes.
            hasPendingChanges = true;
            // On a note with a non-empty sid, the first recording is marked "D" and kept in
            // deletePicList instead of just being dropped; a note with an empty sid only has its
            // list cleared.
            if (!"".equals(noteBook.sid)) {
                noteBook.voiceList.get(0).action = "D";
                noteBook.deletePicList.add(noteBook.voiceList.get(0));
            }
            noteBook.voiceList.clear();
            // An empty path makes showImagePreview remove the player fragment.
            showImagePreview("");
            fragmentLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
        }
    };

    RecordFileListener fragmentCallback = new VoiceRecordListener(this);

    private RichEditActionListener richTextListener = new NoteActionListener(this);
    /**
     * Built during activity construction, so it is bound to the main looper. Codes: 2 no SD card,
     * 3 render the note, 5 reset the text, 7 refresh then 11, 8/9 shared text/image, 10 a
     * compressed picture from the import threads, 11 and 12 change detection, 13/14 keyboard and
     * panel swap.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each case runs on the main thread, so workers that post here may touch the views and
            // noteBook through these cases.
            switch (msg.what) {
                case 2:
                    Toast.makeText(AddRichNoteActivity.this, "没有SD卡，请先插入SD卡", Toast.LENGTH_SHORT).show();
                    break;

                case 3:
                    showNote(noteBook);
                    break;
                case 5:
                    richEditText.setText(noteBook.note);
                    break;
                case 7:
                    // Refreshes every image span from offset 0 to the end, then runs change
                    // detection, because a picture removal alters the text without going through
                    // the edit listener.
                    richEditText.refreshImageSpans(0, richEditText.length());
                    handler.sendEmptyMessage(11);
                    break;
                case 8:
                    Intent sharedIntent = (Intent) msg.obj;
                    String sharedText = sharedIntent.getStringExtra(Intent.EXTRA_TEXT);
                    if (sharedText != null) {
                        setContent(sharedText, null);
                        toolButton3.setVisibility(View.GONE);
                    }
                    break;
                case 9:
                    // 处理图片
                    sharedIntent = (Intent) msg.obj;
                    Uri imageUri = (Uri) sharedIntent
                            .getParcelableExtra(Intent.EXTRA_STREAM);
                    if (imageUri != null) {
                        handleImageUri(imageUri);
                    }
                    break;
                case 10:
                    // obj is the compressed picture; it joins the note and the text.
                    NoteBookMediaBean media = (NoteBookMediaBean) msg.obj;
                    noteBook.picList.add(media);
                    richEditText.insertImage(media.path, AddRichNoteActivity.this);
                    break;
                case 11:
                    // Re-attaches the edit listener before comparing, so later edits are reported
                    // again.
                    richEditText.setRichEditTextListener(richTextListener);
                    // For an existing note, only visible text counts: tags and newlines are
                    // stripped on both sides. For example, an original "<p>hi</p>" and a current
                    // "hi\n" both become "hi", so hasChanged stays false.
                    if (noteBook.id != -1) {
                        if (!originalTitle.replaceAll("(<.*?>)|\n", "").trim().equals(richEditText.getTextHTML().toString().trim().replaceAll("(<.*?>)|\n", "").trim())) {
                            hasChanged = true;
                        } else {
                            hasChanged = false;
                        }
                    } else {
                        // A new note counts as changed once it has any visible text or
                        // pendingCount is above zero.
                        if (!"".equals(richEditText.getTextHTML().toString().trim().replaceAll("(<.*?>)|\n", "")) || pendingCount > 0) {
                            hasChanged = true;
                        } else {
                            hasChanged = false;
                        }
                    }
                    break;
                case 12:
                    // Unlike case 11, this compares the raw HTML, so a difference only in tags
                    // also counts as a change.
                    noteBook.title = richEditText.getTextHTML().toString().trim();
                    noteBook.data = noteBook.beanToJsonString();
                    if (!noteBook.title.equals(originalTitle)) {
                        hasChanged = true;
                    } else {
                        hasChanged = false;
                    }
                    break;
                case 13:
                    normalLayout.setVisibility(View.GONE);
                    fragmentLayout.setVisibility(View.VISIBLE);
                    hideKeyboard();
                    break;
                case 14:
                    hideKeyboard();
                    break;
            }
        }
    };

    /**
     * Turns a shared image uri into a file path and opens DealImageActivity with actionType 3
     * under request 100, so the picture comes back through the same import path as pictures picked
     * from the device.
     */
    private void handleImageUri(Uri uri) {
        if (uri != null) {
            String path = "";
            // A file uri already carries the path; a content uri is resolved through MediaStore.
            // Any other scheme leaves the path empty and nothing is started.
            if (uri.toString().startsWith("file://")) {
                path = uri.getPath();
            } else if (uri.toString().startsWith("content://")) {
                Cursor cursor = null;
                path = uri.getPath();
                String img_id = path.substring(path.lastIndexOf("/") + 1, path.length());
                cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_id=?", new String[]{img_id}, null);
                if (cursor != null
                        && cursor.moveToFirst()) {
                    String uriPath = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    if (uriPath != null && !"".equals(uriPath)) {
                        // A missing row or an empty DATA column leaves path empty, which skips the
                        // DealImageActivity launch below.
                        path = this.convertCharset(uriPath);
                    } else {
                        path = "";
                    }
                } else {
                    path = "";
                }
                if (cursor != null) {
                    cursor.close();
                }
            }

            if (!path.equals("")) {
                Intent dealIntent = new Intent(AddRichNoteActivity.this,
                        DealImageActivity.class);
                dealIntent.putExtra("photoUrl", path);
                dealIntent.putExtra("actionType", 3);
                startActivityForResult(dealIntent, 100);
            }
        }
    }

    /**
     * Fills a new note from shared or passed-in text and starts importing pictures. A null or
     * empty text leaves the note text untouched.
     */
    private void setContent(String text, ArrayList<String> imgs) {
        if (text != null && !"".equals(text)) {
            noteBook.note = text;
            // The title is the first 20 characters of the text; for example, a 25-character text
            // keeps characters 0 to 19, and a text of 20 or fewer is used whole.
            if (noteBook.note.length() > 20) {
                noteBook.title = noteBook.note.substring(0, 20);
            } else {
                noteBook.title = noteBook.note;
            }
            richEditText.setText(noteBook.note);
            // Puts the cursor after the last character so typing continues the passed text.
            int cursorPosition = richEditText.getText().toString().length();
            richEditText.setSelection(cursorPosition);
        }
        if (imgs != null) {
            if (noteBook.picList == null) {
                noteBook.picList = new ArrayList<NoteBookMediaBean>();
            }
            tipText.setText(getResources().getString(R.string.note_imageload));
            // Pictures are processed on a worker thread; the "loading images" tip is set first so
            // the user sees it while that thread runs.
            new MediaProcessThread(this, imgs).start();
        }
    }

    /**
     * 传入true时移除录音面板，传入false时显示录音面板
     */
    void toggleRecordFragment(boolean isRemoving) {
        // commitAllowingStateLoss lets the panel be added or removed even after the activity state
        // was saved, such as from a dialog click. A fragment that was never created is still
        // created first, so removal works on a fresh instance.
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (recordFragment == null) {
            recordFragment = new VoiceRecordFragment();
            recordFragment.setListener(fragmentCallback);
        }
        if (isRemoving) {
            ft.remove(recordFragment);
            ft.commitAllowingStateLoss();
            recordFragment = null;
            normalLayout.setVisibility(View.VISIBLE);
            fragmentLayout.setVisibility(View.GONE);
        } else {
            normalLayout.setVisibility(View.GONE);
            fragmentLayout.setVisibility(View.VISIBLE);
            ft.add(R.id.fragment_layout, recordFragment);
            ft.commitAllowingStateLoss();
            // The keyboard is hidden 50 ms later through message 14, after the panel transaction
            // has been posted.
            handler.sendEmptyMessageDelayed(14, 50);
        }
    }

    /**
     * Maps a Calendar.DAY_OF_WEEK value (Calendar.SUNDAY is 1) to weekNames[week - 1]; any value
     * outside 1 to 7 gives an empty string.
     */
    String getWeekName(int week) {
        String weekStr = "";
        if (week == 1) {
            weekStr = weekNames[0];
        } else if (week == 2) {
            weekStr = weekNames[1];
        } else if (week == 3) {
            weekStr = weekNames[2];
        } else if (week == 4) {
            weekStr = weekNames[3];
        } else if (week == 5) {
            weekStr = weekNames[4];
        } else if (week == 6) {
            weekStr = weekNames[5];
        } else if (week == 7) {
            weekStr = weekNames[6];
        }
        return weekStr;
    }

    private void handleShareIntent() {
        Intent intent = getIntent();
        // 获取相应的intent和action
        String action = intent.getAction();
        String type = intent.getType();

        // 判断是否是转发的内容
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                // 处理发送来的文字
                Message msg = new Message();
                msg.obj = intent;
                msg.what = 8;
                handler.sendMessage(msg);
            } else if (type.startsWith("image/")) {
                // 处理发送来的图片
                Message msg = new Message();
                msg.obj = intent;
                msg.what = 9;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 显示音频播放面板，传入空字符串时移除面板
     */
    void showImagePreview(String path) {
        if (path.startsWith("file://")) {
            int index = path.indexOf("/sdcard");
            if (index != -1) {
                path = path.substring(index);
            } else {
                index = path.indexOf(Environment.getExternalStorageDirectory()
                        .getPath());
                if (index != -1) {
                    path = path.substring(index);
                }
            }
        }
        new File(path);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        if (audioFragment == null) {
            audioFragment = new AudioPlayerFragment();
            audioFragment.setPlayerCallback(mediaListener);
        }
        // An empty path removes the panel and forgets the fragment, so the next call builds a new
        // one.
        if ("".equals(path)) {
            ft.remove(audioFragment);
            ft.commitAllowingStateLoss();
            audioFragment = null;
        } else {
            // When setAudioPath rejects the path, the fragment is never added and the normal
            // layout is restored.
            if (audioFragment.setAudioPath(path)) {
                ft.add(R.id.fragment_layout, audioFragment);
                ft.commitAllowingStateLoss();
                // Message 13 swaps to the fragment layout and hides the keyboard 100 ms after the
                // add is committed.
                handler.sendEmptyMessageDelayed(13, 100);
            } else {
                audioFragment = null;
                fragmentLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Collects the local picture paths already referenced by <img> tags in the note HTML, keyed by
     * path, so showNote can skip re-inserting pictures that the text already shows.
     */
    private Hashtable<String, String> parseImageSources(String content) {
        Hashtable<String, String> sources = new Hashtable<String, String>();
        if (!TextUtils.isEmpty(content)) {
            // The img tag match ignores case, but the src attribute match below is case-sensitive
            // and needs double quotes; a tag without such a src is skipped.
            Matcher matcher = Pattern.compile("<img.*?>",
                    Pattern.CASE_INSENSITIVE).matcher(content);
            Pattern pattern = Pattern.compile("src=\".*?\"");
            Matcher srcMatcher = null;
            while (matcher.find()) {
                srcMatcher = pattern.matcher(matcher.group());
                if (srcMatcher.find()) {
                    String path = srcMatcher.group();
                    path = path.substring(5, path.length() - 1);
                    path = path.replace("file://", "");
                    path = path.replaceAll("\\.w.*?\\.jpg", "");
                    path = path.replaceAll("!w.*?\\.jpg", "");
                    sources.put(path, path);
                }
            }
        }
        return sources;
    }

    /**
     * 隐藏键盘的方法
     */
    final void hideKeyboard() {
        // When the input method is active, the keyboard is hidden from the edit text's window
        // (flag 2), and message 61 is sent after a 200 ms pause on a worker thread. Otherwise the
        // message is sent at once.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(richEditText.getWindowToken(), 2);
            new Thread() {
                public void run() {
                    try {
                        sleep(200);
                        handler.sendEmptyMessage(61);
                    } catch (Exception e) {
                    }
                }
            }.start();
        } else {
            handler.sendEmptyMessage(61);
        }
    }

    void scrollToCursor(int cursorPosition) {
        // The refreshed window runs from the line at scrollY - bottomOffset (start of that line)
        // to the line at scrollY + 2 * bottomOffset (its right edge). Only image spans in that
        // range are refreshed, so a long note does not redraw every picture on each scroll.
        cursorY = cursorPosition;
        Layout mLayout = richEditText.getLayout();
        int cursorStart = mLayout.getOffsetForHorizontal(mLayout.getLineForVertical(cursorPosition - bottomOffset), 0);
        int cursorEnd = mLayout.getOffsetForHorizontal(mLayout.getLineForVertical(cursorPosition + 2 * bottomOffset), richEditText.getRight());
        richEditText.refreshImageSpans(cursorStart, cursorEnd);
    }

    private void showNote(EcalendarTableNoteBook book) {
        AppUtils.log("title=" + book.title);
        // A non-empty title is HTML that startDownload renders; the handler is passed so that work
        // can report back through it.
        if (!book.title.equals("")) {
            tipText.setText(getResources().getString(R.string.loading));
            richEditText.startDownload(this, book.title, handler);
        }
        dateText.setText(noteBook.syear + "年" + noteBook.smonth + "月" + noteBook.sdate + "日");
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based while the note stores 1 to 12, hence smonth - 1.
        c.set(noteBook.syear, noteBook.smonth - 1, noteBook.sdate, noteBook.shour, noteBook.sminute);
        weekText.setText(getWeekName(c.get(Calendar.DAY_OF_WEEK)));
        CnNongLiManager cnNongLiManager = new CnNongLiManager();
        long[] lunar = cnNongLiManager.calGongliToNongli(noteBook.syear, noteBook.smonth, noteBook.sdate);
        // The lunar month and day returned at indexes 1 and 2 are used as 1-based indexes into the
        // name tables.
        lunarText.setText(CnNongLiManager.lunarMonth[(int) lunar[1] - 1]
                + CnNongLiManager.lunarDate[(int) lunar[2] - 1]);
        if (noteBook.mood > 0) {
            moodImage.setImageResource(moodIcons[noteBook.mood - 1]);
        }
        int imgCount = 0;
        if (book.picList != null) {
            imgCount = book.picList.size();
        }
        if (imgCount > 0) {
            // Pictures marked "D" are skipped. Every other picture is registered with its media
            // id, but only those not already in the HTML are appended, so a picture is never shown
            // twice.
            Hashtable<String, String> snaps = parseImageSources(book.title);
            for (int i = 0; i < imgCount; i++) {
                if (book.picList.get(i).action.equals("D")) {
                    continue;
                }
                richEditText.registerLocalPath(book.picList.get(i).path, book.picList.get(i).mideaId);
                if (snaps.containsKey(book.picList.get(i).path)) {
                    continue;
                }
                richEditText.insertImage(book.picList.get(i).path, AddRichNoteActivity.this);
            }
        }
        // The cursor goes to the length of the trimmed text, so trailing whitespace lies after it.
        richEditText.setSelection(richEditText.getText().toString().trim().length());
    }


    /**
     * Saves, deletes or just finishes, without asking. A note with no content at all is deleted if
     * it already exists and dropped if it is new. The title is compared here as raw HTML, unlike
     * onKeyDown, which strips tags first.
     */
    final void saveAndFinish() {
        noteBook.title = richEditText.getTextHTML().toString().trim();
        AppUtils.log("i", "AddRichNoteActivity", "nb.title:" + noteBook.title);
        noteBook.data = noteBook.beanToJsonString();

        if (noteBook.id != -1) {
            if (!(noteBook.note == null || noteBook.note.equals("")) || !(noteBook.image.equals("")) && noteBook.image != null
                    || !(noteBook.title == null || noteBook.title.replaceAll("(<.*?>)|\n", "").trim().equals(""))
                    || noteBook.title.contains("inputs") || (noteBook.picList != null && noteBook.picList.size() != 0) || (noteBook.voiceList != null && noteBook.voiceList.size() != 0) || noteBook.mood != 0) {
                if (!noteBook.note.equals(originalNote) || !noteBook.image.equals(originalImage)
                        || noteBook.syear != (originalYear) || noteBook.smonth != (originalMonth) || noteBook.sdate != (originalDate)
                        || noteBook.shour != (originalHour) || noteBook.sminute != (originalMinute) || !noteBook.title.equals(originalTitle)
                        || noteBook.catId != (originalCatId) || hasPendingChanges || noteBook.mood != originalMood) {
                    saveNote(noteBook);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Nothing compared has changed: the note is not rewritten, but a change noted
                    // in hasChanged still returns RESULT_OK to the caller.
                    if (hasChanged) {
                        hasChanged = false;
                        setResult(RESULT_OK);
                    } else {
                        setResult(RESULT_CANCELED);
                    }
                    finish();
                }
            } else {
                deleteNote(noteBook);
                sendBroadcast(new Intent("CN_ETOUCH_NOTE_CHANGED"));
                Intent result1 = new Intent();
                // The caller receives isDelete=true to tell a removal from an ordinary save.
                result1.putExtra("isDelete", true);
                setResult(RESULT_OK, result1);
                finish();
            }
        } else {
            if (noteBook.note.equals("") && noteBook.image.equals("")
                    && !noteBook.title.contains("inputs")
                    && (noteBook.title.replaceAll("(<.*?>)|\n", "").trim().equals(""))
                    && (noteBook.picList == null || noteBook.picList.size() == 0) && (noteBook.voiceList == null || noteBook.voiceList.size() == 0) && noteBook.mood == 0) {
                if (hasChanged) {
                    hasChanged = false;
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            } else {
                saveNote(noteBook);
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Confirms leaving with unsaved changes. On OK, mode 1 deletes the note, mode 2 runs
     * saveAndFinish and mode 3 saves and returns result 1005. Cancel discards the edits and
     * finishes.
     */
    private void showExitDialog(final int i) {
        TwoButtonDialog dialog1 = new TwoButtonDialog(AddRichNoteActivity.this);
        dialog1.setTitle(R.string.notice);
        dialog1.setMessage(getResources().getString(R.string.notAutosave));

        dialog1.setPositiveButton(getString(R.string.btn_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v) {
                        if (i == 2) {
                            saveAndFinish();
                        } else if (i == 1) {
                            // A new note has id -1 and no row yet, so there is nothing to delete,
                            // but the change broadcast is still sent.
                            if (noteBook.id >= 0) {
                                deleteNote(noteBook);
                            }
                            sendBroadcast(new Intent("CN_ETOUCH_NOTE_CHANGED"));
                            setResult(RESULT_OK);
                            finish();
                        } else if (i == 3) {
                            saveNote(noteBook);
                            setResult(1005);
                            finish();
                        }
                    }
                });

        dialog1.setNegativeButton(
                getResources().getString(R.string.btn_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v) {
                        if (hasChanged) {
                            hasChanged = false;
                            setResult(RESULT_OK);
                        } else {
                            setResult(RESULT_CANCELED);
                        }
                        finish();
                    }
                });
        dialog1.show();
    }


    @Override
    public boolean isUseGestureView() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK && requestCode == 6) {
            if (intent != null) {
                boolean isDeleteAll = intent.getBooleanExtra("isDeleteAll", false);
                ArrayList<Integer> positionArrayList = intent.getIntegerArrayListExtra("positionArray");
                // Delete-all without a position list clears every picture. A position list wins
                // over the flag.
                if (isDeleteAll && positionArrayList == null) {
                    noteBook.picList.clear();
                } else if (positionArrayList != null) {
                    // Positions are removed from last to first so the earlier indexes stay valid.
                    // For example, [1, 3] removes index 3 first and then index 1.
                    for (int i = positionArrayList.size() - 1; i >= 0; i--) {
                        int picIndex = Integer.valueOf(positionArrayList.get(i));
                        NoteBookMediaBean nb = noteBook.picList.get(picIndex);

                        // A picture with a media id on a note with a sid is marked "D" and moved
                        // to deletePicList. Other pictures are just dropped.
                        if (!"".equals(nb.mideaId) && !"".equals(noteBook.sid)) {
                            nb.action = "D";
                            noteBook.deletePicList.add(nb);
                            noteBook.picList.remove(picIndex);
                        } else {
                            noteBook.picList.remove(picIndex);
                        }
                    }
                }

                // Case 7 refreshes the image spans and then re-runs change detection.
                handler.sendEmptyMessage(7);
            }
        } else if (resultCode == RESULT_OK && requestCode == 7) {
            hasChanged = true;
        } else if (resultCode == RESULT_OK && requestCode == 100) {
            if (intent != null) {
                ArrayList<String> choosePath = intent
                        .getStringArrayListExtra("pictures");
                ArrayList<Integer> choosePathOrientation = intent
                        .getIntegerArrayListExtra("orientation");
                int actionType = intent.getIntExtra("actionType", 0);

                // The pictures are imported and compressed on a thread, which posts each result
                // through handler case 10.
                if (choosePath != null && choosePath.size() > 0) {
                    hasPendingChanges = true;
                    if (noteBook.picList == null) {
                        noteBook.picList = new ArrayList<NoteBookMediaBean>();
                    }
                    tipText.setText(getResources().getString(R.string.note_imageload));
                    new NoteMediaImportThread(this, choosePath, choosePathOrientation, actionType).start();
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 101) {
            if (intent != null) {
                String path = intent.getStringExtra("path");
                NoteBookMediaBean mDate = new NoteBookMediaBean();
                mDate.path = path;
                // The size is the file's byte length as text; type 2 and action "A" mark a newly
                // added recording.
                mDate.size = String.valueOf(new File(path).length());
                mDate.action = "A";
                mDate.type = 2;
                noteBook.voiceList.add(mDate);
                hasPendingChanges = true;
                richEditText.insertVideo(path, "", this);
            }
        } else if (resultCode == RESULT_OK && requestCode == 102) {
            if (intent != null) {
                ArrayList<String> content = intent.getStringArrayListExtra("contents");
                ArrayList<String> check = intent.getStringArrayListExtra("checkeds");
                if (content != null) {
                    ArrayList<NoteBookTodoBean> newBeans = new ArrayList<NoteBookTodoBean>();
                    // checkeds is read by the same index as contents, so it must have at least as
                    // many entries.
                    for (int i = 0; i < content.size(); i++) {
                        NoteBookTodoBean nb = new NoteBookTodoBean();
                        nb.checked = check.get(i);
                        nb.content = content.get(i);
                        newBeans.add(nb);
                    }
                    richEditText.insertTodoList(newBeans);
                    hasPendingChanges = true;
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 103) {
            if (intent != null) {
                ArrayList<String> content = intent.getStringArrayListExtra("contents");
                ArrayList<String> check = intent.getStringArrayListExtra("checkeds");
                ArrayList<NoteBookTodoBean> newBeans = new ArrayList<NoteBookTodoBean>();
                if (content != null) {
                    for (int i = 0; i < content.size(); i++) {
                        NoteBookTodoBean nb = new NoteBookTodoBean();
                        nb.checked = check.get(i);
                        nb.content = content.get(i);
                        newBeans.add(nb);
                    }
                }
                if (todoSource != null) {
                    richEditText.removeTodoSpan(todoSource, newBeans);
                } else {
                    richEditText.insertTodoList(newBeans);
                }
                hasPendingChanges = true;
            }
        }
    }

    /**
     * A new listener is returned on each call. Each listener handles all four bottom buttons by
     * view id, so one instance per button behaves the same.
     */
    public View.OnClickListener onClick() {
        return new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (v.getId() == R.id.button1) {
                    Intent mediaIntent = new Intent(AddRichNoteActivity.this, MediaManagerActivity.class);
                    startActivityForResult(mediaIntent, 101);
                    overridePendingTransition(R.anim.activity_open_in, R.anim.activity_still);
                } else if (v.getId() == R.id.button2) {
                    // The panel and its date callback are built once; later taps reuse them and
                    // rebind the current note.
                    if (popupMenu == null) {
                        popupMenu = new NoteDateTimePanel(AddRichNoteActivity.this);
                        // The panel writes the picked date and time into the note itself.
                        popupMenu.dateChangeListener = new IntTripleCallback() {

                            @Override
                            public void onValuesChanged(int _year, int _month, int _day) {
                                // The timestamp combines the picked day with the note's current
                                // hour and minute; the header text reads the note's own date
                                // fields.
                                Calendar c = Calendar.getInstance();
                                c.set(_year, _month - 1, _day, noteBook.shour, noteBook.sminute);
                                noteBook.time = c.getTimeInMillis();

                                dateText.setText(noteBook.syear + getString(R.string.year) + noteBook.smonth + getString(R.string.month) + noteBook.sdate + getString(R.string.day));
                                weekText.setText(getWeekName(c.get(Calendar.DAY_OF_WEEK)));
                                CnNongLiManager cnNongLiManager = new CnNongLiManager();
                                long[] lunar = cnNongLiManager.calGongliToNongli(noteBook.syear, noteBook.smonth, noteBook.sdate);
                                lunarText.setText(CnNongLiManager.lunarMonth[(int) lunar[1] - 1]
                                        + CnNongLiManager.lunarDate[(int) lunar[2] - 1]);
                            }
                        };
                    }
                    popupMenu.bind(noteBook);
                    popupMenu.showDialogAsDropUp(bottomBar);
                    // Within half of bottomOffset from the top the page jumps to the top; farther
                    // down it scrolls there smoothly.
                    if (scrollerView.getScrollY() <= bottomOffset / 2) {
                        scrollerView.scrollTo(0, 0);
                    } else {
                        scrollerView.smoothScrollTo(0, 0);
                    }
                } else if (v.getId() == R.id.button3) {
                    hideKeyboard();
                    if (insertMenu == null) {
                        ArrayList<String> items = new ArrayList<String>();
                        items.add(getString(R.string.record_attach));
                        items.add(getString(R.string.choose_attach));
                        items.add(getString(R.string.json_view_addcanvas));
                        items.add(getString(R.string.json_view_addTodos));
                        insertMenu = new ListPopup(AddRichNoteActivity.this, items.toArray(new String[items.size()]),
                                new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (position == 0) {
                                    toggleRecordFragment(false);
                                } else if (position == 1) {
                                    Intent intent = new Intent(AddRichNoteActivity.this, SelectPicturesFromDeviceActivity.class);
                                    // Pictures are limited to nine per note, so the picker
                                    // receives the number still free. For example, 3 existing
                                    // pictures allow 6 more.
                                    intent.putExtra("canSelectPicnums", 9 - noteBook.picList.size());
                                    intent.putExtra("modeType", 0);
                                    intent.putExtra("isFromExistPublish", true);
                                    startActivityForResult(intent, 100);
                                    overridePendingTransition(R.anim.activity_open_in, R.anim.activity_still);
                                } else if (position == 2) {
                                    // At most 10 media (doodles, pictures, recordings) in a note.
                                    if (noteBook.picList.size() + noteBook.voiceList.size() < 10) {
                                        Intent intent = new Intent();
                                        intent.setClass(AddRichNoteActivity.this, DrawingActivity.class);
                                        startActivityForResult(intent, 100);
                                        overridePendingTransition(R.anim.activity_open_in, R.anim.activity_still);
                                    } else {
                                        Toast.makeText(AddRichNoteActivity.this, R.string.many_canvas_voice, Toast.LENGTH_SHORT).show();
                                    }
                                } else if (position == 3) {
                                    // No list inside another one.
                                    int cursor = richEditText.getSelectionStart();
                                    if (richEditText.getText().getSpans(cursor, cursor, NoteTodoSpan.class).length > 0) {
                                        Toast.makeText(AddRichNoteActivity.this, R.string.inputs_inputsTogether, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    Intent intent = new Intent(AddRichNoteActivity.this, TodoActivity.class);
                                    startActivityForResult(intent, 102);
                                    overridePendingTransition(R.anim.activity_open_in, R.anim.activity_still);
                                }
                            }
                        });
                    }
                    insertMenu.show(toolButton3);
                } else if (v.getId() == R.id.button5) {
                    // With a panel open, done closes that panel instead of saving. Without one,
                    // changed note text asks first through dialog mode 3, and unchanged text saves
                    // straight away with result 1005.
                    if (audioFragment == null && recordFragment == null) {
                        noteBook.title = richEditText.getTextHTML().toString().trim();
                        if (!noteBook.note.equals(originalNote)) {
                            showExitDialog(3);
                        } else {
                            saveNote(noteBook);
                            setResult(1005);
                            finish();
                        }
                    } else if (recordFragment != null) {
                        toggleRecordFragment(true);
                    } else {
                        showImagePreview("");
                        fragmentLayout.setVisibility(View.GONE);
                        normalLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_rich_note);
        // start is only used for the timing log at the end of onCreate.
        long start = System.currentTimeMillis();

        title = getIntent().getStringExtra("title");
        textContent = getIntent().getStringExtra("textContent");
        imageUrls = getIntent().getStringArrayListExtra("imageUrls");
        orientations = getIntent().getIntegerArrayListExtra("orientation");
        actionType = getIntent().getIntExtra("actionType", 0);
        isRecording = getIntent().getBooleanExtra("isRecording", false);
        isWidgetAdd = getIntent().getBooleanExtra("isWidgetAdd", false);
        noteBook = new EcalendarTableNoteBook();
        // The insert menu counts the pictures, so the list exists even for a note without any.
        noteBook.picList = new ArrayList<NoteBookMediaBean>();
        displayMetrics = this.getResources().getDisplayMetrics();
        maxPopupWidth = AppUtils.dipToPx(this, 200.0f);
        // contentWidth subtracts 10 dp computed from densityDpi. For example, 1080 px wide at 480
        // dpi gives 1080 - 10 * 480 / 160 = 1050 px.
        minPopupWidth = AppUtils.dipToPx(this, 250.0f);
        contentWidth = displayMetrics.widthPixels - 10.0f
                * displayMetrics.densityDpi / 160.0f;
        bottomOffset = displayMetrics.heightPixels - AppUtils.dipToPx(this, 115.0f);
        weekNames = getResources().getStringArray(R.array.weeks);
        // initViews must run before the date fields are shown below, because it binds dateText,
        // weekText and lunarText.
        initViews();
        int noteId = getIntent().getIntExtra("noteId", -1);
        int catId = getIntent().getIntExtra("catid", -1);
        int syear = getIntent().getIntExtra("year", 0);
        int smonth = getIntent().getIntExtra("month", 0);
        int sday = getIntent().getIntExtra("date", 0);
        if (noteId == -1) {
            noteBook.catId = catId;
            this.catId = noteBook.catId;
            Calendar c = Calendar.getInstance();
            // The passed date is used only when year, month and day are all non-zero; otherwise
            // today is used. The time of day is always the current hour and minute.
            if (syear != 0 && smonth != 0 && sday != 0) {
                noteBook.syear = syear;
                noteBook.smonth = smonth;
                noteBook.sdate = sday;
            } else {
                noteBook.syear = c.get(Calendar.YEAR);
                noteBook.smonth = c.get(Calendar.MONTH) + 1;
                noteBook.sdate = c.get(Calendar.DATE);
            }
            noteBook.shour = c.get(Calendar.HOUR_OF_DAY);
            noteBook.sminute = c.get(Calendar.MINUTE);
            c.set(noteBook.syear, noteBook.smonth - 1, noteBook.sdate,
                    noteBook.shour, noteBook.sminute);
            long ctime = c.getTimeInMillis();
            noteBook.time = ctime;

            dateText.setText(noteBook.syear + getString(R.string.year)
                    + noteBook.smonth + getString(R.string.month) + noteBook.sdate + getString(R.string.day));
            weekText.setText(getWeekName(c.get(Calendar.DAY_OF_WEEK)));

            CnNongLiManager cnNongLiManager = new CnNongLiManager();
            long[] lunar = cnNongLiManager.calGongliToNongli(noteBook.syear,
                    noteBook.smonth, noteBook.sdate);
            lunarText.setText(CnNongLiManager.lunarMonth[(int) lunar[1] - 1]
                    + CnNongLiManager.lunarDate[(int) lunar[2] - 1]);
        } else {
            loadNote(noteId);
        }
        // Shared content and passed text run after the note setup, so a new note picks up text
        // that was shared or passed in.
        handleShareIntent();
        setContent(textContent, imageUrls);
        if (isRecording) {
            toggleRecordFragment(false);
        }
        AppUtils.log("e", "dev_user", "time:" + (System.currentTimeMillis() - start));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the edit helper's cache and releases the spans held by the edit text once the
        // activity goes away.
        richEditText.editHelper.clearCache();
        richEditText.releaseSpans();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes, in this order: the date panel, the recording panel (after a prompt), and
        // then the note itself. Every back press is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (popupMenu != null && popupMenu.isPopupShowing()) {
                popupMenu.dismissPopup();
                return true;
            } else if (recordFragment != null) {
                String text = "";
                String btnString = "";
                // The prompt and button text depend on whether recording is still running.
                // Finishing hands the file to fragmentCallback, which removes the panel.
                if (recordFragment.recording) {
                    text = getResources().getString(R.string.isFinished);
                    btnString = getResources().getString(R.string.noteIsFinished);
                } else {
                    text = getResources().getString(R.string.isAutosave);
                    btnString = getResources().getString(R.string.btn_ok);
                }
                TwoButtonDialog dialog = new TwoButtonDialog(this);
                dialog.setTitle(R.string.notice);
                dialog.setMessage(text);
                dialog.setPositiveButton(btnString, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        recordFragment.finishRecording();
                    }
                });
                dialog.setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        toggleRecordFragment(true);
                    }
                });
                dialog.show();
            } else {
                // The timestamp is rebuilt from the date fields before the comparison, so a date
                // picked in the panel is saved with the note.
                final Calendar c3 = Calendar.getInstance();
                c3.set(noteBook.syear, noteBook.smonth - 1, noteBook.sdate,
                        noteBook.shour, noteBook.sminute);
                long ctime = c3.getTimeInMillis();
                noteBook.time = ctime;
                noteBook.title = richEditText.getTextHTML().toString().trim();
                noteBook.data = noteBook.beanToJsonString();
                if (noteBook.id != -1) {
                    if (!(noteBook.note == null || noteBook.note.equals("")) || !(noteBook.image.equals("")) && noteBook.image != null
                            || !(noteBook.title == null || noteBook.title.replaceAll("(<.*?>)|\n", "").trim()
                            .equals(""))
                            || noteBook.title.contains("inputs")
                            || (noteBook.picList != null && noteBook.picList.size() != 0) || (noteBook.voiceList != null && noteBook.voiceList.size() != 0) || noteBook.mood != 0) {
                        // Same test as saveAndFinish, except that titles are compared with tags
                        // and newlines removed, so an edit that only changes markup finishes
                        // without asking.
                        if (!noteBook.note.equals(originalNote)
                                || !noteBook.image.equals(originalImage)
                                || noteBook.syear != originalYear
                                || noteBook.smonth != originalMonth
                                || noteBook.sdate != originalDate
                                || noteBook.shour != originalHour
                                || noteBook.sminute != originalMinute
                                || !noteBook.title
                                .replaceAll("(<.*?>)|\n", "")
                                .trim()
                                .equals(originalTitle.replaceAll(
                                        "(<.*?>)|\n", "")
                                        .trim())
                                || noteBook.catId != originalCatId
                                || hasPendingChanges || noteBook.mood != originalMood) {
                            showExitDialog(2);
                        } else {
                            if (hasChanged) {
                                hasChanged = false;
                                setResult(RESULT_OK);
                            } else {
                                setResult(RESULT_CANCELED);
                            }
                            finish();
                        }
                    } else {
                        // The existing note lost all its content, so the user is asked whether to
                        // delete it.
                        showExitDialog(1);
                    }
                } else {
                    if (noteBook.note.equals("")
                            && (noteBook.image.equals(""))
                            && !noteBook.title.contains("inputs")
                            && (noteBook.title.replaceAll("(<.*?>)|\n",
                            "").trim().equals(""))
                            && (noteBook.picList == null || noteBook.picList
                            .size() == 0)
                            && (noteBook.voiceList == null || noteBook.voiceList
                            .size() == 0) && noteBook.mood == 0) {
                        if (hasChanged) {
                            hasChanged = false;
                            setResult(RESULT_OK);
                        } else {
                            setResult(RESULT_CANCELED);
                        }
                        finish();
                    } else {
                        showExitDialog(2);
                    }
                }
                return true;
            }
            return true;
        }
        // Keys other than back still report a change in hasChanged to the caller before default
        // handling.
        if (hasChanged) {
            hasChanged = false;
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restores the saved HTML title and the media lists, then re-renders through showNote. An
        // empty or missing saved list leaves the current one in place.
        noteBook.title = savedInstanceState.getString("title");

        ArrayList<String> picList = null;
        picList = savedInstanceState.getStringArrayList("picList");
        if (picList != null && picList.size() > 0) {
            if (noteBook.picList == null) {
                noteBook.picList = new ArrayList<NoteBookMediaBean>();
            }
            noteBook.picList.clear();
            for (int i = 0; i < picList.size(); i++) {
                NoteBookMediaBean bean = new NoteBookMediaBean();
                // Each saved entry is a media bean's JSON string, written by onSaveInstanceState.
                bean.jsonStringToBean(picList.get(i));
                noteBook.picList.add(bean);
            }
        }

        ArrayList<String> voiceList = null;
        voiceList = savedInstanceState.getStringArrayList("voiceList");
        if (voiceList != null && voiceList.size() > 0) {
            noteBook.voiceList.clear();
            for (int i = 0; i < voiceList.size(); i++) {
                NoteBookMediaBean bean = new NoteBookMediaBean();
                bean.jsonStringToBean(voiceList.get(i));
                noteBook.voiceList.add(bean);
            }
        }
        showNote(noteBook);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The HTML is saved rather than noteBook.title, so text typed since the last sync of the
        // title is kept across recreation.
        outState.putString("title", richEditText.getTextHTML().toString()
                .trim());

        if (noteBook.picList != null && noteBook.picList.size() > 0) {
            ArrayList<String> picList = new ArrayList<String>();
            if (noteBook.picList == null) {
                noteBook.picList = new ArrayList<NoteBookMediaBean>();
            }
            for (int i = 0; i < noteBook.picList.size(); i++) {
                NoteBookMediaBean bean = noteBook.picList.get(i);
                picList.add(bean.beanToJsonString());
            }
            outState.putStringArrayList("picList", picList);
        }

        if (noteBook.voiceList != null && noteBook.voiceList.size() > 0) {
            ArrayList<String> voiceList = new ArrayList<String>();
            for (int i = 0; i < noteBook.voiceList.size(); i++) {
                NoteBookMediaBean bean = noteBook.voiceList.get(i);
                voiceList.add(bean.beanToJsonString());
            }
            outState.putStringArrayList("voiceList", voiceList);
        }
    }

    /**
     * Starts a worker thread that loads the note with this row id; the id is the "noteId" extra.
     */
    public void loadNote(int id) {
        new NoteLoadThread(this, id).start();
    }

    public void deleteNote(EcalendarTableNoteBook nb) {
        CalendarDatabase cd = CalendarDatabase.getInstance(this);
        // The deletion is recorded through updateFlagSyn as flag 7 with isSyn 0. Then the widget
        // broadcast, the data-changed mark, the home refresh flag and a sync request follow.
        nb.flag = 7;
        nb.isSyn = 0;
        cd.updateFlagSyn(nb.id, nb.flag, nb.isSyn, true);
        sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED"));
        AppSettings.getInstance(this).setDataChanged(true);
        HomeCalendarFragment.resumeRefreshFlag = true;
        SynService.requestSync(this, nb.id);
    }

    public void saveNote(EcalendarTableNoteBook nb) {
        CalendarDatabase cd = CalendarDatabase.getInstance(this);
        // An id of 0 or more updates the existing row with flag 6. Otherwise a row is inserted
        // with flag 5 and its returned id is stored back into nb, so a second save updates instead
        // of inserting again.
        if (nb.id >= 0) {
            nb.flag = 6;
            nb.isSyn = 0;
            nb.data = nb.beanToJsonString();
            AppUtils.log("update nb.month=" + nb.smonth + nb.sdate);
            cd.updateTableData(nb);
        } else {
            nb.flag = 5;
            nb.isSyn = 0;
            nb.data = nb.beanToJsonString();
            nb.id = (int) cd.insertTableData(nb);
            if (isWidgetAdd) {
                Toast.makeText(this, R.string.addNoteTips, Toast.LENGTH_LONG).show();
            }
            sendBroadcast(new Intent("CN_ETOUCH_NOTE_CHANGED"));
        }
        // Pictures are saved on a separate thread once the row exists, then the widget, the list
        // screen, the home screen and sync are told about the change.
        new PicSaveThread(this, nb).start();
        sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED"));
        NoteBookActivity.needRefresh = true;
        HomeCalendarFragment.resumeRefreshFlag = true;
        dataManager.setDataChanged(true);
        SynService.requestSync(this, nb.id);
    }

    @Override
    public boolean isGotoSlideGuide() {
        return false;
    }

    /**
     * Re-encodes a MediaStore path using a charset picked from its first bytes, per the logged
     * names; anything unmatched goes through GBK.
     */
    public String convertCharset(String path) {
        byte[] bytes = path.getBytes();
        byte[] bts = new byte[3];
        String str = "";
        try {
            // A path shorter than three bytes makes this copy throw, and the catch returns an
            // empty string, which handleImageUri treats as no picture.
            for (int i = 0; i < 3; i++) {
                bts[i] = bytes[i];
            }
            if (bts[0] == -17 && bts[1] == -69 && bts[2] == -65) {
                AppUtils.log("utf-8");
                str = new String(path.getBytes("utf-8"), "utf-8");
            } else if (bts[0] == -1 && bts[1] == -2) {
                AppUtils.log("unicode");
                str = new String(path.getBytes("unicode"), "unicode");
            } else if (bts[0] == -2 && bts[1] == -1) {
                AppUtils.log("utf-16be");
                str = new String(path.getBytes("utf-16be"), "utf-16be");
            } else if (bts[0] == -1 && bts[1] == -1) {
                AppUtils.log("utf-16be");
                str = new String(path.getBytes("utf-16le"), "utf-16le");
            } else {
                AppUtils.log("GBK");
                str = new String(path.getBytes("GBK"), "GBK");
            }
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    /**
     * Binds the views and listeners and starts the loading animation. It runs from onCreate before
     * any note data is loaded.
     */
    public void initViews() {
        moodImage = (ImageView) findViewById(R.id.mood_image);
        // The mood icon opens the mood popup and the header the date wheel (NoteEditClickListener).
        // onClick() builds a new listener on every call, and every listener dispatches by view id.
        moodImage.setOnClickListener(new NoteEditClickListener(this));
        moodContainer = (RelativeLayout) findViewById(R.id.mood_container);
        moodContainer.setOnClickListener(new NoteEditClickListener(this));
        dateText = (BaseTextView) findViewById(R.id.date_text);
        weekText = (BaseTextView) findViewById(R.id.week_text);
        lunarText = (BaseTextView) findViewById(R.id.lunar_text);
        scrollerView = (NotebookScrollerView) findViewById(R.id.sv_note);
        scrollerView.setRefreshImageListener(refreshListener);
        scrollerView.setVerticalFadingEdgeEnabled(false);//上下是否显示阴影
        scrollerView.setFadingEdgeLength(0);

        richEditText = (MyRichEditText) findViewById(R.id.jinritemai_jot_body);
        dataManager = AppSettings.getInstance(this);
        normalLayout = (LinearLayout) findViewById(R.id.normal_layout);
        fragmentLayout = (LinearLayout) findViewById(R.id.fragment_layout);

        toolButton1 = (BaseButton) findViewById(R.id.button1);
        toolButton1.setOnClickListener(onClick());
        toolButton2 = (BaseButton) findViewById(R.id.button2);// 日期
        toolButton2.setOnClickListener(onClick());
        toolButton3 = (BaseButton) findViewById(R.id.button3);
        toolButton3.setOnClickListener(onClick());// 插入
        doneButton = (BaseButton) findViewById(R.id.button5);
        doneButton.setOnClickListener(onClick());// 完成
        richEditText.setVisibility(View.VISIBLE);
        // noteBook is still new here, so this usually shows the empty title. A loaded note reaches
        // the edit text later, through showNote.
        if (noteBook.note != null && !noteBook.note.equals("")) {
            richEditText.setText(noteBook.note);
            richEditText.setSelection(noteBook.note.length());
        } else {
            richEditText.setText(noteBook.title);
            richEditText.setSelection(noteBook.title.length());
        }
        richEditText.setRichEditTextListener(richTextListener);
        loadingView = View.inflate(getApplicationContext(), R.layout.notebook_loading, null);
        loadingImage = (ImageView) loadingView.findViewById(R.id.iv_loadimage);
        // The loading drawable comes from an inflated layout and is started as soon as it is
        // bound.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        tipText = (BaseTextView) findViewById(R.id.tv_note_tip);
    }
}
