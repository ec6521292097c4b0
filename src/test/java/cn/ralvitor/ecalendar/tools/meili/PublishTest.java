package cn.ralvitor.ecalendar.tools.meili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.tools.Records;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.SelectPicturesFromDeviceActivity;

/** Posting from the home screen: pick a picture, filter it, write, publish, see it in the latest feed. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

	/** The device's picture gallery, holding one photo. */
	public static class Gallery extends ContentProvider {
		static String photo;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			if (projection[0].equals("bucket_display_name") && projection.length == 2) {
				c.addRow(new Object[] { "Camera", 1 });
				return c;
			}
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++)
				row[i] = projection[i].equals("_data") ? photo : projection[i].equals("_id") ? 1
						: projection[i].equals("_display_name") || projection[i].equals("bucket_display_name") ? "photo.png" : 0;
			c.addRow(row);
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Before
	public void startServer() throws Exception {
		AppHost.startServer();
		File photo = new File(Community.ctx().getExternalFilesDir(null), "photo.png");
		photo.getParentFile().mkdirs();
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		image.setRGB(3, 3, 0xff0000);
		ImageIO.write(image, "png", photo);
		Gallery.photo = photo.getPath();
		Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
	}

	/** Picks the gallery photo from the home screen, filters it, and returns the publish screen showing it. */
	static PublishMediaActivity pictureOnPublishScreen() throws Exception {
		Community.login();
		ECalendar home = FeedTest.home();
		AppHost.tap(home.findViewById(R.id.rl_bottom));
		SelectPicturesFromDeviceActivity picker = (SelectPicturesFromDeviceActivity) AppHost.follow(AppHost.nextStarted(home));
		GridView grid = (GridView) picker.findViewById(R.id.gv_pictures);
		Community.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		AppHost.tapItem(grid, 2);
		AppHost.tap(picker.findViewById(R.id.linear_action));

		Paster paster = (Paster) AppHost.follow(AppHost.nextStarted(picker));
		Community.until(() -> paster.imagePath != null);
		AppHost.tap(paster.findViewById(R.id.effect_tab));
		AppHost.tap(paster.findViewById(1002));
		AppHost.tap(paster.findViewById(R.id.apply));
		Intent toPublish = waitStarted(paster);
		assertEquals(PublishMediaActivity.class.getName(), toPublish.getComponent().getClassName());

		PublishMediaActivity publish = (PublishMediaActivity) AppHost.follow(toPublish);
		Community.until(() -> publish.selectedPaths.size() == 1);
		return publish;
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void deleteOnPictureCellRemovesIt() throws Exception {
		PublishMediaActivity publish = pictureOnPublishScreen();
		ImageItemView cell = publish.gvMultipleImage.getImageItem(0);
		View delete = cell.findViewById(R.id.leftButton);
		int[] c = new int[2], d = new int[2];
		AppHost.idle(0);
		cell.getLocationInWindow(c);
		delete.getLocationInWindow(d);
		float x = d[0] - c[0] + delete.getWidth() / 2f, y = d[1] - c[1] + delete.getHeight() / 2f;
		assertTrue("删除's centre " + x + "," + y + " lies outside its cell", x < cell.getWidth() && y < cell.getHeight());
		AppHost.tap(delete);
		assertTrue(publish.selectedPaths.isEmpty());
		assertNull(cell.getParent());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp") // a phone's screen: the search field and rows are tapped where they are drawn
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as a phone measures it
	public void pictureThroughFilterIsPostedAndShownFirstInLatestFeed() throws Exception {
		PublishMediaActivity publish = pictureOnPublishScreen();
		String text = "新帖" + System.nanoTime();
		String topic = "晒图" + System.nanoTime();
		BaseEditText content = (BaseEditText) publish.findViewById(R.id.et_content);
		content.setText(text + " #");
		Intent toTopic = AppHost.nextStarted(publish);
		SelectTopicActivity picker2 = (SelectTopicActivity) AppHost.follow(toTopic);
		BaseEditText search = (BaseEditText) picker2.findViewById(R.id.et_search_tag);
		search.setText(topic);
		Community.until(() -> picker2.inputHelper.isPanelShown());
		// with the results up, a tap on the search field still reaches it and brings up the keyboard
		android.view.inputmethod.InputMethodManager keys = (android.view.inputmethod.InputMethodManager) picker2
				.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		keys.hideSoftInputFromWindow(search.getWindowToken(), 0);
		AppHost.tap(search);
		assertTrue(shadowOf(keys).isSoftInputVisible());
		AppHost.tap(picker2.findViewById(R.id.tv_send));
		shadowOf(publish).receiveResult(toTopic, shadowOf(picker2).getResultCode(), shadowOf(picker2).getResultIntent());
		assertEquals(text + " #" + topic + "#", content.getText().toString());
		AppHost.tap(Records.withText(publish.getWindow().getDecorView(), "发布"));
		Intent toLatest = waitStarted(publish);
		assertEquals(NewThreadActivity.class.getName(), toLatest.getComponent().getClassName());

		Activity latest = AppHost.follow(toLatest);
		Community.until(() -> Community.texts(latest).contains(text + " #" + topic + "#"));
		// a finger on the middle of the post's row opens the post, not its author's page
		HotThreadListFragment feed = (HotThreadListFragment) ((NewThreadActivity) latest).getSupportFragmentManager()
				.findFragmentById(R.id.list_container);
		android.widget.ListView rows = feed.pullRefreshView.getRefreshableView();
		AppHost.tapItem(rows, rows.getHeaderViewsCount() + FeedTest.contents(feed).indexOf(text + " #" + topic + "#"));
		assertEquals(ThreadMediaDetailActivity.class.getName(), Community.next(latest));
		TopicDetailActivity page = AppHost.start(TopicDetailActivity.class,
				Community.intent(TopicDetailActivity.class).putExtra("tag", topic));
		Community.until(() -> page.adapter.getCount() == 1);
		ItemBean posted = page.adapter.getItems().get(0);
		assertEquals(text + " #" + topic + "#", posted.content);
		// the filtered picture was uploaded and is the cover
		assertEquals(1, posted.picList.size());
		assertTrue(posted.cover.startsWith("http"));
	}

	static Intent waitStarted(Activity a) throws InterruptedException {
		Intent[] next = new Intent[1];
		Community.until(() -> (next[0] = AppHost.nextStarted(a)) != null);
		return next[0];
	}
}
