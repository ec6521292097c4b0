/*
 * Keeps a process-wide cache of period entries built from stored health records, and uses it to
 * label calendar days as period days, ovulation days or days in the window around ovulation, each
 * with a count of days to the next period. loadPeriods fills the cache from records of subcategory
 * 6001 and from the cycle and period lengths in AppSettings. fillCycleInfo, getCycleStatus,
 * findPeriodBean, canStartPeriod and getLatestPeriodDate read that cache, so they see an empty
 * list until loadPeriods has run or after clear. Days beyond the first entry's cycle are predicted
 * by repeating the settings cycle from that entry's start. Pregnancy records of subcategory 6006
 * are read separately: they fall back to the cached period start, and they can be flagged for
 * server sync.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.PeriodBean;
import cn.ralvitor.ecalendar.bean.PeriodTypeBean;
import cn.ralvitor.ecalendar.bean.PregnantBean;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.SynService;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class PeriodCycleManager {
	private Context context;
	private static PeriodCycleManager sInstance = null;
	/**
	 * Shared entry cache that loadPeriods fills and clear empties. getLatestPeriodDate,
	 * canStartPeriod and loadPregnancies treat index 0 as the latest entry. loadPeriods locks this
	 * instance, while the other methods lock the list itself.
	 */
	private ArrayList<PeriodBean> periods = new ArrayList<PeriodBean>();
	/**
	 * Static, and assigned only on the first getInstance call, together with sInstance.
	 */
	private static AppSettings settings;

	private PeriodCycleManager(Context context) {
		this.context = context;
	}

	/**
	 * The first context and its AppSettings are kept for the process; later arguments are ignored.
	 */
	public static PeriodCycleManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PeriodCycleManager(context); 
			settings = AppSettings.getInstance(context);
		}
		return sInstance;
	}

	/**
	 * Walks the cached entries in list order and returns the first one that matches time, tagging
	 * it with stage 11, 12, 21 or 22. isToDay 1 selects codes 11 and 12. Day counts treat the
	 * start day as day 1, so a time 13.5 days after a start gives 13 + 1 = 14 and still counts as
	 * within 14 days. When no branch returns, the result is whatever the last pass left in bean:
	 * null, or an entry carried over through last.
	 */
	public PeriodBean findPeriodBean(int isToDay,int y,int m,int d,long time) {
		PeriodBean bean = null;
		if (periods.size() > 0) {
			PeriodBean last = null;
			for (int i = 0; i < periods.size(); i++) {
				bean = periods.get(i);
				if (time > bean.endDate) {
					// For isToDay 1, a time after an entry that has an end stops the search and
					// returns the previous pass's candidate.
					if (isToDay == 1) {
						if (bean.isHasEnd) {
							return last;
						} else {
							if ((((int) ((time - bean.startDate) / (24 * 3600 * 1000)) + 1)) <= 14) {
								bean.stage = 11;
								return bean;
							} else {
								return last;
							}
						}
					} else {
						// In the other mode the entry still matches as stage 21 up to day 14 after
						// its start. Otherwise the previous candidate is carried on and the scan
						// continues.
						if ((((int) ((time - bean.startDate) / (24 * 3600 * 1000)) + 1)) <= 14) {
							bean.stage = 21;
							return bean;
						} else {
							bean = last;
						}
					}
				} else {
					// A time inside (startDate, endDate] matches at once.
					if (time > bean.startDate) {
						if (isToDay == 1) {
							bean.stage = 11;
							return bean;
						} else {
							bean.stage = 22;
							return bean;
						}
					} else {
						if (isToDay == 1) {
							// Before the entry starts, a time within 14 inclusive days of its end
							// matches as stage 12. An entry without an end that starts within 14
							// days is only tagged 12 and kept as the candidate while the scan goes
							// on.
							if ((int) ((bean.endDate - time) / (24 * 3600 * 1000)) + 1 <= 14) {
								bean.stage = 12;
								return bean;
							} else {
								if (bean.isHasEnd) {
									bean = last;
								} else {
									if ((int) ((bean.startDate - time) / (24 * 3600 * 1000)) + 1 > 14) {
										bean = last;
									} else {
										bean.stage = 12;
									}
								}
							}
						} else {
							bean = last;
						}
					}
				}
				// 保留上一次的结果，未命中时沿用
				last = bean;
			}
		}
		return bean;
	}
	
	/**
	 * Empties the cache, so the next loadPeriods call rebuilds it from the database instead of
	 * returning the old list.
	 */
	public void clear() {
		synchronized(periods) {
			if (periods != null) {
				periods.clear();
			}
		}
	}

	/**
	 * Resets and then fills the cycle fields of each day bean in place, with the same rules as
	 * getCycleStatus. woman_cycle_type takes the values of its status slot, woman_index the day
	 * number, to_next_date the days left, and yuejingyuce is 1 only for predicted days. If either
	 * settings length is not positive, nothing is changed, not even the reset.
	 */
	public void fillCycleInfo(ArrayList<CnDayBean> pushAddDays) {
		Calendar c = Calendar.getInstance();
		int cycle = settings.getCycleDays();
		int continueDate = settings.getPeriodDays();
		if (cycle <= 0 || continueDate <= 0) {
			return;
		}
		int y, m, d;
		for (int i = 0, cnt = pushAddDays.size(); i < cnt; i++) {
			CnDayBean b = pushAddDays.get(i);
			b.yuejingyuce = 0;
			b.woman_cycle_type = 0;
			b.woman_index = 0;
			b.myStatus = 0;
			b.pregnantType = 0;
			y = b.normalYear;
			m = b.normalMonth;
			d = b.normalDate;
			// Only hour and minute are zeroed, so the seconds and milliseconds of the current
			// clock stay in the millis compared below.
			c.set(y, m - 1, d, 0, 0);

			synchronized (periods) {
				if (periods.size() > 0) {
					PeriodBean firstPeriod = periods.get(0);
					// Days up to one recorded cycle after the first entry's start are read from
					// the entries. Later days take the predicted branch.
					if (c.getTimeInMillis() <= firstPeriod.startDate + firstPeriod.cycleDate * 24L * 3600 * 1000) {
						boolean find = false;
						PeriodBean pb;
						for (int j = 0; j < periods.size(); j++) {
							pb = periods.get(j);
							if (c.getTimeInMillis() >= pb.startDate
									&& c.getTimeInMillis() <= pb.endDate) {
								b.woman_cycle_type = 1;
								// Day number within the period, with the start day as 1: a day two
								// full days after the start gives 2 + 1 = 3.
								b.woman_index = (int) ((c.getTimeInMillis() - pb.startDate) / (24 * 3600 * 1000)) + 1;
								long nextDate = pb.startDate + pb.cycleDate * 24L * 60 * 60 * 1000;
								// Only the first entry adds 1. With 26 full days left until
								// nextDate, the first entry reports 27 and older entries report
								// 26.
								if (j == 0) {
									b.to_next_date = (int) ((nextDate - c.getTimeInMillis()) / (3600 * 24 * 1000)) + 1;
								} else {
									b.to_next_date = (int) ((nextDate - c.getTimeInMillis()) / (3600 * 24 * 1000));
								}
								find = true;
								break;
							} else if (c.getTimeInMillis() >= pb.ovulationStartDate && c.getTimeInMillis() <= pb.ovulationEndDate) {
								// The exact ovulation date gets index 6 because the window starts
								// 5 days before it. Other window days count from the window start.
								if (b.normalYear == pb.ovulationYear && b.normalMonth == pb.ovulationMonth && b.normalDate == pb.ovulationDate) {
									b.woman_cycle_type = 2;
									b.woman_index = 6;
								} else {
									b.woman_cycle_type = 3;
									b.woman_index = (int) ((c.getTimeInMillis() - pb.ovulationStartDate) / (24 * 3600 * 1000)) + 1;
								}
								long nextDate = pb.startDate + pb.cycleDate * 24L * 60 * 60 * 1000;
								if (j == 0) {
									b.to_next_date = (int) ((nextDate - c.getTimeInMillis()) / (3600 * 24 * 1000)) + 1;
								} else {
									b.to_next_date = (int) ((nextDate - c.getTimeInMillis()) / (3600 * 24 * 1000));
								}
								find = true;
								break;
							}
						}
						// Days outside every period and window take to_next_date from the first
						// entry, in list order, that starts before the day.
						if (!find) {
							b.woman_cycle_type = 0;
							// If no entry starts before the day, to_next_date keeps whatever value
							// the bean already had.
							for (int j = 0; j < periods.size(); j++) {
								pb = periods.get(j);
								if (c.getTimeInMillis() > pb.startDate) {
									long nextDate = pb.startDate + pb.cycleDate * 24L * 60 * 60 * 1000;
									if (j == 0) {
										b.to_next_date = (int) ((nextDate - c.getTimeInMillis()) / (3600 * 24 * 1000)) + 1;
									} else {
										b.to_next_date = (int) ((nextDate - c.getTimeInMillis()) / (3600 * 24 * 1000));
									}
									break;
								}
							}
						}
					} else {
						// 超出已记录的经期，按设置的周期推算
						int cycleDate = (int) ((c.getTimeInMillis() - firstPeriod.startDate) / (24 * 3600 * 1000)) % cycle;
						cycleDate += 1;
						if (cycleDate <= continueDate) {
							b.woman_cycle_type = 1;
							b.woman_index = cycleDate;
						} else if (cycleDate > cycle - 19 && cycleDate < cycle - 8) {
							int nextCycleDate = cycleDate + 19 - cycle;
							if (nextCycleDate == 6) {
								b.woman_cycle_type = 2;
								b.woman_index = 6;
							} else {
								b.woman_cycle_type = 3;
								b.woman_index = cycleDate + 19 - cycle;
							}
						}
						// delta is the number of settings cycles already begun, plus one, but the
						// step to the next start uses the first entry's own cycleDate. Forty days
						// in, with both values at 28: delta is 2, the next start is 56 days after
						// the first, and 56 - 40 + 1 = 17.
						int delta = (int) ((c.getTimeInMillis() - firstPeriod.startDate) / (24 * 3600 * 1000)) / cycle + 1;
						b.yuejingyuce = 1;
						b.to_next_date = (int) (((long) delta * firstPeriod.cycleDate * 24 * 3600 * 1000 + firstPeriod.startDate - c
								.getTimeInMillis()) / (3600 * 24 * 1000)) + 1;
					}
				}
			}
		}
	}
	
	/**
	 * 计算经期提醒状态
	 * @return [0]为状态：0代表无，1代表经期，2代表排卵日，3代表排卵期；[1]代表第几天；[2]代表距离下次经期有几天；[3]为1时表示推算结果
	 * */
	public  int[] getCycleStatus(int y, int m, int d) {
		// All four slots stay 0 when a settings length is not positive or the cache is empty.
		int[] cycleStatus = new int[4];
		Calendar c = Calendar.getInstance();
		int cycle = settings.getCycleDays();
		int continueDate = settings.getPeriodDays();
		if (cycle <= 0 || continueDate <= 0) {
			return cycleStatus;
		}
		c.set(y, m - 1, d, 0, 0);

		synchronized (periods) {
			if (periods.size() > 0) {
				PeriodBean firstPeriod = periods.get(0);
				if (c.getTimeInMillis() <= firstPeriod.startDate + firstPeriod.cycleDate * 24L * 3600 * 1000) {
					boolean find = false;
					PeriodBean pb;
					for (int j = 0; j < periods.size(); j++) {
						pb = periods.get(j);
						if (c.getTimeInMillis() >= pb.startDate && c.getTimeInMillis() <= pb.endDate) {

							cycleStatus[0] = 1;
							cycleStatus[1] = (int) ((c.getTimeInMillis() - pb.startDate) / (24 * 3600 * 1000)) + 1;
							long nextDate = pb.startDate + pb.cycleDate * 24L * 60 * 60 * 1000;
							if (j == 0) {
								cycleStatus[2] = (int) ((nextDate - c.getTimeInMillis()) / (3600 * 24 * 1000)) + 1;
							} else {
								cycleStatus[2] = (int) ((nextDate - c.getTimeInMillis()) / (3600 * 24 * 1000));
							}
							find = true;
							break;
						} else if (c.getTimeInMillis() >= pb.ovulationStartDate && c.getTimeInMillis() <= pb.ovulationEndDate) {
							// Compares the arguments directly against the ovulation fields, which
							// hold year, month and day of month.
							if (y == pb.ovulationYear && m == pb.ovulationMonth && d == pb.ovulationDate) {
								cycleStatus[0] = 2;
								cycleStatus[1] = 6;
							} else {
								cycleStatus[0] = 3;
								cycleStatus[1] = (int) ((c.getTimeInMillis() - pb.ovulationStartDate) / (24 * 3600 * 1000)) + 1;
							}
							long nextDate = pb.startDate + pb.cycleDate * 24L * 60 * 60 * 1000;
							if (j == 0) {
								cycleStatus[2] = (int) ((nextDate - c.getTimeInMillis()) / (3600 * 24 * 1000)) + 1;
							} else {
								cycleStatus[2] = (int) ((nextDate - c.getTimeInMillis()) / (3600 * 24 * 1000));
							}
							find = true;
							break;
						}
					}
					// Status and day are reset to 0. Slot 2 comes from the first entry in list
					// order that starts before the date, and stays 0 if none does.
					if (!find) {
						cycleStatus[0] = 0;
						cycleStatus[1] = 0;
						for (int j = 0; j < periods.size(); j++) {
							pb = periods.get(j);
							if (c.getTimeInMillis() > pb.startDate) {
								long nextDate = pb.startDate + pb.cycleDate * 24L * 60 * 60 * 1000;
								if (j == 0) {
									cycleStatus[2] = (int) ((nextDate - c.getTimeInMillis()) / (3600 * 24 * 1000)) + 1;
								} else {
									cycleStatus[2] = (int) ((nextDate - c.getTimeInMillis()) / (3600 * 24 * 1000));
								}
								break;
							}
						}
					}
				} else {
					// 超出已记录的经期，按设置的周期推算
					int cycleDate = (int) ((c.getTimeInMillis() - firstPeriod.startDate) / (24 * 3600 * 1000)) % cycle;
					cycleDate += 1;
					int delta = (int) ((c.getTimeInMillis() - firstPeriod.startDate) / (24 * 3600 * 1000)) / cycle + 1;
					if (cycleDate <= continueDate) {
						cycleStatus[0] = 1;
						cycleStatus[1] = cycleDate;
					} else if (cycleDate > cycle - 19 && cycleDate < cycle - 8) {
						int nextCycleDate = cycleDate + 19 - cycle;
						if (nextCycleDate == 6) {
							cycleStatus[0] = 2;
							cycleStatus[1] = 6;
						} else {
							cycleStatus[0] = 3;
							cycleStatus[1] = cycleDate + 19 - cycle;
						}
					}
					// Slot 3 is set for every date past the recorded range, even when slots 0 and
					// 1 stay 0.
					cycleStatus[3] = 1;
					cycleStatus[2] = (int) (((long) delta * firstPeriod.cycleDate * 24 * 3600 * 1000 + firstPeriod.startDate - c.getTimeInMillis()) / (3600 * 24 * 1000))
							+ 1;
				}
			}
		}
		return cycleStatus;
	}
	
	/**
	 * Returns the shared list itself, not a copy, whenever it already holds entries. Otherwise it
	 * rebuilds the list from records of subcategory 6001, in cursor order, and returns that same
	 * list.
	 */
	public synchronized ArrayList<PeriodBean> loadPeriods() {
		if(periods != null && periods.size() > 0) {
			return periods;
		}
		// The stored date is read as year-month-day and defaults to today. It is used only for the
		// end-only fallback entry and for the no-record case.
		String oldDate = settings.getLastPeriodDate();
		String[] split = null;
		if (oldDate != null && !oldDate.equals("")) {
			split = oldDate.split("-");
		}
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR);
		int m = c.get(Calendar.MONTH) + 1;
		int d = c.get(Calendar.DAY_OF_MONTH);
		
		int cycle = settings.getCycleDays();
		int continueDate = settings.getPeriodDays();

		try {
			if (split != null && split.length > 0) {
				y = Integer.valueOf(split[0]);
				m = Integer.valueOf(split[1]);
				d = Integer.valueOf(split[2]);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Cursor cursor = CalendarDatabase.getInstance(context).getHealthyBySubCat(6001);
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		boolean new_peroid = true;

		if (cursor != null && cursor.moveToFirst()) {
			// Records are copied into a list first, so the cursor can be closed before the pairing
			// pass.
			ArrayList<PeriodTypeBean> list = new ArrayList<PeriodTypeBean>();
			do {
				PeriodTypeBean mInfo = new PeriodTypeBean();
				// Column 25 holds the record's JSON data. Columns 12 to 14 hold its year, month
				// and day.
				String rh = cursor.getString(25);

				mInfo.type = (int) parseDataValue(rh, "type");
				mInfo.year = cursor.getInt(12);
				mInfo.month = cursor.getInt(13);
				mInfo.date = cursor.getInt(14);
				list.add(mInfo);
			} while (cursor.moveToNext());
			cursor.close();

			int start_year = 0, start_month = 0, start_date = 0;
			int end_year = 0, end_month = 0, end_date = 0;
			boolean cur_start = false, cur_end = false;
			// A pair forms only when a type 2 record was read before a type 1 record. A type 1
			// record read with no pending type 2 takes the lone-start branch on that same pass.
			// Because of the else-if, one record fills only one side.
			for (int i = 0; i < list.size(); i++) {
				PeriodTypeBean bean = list.get(i);
				if (bean.type == 1 && !cur_start) {
					cur_start = true;
					start_year = bean.year;
					start_month = bean.month;
					start_date = bean.date;
				} else if (bean.type == 2 && !cur_end) {
					cur_end = true;
					end_year = bean.year;
					end_month = bean.month;
					end_date = bean.date;
				}
				if (cur_start && cur_end) {
					if (new_peroid) {
						new_peroid = false;
					}
					c1.clear();
					c1.set(start_year, start_month - 1, start_date);
					c2.clear();
					c2.set(end_year, end_month - 1, end_date);
					// An end earlier than its start drops the start and keeps the end pending for
					// the next type 1 record.
					if (!c2.before(c1)) {
						// Setting the end to 23:59:59 makes the count inclusive: a start at
						// midnight and an end on the fifth day give 4 full days + 1 = 5.
						c2.set(Calendar.HOUR_OF_DAY, 23);
						c2.set(Calendar.MINUTE, 59);
						c2.set(Calendar.SECOND, 59);
						int total = (int) ((c2.getTimeInMillis() - c1.getTimeInMillis()) / (24 * 3600 * 1000)) + 1;
						// A span over 14 days is split into an end-only entry at the type 2 date
						// and, if the gap allows, a start-only entry at the type 1 date.
						if (total > 14) {
							Calendar c5 = Calendar.getInstance();
							c5.set(end_year, end_month - 1, end_date);
							// The end-only entry starts continueDate - 1 days before the end date,
							// so it covers continueDate days.
							c5.add(Calendar.DAY_OF_MONTH, -continueDate + 1);
							PeriodBean pb = new PeriodBean();
							pb.periodStartYear = c5.get(Calendar.YEAR);
							pb.periodStartMonth = c5.get(Calendar.MONTH) + 1;
							pb.periodStartDate = c5.get(Calendar.DAY_OF_MONTH);
							pb.startDate = c5.getTimeInMillis();
							pb.endDate = c2.getTimeInMillis();
							pb.isHasStart = false;
							pb.isHasEnd = true;
							if (periods.size() > 0) {
								PeriodBean fb = periods.get(periods.size() - 1);
								Calendar c6 = Calendar.getInstance();
								c6.set(fb.periodStartYear, fb.periodStartMonth - 1, fb.periodStartDate);

								// Inclusive gap in days from this start to the last entry's start.
								// The new entry is kept only when the gap exceeds 14.
								int cycleDate = (int) ((fb.startDate - c5.getTimeInMillis()) / (24 * 3600 * 1000)) + 1;
								pb.cycleDate = cycleDate;
								
								// Ovulation falls 14 days before the later entry's start, and the
								// window ends 5 days after it. The window starts 5 days before
								// ovulation, or, for gaps under 19 days, gap days before the
								// window end.
								if(cycleDate > 14) {
									c6.add(Calendar.DAY_OF_MONTH, -14);
									pb.ovulationYear = c6.get(Calendar.YEAR);
									pb.ovulationMonth = c6.get(Calendar.MONTH) + 1;
									pb.ovulationDate = c6.get(Calendar.DAY_OF_MONTH);
									c6.add(Calendar.DAY_OF_MONTH, 5);
									pb.ovulationEndDate = c6.getTimeInMillis();

									if(cycleDate >= 19) {
										c6.add(Calendar.DAY_OF_MONTH, -10);
									}else {
										c6.add(Calendar.DAY_OF_MONTH, -cycleDate);
									}
									pb.ovulationStartDate = c6.getTimeInMillis();
									pb.continueDate = continueDate;

									periods.add(pb);
								}else {
									// The end-only entry is dropped, and total becomes the
									// inclusive gap from the type 1 date to the last entry's
									// start. That gap decides the start-only entry below.
									total = (int) ((fb.startDate - c1.getTimeInMillis()) / (24 * 3600 * 1000)) + 1;
								}
							} else {
								// With an empty list, the settings cycle applies and ovulation
								// falls cycle - 14 days after the end date. The window runs from 5
								// days before to 5 days after ovulation, which makes ovulation
								// window day 6.
								pb.cycleDate = cycle;
								c5.clear();
								c5.set(end_year, end_month - 1, end_date);
								c5.add(Calendar.DAY_OF_MONTH, cycle - 14);
								pb.ovulationYear = c5.get(Calendar.YEAR);
								pb.ovulationMonth = c5.get(Calendar.MONTH) + 1;
								pb.ovulationDate = c5.get(Calendar.DAY_OF_MONTH);
								c5.add(Calendar.DAY_OF_MONTH, 5);
								pb.ovulationEndDate = c5.getTimeInMillis();
								c5.add(Calendar.DAY_OF_MONTH, -10);
								pb.ovulationStartDate = c5.getTimeInMillis();
								pb.continueDate = continueDate;
								periods.add(pb);
							}
							// 防止月经开始，结束数据录错，产生跨度过大的月经列表
							if(total > 60) {
								// Each pass adds a predicted entry one settings cycle before the
								// last entry, until the newest added start is at most 60 days from
								// this start. It stops early if the start fields are zero or the
								// settings cycle is not positive.
								for(;;) {
									AppUtils.log("e", "periodlog", "11111111111");
									if (start_year > 0 && start_month > 0 && start_date > 0 && cycle > 0) {
										PeriodBean fb = periods.get(periods.size() - 1);
										Calendar c6 = Calendar.getInstance();
										c6.set(fb.periodStartYear, fb.periodStartMonth - 1, fb.periodStartDate);
										c6.add(Calendar.DAY_OF_MONTH, -cycle);
										PeriodBean bean1 = new PeriodBean();
										bean1.periodStartYear = c6.get(Calendar.YEAR);
										bean1.periodStartMonth = c6.get(Calendar.MONTH) + 1;
										bean1.periodStartDate = c6.get(Calendar.DAY_OF_MONTH);
										bean1.startDate = c6.getTimeInMillis();
										bean1.endDate = c6.getTimeInMillis() + continueDate * 24L * 3600 * 1000;
										bean1.cycleDate = cycle;

										c6.add(Calendar.DAY_OF_MONTH, cycle - 14);
										bean1.ovulationYear = c6.get(Calendar.YEAR);
										bean1.ovulationMonth = c6.get(Calendar.MONTH) + 1;
										bean1.ovulationDate = c6.get(Calendar.DAY_OF_MONTH);
										c6.add(Calendar.DAY_OF_MONTH, 5);
										bean1.ovulationEndDate = c6.getTimeInMillis();
										c6.add(Calendar.DAY_OF_MONTH, -10);
										bean1.ovulationStartDate = c6.getTimeInMillis();
										bean1.continueDate = continueDate;

										periods.add(bean1);

										// Worked example with cycle 28 and a 90-day gap (total
										// 91): the first filled entry leaves a 62-day gap (total
										// 63), and the second leaves 34 days (total 35), which
										// ends the loop.
										total = (int) ((bean1.startDate - c1.getTimeInMillis()) / (24 * 3600 * 1000)) + 1;
									} else {
										break;
									}
									if(total <= 60) {
										break;
									}
								}
							}
							
							// The start-only entry uses total as its cycle length and places
							// ovulation total - continueDate - 14 days after the start. It is
							// skipped when total is 14 or less.
							if (total > 14) {
								PeriodBean bean2 = new PeriodBean();
								bean2.isHasStart = true;
								bean2.isHasEnd = false;
								bean2.periodStartYear = c1.get(Calendar.YEAR);
								bean2.periodStartMonth = c1.get(Calendar.MONTH) + 1;
								bean2.periodStartDate = c1.get(Calendar.DAY_OF_MONTH);
								bean2.startDate = c1.getTimeInMillis();
								bean2.endDate = c1.getTimeInMillis() + continueDate * 24L * 3600 * 1000;
								int c1_cycle = total;
								bean2.cycleDate = c1_cycle;

								c1.add(Calendar.DAY_OF_MONTH, c1_cycle - continueDate - 14);
								bean2.ovulationYear = c1.get(Calendar.YEAR);
								bean2.ovulationMonth = c1.get(Calendar.MONTH) + 1;
								bean2.ovulationDate = c1.get(Calendar.DAY_OF_MONTH);
								c1.add(Calendar.DAY_OF_MONTH, 5);
								bean2.ovulationEndDate = c1.getTimeInMillis();
								c1.add(Calendar.DAY_OF_MONTH, -10);
								bean2.ovulationStartDate = c1.getTimeInMillis();
								bean2.continueDate = continueDate;

								periods.add(bean2);
							}
						} else {
							PeriodBean pb = new PeriodBean();
							pb.periodStartYear = start_year;
							pb.periodStartMonth = start_month;
							pb.periodStartDate = start_date;
							pb.startDate = c1.getTimeInMillis();
							pb.endDate = c2.getTimeInMillis();
							pb.isHasStart = true;
							pb.isHasEnd = true;
							if (periods.size() > 0) {
								PeriodBean fb = periods.get(periods.size() - 1);
								Calendar c6 = Calendar.getInstance();
								c6.set(fb.periodStartYear, fb.periodStartMonth - 1, fb.periodStartDate);

								int cycleDate = (int) ((fb.startDate - c1.getTimeInMillis()) / (24 * 3600 * 1000)) + 1;
								pb.cycleDate = cycleDate;

								// Same rule as the end-only case: a gap of 14 days or less to the
								// last entry's start drops this entry.
								if (cycleDate > 14) {
									c6.add(Calendar.DAY_OF_MONTH, -14);
									pb.ovulationYear = c6.get(Calendar.YEAR);
									pb.ovulationMonth = c6.get(Calendar.MONTH) + 1;
									pb.ovulationDate = c6.get(Calendar.DAY_OF_MONTH);
									c6.add(Calendar.DAY_OF_MONTH, 5);
									pb.ovulationEndDate = c6.getTimeInMillis();

									if (cycleDate >= 19) {
										c6.add(Calendar.DAY_OF_MONTH, -10);
									} else {
										c6.add(Calendar.DAY_OF_MONTH, -cycleDate);
									}
									// 排卵期不早于本次经期结束
									if (c6.getTimeInMillis() > pb.endDate) {
										pb.ovulationStartDate = c6.getTimeInMillis();
									} else {
										pb.ovulationStartDate = pb.endDate;
									}
									pb.continueDate = total;

									periods.add(pb);
								}
							} else {
								// As the first entry, it uses the settings cycle, with ovulation
								// cycle - 14 days after the start date.
								pb.cycleDate = cycle;
								c1.add(Calendar.DAY_OF_MONTH, cycle - 14);
								pb.ovulationYear = c1.get(Calendar.YEAR);
								pb.ovulationMonth = c1.get(Calendar.MONTH) + 1;
								pb.ovulationDate = c1.get(Calendar.DAY_OF_MONTH);
								c1.add(Calendar.DAY_OF_MONTH, 5);
								pb.ovulationEndDate = c1.getTimeInMillis();
								c1.add(Calendar.DAY_OF_MONTH, -10);
								pb.ovulationStartDate = c1.getTimeInMillis();
								pb.continueDate = total;
								periods.add(pb);
							}
						}
						cur_start = false;
						cur_end = false;
					} else {
						cur_start = false;
						cur_end = true;
					}
				} else if (cur_start) {
					// The lone start is added with settings lengths only while no pair and no lone
					// start has been handled. Clearing new_peroid sends later lone starts to the
					// check below.
					if (new_peroid) {
						new_peroid = false;
						cur_start = false;
						c1.clear();
						c1.set(start_year, start_month - 1, start_date);
						PeriodBean bean2 = new PeriodBean();
						bean2.isHasStart = true;
						bean2.isHasEnd = false;
						bean2.periodStartYear = c1.get(Calendar.YEAR);
						bean2.periodStartMonth = c1.get(Calendar.MONTH) + 1;
						bean2.periodStartDate = c1.get(Calendar.DAY_OF_MONTH);
						bean2.startDate = c1.getTimeInMillis();
						bean2.endDate = c1.getTimeInMillis() + continueDate * 24 * 3600 * 1000;
						bean2.cycleDate = cycle;
						bean2.continueDate = continueDate;

						c1.add(Calendar.DAY_OF_MONTH, cycle - 14);
						bean2.ovulationYear = c1.get(Calendar.YEAR);
						bean2.ovulationMonth = c1.get(Calendar.MONTH) + 1;
						bean2.ovulationDate = c1.get(Calendar.DAY_OF_MONTH);
						c1.add(Calendar.DAY_OF_MONTH, 5);
						bean2.ovulationEndDate = c1.getTimeInMillis();
						c1.add(Calendar.DAY_OF_MONTH, -10);
						bean2.ovulationStartDate = c1.getTimeInMillis();

						periods.add(bean2);
					} else if (periods.size() > 0) {
						cur_start = false;
						c1.clear();
						c1.set(start_year, start_month - 1, start_date);

						PeriodBean fb = periods.get(periods.size() - 1);
						Calendar c6 = Calendar.getInstance();
						c6.set(fb.periodStartYear, fb.periodStartMonth - 1, fb.periodStartDate);
						int total = (int) ((fb.startDate - c1.getTimeInMillis()) / (24 * 3600 * 1000)) + 1;
						if (total > 14) {
							// 防止月经开始，结束数据录错，产生跨度过大的月经列表
							while (total > 60) {
								if (start_year > 0 && start_month > 0 && start_date > 0 && cycle > 0) {
									AppUtils.log("e", "periodlog", "22222222222");
									PeriodBean bean1 = periods.get(periods.size() - 1);
									Calendar c7 = Calendar.getInstance();
									c7.set(bean1.periodStartYear, bean1.periodStartMonth - 1, bean1.periodStartDate);
									c7.add(Calendar.DAY_OF_MONTH, -cycle);

									PeriodBean bean2 = new PeriodBean();
									bean2.periodStartYear = c7.get(Calendar.YEAR);
									bean2.periodStartMonth = c7.get(Calendar.MONTH) + 1;
									bean2.periodStartDate = c7.get(Calendar.DAY_OF_MONTH);
									bean2.startDate = c7.getTimeInMillis();
									bean2.endDate = c7.getTimeInMillis() + continueDate * 24L * 3600 * 1000;
									bean2.cycleDate = cycle;

									c7.add(Calendar.DAY_OF_MONTH, cycle - 14);
									bean2.ovulationYear = c7.get(Calendar.YEAR);
									bean2.ovulationMonth = c7.get(Calendar.MONTH) + 1;
									bean2.ovulationDate = c7.get(Calendar.DAY_OF_MONTH);
									c7.add(Calendar.DAY_OF_MONTH, 5);
									bean2.ovulationEndDate = c7.getTimeInMillis();
									c7.add(Calendar.DAY_OF_MONTH, -10);
									bean2.ovulationStartDate = c7.getTimeInMillis();
									bean2.continueDate = continueDate;
									periods.add(bean2);
									total = (int) ((bean2.startDate - c1.getTimeInMillis()) / (24 * 3600 * 1000)) + 1;
									AppUtils.log("e", "periodlog", "bean.startDate："+bean2.startDate);
									AppUtils.log("e", "periodlog", "start.getTimeInMillis()："+c1.getTimeInMillis());
								} else {
									break;
								}
							}
							if (total > 14) {
								PeriodBean bean2 = new PeriodBean();
								bean2.isHasStart = true;
								bean2.isHasEnd = false;
								bean2.periodStartYear = c1.get(Calendar.YEAR);
								bean2.periodStartMonth = c1.get(Calendar.MONTH) + 1;
								bean2.periodStartDate = c1.get(Calendar.DAY_OF_MONTH);
								bean2.startDate = c1.getTimeInMillis();
								bean2.endDate = c1.getTimeInMillis() + continueDate * 24L * 3600 * 1000;
								bean2.cycleDate = total;
								// cycleDate keeps the full gap, while ovulation is placed total -
								// 1 - 14 days after the start.
								total--;

								c1.add(Calendar.DAY_OF_MONTH, total - 14);
								bean2.ovulationYear = c1.get(Calendar.YEAR);
								bean2.ovulationMonth = c1.get(Calendar.MONTH) + 1;
								bean2.ovulationDate = c1.get(Calendar.DAY_OF_MONTH);
								c1.add(Calendar.DAY_OF_MONTH, 5);
								bean2.ovulationEndDate = c1.getTimeInMillis();
								c1.add(Calendar.DAY_OF_MONTH, -10);
								bean2.ovulationStartDate = c1.getTimeInMillis();
								bean2.continueDate = continueDate;
								periods.add(bean2);
							}
						}
					}
				}
			}
			// If no pair formed and no lone start was added, a pending end yields one end-only
			// entry that starts at the stored or default date and uses the settings lengths.
			if (cur_end && new_peroid) {
				c1.clear();

				PeriodBean bean = new PeriodBean();
				bean.isHasStart = false;

				bean.isHasEnd = true;
				c1.set(y, m - 1, d);
				bean.periodStartYear = c1.get(Calendar.YEAR);
				bean.periodStartMonth = c1.get(Calendar.MONTH) + 1;
				bean.periodStartDate = c1.get(Calendar.DAY_OF_MONTH);
				bean.startDate = c1.getTimeInMillis();
				bean.endDate = c1.getTimeInMillis() + continueDate * 24 * 3600 * 1000;
				bean.cycleDate = cycle;
				bean.continueDate = continueDate;

				c1.add(Calendar.DAY_OF_MONTH, cycle - 14);
				bean.ovulationYear = c1.get(Calendar.YEAR);
				bean.ovulationMonth = c1.get(Calendar.MONTH) + 1;
				bean.ovulationDate = c1.get(Calendar.DAY_OF_MONTH);
				c1.add(Calendar.DAY_OF_MONTH, 5);
				bean.ovulationEndDate = c1.getTimeInMillis();
				c1.add(Calendar.DAY_OF_MONTH, -10);
				bean.ovulationStartDate = c1.getTimeInMillis();
				periods.add(bean);
			}
		} else {
			if (cursor != null) {
				cursor.close();
			}
			// With no records at all, one entry is built from the stored date when the list is
			// empty. Otherwise the last entry is reused in place and moved one settings cycle
			// later.
			c1.clear();
			PeriodBean bean;
			if (periods.size() <= 0) {
				bean = new PeriodBean();
				c1.set(y, m - 1, d);
			} else {
				bean = periods.get(periods.size() - 1);
				c1.set(bean.periodStartYear, bean.periodStartMonth - 1, bean.periodStartDate);
				c1.add(Calendar.DAY_OF_MONTH, cycle);
			}

			bean.periodStartYear = c1.get(Calendar.YEAR);
			bean.periodStartMonth = c1.get(Calendar.MONTH) + 1;
			bean.periodStartDate = c1.get(Calendar.DAY_OF_MONTH);
			bean.startDate = c1.getTimeInMillis();
			bean.endDate = c1.getTimeInMillis() + continueDate * 24 * 3600 * 1000;
			bean.cycleDate = cycle;
			bean.continueDate = continueDate;
			c1.add(Calendar.DAY_OF_MONTH, cycle - 14);
			bean.ovulationYear = c1.get(Calendar.YEAR);
			bean.ovulationMonth = c1.get(Calendar.MONTH) + 1;
			bean.ovulationDate = c1.get(Calendar.DAY_OF_MONTH);
			c1.add(Calendar.DAY_OF_MONTH, 5);
			bean.ovulationEndDate = c1.getTimeInMillis();
			c1.add(Calendar.DAY_OF_MONTH, -10);
			bean.ovulationStartDate = c1.getTimeInMillis();

			periods.add(bean);
		}
		return periods;
	}
	
	/**
	 * Decides whether a period may start on the date. If the first entry has an end, the date must
	 * be more than a day before that end and at most 14 inclusive days from it. With a second
	 * entry, the date must also be past day 14 counted from that entry's start: 13 days after
	 * gives 14 and is refused, 14 days after gives 15 and passes. An empty cache allows any date.
	 */
	public boolean canStartPeriod(int y, int m, int d) {
		Calendar c = Calendar.getInstance();
		c.set(y, m - 1, d);
		int continueDate = 0;
		synchronized (periods) {
			if (periods.size() > 0) {
				PeriodBean bean = periods.get(0);
				if (bean.isHasEnd) {
					if (c.getTimeInMillis() + 24 * 3600 * 1000 >= bean.endDate) {
						return false;
					} else {
						continueDate = ((int) ((bean.endDate - c.getTimeInMillis()) / (24 * 3600 * 1000))) + 1;
						if (continueDate > 14) {
							return false;
						}
					}
				} 
				if(periods.size() == 1) {
					return true;
				}
				bean = periods.get(1);
				if (((int) ((c.getTimeInMillis() - bean.startDate) / (24 * 3600 * 1000))) + 1 <= 14) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Builds a new list from records of subcategory 6006, one bean per row in cursor order. It
	 * reads the period cache without loading it, so the fallback start depends on an earlier
	 * loadPeriods call.
	 */
	public ArrayList<PregnantBean> loadPregnancies() {
		Cursor cursor = CalendarDatabase.getInstance(context).getHealthyBySubCat(6006);
		ArrayList<PregnantBean> preList = new ArrayList<>();
		Calendar c = Calendar.getInstance();
		if (cursor != null && cursor.moveToFirst()) {
			do{
				PregnantBean pb = new PregnantBean();
				pb.id = cursor.getInt(0);
				pb.sid = cursor.getString(1);
				String rh = cursor.getString(25);
				pb.type = (int) parseDataValue(rh, "type");
				pb.prePregnantYear = cursor.getInt(12);
				pb.prePregnantMonth = cursor.getInt(13);
				pb.prePregnantDate = cursor.getInt(14);
				pb.startPregnantTime = parseDataValue(rh, "pregnancy_date");
				c.set(pb.prePregnantYear, pb.prePregnantMonth - 1, pb.prePregnantDate);
				pb.prePregnantTime = c.getTimeInMillis();
				// Without a stored start, the start is 40 weeks before the record's date, moved
				// later to the first cached period start when that start is later.
				if (pb.startPregnantTime <= 0) {
					c.add(Calendar.WEEK_OF_YEAR, -40);
					synchronized (periods) {
						if (periods != null && periods.size() > 0) {
							if(periods.get(0).startDate > c.getTimeInMillis()) {
								pb.startPregnantTime = periods.get(0).startDate;
							}else {
								pb.startPregnantTime = c.getTimeInMillis();
							}
						}else {
							pb.startPregnantTime = c.getTimeInMillis();
						}
					}
				}
				Calendar startCal = Calendar.getInstance();
				startCal.setTimeInMillis(pb.startPregnantTime);
				pb.startPregnantYear = startCal.get(Calendar.YEAR);
				pb.startPregnantMonth = startCal.get(Calendar.MONTH) + 1;
				pb.startPregnantDate = startCal.get(Calendar.DAY_OF_MONTH);
				pb.endPregnantTime = parseDataValue(rh, "givebirth_date");
				// The end year, month and day stay unset when no birth date is stored.
				if (pb.endPregnantTime > 0) {
					Calendar endCal = Calendar.getInstance();
					endCal.setTimeInMillis(pb.endPregnantTime);
					pb.endPregnantYear = endCal.get(Calendar.YEAR);
					pb.endPregnantMonth = endCal.get(Calendar.MONTH) + 1;
					pb.endPregnantDate = endCal.get(Calendar.DAY_OF_MONTH);
				}
				preList.add(pb);
			}while (cursor.moveToNext()) ;
		}
		if (cursor != null) {
			cursor.close();
		}
		return preList;
	}
	
	/**
	 * Formats the first entry's start as year-month-day without zero padding, which loadPeriods
	 * can split on '-' again. With an empty cache it returns the stored settings text unchanged.
	 */
	public String getLatestPeriodDate() {
		synchronized (periods) {
			if(periods.size() > 0) {
				StringBuffer sb = new StringBuffer();
				PeriodBean bean = periods.get(0);
				sb.append(bean.periodStartYear).append("-");
				sb.append(bean.periodStartMonth).append("-");
				sb.append(bean.periodStartDate);
				return sb.toString();
			}else {
				return settings.getLastPeriodDate();
			}
		}
	}
	
	/**
	 * Rows without a server id are deleted locally; TextUtils.isEmpty also covers null. Rows with
	 * an id get flag 7 and 0. In both cases a sync is requested for the id.
	 */
	private void syncRecord(int id, String sid) {
		CalendarDatabase db = CalendarDatabase.getInstance(context);
		if (sid == null || TextUtils.isEmpty(sid)) {
			db.deleteTableDataById(id);
		} else {
			db.updateFlagAndSyn(id, 7, 0);
		}
		SynService.requestSync(context, id);
	}
	
	/**
	 * Reloads the pregnancies. The first one in cursor order always goes to syncRecord; later ones
	 * go only when they have no birth date.
	 */
	public void syncPregnancies(){
		ArrayList<PregnantBean> preList = loadPregnancies();
		if(preList.size() > 0) {
			syncRecord(preList.get(0).id, preList.get(0).sid);
			for (int i = 1; i < preList.size(); i++) {
				if(preList.get(i).endPregnantTime <= 0) {
					syncRecord(preList.get(i).id, preList.get(i).sid);
				}
			}
		}
	}

	/**
	 * Reads a number from a record's data JSON: ({"type":2}, "type") gives 2. Gives 0 when the key
	 * is absent or the text is no JSON.
	 */
	private static long parseDataValue(String data, String key) {
		try {
			return new JSONObject(data).optLong(key);
		} catch (Exception e) {
			return 0;
		}
	}
}
