package cn.ralvitor.ecalendar.nongliManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Solar to lunar conversion, the rule the calendar screens and reminders rest on. */
public class CnNongLiManagerTest {

	/** year, month, day, leap flag of the lunar date */
	private static long[] lunar(int y, int m, int d) {
		long[] r = CnNongLiManager.calGongliToNongli(y, m, d);
		return new long[] { r[0], r[1], r[2], r[6] };
	}

	@Test
	public void convertsAcrossNewYearAndLeapMonth() {
		assertArrayEquals(new long[] { 2024, 1, 1, 0 }, lunar(2024, 2, 10));
		assertArrayEquals(new long[] { 2019, 12, 30, 0 }, lunar(2020, 1, 24));
		assertArrayEquals(new long[] { 2023, 2, 1, 1 }, lunar(2023, 3, 22));
		assertArrayEquals(new long[] { 2023, 2, 30, 0 }, lunar(2023, 3, 21));
	}

	@Test
	public void lunarToSolarRoundTripsLeapMonth() {
		long[] solar = CnNongLiManager.nongliToGongli(2023, 2, 1, true);
		assertEquals(2023, solar[0]);
		assertEquals(3, solar[1]);
		assertEquals(22, solar[2]);
		assertEquals(2, CnNongLiManager.leapMonth(2023));
	}
}
