/*
 * Holds one day's almanac text fields plus structured Yi and Ji item lists. InitWithNoData fills
 * the text fields with the app's noData string, and getYiJi rebuilds the yi and ji strings from
 * YiList and JiList. The lists must therefore be filled before getYiJi is called, or yi and ji
 * become empty strings.
 */
package cn.ralvitor.ecalendar.bean;

import android.content.Context;

import cn.ralvitor.ecalendar.R;

import java.util.ArrayList;

public class AlmanacBean {

	public String date = "";
	public String meiritaisheng = "";
	public String wuxing = "";
	public String chong = "";
	public String pengzubaiji = "";
	public String yi = "";
	public String ji = "";

	public String xingxiu = "";
	public String zhushenfangwei = "";
	public int status = 0;

	public ArrayList<AlmanacYiJiBean> YiList = new ArrayList<AlmanacYiJiBean>();
	public ArrayList<AlmanacYiJiBean> JiList = new ArrayList<AlmanacYiJiBean>();
	public int year = 0;
	public int month = 0;
	public int day = 0;

	public AlmanacBean() {
		super();
	}

	/**
	 * Leaves status, year, month, day and both lists unchanged; only the nine text fields are set.
	 */
	public void InitWithNoData(Context context) {
		date = context.getResources().getString(R.string.noData);
		meiritaisheng = context.getResources().getString(R.string.noData);
		wuxing = context.getResources().getString(R.string.noData);
		chong = context.getResources().getString(R.string.noData);
		pengzubaiji = context.getResources().getString(R.string.noData);
		yi = context.getResources().getString(R.string.noData);
		ji = context.getResources().getString(R.string.noData);
		xingxiu = context.getResources().getString(R.string.noData);
		zhushenfangwei = context.getResources().getString(R.string.noData);
	}

	/**
	 * Each item's yj_new is followed by a space, so items "A" and "B" give "A B " with a trailing
	 * space, and an empty list gives "".
	 */
	public void getYiJi() {
		int size = YiList.size();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < size; i++) {
			AlmanacYiJiBean yijiBean = YiList.get(i);
			sb.append(yijiBean.yj_new);
			sb.append(" ");
		}
		yi = sb.toString();
		// The builder is cleared and reused, so ji does not start with the Yi text.
		sb.delete(0, sb.length());
		size = JiList.size();
		for (int i = 0; i < size; i++) {
			AlmanacYiJiBean jiBean = JiList.get(i);
			sb.append(jiBean.yj_new);
			sb.append(" ");
		}
		ji = sb.toString();
	}
}
