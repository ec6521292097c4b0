package cn.ralvitor.ecalendar.tools.notebook;

import static cn.ralvitor.ecalendar.tools.Records.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.text.style.ImageSpan;
import android.widget.EditText;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import javax.imageio.ImageIO;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.manager.ApiClient;
import org.json.JSONObject;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.meili.PublishMediaActivity;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.SelectPicturesFromDeviceActivity;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.SearchAllDataActivity;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.Records.ContentRow;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as a phone measures it
@Config(qualifiers = "w360dp-h640dp") // a phone's screen: its controls are tapped where they are drawn
public class NoteBookTest {

	@Before
	public void setUp() {
		AppHost.startServer();
		signedInOnWifi();
		noRecords();
	}

	static void back(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.idle(100);
	}

	static int saveNote(String title, int day, String sid) {
		EcalendarTableNoteBook nb = new EcalendarTableNoteBook();
		nb.title = title;
		nb.sid = sid;
		nb.isSyn = sid.isEmpty() ? 0 : 1;
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -day);
		nb.syear = c.get(Calendar.YEAR);
		nb.smonth = c.get(Calendar.MONTH) + 1;
		nb.sdate = c.get(Calendar.DATE);
		nb.time = c.getTimeInMillis();
		nb.data = nb.beanToJsonString();
		return (int) CalendarDatabase.getInstance(app()).insertTableData(nb);
	}

	static NoteBookActivity openList() {
		return AppHost.start(NoteBookActivity.class, new Intent(app(), NoteBookActivity.class));
	}

	static boolean shows(Activity a, String text) {
		return AppHost.texts(a.getWindow().getDecorView()).contains(text);
	}

	/** Write a note from the list's + button: saved as a note row, broadcast, synced, listed, listed again after a restart. */
	@Test
	public void writtenNoteIsSavedAndListed() throws Exception {
		NoteBookActivity list = openList();
		AppHost.tap(list.findViewById(R.id.img_add));
		Intent add = AppHost.nextStarted(list);
		AddRichNoteActivity editor = (AddRichNoteActivity) AppHost.follow(add);
		((EditText) editor.findViewById(R.id.jinritemai_jot_body)).setText("买牛奶和面包");
		back(editor);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(editor.isFinishing());
		List<ContentRow> rows = rows("lineType=1");
		assertEquals(1, rows.size());
		assertEquals(5, rows.get(0).i("flag"));
		assertTrue(rows.get(0).s("title"), rows.get(0).s("title").contains("买牛奶和面包"));
		assertTrue(broadcast("CN_ETOUCH_NOTE_CHANGED"));
		assertTrue(syncRequested());

		shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
		until(() -> shows(list, "买牛奶和面包"));
		NoteBookActivity again = openList();
		until(() -> shows(again, "买牛奶和面包"));
	}

	/** The list loads 20 notes a page, newest first, and the next page when scrolled to its end; search finds by text. */
	@Test
	public void listPagesByTwentyAndSearchFindsText() throws Exception {
		for (int i = 0; i < 25; i++)
			saveNote("记事" + i, i, "");
		NoteBookActivity list = openList();
		until(() -> list.noteList.notes.size() == 20);
		assertEquals("记事0", list.noteList.notes.get(0).title);
		NoteListScrollListener scroll = new NoteListScrollListener(list.noteList);
		scroll.onScroll(list.noteList.listView, 15, 6, 21);
		scroll.onScrollStateChanged(list.noteList.listView, NoteListScrollListener.SCROLL_STATE_IDLE);
		until(() -> list.noteList.notes.size() == 25);
		assertEquals("记事24", list.noteList.notes.get(24).title);

		AppHost.tap(list.findViewById(R.id.img_search));
		SearchAllDataActivity search = (SearchAllDataActivity) AppHost.follow(AppHost.nextStarted(list));
		((EditText) search.findViewById(R.id.searchEditText)).setText("记事17");
		until(() -> shows(search, "记事17"));
		assertFalse(shows(search, "记事16"));
	}

	/** A row opens the note viewer; an edit saved with the done button is stored as changed (flag 6) and listed. */
	@Test
	public void openedNoteIsEditedAndSaved() throws Exception {
		int id = saveNote("旧的内容", 0, "");
		NoteBookActivity list = openList();
		until(() -> shows(list, "旧的内容"));
		tapRow(list.noteList.listView, "旧的内容", R.id.layout_normal);
		Intent open = AppHost.nextStarted(list);
		assertEquals(NoteBookDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(id, open.getIntExtra("noteId", -1));
		AddRichNoteActivity viewer = (AddRichNoteActivity) AppHost.follow(open);
		EditText body = (EditText) viewer.findViewById(R.id.jinritemai_jot_body);
		until(() -> body.getText().toString().contains("旧的内容"));
		body.setText("新的内容");
		AppHost.tap(viewer.findViewById(R.id.button5));
		assertTrue(viewer.isFinishing());
		ContentRow saved = rows("id=?", "" + id).get(0);
		assertEquals(6, saved.i("flag"));
		assertTrue(saved.s("title").contains("新的内容"));
		assertTrue(syncRequested());
		NoteBookActivity again = openList();
		until(() -> shows(again, "新的内容"));
	}

	/** A note's web picture, not yet cached, is fetched when the note is scrolled and shown in its text. */
	@Test
	public void webPictureInNoteIsFetchedAndShown() throws Exception {
		File photo = new File(app().getCacheDir(), "web.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
		String url = new JSONObject(ApiClient.getInstance(app()).uploadFile(photo.getPath(), null)).getString("url");
		int id = saveNote("<img src=\"" + url + "\"/>" + String.join("", java.util.Collections.nCopies(40, "一行<br>")), 0, "");
		AddRichNoteActivity viewer = AppHost.start(NoteBookDetailActivity.class, new Intent(app(), NoteBookDetailActivity.class).putExtra("noteId", id));
		EditText body = (EditText) viewer.findViewById(R.id.jinritemai_jot_body);
		until(() -> body.getText().toString().contains("一行"));
		View scroller = viewer.findViewById(R.id.sv_note);
		AppHost.drag(scroller, scroller.getWidth() / 2f, scroller.getHeight() * 0.8f, scroller.getHeight() * 0.4f);
		until(() -> Arrays.stream(body.getText().getSpans(0, body.length(), ImageSpan.class)).anyMatch(s -> url.equals(s.getSource())));
	}

	/** Swipe delete of a synced note: confirmed, the row gets flag 7 and isSyn 0, and the list no longer shows it. */
	@Test
	public void deletedNoteIsFlaggedSevenAndLeavesList() throws Exception {
		int id = saveNote("要删除的", 0, "s-1");
		NoteBookActivity list = openList();
		until(() -> shows(list, "要删除的"));
		View row = withText(list.noteList.listView, "要删除的");
		while (!(row instanceof NoteBookItemView))
			row = (View) row.getParent();
		swipeLeft(row);
		AppHost.tap(withText(row, "删除"));
		AppHost.idle(500);
		press(AlertDialog.BUTTON_POSITIVE);
		ContentRow gone = rows("id=?", "" + id).get(0);
		assertEquals(7, gone.i("flag"));
		assertEquals(0, gone.i("isSyn"));
		assertTrue(syncRequested());
		assertFalse(shows(list, "要删除的"));
		assertFalse(shows(openList(), "要删除的"));
	}

	/** An empty new note is not saved; an existing note emptied and confirmed is deleted (flag 7). */
	@Test
	public void emptyNoteIsNotSavedAndEmptiedNoteIsDeleted() throws Exception {
		AddRichNoteActivity editor = AppHost.start(AddRichNoteActivity.class, new Intent(app(), AddRichNoteActivity.class));
		back(editor);
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
		assertEquals(0, rows("lineType=1").size());

		int id = saveNote("一会儿清空", 0, "");
		Intent open = new Intent(app(), NoteBookDetailActivity.class).putExtra("noteId", id);
		AddRichNoteActivity viewer = AppHost.start(NoteBookDetailActivity.class, open);
		EditText body = (EditText) viewer.findViewById(R.id.jinritemai_jot_body);
		until(() -> body.getText().toString().contains("一会儿清空"));
		body.setText("");
		back(viewer);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(viewer.isFinishing());
		assertEquals(7, rows("id=?", "" + id).get(0).i("flag"));
	}

	static AddRichNoteActivity newNote() {
		return AppHost.start(AddRichNoteActivity.class, new Intent(app(), AddRichNoteActivity.class));
	}

	/** A picture chosen from the insert menu is compressed into the picture cache and saved with the note. */
	@Test
	public void chosenPictureIsCompressedAndSavedWithNote() throws Exception {
		AddRichNoteActivity editor = newNote();
		// the tool bar (录音, 日期, 插入) shows at the screen's foot, not below the note's body out of sight
		assertTrue(editor.findViewById(R.id.button3).getGlobalVisibleRect(new android.graphics.Rect()));
		scrollAndTap(editor.findViewById(R.id.button3));
		popupItem(editor.getString(R.string.choose_attach));
		Intent pick = AppHost.nextStarted(editor);
		assertEquals(SelectPicturesFromDeviceActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals(9, pick.getIntExtra("canSelectPicnums", 0));
		File photo = new File(app().getCacheDir(), "photo.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("pictures", new ArrayList<>(Arrays.asList(photo.getPath()))));
		until(() -> editor.noteBook.picList.size() == 1);
		String cached = editor.noteBook.picList.get(0).path;
		assertTrue(cached, cached.startsWith(CachePaths.iconDir) && new File(cached).length() > 0);
		back(editor);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(rows("lineType=1").get(0).s("data").replace("\\/", "/").contains(cached));
	}

	/** A picture shared to the app goes through the picture screen and joins a new note. */
	@Test
	public void sharedPictureGoesThroughPictureScreenIntoNote() throws Exception {
		File photo = new File(app().getCacheDir(), "shared.png");
		ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
		AddRichNoteActivity editor = AppHost.start(AddRichNoteActivity.class, new Intent(Intent.ACTION_SEND)
				.setClass(app(), AddRichNoteActivity.class).setType("image/png")
				.putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(photo)));
		Intent deal = AppHost.nextStarted(editor);
		assertEquals(DealImageActivity.class.getName(), deal.getComponent().getClassName());
		assertEquals(photo.getPath(), deal.getStringExtra("photoUrl"));
		DealImageActivity picture = (DealImageActivity) AppHost.follow(deal);
		until(picture::isFinishing);
		shadowOf(editor).receiveResult(deal, shadowOf(picture).getResultCode(), shadowOf(picture).getResultIntent());
		until(() -> editor.noteBook.picList.size() == 1);
		back(editor);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(rows("lineType=1").get(0).s("data").replace("\\/", "/").contains(editor.noteBook.picList.get(0).path));
	}

	/** A picture handed to the picture screen in publish mode opens the publish screen with it. */
	@Test
	public void pictureInPublishModeOpensPublishScreen() throws Exception {
		File photo = new File(app().getCacheDir(), "publish.png");
		ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
		DealImageActivity picture = AppHost.start(DealImageActivity.class, new Intent(app(), DealImageActivity.class)
				.putExtra("actionType", 3).putExtra("photoUrl", photo.getPath()).putExtra("isPublish", true));
		Intent publish = AppHost.nextStarted(picture);
		assertEquals(PublishMediaActivity.class.getName(), publish.getComponent().getClassName());
		assertEquals(Arrays.asList(photo.getPath()), publish.getStringArrayListExtra("pictures"));
	}

	/** A to-do list made in the list editor joins the note and is saved inside its text. */
	@Test
	public void todoListIsSavedInsideNote() throws Exception {
		AddRichNoteActivity editor = newNote();
		scrollAndTap(editor.findViewById(R.id.button3));
		popupItem(editor.getString(R.string.json_view_addTodos));
		Intent make = AppHost.nextStarted(editor);
		TodoActivity todos = (TodoActivity) AppHost.follow(make);
		EditText input = (EditText) todos.inputItem.findViewById(R.id.editContent);
		input.setText("买菜");
		AppHost.tap(todos.findViewById(R.id.todo_add));
		input.setText("做饭");
		AppHost.tap(todos.findViewById(R.id.btn_ok));
		assertEquals(Arrays.asList("买菜", "做饭"), shadowOf(todos).getResultIntent().getStringArrayListExtra("contents"));
		shadowOf(editor).receiveResult(make, shadowOf(todos).getResultCode(), shadowOf(todos).getResultIntent());
		back(editor);
		press(AlertDialog.BUTTON_POSITIVE);
		String title = rows("lineType=1").get(0).s("title");
		assertTrue(title, title.contains("<inputs") && title.contains("买菜") && title.contains("做饭"));
	}

	/** A to-do list left with the back key and kept in the save dialog joins the note. */
	@Test
	public void todoListKeptOnBackJoinsNote() throws Exception {
		AddRichNoteActivity editor = newNote();
		scrollAndTap(editor.findViewById(R.id.button3));
		popupItem(editor.getString(R.string.json_view_addTodos));
		Intent make = AppHost.nextStarted(editor);
		TodoActivity todos = (TodoActivity) AppHost.follow(make);
		((EditText) todos.inputItem.findViewById(R.id.editContent)).setText("买菜");
		back(todos);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(todos.isFinishing());
		shadowOf(editor).receiveResult(make, shadowOf(todos).getResultCode(), shadowOf(todos).getResultIntent());
		back(editor);
		press(AlertDialog.BUTTON_POSITIVE);
		String title = rows("lineType=1").get(0).s("title");
		assertTrue(title, title.contains("<inputs") && title.contains("买菜"));
	}

	/** Text typed after a to-do list on the same line is saved with the note. */
	@Test
	public void textAfterTodoListIsSaved() throws Exception {
		AddRichNoteActivity editor = newNote();
		scrollAndTap(editor.findViewById(R.id.button3));
		popupItem(editor.getString(R.string.json_view_addTodos));
		Intent make = AppHost.nextStarted(editor);
		TodoActivity todos = (TodoActivity) AppHost.follow(make);
		((EditText) todos.inputItem.findViewById(R.id.editContent)).setText("买菜");
		AppHost.tap(todos.findViewById(R.id.btn_ok));
		shadowOf(editor).receiveResult(make, shadowOf(todos).getResultCode(), shadowOf(todos).getResultIntent());
		((EditText) editor.findViewById(R.id.jinritemai_jot_body)).append("晚上做饭");
		back(editor);
		press(AlertDialog.BUTTON_POSITIVE);
		String title = rows("lineType=1").get(0).s("title");
		assertTrue(title, title.contains("买菜") && title.contains("晚上做饭"));
	}

	/** A note with an address in angle brackets keeps it when saved, listed and opened again. */
	@Test
	public void angleBracketsInNoteAreKept() throws Exception {
		NoteBookActivity list = openList();
		AppHost.tap(list.findViewById(R.id.img_add));
		Intent add = AppHost.nextStarted(list);
		AddRichNoteActivity editor = (AddRichNoteActivity) AppHost.follow(add);
		((EditText) editor.findViewById(R.id.jinritemai_jot_body)).setText("Tom's mail <tom@mail.com>");
		back(editor);
		press(AlertDialog.BUTTON_POSITIVE);
		NoteBookActivity again = openList();
		until(() -> shows(again, "Tom's mail <tom@mail.com>"));
		tapRow(again.noteList.listView, "Tom's mail <tom@mail.com>", R.id.layout_normal);
		AddRichNoteActivity viewer = (AddRichNoteActivity) AppHost.follow(AppHost.nextStarted(again));
		EditText body = (EditText) viewer.findViewById(R.id.jinritemai_jot_body);
		until(() -> body.getText().toString().contains("Tom's mail <tom@mail.com>"));
	}

	/** The header shows date, week day and lunar date; a date picked in the panel moves the note and fetches that day's weather. */
	@Test
	public void pickedDateMovesNoteAndFetchesWeather() throws Exception {
		AppSettings.getInstance(app()).setCityInfo("北京", "101010100");
		AddRichNoteActivity editor = newNote();
		Calendar c = Calendar.getInstance();
		long[] lunar = CnNongLiManager.calGongliToNongli(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
		assertTrue(shows(editor, c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日"));
		assertTrue(shows(editor, CnNongLiManager.lunarMonth[(int) lunar[1] - 1] + CnNongLiManager.lunarDate[(int) lunar[2] - 1]));

		scrollAndTap(editor.findViewById(R.id.button2));
		View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AppHost.tap(panel.findViewById(R.id.ll_panel_date));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.year = c.get(Calendar.YEAR) - 1;
		AppHost.tap(withText(picker.getWindow().getDecorView(), editor.getString(R.string.word_confirm)));
		assertTrue(shows(editor, picker.year + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日"));
		TextView weather = (TextView) panel.findViewById(R.id.tv_panel_weather);
		until(() -> weather.getText().length() > 0);
		((EditText) editor.findViewById(R.id.jinritemai_jot_body)).setText("去年今日");
		back(editor); // closes the panel
		back(editor);
		press(AlertDialog.BUTTON_POSITIVE);
		ContentRow row = rows("lineType=1").get(0);
		assertEquals(picker.year, row.i("syear"));
		assertTrue(row.s("data"), row.s("data").contains("\"city\":\"北京\"") && row.s("data").contains("\"weather\":\"" + weather.getText() + "\""));
	}

	/** The image pager shows "n/total" and follows a swipe. */
	@Test
	public void imageViewerPagesThroughPictures() throws Exception {
		File a = new File(app().getCacheDir(), "a.png"), b = new File(app().getCacheDir(), "b.png");
		ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", a);
		ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", b);
		Intent open = new Intent(app(), ImageViewer.class).putExtra("pic_paths", new String[] { a.getPath(), b.getPath() })
				.putExtra("position", 1);
		ImageViewer viewer = AppHost.start(ImageViewer.class, open);
		assertEquals("2/2", viewer.pageIndexText.getText().toString());
		assertEquals(1, viewer.viewPager.getCurrentItem());
		cn.ralvitor.ecalendar.StartChainTest.swipe(viewer.viewPager, 0.2f, 0.8f);
		assertEquals("1/2", viewer.pageIndexText.getText().toString());
	}

	/** The record panel records a clip over the recorder, the clip joins the note, and the player plays it. */
	@Test
	public void recordedVoiceJoinsNoteAndPlays() throws Exception {
		AddRichNoteActivity editor = AppHost.start(AddRichNoteActivity.class,
				new Intent(app(), AddRichNoteActivity.class).putExtra("isRecording", true));
		VoiceRecordFragment recorder = editor.recordFragment;
		View record = recorder.getView().findViewById(R.id.button1);
		scrollAndTap(record);
		assertTrue(recorder.recording);
		scrollAndTap(record);
		assertFalse(recorder.recording);
		scrollAndTap(recorder.getView().findViewById(R.id.btn_complete));
		AppHost.idle(200);
		assertNull(editor.recordFragment);
		assertEquals(1, editor.noteBook.voiceList.size());
		String clip = editor.noteBook.voiceList.get(0).path;
		assertTrue(clip, clip.startsWith(CachePaths.recordDir));

		back(editor);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(rows("lineType=1").get(0).s("data").replace("\\/", "/").contains(clip));

		// the shadow recorder writes no sound: the clip's bytes are put in place
		java.nio.file.Files.write(new File(clip).toPath(), new byte[] { '#', '!', 'A', 'M', 'R', '\n' });
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(5000, 0));
		AddRichNoteActivity viewer = AppHost.start(NoteBookDetailActivity.class,
				new Intent(app(), NoteBookDetailActivity.class).putExtra("noteId", rows("lineType=1").get(0).i("id")));
		until(() -> viewer.noteBook.voiceList.size() == 1);
		viewer.showImagePreview(viewer.noteBook.voiceList.get(0).path);
		AppHost.idle(200);
		AudioPlayerFragment player = viewer.audioFragment;
		assertEquals("00:05", player.totalTimeView.getText().toString());
		scrollAndTap(player.playButton);
		assertTrue(player.mediaPlayer.isPlaying());
	}

	/** A link opened with the app goes to the screen it names, and the link screen closes. */
	@Test
	public void linkOpensTheScreenItNames() throws Exception {
		DealHttpUrlActivity link = AppHost.start(DealHttpUrlActivity.class, new Intent(Intent.ACTION_VIEW,
				android.net.Uri.parse("meili://xuanmei_single?id=12")).setClass(app(), DealHttpUrlActivity.class));
		assertTrue(link.isFinishing());
		Intent next = AppHost.nextStarted(link);
		assertEquals(cn.ralvitor.ecalendar.tools.meili.ThreadMediaDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("12", next.getStringExtra("id"));
	}
}
