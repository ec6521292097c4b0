package cn.ralvitor.ecalendar.tools.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowVideoView;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.sync.TestAccount;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.meili.ThreadMediaDetailActivity;
import cn.ralvitor.ecalendar.tools.video.view.TextureVideoView;

/** A video thread: the player downloads the served video to the video folder, plays it, and goes full screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
	@Before
	public void setUp() {
		AppHost.startServer();
	}

	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The platform's player for a file, as the video view would prepare it (Robolectric has no decoder). */
	static MediaPlayer prepared(String path) throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
		MediaPlayer mp = new MediaPlayer();
		mp.setDataSource(path);
		mp.prepare();
		return mp;
	}

	/** A texture video view on a file, its player started from the prepared callback as a caller starts it. */
	static MediaPlayer startedTextureVideo(TextureVideoView view) {
		Uri uri = Uri.fromFile(new File(view.getContext().getCacheDir(), "texture.mp4"));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(view.getContext(), uri, null), new ShadowMediaPlayer.MediaInfo(10000, 0));
		MediaPlayer[] started = new MediaPlayer[1];
		view.setOnPreparedListener(mp -> (started[0] = mp).start());
		view.onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 200);
		view.setVideoURI(uri);
		AppHost.idle(100);
		assertTrue(started[0].isPlaying());
		return started[0];
	}

	@Test
	public void textureVideoPlaysOnWhenItsSurfacesAreCollected() {
		TextureVideoView view = new TextureVideoView(RuntimeEnvironment.getApplication());
		startedTextureVideo(view);
		MediaPlayer player = startedTextureVideo(view); // opened again: the first surface is left behind
		for (int i = 0; i < 5; i++) {
			System.gc();
			System.runFinalization();
		}
		assertTrue(player.isPlaying());
		java.lang.ref.Reference.reachabilityFence(view); // the view itself stays in use, as on a screen
	}

	@Test
	public void textureVideoStartedByItsCallerPauses() {
		TextureVideoView view = new TextureVideoView(RuntimeEnvironment.getApplication());
		MediaPlayer player = startedTextureVideo(view);
		assertTrue(view.getCurrentPosition() > 0);
		view.pause();
		assertFalse(player.isPlaying());
	}

	@Test
	public void videoThreadDownloadsPlaysAndGoesFullScreen() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		TestAccount.register(true);
		File clip = new File(ctx.getCacheDir(), "clip.mp4");
		byte[] bytes = new byte[4096];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) i;
		Files.write(clip.toPath(), bytes);
		String url = new JSONObject(ApiClient.getInstance(ctx).uploadFile(clip.getPath(), null)).getString("url");
		Map<String, String> post = new HashMap<String, String>();
		post.put("uid", UserSettings.getInstance(ctx).getUid());
		post.put("auth_token", UserSettings.getInstance(ctx).getSecret());
		post.put("content", "看我的视频");
		post.put("thread_type", "VIDEO");
		post.put("attachment_address", new JSONObject().put("video", url).toString());
		post.put("app_key", "YOUR_APP_KEY");
		String tid = new JSONObject(ApiClient.getInstance(ctx).requestApi(UrlConstants.postingUrl, post))
				.getJSONObject("data").getString("tid");
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		ThreadMediaDetailActivity detail = AppHost.start(ThreadMediaDetailActivity.class,
				new Intent(ctx, ThreadMediaDetailActivity.class).putExtra("id", tid));
		View root = detail.getWindow().getDecorView();
		TestAccount.until(() -> find(root, VideoPlayerLayout.class) != null);
		VideoPlayerLayout player = find(root, VideoPlayerLayout.class);
		File local = new File(CachePaths.videoDir + url.substring(url.lastIndexOf('/') + 1));
		TestAccount.until(() -> local.getPath().equals(player.path));
		assertArrayEquals(bytes, Files.readAllBytes(local.toPath()));
		assertEquals(local.getPath(), player.path);

		// the poster gives way to the loading bar, and playback starts once the video is ready
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video));
		assertEquals(url, video.getVideoURIString());
		AppHost.tap(cn.ralvitor.ecalendar.tools.meili.Community.inView(find(root, android.widget.ListView.class), player.findViewById(R.id.poster)));
		assertEquals(View.VISIBLE, player.findViewById(R.id.video_loading).getVisibility());
		video.getOnPreparedListener().onPrepared(prepared(local.getPath()));
		TestAccount.until(() -> player.findViewById(R.id.video_loading).getVisibility() == View.GONE);
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// a ready video view hands itself to its controller (Robolectric's has no surface to get ready)
		VideoView view = (VideoView) player.findViewById(R.id.video);
		player.controller.setMediaPlayer(view);
		player.controller.setAnchorView((View) view.getParent());
		// the controls come up over a video in playback, a state Robolectric's VideoView never reaches
		player.findViewById(R.id.fullscreen).performClick();
		AppHost.idle(100);
		Intent full = AppHost.nextStarted(detail);
		assertEquals(VideoFullScreen.class.getName(), full.getComponent().getClassName());
		assertTrue(full.getBooleanExtra("play", false));
		Activity screen = AppHost.follow(full);
		ShadowVideoView fullVideo = shadowOf((VideoView) screen.findViewById(R.id.video));
		assertEquals(local.getPath(), fullVideo.getVideoPath());
		fullVideo.getOnPreparedListener().onPrepared(prepared(local.getPath()));
		assertEquals(ShadowVideoView.START, fullVideo.getCurrentVideoState());
	}
}
