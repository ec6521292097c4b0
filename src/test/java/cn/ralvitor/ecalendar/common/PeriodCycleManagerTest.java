package cn.ralvitor.ecalendar.common;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;

/** The period cycle from recorded starts (rows 6001): 28-day cycle, 5-day period. */
@RunWith(RobolectricTestRunner.class)
public class PeriodCycleManagerTest {

	@Test
	public void cycleStatusFromRecordedStarts() {
		Context app = RuntimeEnvironment.getApplication();
		CalendarDatabase.getInstance(app).clearSubCatTableData();
		AppSettings settings = AppSettings.getInstance(app);
		settings.setCycleDays(28);
		settings.setPeriodDays(5);
		AppUtils.changePeriodDate(app, 0, 0, 0, 2024, 5, 4);
		AppUtils.changePeriodDate(app, 0, 0, 0, 2024, 6, 1);
		PeriodCycleManager cycles = PeriodCycleManager.getInstance(app);
		cycles.loadPeriods();
		// {state (1 period, 2 ovulation day, 3 fertile window), day of it, days to next period, predicted}
		// the May cycle ran 28 days to the Jun 1 start; its ovulation day is 14 days before
		assertArrayEquals(new int[] { 1, 3, 26, 0 }, cycles.getCycleStatus(2024, 5, 6));
		assertArrayEquals(new int[] { 3, 3, 17, 0 }, cycles.getCycleStatus(2024, 5, 15));
		assertArrayEquals(new int[] { 2, 6, 14, 0 }, cycles.getCycleStatus(2024, 5, 18));
		// the open June cycle uses the set 28 days: after its 5 days, nothing until the window
		assertArrayEquals(new int[] { 0, 0, 21, 0 }, cycles.getCycleStatus(2024, 6, 8));
		assertArrayEquals(new int[] { 2, 6, 14, 0 }, cycles.getCycleStatus(2024, 6, 15));
		// beyond the records, predicted: next period Jun 29, the one after Jul 27
		assertArrayEquals(new int[] { 1, 4, 25, 1 }, cycles.getCycleStatus(2024, 7, 2));
		assertArrayEquals(new int[] { 2, 6, 14, 1 }, cycles.getCycleStatus(2024, 7, 13));

		// the month grid of July gets the same marks
		ArrayList<CnDayBean> july = new CalendarDataLoader().buildMonthDays(app, 2024, 7, false);
		for (int d : new int[] { 2, 13 }) {
			CnDayBean b = july.get(d - 1);
			assertArrayEquals(cycles.getCycleStatus(2024, 7, d),
					new int[] { b.woman_cycle_type, b.woman_index, b.to_next_date, b.yuejingyuce });
		}
		// and May 25, after the fertile window, counts 7 days to the recorded Jun 1 start
		CnDayBean may25 = new CalendarDataLoader().buildMonthDays(app, 2024, 5, false).get(25 - 1);
		assertArrayEquals(new int[] { 0, 0, 7, 0 },
				new int[] { may25.woman_cycle_type, may25.woman_index, may25.to_next_date, may25.yuejingyuce });
	}
}
