package cn.ralvitor.ecalendar.tools.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

/** The two health screens nothing in the program opens: symptom advice and the cycle settings. */
@RunWith(RobolectricTestRunner.class)
public class HealthScreensTest {

	@Before
	public void setUp() {
		AppHost.startServer();
		HealthRecordTest.clearHealthRows();
	}

	static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void symptomAdviceListsEachSuggestionAndShares() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SymptomDetailActivity.class);
		intent.putExtra("title", "痘痘");
		intent.putExtra("health", "[{\"id\":3,\"health\":1001,\"help\":\"多喝水\",\"because\":\"熬夜\","
				+ "\"accept\":\"清淡饮食\",\"refusal\":\"辛辣\"},{\"id\":7,\"health\":5001,\"help\":\"热敷\"}]");
		SymptomDetailActivity screen = AppHost.start(SymptomDetailActivity.class, intent);
		ListView list = (ListView) screen.findViewById(R.id.record_lv_symptom);
		assertEquals(2, list.getAdapter().getCount());
		// the advice comes with the intent: no spinner turns above it
		assertFalse(screen.findViewById(R.id.mc_detail_pb).isShown());
		List<String> first = AppHost.texts(list.getAdapter().getView(0, null, list));
		assertTrue(first.toString(), first.containsAll(java.util.Arrays.asList("痘痘", "多喝水", "熬夜", "清淡饮食", "辛辣")));
		assertTrue(AppHost.texts(list.getAdapter().getView(1, null, list)).contains("痛经"));

		AppHost.tap(screen.findViewById(R.id.button_right));
		AppHost.idle(100);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
	}

	@Test
	public void cycleSettingsNeedLastPeriodThenStoreItAndOpenCalendar() throws Exception {
		MCSettingActivity screen = AppHost.start(MCSettingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MCSettingActivity.class));
		AppHost.tap(screen.findViewById(R.id.submit_button));
		assertEquals(screen.getString(R.string.period_label_tips), ShadowToast.getTextOfLatestToast());
		assertTrue(!screen.isFinishing());

		// the date wheel opens on fifteen days ago; confirming takes it as the last period
		AppHost.tap(screen.findViewById(R.id.cycle_option));
		Dialog wheel = ShadowDialog.getLatestDialog();
		AppHost.tap(withText(wheel.getWindow().getDecorView(), screen.getString(R.string.str_ok)));
		AppHost.tap(screen.findViewById(R.id.submit_button));

		assertTrue(screen.isFinishing());
		assertEquals(ECalendar.class.getName(), AppHost.nextStarted(screen).getComponent().getClassName());
		Calendar last = Calendar.getInstance();
		last.add(Calendar.DATE, -15);
		Cursor c = CalendarDatabase.getInstance(screen).getHealthyByDate(6001, last.get(Calendar.YEAR),
				last.get(Calendar.MONTH) + 1, last.get(Calendar.DATE));
		assertEquals(1, c.getCount());
		c.close();
		AppSettings settings = AppSettings.getInstance(screen);
		assertEquals(screen.getResources().getStringArray(R.array.mc_gap)[4], "" + settings.getCycleDays());
	}

	@Test
	public void confirmedPeriodAndCycleLengthsShowInTheirOwnRows() throws Exception {
		MCSettingActivity screen = AppHost.start(MCSettingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MCSettingActivity.class));
		for (int row : new int[] {R.id.period_option, R.id.due_date_option}) {
			AppHost.tap(screen.findViewById(row));
			AppHost.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.str_ok)));
		}
		assertEquals("5", ((TextView) screen.findViewById(R.id.period_value)).getText().toString());
		assertEquals("28", ((TextView) screen.findViewById(R.id.due_date_value)).getText().toString());
	}
}
