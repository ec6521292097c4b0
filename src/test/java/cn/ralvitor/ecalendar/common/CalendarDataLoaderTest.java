package cn.ralvitor.ecalendar.common;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Repeat cycles: the next occurrence and the days until it, as {days, year, month, day, leap}. */
@RunWith(RobolectricTestRunner.class)
public class CalendarDataLoaderTest {
	private final CalendarDataLoader loader = new CalendarDataLoader();

	@Test
	public void solarCyclesFindNextOccurrence() {
		// daily: due on the reference day itself
		assertArrayEquals(new int[] { 0, 2024, 3, 10, 0 }, loader.calcNextOccurrence(true, 2024, 3, 10, false, 2024, 1, 1, 6, 0));
		// weekly on Monday (0x40) from Sunday 2024-03-10: the next day
		assertArrayEquals(new int[] { 1, 2024, 3, 11, 0 }, loader.calcNextOccurrence(true, 2024, 3, 10, false, 2024, 1, 1, 3, 0x40));
		// monthly on the 31st: April clamps to the 30th
		assertArrayEquals(new int[] { 20, 2024, 4, 30, 0 }, loader.calcNextOccurrence(true, 2024, 4, 10, false, 2024, 1, 31, 2, 0));
		// monthly, already passed in December: January of the next year
		assertArrayEquals(new int[] { 26, 2025, 1, 5, 0 }, loader.calcNextOccurrence(true, 2024, 12, 10, false, 2024, 1, 5, 2, 0));
		// yearly on Feb 29: after 2023-02-28 has passed, the next is 2024-02-29
		assertArrayEquals(new int[] { 365, 2024, 2, 29, 0 }, loader.calcNextOccurrence(true, 2023, 3, 1, false, 2020, 2, 29, 1, 0));
	}

	@Test
	public void lunarYearlyFollowsLunarDateAndLeapMonth() {
		// lunar 8-15 from lunar 2024-9-1 (2024-10-03): Mid-Autumn 2025 is 2025-10-06
		assertArrayEquals(new int[] { 368, 2025, 8, 15, 0 }, loader.calcNextOccurrence(false, 2024, 9, 1, false, 1990, 8, 15, 1, 0));
		// lunar 2-10 passed in the regular 2nd month of 2023 (2-20 = 03-11): the leap 2nd month has it on 03-31
		assertArrayEquals(new int[] { 20, 2023, 2, 10, 1 }, loader.calcNextOccurrence(false, 2023, 2, 20, false, 1990, 2, 10, 1, 0));
	}
}
