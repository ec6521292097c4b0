package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.net.ServerApi;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.sync.account.LoginUtils;

/** Accounts and posts for the community tests, made through the app's own sign-in and posting code. */
public final class Community {
	private static long seq = System.nanoTime() % 100000000L;
	private static final Map<String, String> PHONES = new HashMap<String, String>();

	private Community() {
	}

	public static android.app.Application ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/** Registers a fresh phone (SMS code from the server stand-in) and signs in with it; returns the uid. */
	public static String login() {
		Context c = ctx();
		String phone = "139" + String.format("%08d", ++seq % 100000000L);
		Map<String, String> p = new HashMap<String, String>();
		p.put("app_key", "YOUR_APP_KEY");
		p.put("usr", EcalendarLib.getInstance().doTheEncrypt(c, phone, 1));
		p.put("type", "sms");
		ApiClient.getInstance(c).requestApi(UrlConstants.verifyCodeUrl, p);
		LoginUtils.getInstance(c).register(c, phone, "secret1", server.StubServer.lastCode(phone));
		String uid = loginAs(phone);
		PHONES.put(uid, phone);
		return uid;
	}

	/** Signs in again as a user made by login(). */
	public static void relogin(String uid) {
		loginAs(PHONES.get(uid));
	}

	private static String loginAs(String phone) {
		if (!"1000".equals(LoginUtils.getInstance(ctx()).loginWithSuishenAccount(phone, "secret1", 0).status))
			throw new IllegalStateException("login failed for " + phone);
		return UserSettings.getInstance(ctx()).getUid();
	}

	/** Posts a text thread as the signed-in user; returns its id. */
	public static String post(String content) throws Exception {
		return post(content, "PHOTO");
	}

	public static String post(String content, String type) throws Exception {
		return post(content, type, "");
	}

