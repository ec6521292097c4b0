/*
 * Reads the health rows for the owner's selected date on a background thread and writes them into
 * the owner's shared healthBean. Every row overwrites sub_catId and data, so later rows replace
 * earlier ones. Rows whose column 5 holds category 6 are also parsed into the bean. Afterwards
 * message 1 goes to the owner's handler.
 */
package cn.ralvitor.ecalendar.view;

import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.CalendarDatabase;

class HealthLoadThread extends Thread {

    final AddHealthView owner;

    /**
     *
     * 数据的读取 <br/>
     * <br/>
     */
    HealthLoadThread(AddHealthView view) {
        super();
        owner = view;
    }

   public void run() {
      super.run();
      CalendarDatabase cDb = CalendarDatabase.getInstance(owner.context);
      Cursor cDayBean = cDb.getHealthyByDate(-1, owner.selectedYear, owner.selectedMonth, owner.selectedDay);
      if(cDayBean !=null){
    	  if(cDayBean.getCount()>0){
    		  while(cDayBean.moveToNext()){
    			  int category = cDayBean.getInt(5);
                  int sub_cat_id = cDayBean.getInt(28);
                  String data = cDayBean.getString(25);
                  owner.healthBean.sub_catId = sub_cat_id;
                  owner.healthBean.data = data;
                  switch (category){
                  	case 6:
                  		// A parse failure is only printed, so the loop moves on to the next row.
                  		try {
                        	owner.healthBean.getDataStringToBean(owner.context);
                        } catch (Exception e) {
                            e.printStackTrace();
                      }
                  		break;
                  }
    		  }
    	  }
    	  // The handler is signalled even when no rows match, but not when the cursor is null.
    	  owner.handler.sendEmptyMessage(1);
    	  cDayBean.close();
      }
   }
   
}
