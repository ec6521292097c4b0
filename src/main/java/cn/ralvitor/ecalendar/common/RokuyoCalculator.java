package cn.ralvitor.ecalendar.common;

public class RokuyoCalculator {
	private int year;
	private int month;
	private int day;
	private double tempJd;
	private int index;

	private double[][] termData = new double[4][2];
	private double[][] baseData = new double[4][2];
	private double[] termJd = new double[5];
	private int[] lunarParts = new int[4];

	/**
	 * Returns a whole day number. The time-of-day fraction is below 1, so the int cast drops it
	 * and hour, minute and second never change the result.
	 */
	private double julianDay(int year, int month, int day, int hour,
			int minute, int second) {
		int tyear1, tmonth1, tday1;
		// January and February count as months 13 and 14 of the previous year, so the leap day
		// falls at the end of the counted year.
		if (month < 3) {
			year = (int) (year - 1.0);
			month = (int) (month + 12.0);
		}
		tyear1 = (int) (365.25 * year);
		tyear1 = tyear1 + (int) (year / 400.0);
		tyear1 = tyear1 - (int) (year / 100.0);
		tmonth1 = (int) (30.59 * (month - 2.0));
		// For example, 2000-03-01 gives 1721088 + 730485 + 30 + 1 = 2451604.
		tday1 = 1721088 + tyear1 + tmonth1 + day;
		double tturn = (hour / 24.0) + (minute / 1440.0)
				+ (second / 86400.0);
		return (int) (tday1 + tturn);
	}

	/**
	 * Fills lunarParts with year, leap flag, month and day for jd. The index field is shared with
	 * computeTermData, which writes termData[index], so the loop must set index before each call.
	 */
	private void computeLunarDate(double jd) {
		int[][] monthInfo = new int[5][3];

		// The Gregorian year is the starting point; it is decremented at the end when the lunar
		// month belongs to the previous year.
		this.lunarParts[0] = this.year;
		this.lunarParts[2] = this.month;
		this.lunarParts[3] = this.day;

		computeBaseTerm(jd);

		this.termData[0][0] = this.baseData[0][0];
		this.termData[0][1] = this.baseData[0][1];
		// Each of the next three 30-degree crossings is searched from 32 days after the previous
		// one.
		for (this.index = 1; this.index < 4; this.index += 1) {
			this.computeTermData(this.termData[this.index - 1][0] + 32);
		}

		this.termJd[0] = this.findNewMoon(this.termData[0][0]);
		for (this.index = 1; this.index < 5; this.index += 1) {
			this.tempJd = this.termJd[this.index - 1];
			this.tempJd += 30;
			this.termJd[this.index] = this.findNewMoon(this.tempJd);
			// Two new moons 26 or fewer days apart mean the search found the same one again, so it
			// restarts 35 days later.
			if (this
					.abs(((int) (this.termJd[this.index - 1])) - ((int) (this.termJd[this.index]))) <= 26) {
				this.termJd[this.index] = this
						.findNewMoon(this.termJd[this.index - 1] + 35.0);
			}
		}
		// Shifts the five new moons so that termJd[0] is on or before the first term and termJd[1]
		// is after it.
		if ((int) (this.termJd[1]) <= (int) (this.termData[0][0])) {
			for (this.index = 0; this.index < 4; this.index += 1) {
				this.termJd[this.index] = this.termJd[this.index + 1];
			}
			this.termJd[4] = this.findNewMoon(this.termJd[3] + 35.0);
		} else if ((int) (this.termJd[0]) > (int) (this.termData[0][0])) {
			for (this.index = 4; this.index > 0; this.index -= 1) {
				this.termJd[this.index] = this.termJd[this.index - 1];
			}
			this.termJd[0] = this.findNewMoon(this.termJd[0] - 27.0);
		}

		// If the fifth new moon is not later than the last term, one of these months contains no
		// term and is marked leap.
		boolean isleap = ((int) (this.termJd[4]) <= (int) (this.termData[3][0]));

		monthInfo[0][0] = ((int) (this.termData[0][1] / 30.0)) + 2;
		if (monthInfo[0][1] > 12) {
			monthInfo[0][0] -= 12;
		}
		// monthInfo columns are month number, leap flag (1 or 0) and start day.
		monthInfo[0][2] = (int) (this.termJd[0]);
		monthInfo[0][1] = 0;
		for (this.index = 1; this.index < 5; this.index += 1) {
			if (isleap) {
				if (this.index != 1) {
					// A month with no term inside it repeats the previous month number with the
					// leap flag set. Only the first such month is marked.
					if (((int) (this.termData[this.index - 1][0]) <= (int) (this.termJd[this.index - 1]))
							|| ((int) (this.termData[this.index - 1][0]) >= (int) (this.termJd[this.index]))) {
						// 闰月
						monthInfo[this.index - 1][0] = monthInfo[this.index - 2][0];
						monthInfo[this.index - 1][1] = 1;
						monthInfo[this.index - 1][2] = (int) (this.termJd[this.index - 1]);
						isleap = false;
					}
				}
			}
			monthInfo[this.index][0] = monthInfo[this.index - 1][0] + 1;
			if (monthInfo[this.index][0] > 12) {
				monthInfo[this.index][0] -= 12;
			}
			monthInfo[this.index][2] = (int) (this.termJd[this.index]);
			monthInfo[this.index][1] = 0;
		}

		// Flag 1 means jd is before month start index; flag 2 means jd is the start day; flag 0
		// means jd is after every start. Flags 0 and 1 step back to the month that contains jd.
		int flag = 0;
		for (this.index = 0; this.index < 5; this.index += 1) {
			if ((int) jd < monthInfo[this.index][2]) {
				flag = 1;
				break;
			} else if ((int) jd == monthInfo[this.index][2]) {
				flag = 2;
				break;
			}
		}
		if (flag == 0 || flag == 1) {
			this.index--;
		}

		this.lunarParts[1] = monthInfo[this.index][1];
		this.lunarParts[2] = monthInfo[this.index][0];
		// The first day of a month is day 1.
		this.lunarParts[3] = ((int) jd) - monthInfo[this.index][2] + 1;

		// A lunar month after 9 that is greater than the Gregorian month still belongs to the
		// previous lunar year.
		if ((this.lunarParts[2] > 9) && (this.lunarParts[2] > this.month)) {
			this.lunarParts[0]--;
		}

	}

