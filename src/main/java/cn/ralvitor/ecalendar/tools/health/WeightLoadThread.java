/*
 * Runs off the main thread. It fills EcalendarHealthBean records from the cursor columns, hands
 * them to WeightFragment.buildItems, and works out the figures from at most the last ten points of
 * weightItems. The cursor is closed before the message goes out.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.EcalendarHealthBean;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;

import java.util.ArrayList;

/**
 * Reads weight records (query 6003), replaces the owner's lists with new ones, computes the
 * average and axis range, then sends message 1.
 */
class WeightLoadThread extends Thread
{

	@Override
	public void run()
	{
		Cursor c = CalendarDatabase.getInstance(owner.getActivity()).getTableDataByType6Sub(6003);
		ArrayList<EcalendarHealthBean> loadedItems = new ArrayList<EcalendarHealthBean>();
		// The else branch sets empty lists but keeps avgWeight and the bounds; the handler then
		// shows the empty view, so they go unused.
		if(c != null && c.moveToFirst())
		{
			do 
			{
				EcalendarHealthBean item = new EcalendarHealthBean();
				item.id = c.getInt(0);
				item.sid = c.getString(1);
				item.flag = c.getInt(2);
				item.isSyn = c.getInt(3);
				item.tx = c.getLong(4);
				item.lineType = c.getInt(5);
				item.note = c.getString(7);
				item.catId = c.getInt(8);
				item.isNormal = c.getInt(11);
				item.syear = c.getInt(12);
				item.smonth = c.getInt(13);
				item.sdate = c.getInt(14);
				item.shour = c.getInt(15);
				item.sminute = c.getInt(16);
				item.data = c.getString(25);
				item.otherData = c.getString(26);
				item.time = c.getLong(27);
				item.sub_catId = c.getInt(28);
				item.formatVersionCode = c.getInt(29);
				item.initData(owner.getActivity());
				loadedItems.add(item);
			}while(c.moveToNext());

			owner.records = loadedItems;
	        owner.buildItems();
			
	        // One read of the list: a load running beside this one may swap in another.
	        ArrayList<WeightItem> items = owner.weightItems;
	        int sz = items.size();
	        float avg = 0;
	        float n = 10;
	        float minWeight = 100;
	        float maxWeight = 20;
            // Walks back from the newest point over at most ten: with 4 points, i from 4 to 9
            // gives negative indexes, which are skipped.
            for(int i = 0; i < 10; i++)
            {
            	int index = sz-i-1;
            	if(index >= 0){
            		float weight = items.get(index).weight;
            		avg += weight;
            		if(weight < minWeight)
            			minWeight = weight;
            		if(weight > maxWeight)
            			maxWeight= weight;
            	}
			}
            // The average is kept to two decimals by truncation: ten weights summing to 605.37
            // give 60537/10=6053.7, cut to 6053, then 60.53.
            avg=avg*100/(sz > n ? n:sz);
			avg=(int)avg;
			avg=avg/100;
			owner.avgWeight = avg;
			// Bounds snap to multiples of 5 with a margin of 5: min 52.3 gives 10 fives, 50, minus
			// 5 is 45; max 58.7 gives 55, plus 5 is 60.
			owner.minWeight = (int)(minWeight/5)*5-5;
			owner.maxWeight = (int)(maxWeight/5)*5+5;
		}
		else
		{
			owner.records = loadedItems;
			owner.weightItems = new ArrayList<WeightItem>();
		}
		if(c != null){
			c.close();
		}
		owner.handler.sendEmptyMessage(1);
	}

	WeightLoadThread(WeightFragment _owner)
	{
		owner = _owner;
	}

	final WeightFragment owner;
}
