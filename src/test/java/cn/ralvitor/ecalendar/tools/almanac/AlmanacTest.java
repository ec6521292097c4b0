package cn.ralvitor.ecalendar.tools.almanac;

import static cn.ralvitor.ecalendar.tools.Records.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.ZipUtils;
import cn.ralvitor.ecalendar.tools.history.HistoryActivity;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;

@RunWith(RobolectricTestRunner.class)
public class AlmanacTest {

	/** Over the shipped almanac data (unpacked as at start-up), a day shows its lunar date, zodiac year and suitable/avoid; a picked day redraws. */
	@Test
	public void dayShowsLunarDateZodiacAndSuitAvoid() throws Exception {
		ZipUtils.unzip(app().getAssets().open("etouch_ecalendar.zip"), CachePaths.rootDir);
		AlmanacActivity almanac = AppHost.start(AlmanacActivity.class, new Intent(app(), AlmanacActivity.class)
				.putExtra("year", 2024).putExtra("month", 2).putExtra("date", 10));
		List<String> shown = AppHost.texts(almanac.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("2024年2月10日") && shown.contains("【龙年】正月初一"));
		assertTrue(shown.toString(), shown.contains("祈福 祭祀 结亲 开市 交易") && shown.contains("服药 求医 栽种 动土 迁移"));

		AppHost.tap(almanac.findViewById(R.id.lunisolar_dateText));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.day = 11;
		AppHost.tap(withText(picker.getWindow().getDecorView(), almanac.getString(R.string.confirm)));
		shown = AppHost.texts(almanac.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("【龙年】正月初二") && shown.contains("祭祀 修填 涂泥 余事勿取"));

		AppHost.tap(almanac.findViewById(R.id.shareButton));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
	}

	/** History shows its bundled page. */
	@Test
	public void historyShowsBundledPage() throws Exception {
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		WebView web = (WebView) ((android.view.ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/history.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(new String(app().getAssets().open("history.html").readAllBytes(), "UTF-8").contains("<html"));
	}
}