	private boolean isLeapYear(int year) {
		// 1900 is not a leap year; 2000 is.
		return (((year % 4) == 0) && ((year % 100) != 0) || ((year % 400) == 0));
	}

	private int daysInMonth(int year, int month) {
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return 31;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		case 2:
			if (isLeapYear(year)) {
				return 29;
			} else {
				return 28;
			}
		}

		// Months outside 1 to 12 get 30 days.
		return 30;
	}

	/**
	 * Finds when the sun's longitude crosses the 30-degree multiple just below its value at jd.
	 * The search repeats until the step is under one second (1/86400 day).
	 */
	private void computeTermData(double jd) {
		double tday, tjd, dtheta, dayStep, fracStep;

		tday = (int) jd;
		tjd = jd - tday - 0.375;
		double dl0 = sunLongitude((tjd + 0.5) / 36525.0 + (tday - 2451545.0) / 36525.0);
		dtheta = (int) (dl0 / 30.0);
		dtheta *= 30.0;

		dayStep = 0.0;
		fracStep = 1.0;
		while (abs(fracStep + dayStep) > (1.0 / 86400)) {
			double dl = sunLongitude((tjd + 0.5) / 36525.0
					+ (tday - 2451545.0) / 36525.0);
			dl = dl - dtheta;
			// Wrapping into -180 to 180 makes each step go toward the nearest crossing.
			if (dl > 180.0) {
				dl -= 360.0;
			} else if (dl < -180.0) {
				dl += 360.0;
			}
			// Converts degrees to days at 365.2 days per 360 degrees. For example, 10 degrees
			// gives 10.144 days, split into dayStep 10 and fracStep 0.144.
			dayStep = (int) (dl * 365.2 / 360.0);
			fracStep = dl * 365.2 / 360.0 - dayStep;
			tday -= dayStep;
			tjd -= fracStep;
			if (tjd < 0.0) {
				tjd += 1.0;
				tday -= 1.0;
			}
		}
		this.termData[this.index][0] = tjd + 0.375;
		this.termData[this.index][0] += tday;
		this.termData[this.index][1] = dtheta;
	}

	/**
	 * Same search as computeTermData, but targets a 90-degree multiple and writes only
	 * baseData[0].
	 */
	private void computeBaseTerm(double jd) {
		double tday, tjd, dtheta, dayStep, fracStep;

		tday = (int) jd;
		tjd = jd - tday - 0.375;
		double dl0 = sunLongitude((tjd + 0.5) / 36525.0 + (tday - 2451545.0) / 36525.0);
		// Integer division floors non-negative longitudes to 0, 90, 180 or 270.
		dtheta = (int) (dl0 / 90.0) * 90;

		dayStep = 0.0;
		fracStep = 1.0;
		while (abs(fracStep + dayStep) > (1.0 / 86400)) {
			double dl = sunLongitude((tjd + 0.5) / 36525.0
					+ (tday - 2451545.0) / 36525.0);
			dl = dl - dtheta;
			if (dl > 180.0) {
				dl -= 360.0;
			} else if (dl < -180.0) {
				dl += 360.0;
			}
			dayStep = (int) (dl * 365.2 / 360.0);
			fracStep = dl * 365.2 / 360.0 - dayStep;
			tday -= dayStep;
			tjd -= fracStep;
			if (tjd < 0) {
				tjd++;
				tday--;
			}
		}
		this.baseData[0][0] = tjd + 0.375;
		this.baseData[0][0] += tday;
		this.baseData[0][1] = dtheta;
	}

	/**
	 * Refines jd toward the nearest new moon from the Moon-Sun longitude difference, at 29.530589
	 * days per 360 degrees.
	 */
	private double findNewMoon(double jd) {
		double tday, tjd, dayStep, fracStep;
		int count = 1;

		tday = (int) jd;
		tjd = jd - tday - 0.375;
		dayStep = 0.0;
		fracStep = 1.0;
		while (true) {
			if (!(abs(fracStep + dayStep) > (1.0 / 86400))) {
				// On convergence jd is set to the whole day, so the result is tday + tjd + 0.375.
				jd = tday;
				break;
			}
			double temp = ((tjd + .5) / 36525.0 + (tday - 2451545.0) / 36525.0);
			double dl = sunLongitude(temp);
			double dl2 = moonLongitude(temp);
			double dl3 = dl2 - dl;
			if ((count == 1) && (dl3 < 0.0)) {
				dl3 = normalizeDegrees(dl3);
			} else if ((dl >= 0.0) && (dl <= 20.0) && (dl2 >= 300.0)) {
				dl3 = 360.0 - normalizeDegrees(dl3);
			} else if (abs(dl3) > 40.0) {
				dl3 = normalizeDegrees(dl3);
			}
			dayStep = (int) (dl3 * 29.530589 / 360.0);
			fracStep = dl3 * 29.530589 / 360.0 - dayStep;
			tday -= dayStep;
			tjd -= fracStep;
			if (tjd < 0) {
				tjd += 1.0;
				tday -= 1.0;
			}
			if ((count == 15) && abs(dayStep + fracStep) > (1.0/86400)) {
				// After 15 passes without converging, the search restarts 26 days before the
				// input.
				tday = (int)(jd-26.0);
				tjd = 0.0;
			} else if ((count > 30) && abs(dayStep + fracStep) > (1.0/86400)) {
				// After 30 passes it stops, and jd still holds the input, so the input plus 0.375
				// is returned.
				tjd = 0.0;
				break;
			}
			count++;
		}
		return tjd + jd + 0.375;
	}

	// 绝对值
	private double abs(double dvalue) {
		return (dvalue < 0.0) ? -dvalue : dvalue;
	}

	// 角度归一化
	private double normalizeDegrees(double angle) {
		double result;
		if (angle < 0) {
			double positive = -angle;
			result = 360.0 - (positive - (int) (positive / 360.0) * 360.0);
		} else {
			result = angle - (int) (angle / 360.0) * 360.0;
		}
		return result;
	}

	/**
	 * t is in Julian centuries from JD 2451545, as built by the callers.
	 */
	private double sunLongitude(double t) {
		double L, M;

		L = 0.0004 * cosDeg(normalizeDegrees(31557 * t + 161))
				+ 0.0004 * cosDeg(normalizeDegrees(29930 * t + 48))
				+ 0.0005 * cosDeg(normalizeDegrees(2281 * t + 221))
				+ 0.0005 * cosDeg(normalizeDegrees(155 * t + 118))
				+ 0.0006 * cosDeg(normalizeDegrees(33718 * t + 316))
				+ 0.0007 * cosDeg(normalizeDegrees(9038 * t + 64))
				+ 0.0007 * cosDeg(normalizeDegrees(3035 * t + 110))
				+ 0.0007 * cosDeg(normalizeDegrees(65929 * t + 45))
				+ 0.0013 * cosDeg(normalizeDegrees(22519 * t + 352))
				+ 0.0015 * cosDeg(normalizeDegrees(45038 * t + 254))
				+ 0.0018 * cosDeg(normalizeDegrees(445267 * t + 208))
				+ 0.0018 * cosDeg(normalizeDegrees(19 * t + 159))
				+ 0.0020 * cosDeg(normalizeDegrees(32964 * t + 158))
				+ 0.0200 * cosDeg(normalizeDegrees(71998.1 * t + 265.1));
		M = normalizeDegrees(35999.05 * t + 267.52);
		return normalizeDegrees(L - 0.0048 * t * cosDeg(M) + cosDeg(M) * 1.9147
				+ normalizeDegrees(normalizeDegrees(36000.7695 * t) + 280.4659));
	}

	private double moonLongitude(double t) {
		double L;

		L = 0.0003 * cosDeg(normalizeDegrees(2322131 * t + 191))
				+ 0.0003 * cosDeg(normalizeDegrees(4067 * t + 70))
				+ 0.0003 * cosDeg(normalizeDegrees(549197 * t + 220))
				+ 0.0003 * cosDeg(normalizeDegrees(1808933 * t + 58))
				+ 0.0003 * cosDeg(normalizeDegrees(349472 * t + 337))
				+ 0.0003 * cosDeg(normalizeDegrees(381404 * t + 354))
				+ 0.0003 * cosDeg(normalizeDegrees(958465 * t + 340))
				+ 0.0004 * cosDeg(normalizeDegrees(12006 * t + 187))
				+ 0.0004 * cosDeg(normalizeDegrees(39871 * t + 223))
				+ 0.0005 * cosDeg(normalizeDegrees(509131 * t + 242))
				+ 0.0005 * cosDeg(normalizeDegrees(1745069 * t + 24))
				+ 0.0005 * cosDeg(normalizeDegrees(1908795 * t + 90))
				+ 0.0006 * cosDeg(normalizeDegrees(2258267 * t + 156))
				+ 0.0006 * cosDeg(normalizeDegrees(111869 * t + 38))
				+ 0.0007 * cosDeg(normalizeDegrees(27864 * t + 127))
				+ 0.0007 * cosDeg(normalizeDegrees(485333 * t + 186))
				+ 0.0007 * cosDeg(normalizeDegrees(405201 * t + 50))
				+ 0.0007 * cosDeg(normalizeDegrees(790672 * t + 114))
				+ 0.0008 * cosDeg(normalizeDegrees(1403732 * t + 98))
				+ 0.0009 * cosDeg(normalizeDegrees(858602 * t + 129))
				+ 0.0011 * cosDeg(normalizeDegrees(1920802 * t + 186))
				+ 0.0012 * cosDeg(normalizeDegrees(1267871 * t + 249))
				+ 0.0016 * cosDeg(normalizeDegrees(1856938 * t + 152))
				+ 0.0018 * cosDeg(normalizeDegrees(401329 * t + 274))
				+ 0.0021 * cosDeg(normalizeDegrees(341337 * t + 16))
				+ 0.0021 * cosDeg(normalizeDegrees(71998 * t + 85))
				+ 0.0021 * cosDeg(normalizeDegrees(990397 * t + 357))
				+ 0.0022 * cosDeg(normalizeDegrees(818536 * t + 151))
				+ 0.0023 * cosDeg(normalizeDegrees(922466 * t + 163))
				+ 0.0024 * cosDeg(normalizeDegrees(99863 * t + 122))
				+ 0.0026 * cosDeg(normalizeDegrees(1379739 * t + 17))
				+ 0.0027 * cosDeg(normalizeDegrees(918399 * t + 182))
				+ 0.0028 * cosDeg(normalizeDegrees(1934 * t + 145))
				+ 0.0037 * cosDeg(normalizeDegrees(541062 * t + 259))
				+ 0.0038 * cosDeg(normalizeDegrees(1781068 * t + 21))
				+ 0.0040 * cosDeg(normalizeDegrees(133 * t + 29))
				+ 0.0040 * cosDeg(normalizeDegrees(1844932 * t + 56))
				+ 0.0040 * cosDeg(normalizeDegrees(1331734 * t + 283))
				+ 0.0050 * cosDeg(normalizeDegrees(481266 * t + 205))
				+ 0.0052 * cosDeg(normalizeDegrees(31932 * t + 107))
				+ 0.0068 * cosDeg(normalizeDegrees(926533 * t + 323))
				+ 0.0079 * cosDeg(normalizeDegrees(449334 * t + 188))
				+ 0.0085 * cosDeg(normalizeDegrees(826671 * t + 111))
				+ 0.0100 * cosDeg(normalizeDegrees(1431597 * t + 315))
				+ 0.0107 * cosDeg(normalizeDegrees(1303870 * t + 246))
				+ 0.0110 * cosDeg(normalizeDegrees(489205 * t + 142))
				+ 0.0125 * cosDeg(normalizeDegrees(1443603 * t + 52))
				+ 0.0154 * cosDeg(normalizeDegrees(75870 * t + 41))
				+ 0.0304 * cosDeg(normalizeDegrees(513197.9 * t + 222.5))
				+ 0.0347 * cosDeg(normalizeDegrees(445267.1 * t + 27.9))
				+ 0.0409 * cosDeg(normalizeDegrees(441199.8 * t + 47.4))
				+ 0.0458 * cosDeg(normalizeDegrees(854535.2 * t + 148.2))
				+ 0.0533 * cosDeg(normalizeDegrees(1367733.1 * t + 280.7))
				+ 0.0571 * cosDeg(normalizeDegrees(377336.3 * t + 13.2))
				+ 0.0588 * cosDeg(normalizeDegrees(63863.5 * t + 124.2))
				+ 0.1144 * cosDeg(normalizeDegrees(966404 * t + 276.5))
				+ 0.1851 * cosDeg(normalizeDegrees(35999.05 * t + 87.53))
				+ 0.2136 * cosDeg(normalizeDegrees(954397.74 * t + 179.93))
				+ 0.6583 * cosDeg(normalizeDegrees(890534.22 * t + 145.7))
				+ 1.2740 * cosDeg(normalizeDegrees(413335.35 * t + 10.74))
				+ 6.2888 * cosDeg(normalizeDegrees(477198.868 * t + 44.963))
				+ normalizeDegrees(normalizeDegrees(481267.8809 * t) + 218.3162);

		return normalizeDegrees(L);
	}

	/**
	 * The argument is in degrees.
	 */
	private double cosDeg(double x) {
		return Math.cos(3.141592653589793 * x / 180.0);
	}
	
	/**
	 * Returns (lunar month + lunar day - 2) mod 6, a value from 0 to 5; lunar month 1, day 1 gives
	 * 0. It overwrites instance fields, so one instance must not serve concurrent calls.
	 */
	public int getWeekday(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
		
		tempJd = julianDay(this.year, this.month, this.day, 0, 0, 0);
		computeLunarDate(tempJd);
		return (this.lunarParts[2] + this.lunarParts[3] - 2) % 6;
	}
	
	/**
	 * Returns one getWeekday value per day of the Gregorian month, so the array has 28 to 31
	 * entries.
	 */
	public int[] getJulianDays(int year, int month) {
		int mdays = daysInMonth(year, month);
		int[] dates = new int[mdays];
		
		for (int i = 0; i < mdays; i++) {
			dates[i] = getWeekday(year, month, i + 1);
		}
		return dates;
	}
}
