package cn.ralvitor.ecalendar.tools.astro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.manager.HistoryCacheManager;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

/** The daily horoscope: a sign picked from the grid, its text from the server stand-in, the cache. */
@RunWith(RobolectricTestRunner.class)
public class AstroTest {
	static final String LEO_TEXT = "自信满满，今天是展现自己的好时机。";

	@Before
	public void setUp() {
		AppHost.startServer();
		// the cache is an app singleton that outlives a test
		HistoryCacheManager.getInstance(RuntimeEnvironment.getApplication()).deleteCache("astroBean");
	}

	static AstroActivity open() {
		return AppHost.start(AstroActivity.class, new Intent(RuntimeEnvironment.getApplication(), AstroActivity.class));
	}

	/** The horoscope text once it is the one expected (the text is indented with no-break spaces). */
	static String fortune(AstroActivity screen, String expected) {
		TextView text = (TextView) screen.findViewById(R.id.fortuneHeaderText);
		for (int i = 0; i < 50 && !(screen.findViewById(R.id.fortuneLayout).isShown() && text.getText().toString().endsWith(expected)); i++)
			AppHost.idle(100);
		return text.getText().toString().replace("\u00a0", "").trim();
	}

	/** Taps the grid cell showing this name, once its icon and dates are checked to be that sign's. */
	static void tapSign(AstroActivity screen, String name, int icon, String dates) {
		GridView signs = (GridView) screen.findViewById(R.id.astro_gridview);
		for (int position = 0; position < signs.getCount(); position++) {
			View cell = signs.getAdapter().getView(position, null, signs);
			if (name.equals(((TextView) cell.findViewById(R.id.zodiac_item_name)).getText().toString())) {
				assertEquals(icon, shadowOf(((ImageView) cell.findViewById(R.id.zodiac_item_image)).getDrawable()).getCreatedFromResId());
				assertEquals(dates, ((TextView) cell.findViewById(R.id.zodiac_item_summary)).getText().toString());
				AppHost.tapItem(signs, position);
				return;
			}
		}
		throw new AssertionError("no cell " + name);
	}

	@Test
	public void pickedSignShowsItsHoroscopeAndIsRemembered() throws Exception {
		AstroActivity screen = open();
		fortune(screen, "。");
		// the rating draws its five stars whole: as wide as they are, not the screen's width of stars
		assertTrue(screen.findViewById(R.id.rating).getWidth() < screen.getWindow().getDecorView().getWidth());
		AppHost.tap(screen.findViewById(R.id.toggleButton));
		tapSign(screen, "狮子座", R.drawable.icon_astrology_check_leo, "7.23-8.22");

		assertEquals(LEO_TEXT, fortune(screen, LEO_TEXT));
		assertEquals("狮子座", ((TextView) screen.findViewById(R.id.titleText)).getText().toString());
		assertEquals("(7.23-8.22)", ((TextView) screen.findViewById(R.id.subtitleText)).getText().toString());
		assertEquals("金色", ((TextView) screen.findViewById(R.id.colorText)).getText().toString());
		// the day's rating, lucky colour, number and matching sign each say what they are
		int[] ids = { R.id.fortuneLevelText, R.id.colorText, R.id.numberText, R.id.luckyText };
		String[] words = { "今日运势：", "幸运颜色：", "幸运数字：", "速配星座：" };
		for (int i = 0; i < ids.length; i++)
			assertEquals(java.util.Arrays.asList(words[i], ((TextView) screen.findViewById(ids[i])).getText().toString()),
					AppHost.texts((View) screen.findViewById(ids[i]).getParent()));
		assertEquals("leo", EcalendarPrefs.create(screen).getBootHoroscope());
		AppHost.tap(screen.findViewById(R.id.shareButton));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

		// the next visit opens on the sign picked
		AstroActivity again = open();
		assertEquals(LEO_TEXT, fortune(again, LEO_TEXT));
		assertEquals("狮子座", ((TextView) again.findViewById(R.id.titleText)).getText().toString());

		// a cell past the first seven: name, icon, saved key and reading are still one sign
		AppHost.tap(again.findViewById(R.id.toggleButton));
		tapSign(again, "双鱼座", R.drawable.icon_astrology_check_pisces, "2.19-3.20");
		assertEquals("感受力强，适合艺术与创作。", fortune(again, "感受力强，适合艺术与创作。"));
		assertEquals("双鱼座", ((TextView) again.findViewById(R.id.titleText)).getText().toString());
		assertEquals("pisces", EcalendarPrefs.create(again).getBootHoroscope());
	}

	@Test
	public void todaysHoroscopeComesFromCacheAndNeedsNetworkFirst() throws Exception {
		EcalendarPrefs.create(RuntimeEnvironment.getApplication()).setBootHoroscope("leo");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		AstroActivity offline = open();
		assertEquals(offline.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
		assertTrue(!offline.findViewById(R.id.fortuneLayout).isShown());
		shadowOf(cm).setActiveNetworkInfo(online);

		assertEquals(LEO_TEXT, fortune(open(), LEO_TEXT));
		// with the server out of reach, today's text for the same sign still shows
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			assertEquals(LEO_TEXT, fortune(open(), LEO_TEXT));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/** A card load that is told to fetch nothing hides the spinner it showed; it does not spin on. */
	@Test
	public void cardLoadThatFetchesNothingStopsItsSpinner() throws Exception {
		AstroView card = new AstroView(RuntimeEnvironment.getApplication(), null);
		// the first load fills the card with the sign of the stored birthday
		TextView match = (TextView) card.findViewById(R.id.astro_supei);
		for (int i = 0; i < 50 && match.getText().length() == 0; i++)
			AppHost.idle(100);
		assertTrue(match.getText().length() > 0);

		card.loadAstro(RuntimeEnvironment.getApplication(), "20250101", "leo", false);
		for (int i = 0; i < 250 && !card.handler.hasMessages(3); i++)
			Thread.sleep(20);
		AppHost.idle(100);
		assertEquals(View.GONE, card.progressBar.getVisibility());
	}
}
