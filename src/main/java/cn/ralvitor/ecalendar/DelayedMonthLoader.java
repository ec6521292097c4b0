/*
 * Posted 400 ms late by MonthPagerController's constructor when immediateLoad is false; runs
 * initDate with the stored year, month and day.
 */
package cn.ralvitor.ecalendar;

class DelayedMonthLoader implements Runnable {

	final MonthPagerController owner;

	final int year;

	final int month;

	final int day;

	public DelayedMonthLoader(MonthPagerController controller, int selYear, int selMonth, int selDay) {
		owner = controller;
		year = selYear;
		month = selMonth;
		day = selDay;

	}

	@Override
	public void run() {
		owner.initDate(year, month, day);
	}
}
