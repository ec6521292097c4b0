/*
 * Describes one calendar day: its Gregorian date, lunar date and stem-branch strings, festivals,
 * events, and per-day health and income or expense totals. Events are added through
 * addOneBean2oneDayAllData, which stamps each one with this day's date, and read back in display
 * order by getOneDayAllDataBySort using MyComparator. addTally2Cdb accumulates the money totals
 * across calls. getFestivalShortStringAndType picks the festival to show from festivalList.
 */
package cn.ralvitor.ecalendar.bean;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class CnDayBean {
	public int normalYear = 0;
	public int normalMonth = 0;
	public int normalDate = 0;
	public String week = "";
	public int weekPosition = 0;

	public int chinaYear = 0;
	public int chinaMonth = 0;
	public int chinaDate = 0;
	public int chinaYear_cyl_int;
	public int chinaMonth_cyl_int;
	public int chinaDate_cyl_int;
	public String chinaYear_str = "";
	public String chinaMonth_str = "";
	public String chinaDate_str = "";
	public String chinaYear_cyl = ""; // 农历干支
	public String chinaMonth_cyl = "";
	public String chinaDate_cyl = "";
	public boolean isLeapMonth = false;
	public String animal = "";
	public String jieQi = "";
	public String jiuOrFu = "";
	public String jiuOrFu_days = "";
	public int openFestivalFlag = -1;
	/**
	 * Stays null until assigned elsewhere; getFestivalShortStringAndType treats null and empty
	 * alike.
	 */
	public ArrayList<JSONObject> festivalList = null;//详细节假日

	public int eventNum = 0;

	public String showChinaDate_str = "";

	/**
	 * Default text color is a medium grey.
	 */
	public int color_int = Color.rgb(102, 102, 102);
	public int weathIconId = -1;

	public ArrayList<EcalendarLightBean> oneDayAllData = new ArrayList<EcalendarLightBean>();
	public int woman_cycle_type = 0;
	public int yuejingyuce = 0;
	public int to_next_date = 0;
	
	public int woman_index = 0;
	public String temp = "";// 体温
	public String weight = "";// 体重
	public String fetal_rate = "";// 胎心
	public String fetal_total = "";// 胎动
	public String fetal_items = "";// 胎动
	public String type = "";// 月经
	public String symptom = "";// 症状
	public int mood = 0;// 心情
	public int aiai = 0;// 爱爱
	public String yi = "";
	public String ji = "";

	public boolean isHasTallyData = false;// 记录有无收入支出
	public float shouru;
	
	public float zhichu;

	public boolean isHasJkRecord = false;
	
	public boolean isValid = false;
	public int pregnantType = 0;
	public int myStatus = 0;

	/**
	 * The context is not used; every field keeps its declared default.
	 */
	public CnDayBean(Context mContext) {
	}

	/**
	 * Maps catid 3 to 1, 4 to 3 and 1 to 4; any other id gives 0.
	 */
	public static int getGroupMarkNumByCatid(int catid) {
		int mark = 0;
		switch (catid) {
			case 3:
				mark = 1;
				break;

			case 1:
				mark = 4;
				break;

			case 4:
				mark = 3;
				break;
		}
		return mark;
	}

	// 获得并排序
	public ArrayList<EcalendarLightBean> getOneDayAllDataBySort() {
		// Sorting happens in place, so the stored list itself is reordered and the same instance
		// is returned.
		if (oneDayAllData.size() > 0) {
			MyComparator com = new MyComparator(this);
			Collections.sort(oneDayAllData, com);
		}
		return oneDayAllData;
	}
	public void addOneBean2oneDayAllData(EcalendarLightBean b) {
		// The clone, not the caller's bean, is stamped with this day's Gregorian date and lunar
		// strings before being appended.
		EcalendarLightBean b2 = (EcalendarLightBean) b.clone();
		
		b2.cnb_normalYear = this.normalYear;
		b2.cnb_normalMonth = this.normalMonth;
		b2.cnb_normalDate = this.normalDate;
		b2.cnb_chinaYear_cyl_str = this.chinaYear_cyl;
		b2.cnb_chinaMonth_str = this.chinaMonth_str;
		b2.nongli_date = this.chinaDate_str;
		
		oneDayAllData.add(b2);
	}
	/**
	 * Type 7001 adds to shouru and 7002 to zhichu, and other types are ignored; two 7002 calls
	 * with 10 and 5.5 leave zhichu at 15.5.
	 */
	public void addTally2Cdb(int type, float totalMoney) {

		switch (type) {
		case 7001:// 收入
			shouru += totalMoney;
			break;
		case 7002:// 支出
			zhichu += totalMoney;
			break;
		default:
			break;
		}

	}
	
	/**
	 * 取出首个 sub_catId 为 999 的节日，没有则取首个 sub_catId 为 998 的，都没有返回 null.
	 * @return
	 */
	public JSONObject getFestivalShortStringAndType(){
		if(festivalList!=null && festivalList.size()>0){
			int holidayPos = -1;
			int specialPos = -1;

			for(int i=0;i<festivalList.size();i++){
				
				try {
					// An entry without an integer sub_catId throws here and is skipped by the
					// empty catch.
					int sub_catId = festivalList.get(i).getInt("sub_catId");
					
					switch (sub_catId) {
						case 999:
							// Only the first match is kept, so later entries with the same
							// sub_catId are ignored.
							if(holidayPos==-1){
								holidayPos = i;
							}
							break;
						case 998:
							if(specialPos==-1){
								specialPos = i;
							}
							break;
						default:
							break;
					}
				} catch (Exception e) {
				}
			}
			
			
			// A 999 entry wins over a 998 entry regardless of order; for sub_catIds [998, 999] the
			// entry at index 1 is returned.
			if (holidayPos != -1) {
				return festivalList.get(holidayPos);
			}else if(specialPos != -1){
				return festivalList.get(specialPos);
			}else{
				return null;
			}
		}else return null;
	}
	
}