	/** A thread with a poll: voteOptions holds one option a line. */
	public static String post(String content, String type, String voteOptions) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		p.put("vote_options", voteOptions);
		p.put("uid", UserSettings.getInstance(ctx()).getUid());
		p.put("auth_token", UserSettings.getInstance(ctx()).getSecret());
		p.put("content", content);
		p.put("thread_type", type);
		p.put("app_key", "YOUR_APP_KEY");
		String r = ApiClient.getInstance(ctx()).requestApi(UrlConstants.postingUrl, p);
		return new org.json.JSONObject(r).getJSONObject("data").getString("tid");
	}

	/** Comments on a thread as the signed-in user, through the app's reply call. */
	public static void comment(String tid, String content) throws Exception {
		reply(tid, 0, content);
	}

	/** Replies to a comment (0: to the thread); returns the new comment's id. */
	public static int reply(String tid, int commentId, String content) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		if (commentId > 0)
			p.put("comment_id", "" + commentId);
		p.put("uid", UserSettings.getInstance(ctx()).getUid());
		p.put("auth_token", UserSettings.getInstance(ctx()).getSecret());
		p.put("thread_id", tid);
		p.put("content", content);
		return new ServerApi(ctx()).operateThread(2, p).comment_id;
	}

	/** The thread as the server hands it out (its "data"). */
	public static org.json.JSONObject thread(String tid) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		p.put("thread_id", tid);
		return new org.json.JSONObject(ApiClient.getInstance(ctx()).requestSignedUrl(UrlConstants.threadDetailsUrl, p))
				.getJSONObject("data");
	}

	/** The laid-out row of the list that shows a text containing this one, or null. */
	public static View row(android.widget.ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++)
			for (String t : AppHost.texts(list.getChildAt(i)))
				if (t.contains(text))
					return list.getChildAt(i);
		return null;
	}

	/** Clicks the positive button of the dialog on top. */
	public static void confirm() {
		android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		AppHost.tap(d.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
	}

	public static String toast() {
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Stops the server stand-in and answers every request on its port with a page that is not JSON
	 * (as a captive portal does), until the returned server is stopped and the stand-in started again.
	 */
	public static com.sun.net.httpserver.HttpServer answerNotJson() throws java.io.IOException {
		server.StubServer.stop();
		com.sun.net.httpserver.HttpServer page = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(
				java.net.InetAddress.getLoopbackAddress(), Integer.getInteger("ecalendar.server.port", 18089)), 0);
		page.createContext("/", ex -> {
			byte[] body = "<html>login</html>".getBytes(java.nio.charset.StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		page.start();
		return page;
	}

	/**
	 * Runs the main looper until the condition holds (at most 15 s); fails otherwise. A condition
	 * that meets a null (a list not there until its first page arrives) means "not yet".
	 */
	public static void until(java.util.function.BooleanSupplier cond) throws InterruptedException {
		NullPointerException notYet = null;
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end;) {
			try {
				if (cond.getAsBoolean())
					return;
			} catch (NullPointerException e) {
				notYet = e;
			}
			AppHost.idle(100);
			Thread.sleep(20);
		}
		throw new AssertionError("condition not reached", notYet);
	}

	/** The first view of this class under root, depth first. */
	public static <T extends View> T find(View root, Class<T> cls) {
		if (cls.isInstance(root) && root.getVisibility() == View.VISIBLE)
			return cls.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), cls);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The view with this id that is not inside a list's rows. */
	public static View outsideLists(View root, int id) {
		if (root.getId() == id)
			return root;
		if (root instanceof ViewGroup && !(root instanceof android.widget.AdapterView))
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = outsideLists(((ViewGroup) root).getChildAt(i), id);
				if (found != null)
					return found;
			}
		return null;
	}

	/** True when a text on the activity's window reads these words, shown whole and within the window, as a user reads it. */
	public static boolean reads(Activity a, String words) {
		return reads(a.getWindow().getDecorView(), words);
	}

	private static boolean reads(View v, String words) {
		android.graphics.Rect r = new android.graphics.Rect();
		if (v instanceof android.widget.TextView && words.equals(((android.widget.TextView) v).getText().toString())
				&& v.isShown() && v.getGlobalVisibleRect(r) && r.width() == v.getWidth() && r.height() == v.getHeight())
			return true;
		if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (reads(((ViewGroup) v).getChildAt(i), words))
					return true;
		return false;
	}

	/** Visible texts of the activity's window. */
	public static java.util.List<String> texts(Activity a) {
		return AppHost.texts(a.getWindow().getDecorView());
	}

	public static Intent intent(Class<?> cls) {
		return new Intent(ctx(), cls);
	}

	/** The class name of the next Intent the activity started, or null. */
	public static String next(Activity a) {
		Intent i = AppHost.nextStarted(a);
		return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
	}

	/**
	 * Scrolls the list that holds the view (in one of its rows or headers) so that the view sits at
	 * the list's top, as a finger would; returns the view. A view outside any list is left as it is.
	 */
	public static <T extends View> T inView(T v) {
		return inView(null, v);
	}

	/** As inView(v); a header the list has scrolled away (and detached) is first brought back from the top. */
	public static <T extends View> T inView(android.widget.ListView list, T v) {
		for (int attempt = 0; attempt < 4; attempt++) {
			View row = v;
			int top = 0;
			while (row.getParent() instanceof View && !(row.getParent() instanceof android.widget.ListView)) {
				top += row.getTop();
				row = (View) row.getParent();
			}
			if (row.getParent() instanceof android.widget.ListView) {
				android.widget.ListView in = (android.widget.ListView) row.getParent();
				in.setSelectionFromTop(in.getPositionForView(row), -top);
				AppHost.idle(100);
				// rows still settling (a header growing as its content arrives) move it again: check
				int[] at = new int[2], listAt = new int[2];
				v.getLocationInWindow(at);
				in.getLocationInWindow(listAt);
				if (v.isShown() && at[1] >= listAt[1] && at[1] + Math.min(v.getHeight(), in.getHeight()) <= listAt[1] + in.getHeight())
					return v;
				continue;
			}
			if (list == null)
				return v;
			list.setSelection(0);
			AppHost.idle(100);
		}
		return v;
	}

	/** Taps the middle of a word in the text, as a finger does (a link span's click runs on the touch). */
	public static void tapText(android.widget.TextView tv, String word) {
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		int s = tv.getText().toString().indexOf(word);
		if (!tv.isShown() || tv.getLayout() == null || s < 0)
			throw new AssertionError("can't tap '" + word + "' in " + tv + ": shown " + tv.isShown());
		android.text.Layout l = tv.getLayout();
		int mid = s + word.length() / 2, line = l.getLineForOffset(mid);
		View root = tv.getRootView();
		int[] at = new int[2], rootAt = new int[2];
		tv.getLocationInWindow(at);
		root.getLocationInWindow(rootAt);
		float x = at[0] - rootAt[0] + tv.getTotalPaddingLeft() - tv.getScrollX() + l.getPrimaryHorizontal(mid);
		float y = at[1] - rootAt[1] + tv.getTotalPaddingTop() - tv.getScrollY() + (l.getLineTop(line) + l.getLineBottom(line)) / 2f;
		long now = android.os.SystemClock.uptimeMillis();
		android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
		android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
		root.dispatchTouchEvent(down);
		root.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
