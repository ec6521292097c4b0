/*
 * Holds one calendar entry with its sync state, its event date and time, and the alarm moment
 * derived from them, and turns it into and out of a flat JSON string. The event is kept in the s*
 * fields, in the calendar system chosen by isNormal. Several methods derive the n* fields by
 * moving the event back by advance seconds, and lunar dates go through CnNongLiManager both ways.
 * The reminder screen trades data through SelectTimeBean JSON: getTimeJsonStringData builds it
 * from this bean, and getTimeToEcalendarDataBean reads a picked result back. The constructor reads
 * string arrays through ApplicationManager.appContext, so that context must be set before any
 * instance is created; the label helpers read those arrays.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Cloneable so that clone can call super.clone; all state is in public fields that
 * callers set directly.
 */
public class EcalendarTableDataBean implements Cloneable{
	       //日历列表主键id
	       public int id = -1;
		   //日历服务器sid
		   public String sid = "";
		   //同步标记
		   public int flag = 5;
		   //是否已同步服务器
		   public int isSyn = 0;
		   //同步时间
		   public long tx = 0;    
		   //狂想记录类型(1:日程,2:备忘)
		   public int lineType = 1;
 	       //标题
		   public String title = "";
		   //内容
		   public String note = "";
		   //类型(日历类型:商务,私人,家庭等)
		   public int catId = -1;

		   public int sub_catId = 0;
		   //是否响铃
		   public int isRing = 2;
		   //铃声
		   public String ring = "";
		   //农历公历标记(1公历,0农历)
		   public int isNormal = 1;
		   //提醒(提前多少秒提醒)
		   public long advance = 0;
		   //重复周期(0不重复,1每天重复,2每月重复,3每周重复)
		   public int cycle = 0;
		   //按那些天重复,二进制(从星期一到星期日)010100101
		   public int cycleWeek = 0;
		   //备用数据
		   public String data = "";
		   /**
		    * JSON object text with optional keys "snoozeAtTime" and "shareUrl";
		    * getOtherDataContent2Save produces it and getSnoozeTimeFromOtherData reads the snooze
		    * key back.
		    */
		   public String otherData = "";
		   //排序用时间
		   public long time = 0;
		   /**
		    * Event date and time. Months are 1-based, because every Calendar.set call subtracts 1;
		    * with isNormal 0 the date part is lunar and is converted before use.
		    */
		   public int syear;
		   public int smonth;
		   public int sdate;
		   public int shour;
		   public int sminute;
		   /**
		    * Moment the alarm fires, which is the event moment minus advance. In the lunar
		    * branches of getReminderTime and getTimeToEcalendarDataBean, the year, month and date
		    * are stored as lunar values while hour and minute stay clock values.
		    */
		   public int nyear;
		   public int nmonth;
		   public int ndate;
		   public int nhour;
		   public int nminute;
		      
		   /**
		    * These three fields and the two below are not written by beanToString or read by
		    * stringToBean, so they do not survive the JSON round trip.
		    */
		   public String noteLabelName = "";
		   
		   public boolean isNeedShowTime = false;
		   public boolean isNeedShowNow = false;
		   public String snoozeAtTime=""; //休眠后下次响铃的时间
        	 
		   //当前数据版本号
		   public int formatVersionCode = 25;
           
           /**
            * Filled once per instance in the constructor. cycles is indexed by the cycle value 0
            * to 2, noticeNames by notice id 0 to 7, and weekStr by Calendar.DAY_OF_WEEK minus 1.
            */
           private String[] cycles;    
           private String[] noticeNames;
           private String[] weekStr;
           
  	/**
  	 * Each new bean loads the three arrays from the app's resources, which needs
  	 * ApplicationManager.appContext to be non-null.
  	 */
  	public EcalendarTableDataBean(){
  		cycles = ApplicationManager.appContext.getResources().getStringArray(R.array.cycles);
   	  	noticeNames = ApplicationManager.appContext.getResources().getStringArray(R.array.alarm_advance_time);
   	  	weekStr = ApplicationManager.appContext.getResources().getStringArray(R.array.week);
  	}
  	
		   /**
		    * Null or empty input returns at once and leaves every field unchanged. The fields are
		    * set one after another, so if a value has the wrong type, the fields read before it
		    * keep their new values and the rest keep their old ones.
		    */
		   public void stringToBean(String str){
			   if (str==null||(str!=null&&str.equals(""))) {
					return;
				}
				try {
				  JSONObject json = new JSONObject(str);		
				  this.id = json.has("id") ? json.getInt("id") : -1;
				  this.sid = json.has("sid")?json.getString("sid"):"";
		          this.flag = json.has("flag") ? json.getInt("flag") : 5;
		          this.isSyn = json.has("isSyn")?json.getInt("isSyn"):0;
		          this.tx = json.has("tx")?json.getLong("tx"):0;		          
		          // For a missing key, the default used here is not always the field initializer:
		          // lineType falls back to 2, and isRing and isNormal fall back to 0.
		          this.lineType = json.has("lineType") ? json.getInt("lineType") : 2;
		          this.title = json.has("title")? json.getString("title") : "";
		          this.note = json.has("note")?json.getString("note"):"";
		          this.catId =json.has("catId") ? json.getInt("catId") : -1;
		          this.isRing =json.has("isRing") ? json.getInt("isRing") : 0;
		          this.ring = json.has("ring") ? json.getString("ring") : "";
		          this.isNormal = json.has("isNormal") ? json.getInt("isNormal") : 0;
		          this.syear = json.has("syear") ? json.getInt("syear") : 0;
		          this.smonth = json.has("smonth") ? json.getInt("smonth") : 0;
		          this.sdate = json.has("sdate") ? json.getInt("sdate") : 0;
		          this.shour = json.has("shour") ? json.getInt("shour") : 0;
		          this.sminute = json.has("sminute") ? json.getInt("sminute") : 0;
		          this.nyear = json.has("nyear") ? json.getInt("nyear") : 0;
		          this.nmonth = json.has("nmonth") ? json.getInt("nmonth") : 0;
		          this.ndate = json.has("ndate") ? json.getInt("ndate") : 0;
		          this.nhour = json.has("nhour") ? json.getInt("nhour") : 0;
		          this.nminute = json.has("nminute") ? json.getInt("nminute") : 0;
		          this.advance = json.has("advance") ? json.getLong("advance") : 0;
		          this.cycle = json.has("cycle") ? json.getInt("cycle") : 0;
		          this.cycleWeek = json.has("cycleWeek") ? json.getInt("cycleWeek") : 0;
		          this.data = json.has("data") ? json.getString("data") : "";
		          this.otherData = json.has("otherData") ? json.getString("otherData") : "";
		          this.time = json.has("time") ? json.getLong("time") : 0;
		          this.sub_catId = json.has("sub_catId") ? json.getInt("sub_catId") : 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
		   }		  
		     
		   /**
		    * Writes exactly the 29 keys that stringToBean reads, so the output of this method
		    * parses back into the same persisted fields.
		    */
		   public String beanToString(){
			   JSONObject json = new JSONObject();
			   try{ 
			      json.put("id", this.id);
		          json.put("sid", this.sid);
		          json.put("flag", this.flag);
		          json.put("isSyn", this.isSyn);
		          json.put("tx", this.tx);		          
		          json.put("lineType", this.lineType);
		          json.put("title", this.title);
		          json.put("note", this.note);
		          json.put("catId", this.catId);
		          json.put("isRing", this.isRing);
		          json.put("ring", this.ring);
		          json.put("isNormal", this.isNormal);
		          json.put("syear", this.syear);
		          json.put("smonth", this.smonth);
		          json.put("sdate", this.sdate);
		          json.put("shour", this.shour);
		          json.put("sminute", this.sminute);
		          json.put("nyear", this.nyear);
		          json.put("nmonth", this.nmonth);
		          json.put("ndate", this.ndate);
		          json.put("nhour", this.nhour);
		          json.put("nminute", this.nminute);
		          json.put("advance", this.advance);
		          json.put("cycle", this.cycle);
		          json.put("cycleWeek", this.cycleWeek);
		          json.put("data", this.data);
		          json.put("otherData", this.otherData);
		          json.put("time", this.time);
		          json.put("sub_catId", this.sub_catId);
			   }catch(Exception e){
				   e.printStackTrace();
			   }
			   return json.toString();
		   }
		   /**
		    * 提醒时间界面点击确定按钮调用，保存提醒信息
		    * @param etableData
		    */
	       public void getReminderTime(EcalendarTableDataBean etableData){
	    	   // Copies the date, time and repeat settings from the given bean, then recomputes
	    	   // the n* alarm fields from them. Only the six advance values 300, 600, 1800, 3600,
	    	   // 86400 and 259200 shift the alarm; any other advance leaves it at the event time.
	    	   this.syear = etableData.syear;
	    	   this.smonth = etableData.smonth;
	    	   this.sdate = etableData.sdate;
	    	   this.shour = etableData.shour;
	    	   this.sminute = etableData.sminute;
	    	   this.isNormal = etableData.isNormal;
	    	   this.cycle = etableData.cycle;
	    	   this.cycleWeek = etableData.cycleWeek;
	    	   // When the source is silent, this bean keeps its own advance, so a later switch
	    	   // back to ringing reuses the earlier lead time.
	    	   if(etableData.isRing != 0){
	    		   this.advance = etableData.advance;
	    	   }
	    	   this.isRing = etableData.isRing;
	    	   // In the Gregorian branch the n* fields are only updated when ringing is on; with
	    	   // isRing 0 they keep their previous values.
	    	   if(isNormal == 1){
	    		   Calendar c = Calendar.getInstance();	    	   
	    		   // Calendar.set leaves the seconds and milliseconds of the current time in
	    		   // place, but only fields down to minutes are read back. Out-of-range values
	    		   // roll over: with smonth 13, the month argument is 12 and becomes January of
	    		   // the next year.
	    		   c.set(this.syear, this.smonth-1, this.sdate, this.shour, this.sminute);
		    	   if(this.isRing != 0){
		    		   // Example: an event at 00:03 with advance 600 moves back to 23:53 of the
		    		   // previous day, and the year, month and date read below follow that
		    		   // roll-back.
		    		   if(this.advance!=0){
		    			   if(this.advance==300){
		    				   c.add(Calendar.MINUTE, -5);
		    			   }else if(this.advance==600){
		    				   c.add(Calendar.MINUTE, -10);
		    			   }else if(this.advance==1800){
		    				   c.add(Calendar.MINUTE, -30);
		    			   }else if(this.advance==3600){
		    				   c.add(Calendar.HOUR_OF_DAY, -1);
		    			   }else if(this.advance==86400){
		    				   c.add(Calendar.DAY_OF_MONTH, -1);
		    			   }else if(this.advance==259200){
		    				   c.add(Calendar.DAY_OF_MONTH, -3);
		    			   }
		    		   }
		    		   this.nyear = c.get(Calendar.YEAR);
		    		   this.nmonth = c.get(Calendar.MONTH) + 1;
		    		   this.ndate = c.get(Calendar.DATE);
		    		   this.nhour = c.get(Calendar.HOUR_OF_DAY);
		    		   this.nminute = c.get(Calendar.MINUTE);
		    	   }
	    	   }else{
	    		   Calendar c = Calendar.getInstance();
	    		   int tempyear = 0;
	    		   // A lunar entry with year 0 is resolved against the current Gregorian year
	    		   // before it is converted.
	    		   if(this.syear==0){
	    			   tempyear = c.get(Calendar.YEAR);
	    		   }else{
	    			   tempyear = this.syear;
	    		   }
	        	   // The converted result is used as year, 1-based month and day; the event's
	        	   // clock time is then applied to that Gregorian day.
	        	   long[] date = (new CnNongLiManager()).nongliToGongli(tempyear, this.smonth, this.sdate, false);
	        	   c.set((int)date[0], (int)date[1]-1, (int)date[2], this.shour, this.sminute);
		    	   // Same advance table as the Gregorian branch, but the n* fields below are
		    	   // written whether or not ringing is on.
		    	   if(this.isRing != 0){
		    		   if(this.advance!=0){
		    			   if(this.advance==300){
		    				   c.add(Calendar.MINUTE, -5);
		    			   }else if(this.advance==600){
		    				   c.add(Calendar.MINUTE, -10);
		    			   }else if(this.advance==1800){
		    				   c.add(Calendar.MINUTE, -30);
		    			   }else if(this.advance==3600){
		    				   c.add(Calendar.HOUR_OF_DAY, -1);
		    			   }else if(this.advance==86400){
		    				   c.add(Calendar.DAY_OF_MONTH, -1);
		    			   }else if(this.advance==259200){
		    				   c.add(Calendar.DAY_OF_MONTH, -3);
		    			   }
		    		   }
		    	   }
			       // The shifted Gregorian day is converted back, so a one-day advance across a
			       // lunar month start gives the last day of the previous lunar month in nmonth
			       // and ndate.
			       long[] nongli = (new CnNongLiManager()).calGongliToNongli(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	    	       this.nyear = (int)nongli[0];
	    		   this.nmonth = (int)nongli[1];
	    		   this.ndate = (int)nongli[2];	
	    		   this.nhour = c.get(Calendar.HOUR_OF_DAY);
	    		   this.nminute = c.get(Calendar.MINUTE);
	    	   }
	       }
	       /**
	        * 选择提醒时间列表点击一条时间调用，保存选择的时间
	        * @param json
	        */
	       public void getTimeToEcalendarDataBean(String json){
	    	   // Null or empty JSON leaves the bean unchanged. Otherwise the picked time, repeat,
	    	   // notice and sound are copied from a parsed SelectTimeBean, and the n* fields are
	    	   // recomputed as in getReminderTime.
	    	   if (json!=null&&!json.equals("")) {
	    		   SelectTimeBean timeBean = new SelectTimeBean();
	    		   timeBean.stringToBean(json);
	    		   this.syear = timeBean.year;
	    		   this.smonth = timeBean.month;
	    		   this.sdate = timeBean.date;
	    		   this.shour = timeBean.hour;
	    		   this.sminute = timeBean.min;
	    		   this.isNormal = timeBean.isNormal;
	    		   this.cycle = timeBean.cycle;
	    		   // timeBean.cycleWeek is a string of binary digits. Going through hex and back
	    		   // returns the same number, so "0101001" is stored as 41, the value read in base
	    		   // 2. A character other than 0 or 1 throws NumberFormatException.
	    		   this.cycleWeek = Integer.parseInt(Integer.toHexString(Integer.valueOf(timeBean.cycleWeek, 2)), 16);
	    		   // The notice id becomes seconds through getAdvanceTime; id 1 gives 0, meaning
	    		   // an alarm at the event time itself.
	    		   if(timeBean.isRing != 0){
	    			   this.advance = getAdvanceTime(timeBean.notice);
	    		   }
	    		   this.isRing = timeBean.isRing;
	    		   // The sound path is copied even when ringing is off.
	    		   this.ring = timeBean.soundPath ;
	    		   
		    	   if(isNormal == 1){
		    		   Calendar c = Calendar.getInstance();	    	   
		    		   c.set(this.syear, this.smonth-1, this.sdate, this.shour, this.sminute);
			    	   if(this.isRing != 0){
			    		   if(this.advance!=0){
			    			   if(this.advance==300){
			    				   c.add(Calendar.MINUTE, -5);
			    			   }else if(this.advance==600){
			    				   c.add(Calendar.MINUTE, -10);
			    			   }else if(this.advance==1800){
			    				   c.add(Calendar.MINUTE, -30);
			    			   }else if(this.advance==3600){
			    				   c.add(Calendar.HOUR_OF_DAY, -1);
			    			   }else if(this.advance==86400){
			    				   c.add(Calendar.DAY_OF_MONTH, -1);
			    			   }else if(this.advance==259200){
			    				   c.add(Calendar.DAY_OF_MONTH, -3);
			    			   }
			    		   }
			    		   this.nyear = c.get(Calendar.YEAR);
			    		   this.nmonth = c.get(Calendar.MONTH) + 1;
			    		   this.ndate = c.get(Calendar.DATE);
			    		   this.nhour = c.get(Calendar.HOUR_OF_DAY);
			    		   this.nminute = c.get(Calendar.MINUTE);
			    	   }
		    	   }else{
		    		   Calendar c = Calendar.getInstance();			    	   
		        	   // Unlike getReminderTime, no current-year substitution is made here, so a
		        	   // lunar year of 0 is passed to the converter as it is.
		        	   long[] date = (new CnNongLiManager()).nongliToGongli(this.syear, this.smonth, this.sdate, false);
		        	   c.set((int)date[0], (int)date[1]-1, (int)date[2], this.shour, this.sminute);
			    	   if(this.isRing != 0){
			    		   if(this.advance!=0){
			    			   if(this.advance==300){
			    				   c.add(Calendar.MINUTE, -5);
			    			   }else if(this.advance==600){
			    				   c.add(Calendar.MINUTE, -10);
			    			   }else if(this.advance==1800){
			    				   c.add(Calendar.MINUTE, -30);
			    			   }else if(this.advance==3600){
			    				   c.add(Calendar.HOUR_OF_DAY, -1);
			    			   }else if(this.advance==86400){
			    				   c.add(Calendar.DAY_OF_MONTH, -1);
			    			   }else if(this.advance==259200){
			    				   c.add(Calendar.DAY_OF_MONTH, -3);
			    			   }
			    		   }
			    	   }
				       long[] nongli = (new CnNongLiManager()).calGongliToNongli(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		    	       this.nyear = (int)nongli[0];
		    		   this.nmonth = (int)nongli[1];
		    		   this.ndate = (int)nongli[2];	  
		    		   this.nhour = c.get(Calendar.HOUR_OF_DAY);
		    		   this.nminute = c.get(Calendar.MINUTE);
		    	   }
				}	    	  
	       }
	       /**
	        * 提醒时间界面 创建获取 保存提醒时间json字符串
	        */
	       public String getTimeJsonStringData(){
	    	   // Mirrors getTimeToEcalendarDataBean: it packs the event time, repeat label, notice
	    	   // id and label, and the sound into a SelectTimeBean and returns its JSON.
	    	   SelectTimeBean selectTime = new SelectTimeBean();
	    	   selectTime.year = this.syear;
			   selectTime.month = this.smonth;
			   selectTime.date = this.sdate;
			   selectTime.hour = this.shour;
			   selectTime.min = this.sminute;
			   selectTime.isNormal = this.isNormal;
			   selectTime.cycle = this.cycle;
			   selectTime.isRing = this.isRing;
			   // Turns cycleWeek back into bit text for the picker; for example 41 becomes
			   // "101001" before AppUtils.formatWeekBits.
			   selectTime.cycleWeek = AppUtils.formatWeekBits(Integer.toBinaryString(this.cycleWeek));
			   // A cycle value outside 0 to 3 leaves cycleName unset.
			   if(this.cycle==0){
				   selectTime.cycleName = this.cycles [0];
			   }else 
			   if(this.cycle==1){
				   selectTime.cycleName = this.cycles [1];
			   }else 
			   if(this.cycle==2){
				   selectTime.cycleName = this.cycles [2];
			   }else 
			   if(this.cycle==3){
				   selectTime.cycleName = getCycleWeekName();
			   }
			   // Notice 0 stands for a silent alarm, and getNoticeName maps it to noticeNames[0].
			   int notice = 0;
		       if (this.isRing != 0) {
		    	   notice = getNoticeId(this.advance);
		       }  
			   selectTime.notice = notice;
			   selectTime.noticeName = getNoticeName(notice);
			   // Keeps the text after the last slash, so "sounds/bell.ogg" gives "bell.ogg"; a
			   // path with no slash is kept whole because lastIndexOf returns -1.
			   selectTime.soundName = this.ring.substring(this.ring.lastIndexOf("/")+1);
			   selectTime.soundPath = this.ring;
			   return selectTime.beanToString();
	       }
		   
           /**
            * Shallow copy made by Object.clone: the copy shares the three resource arrays with the
            * original. On failure it logs and returns null.
            */
           @Override
           public EcalendarTableDataBean clone(){
           	EcalendarTableDataBean obj = null;
           	try{
           		obj = (EcalendarTableDataBean)super.clone();	
           	}catch(Exception e){
           		e.printStackTrace();
           	}
           	return obj;
           }
           
	       /**
	        * Any id outside 0 to 7 falls back to noticeNames[0].
	        */
	       public String getNoticeName(int noticeId) {
	    	   String noticeName1 = noticeNames[0];
		       if (noticeId == 0) {
		    	   noticeName1 = noticeNames[0];
		       } else if (noticeId == 1) {
		    	   noticeName1 = noticeNames[1];
		       } else if (noticeId == 2) {
		    	   noticeName1 = noticeNames[2];
		       } else if (noticeId == 3) {
		    	   noticeName1 = noticeNames[3];
		       } else if (noticeId == 4) {
		    	   noticeName1 = noticeNames[4];
		       } else if (noticeId == 5) {
		    	   noticeName1 = noticeNames[5];
		       } else if (noticeId == 6) {
		    	   noticeName1 = noticeNames[6];
		       } else if (noticeId == 7) {
		    	   noticeName1 = noticeNames[7];
		       }
		       return noticeName1;
	       }
	       /**
	        * Inverse of getAdvanceTime, working in whole minutes. Example: 1800 seconds gives 30
	        * minutes, which is id 4. An advance of 0 gives id 1, and an unlisted value such as 120
	        * seconds gives 0, the silent id.
	        */
	       public int getNoticeId(long advance2) {
	    	   int noticeId = 0;
	    	   // Integer division, so 330 seconds counts as 5 minutes and maps to id 2.
	    	   long before = advance2 / 60l;
	           if (before == 0l) {
	    	       noticeId = 1;
	           } else if (before == 5l) {
	    	       noticeId = 2;
	           } else if (before == 10l) {
	    	      noticeId = 3;
	           } else if (before == 30l) {
	    	   	  noticeId = 4;
	           } else if (before ==60l) {
	    	       noticeId = 5;
	           } else if (before ==1440l) {
	           	  noticeId = 6;
	           } else if (before ==4320l) {
	           	  noticeId = 7;
	           }
	           return noticeId;
	       }
           /**
            * Labels an advance in seconds with the same index scheme as getNoticeName, but checks
            * isRing first. An unlisted non-zero advance while ringing returns an empty string.
            */
           public String getAlarmName(long alarmtime2) {
        	   String name = "";
        	   if (this.isRing == 0) {
        		   name = noticeNames[0];
        	   } else if (alarmtime2 == 0) {
        		   name = noticeNames[1];
        	   } else if (alarmtime2 == 300) {
        		   name = noticeNames[2];
        	   } else if (alarmtime2 == 600) {
        		   name = noticeNames[3];
        	   } else if (alarmtime2 == 1800) {
        		   name = noticeNames[4];
        	   } else if (alarmtime2 == 3600) {
        		   name = noticeNames[5];
        	   } else if (alarmtime2 == 86400) {
        		   name = noticeNames[6];
        	   } else if (alarmtime2 == 259200) {
        		   name = noticeNames[7];
        	   }
        	   return name;
           }
           /**
            * Uses a day-based scale with a caller-supplied array: index 2 to 7 for 1, 2, 3, 7, 15
            * and 30 days. A minute-scale advance such as 300 returns an empty string here.
            */
           public String getAlarmName(long alarmtime2 , String[] noticeName) {
        	   String name = "";
        	   if (this.isRing == 0) {
        		   name = noticeName[0];
        	   } else if (alarmtime2 == 0) {
        		   name = noticeName[1];
        	   } else if (alarmtime2 == 86400) {
        		   name = noticeName[2];
        	   } else if (alarmtime2 == 172800 ) {
        		   name = noticeName[3];
        	   } else if (alarmtime2 == 259200) {
        		   name = noticeName[4];
        	   } else if (alarmtime2 == 604800) {
        		   name = noticeName[5];
        	   } else if (alarmtime2 == 1296000) {
        		   name = noticeName[6];
        	   } else if (alarmtime2 == 2592000 ) {
        		   name = noticeName[7];
        	   }
        	   return name;
           }
           /**
            * Ids 0, 1 and any unlisted id give 0 seconds; id 7 gives 259200, which is three days.
            */
           public long getAdvanceTime(int noticeId) {
	    	   long advanceTime = 0;
	    	   if (noticeId == 2) {
	    	  	   advanceTime = 5*60;
	           } else if (noticeId == 3) {
	    	  	   advanceTime = 10*60;
	           } else if (noticeId == 4) {
	    	   	   advanceTime = 30*60;
	           } else if (noticeId == 5) {
	    	       advanceTime = 60*60;
	           } else if (noticeId == 6) {
	           	   advanceTime = 24*60*60;
	           } else if (noticeId == 7) {
	           	   advanceTime = 3*24*60*60;
	           }
	    	   return advanceTime;
	       }
	       /**
	        * 获取重复周期名称
	        */
	       public String getRepeatName() {
	    	   // Repeat label for display. Daily and monthly repeats get a suffix naming the
	    	   // calendar system from isNormal, and weekly repeats list the chosen days.
	    	   String name = "";
	    	   if(this.cycle==0){
	    		   name = cycles[0];
	    	   }else if(this.cycle==1){
	    		   if(this.isNormal == 1){
	    			   name = cycles[1]+"("+ApplicationManager.appContext.getResources().getString(R.string.str_alert_dialog_title_normal_reminder_time)+")";
	    		   }else{
	    			   name = cycles[1]+"("+ApplicationManager.appContext.getResources().getString(R.string.str_alert_dialog_title_nongli_reminder_time)+")";
	    		   }
	    	   }else if(this.cycle==2){
	    		   if(this.isNormal == 1){
	    			   name = cycles[2]+"("+ApplicationManager.appContext.getResources().getString(R.string.str_alert_dialog_title_normal_reminder_time)+")";
	    		   }else{
	    			   name = cycles[2]+"("+ApplicationManager.appContext.getResources().getString(R.string.str_alert_dialog_title_nongli_reminder_time)+")";
	    		   }
	    	   }else if(this.cycle==3){
		    	     // Unlike getCycleWeekName, this pads the bits to seven characters with
		    	     // getCycleWeekToString instead of going through AppUtils.formatWeekBits.
		    	     name = AppUtils.weekBitsToDays(getCycleWeekToString(this.cycleWeek));
		       }
	    	   return name;
	       }
	       /**
	        * 获取每周组合的星期
	        */
	       public String getCycleWeekName() {
	    	   // Returns an empty string unless cycle is 3.
	    	   String name = "";
	    	   if (this.cycle==3) {
		    	   if(this.cycle==3){
		    		   name = AppUtils.weekBitsToDays(AppUtils.formatWeekBits(Integer.toBinaryString(this.cycleWeek)));
		    		   // When the day list comes back as a single character, the R.string.every
		    		   // text is put in front of it.
		    		   if(name.length()==1){
		    			   name =  ApplicationManager.appContext.getResources().getString(R.string.every)+name;
		    		   }
		    	   }
			   }
	    	   return name;
	       }
	       /**
	        * 根据存储的每周组合数字，计算出周数据二进制0000000~1111111的字符串
	        * @param cycleWeek
	        */
	       public String getCycleWeekToString(int cycleWeek) {
	    	   // Left-pads the binary text with seven zeros and keeps the last seven characters.
	    	   // Example: 5 gives "101", then "0000000101", then "0000101". Bits above the seventh
	    	   // are dropped, so 130 gives "0000010".
	    	   String t = new StringBuffer("0000000").append(Integer.toBinaryString(cycleWeek)).toString();
	    	   return t.substring(t.length()-7, t.length());
	       }
	       /**
	        * 获取每周组合描述
	        * @param week
	        */
	       public String getCycleStringToString(boolean[] week) {
	    	    // Index 0 is Monday and index 6 is Sunday; entries past index 6 are ignored. Each
	    	    // chosen day adds its character and a separator.
	    	    StringBuffer strBuf = new StringBuffer();
	    	   
	    	    // The buffer starts as "周" alone, so a length below 2 below means no day was
	    	    // chosen.
	    	    strBuf.append("周");
	    		   for(int i=0; i<week.length; i++){
	    			   if(i==0){
		    			   if(week[i]){
		    				   strBuf.append("一").append("、");
		    			   }
	    			   }else if(i==1){
		    			   if(week[i]){
		    				   strBuf.append("二").append("、");
		    			   }
	    			   }else if(i==2){
		    			   if(week[i]){
		    				   strBuf.append("三").append("、");
		    			   }
	    			   }else if(i==3){
		    			   if(week[i]){
		    				   strBuf.append("四").append("、");
		    			   }
	    			   }else if(i==4){
		    			   if(week[i]){
		    				   strBuf.append("五").append("、");
		    			   }
	    			   }else if(i==5){
		    			   if(week[i]){
		    				   strBuf.append("六").append("、");
		    			   }
	    			   }else if(i==6){
		    			   if(week[i]){
		    				   strBuf.append("日").append("、");
		    			   }
	    			   }
	    		   }
	    	   String weekStr ="";
	    	   // The two exact matches need all seven days, or Monday to Friday only; any other
	    	   // set falls through to the plain list.
	    	   if(strBuf.length()<2){
	    		   weekStr = "响铃一次";
	    	   }else if(strBuf.toString().equals("周一、二、三、四、五、六、日、")){
	    		   weekStr = "每天";
	    	   }else if(strBuf.toString().equals("周一、二、三、四、五、")){
	    		   weekStr = "工作日";
	    	   }else {
	    		   // Removes the trailing separator, so Monday and Wednesday give "周一、三".
	    		   weekStr = strBuf.substring(0,strBuf.lastIndexOf("、")).toString();
	    	   }
	    	   return weekStr;
	       }
           
           /**
	    	 * 初始提醒时间
	    	 */
	    	public void getInitTime(int syear,int smonth,int sdate,int shour,int sminute,long advance, int cycle,int isRing){
	    		// The "now" default is five minutes ahead of the current time. The event's
	    		// millisecond value goes to time, and the n* fields get the alarm moment, advance
	    		// seconds earlier.
	    		Calendar calendar = Calendar.getInstance();
	    		calendar.add(Calendar.MINUTE, 5);
	    		
	    		// The sentinel 0, 0, 0, -1, -1 means no date was given; any other combination is
	    		// stored as passed.
	    		if (syear == 0 && smonth == 0 && sdate == 0 && shour == -1 && sminute == -1) {
	    			this.syear = calendar.get(Calendar.YEAR);
	    			this.smonth = calendar.get(Calendar.MONTH)+1;
	    			this.sdate = calendar.get(Calendar.DATE);
	    			this.shour = calendar.get(Calendar.HOUR_OF_DAY);
	    			this.sminute = calendar.get(Calendar.MINUTE);
				}else {
					this.syear = syear;
	    			this.smonth = smonth;
	    			this.sdate = sdate;
	    			this.shour = shour;
	    			this.sminute = sminute;
				}
				
    			// set keeps the current seconds and milliseconds, so time is not rounded to the
    			// minute.
    			calendar.set(this.syear, this.smonth-1, this.sdate, this.shour, this.sminute);
				this.time = calendar.getTimeInMillis();
	    		// advance is cast to int seconds. Example: 86400 moves the alarm back exactly one
	    		// day, and the n* fields are Gregorian values even if isNormal is 0.
	    		calendar.add(Calendar.SECOND, (int)-advance);
	    		
	    		this.nyear = calendar.get(Calendar.YEAR);
				this.nmonth = calendar.get(Calendar.MONTH) + 1;
				this.ndate = calendar.get(Calendar.DAY_OF_MONTH);
				this.nhour = calendar.get(Calendar.HOUR_OF_DAY);
				this.nminute = calendar.get(Calendar.MINUTE);
				
				this.isRing = isRing;
	    		this.advance = advance;
	    		this.cycle = cycle;
	    		this.flag = 5;
	    		this.isSyn = 0;
	    	}
              
            /**
             * Stores contentStrBuffer under a key chosen by dataType: 0 for "snoozeAtTime", 1 for
             * "shareUrl". Any other type uses an empty key. oldJson must not be null because trim
             * is called on it.
             */
            public static String getOtherDataContent2Save(String contentStrBuffer,String oldJson , int dataType) {
                    String newStr = "";
            		  String dataTypeStr = "";
                    // 0: 延后响铃时间, 1: 分享链接
                    switch (dataType) {
				      case 0:
						   dataTypeStr = "snoozeAtTime";
							break;
					  case 1:
							dataTypeStr = "shareUrl";
							break;
		   		      default:
							break;
					} 
                    // Blank old data starts a fresh object with the single key.
                    if (TextUtils.isEmpty(oldJson.trim())) {
    					JSONObject json = new JSONObject();
    					try {
							json.put(dataTypeStr, contentStrBuffer);
						} catch (Exception e) {
							e.printStackTrace();
						}
                		newStr = json.toString();
    				}else {
						JSONObject toatalJson;
						try {
							// An existing key of the same name is replaced and the other keys are
							// kept. If oldJson is not valid JSON, the method returns an empty
							// string, and a caller that stores the result loses the old content.
							toatalJson = new JSONObject(oldJson);
							toatalJson.put(dataTypeStr, contentStrBuffer);
	                		newStr = toatalJson.toString();
						} catch (JSONException e) {
							e.printStackTrace();
						}
    				}
                    return newStr;
            }
	    	/**
	    	 * 初始提醒时间(手工选择)
	    	 */
	    	public void getInitTime(long advance, int cycle){
	    		// Same computation as the eight-argument getInitTime with the sentinel, always
	    		// starting from now plus five minutes.
	    		Calendar calendar = Calendar.getInstance();
	    		calendar.add(Calendar.MINUTE, 5);
	    		this.syear = calendar.get(Calendar.YEAR);
    			this.smonth = calendar.get(Calendar.MONTH)+1;
    			this.sdate = calendar.get(Calendar.DATE);
    			this.shour = calendar.get(Calendar.HOUR_OF_DAY);
    			this.sminute = calendar.get(Calendar.MINUTE);
    			calendar.set(this.syear, this.smonth-1, this.sdate, this.shour, this.sminute);
				this.time = calendar.getTimeInMillis();
	    		calendar.add(Calendar.SECOND, (int)-advance);
	    		
	    		this.nyear = calendar.get(Calendar.YEAR);
				this.nmonth = calendar.get(Calendar.MONTH) + 1;
				this.ndate = calendar.get(Calendar.DAY_OF_MONTH);
				this.nhour = calendar.get(Calendar.HOUR_OF_DAY);
				this.nminute = calendar.get(Calendar.MINUTE);
				
				// This variant always sets isRing to 2, the field's initial value.
				this.isRing = 2;
	    		this.advance = advance;
	    		this.cycle = cycle;
	    		this.flag = 5;
	    		this.isSyn = 0;
	    	}
	    	
	    	/**
	    	 * 初始提醒时间
	    	 */
	    	public void getInitTime(long advance, int cycle , int isRing){
	    		// Identical to the two-argument variant except that isRing comes from the caller.
	    		Calendar calendar = Calendar.getInstance();
	    		calendar.add(Calendar.MINUTE, 5);
	    		this.syear = calendar.get(Calendar.YEAR);
    			this.smonth = calendar.get(Calendar.MONTH)+1;
    			this.sdate = calendar.get(Calendar.DATE);
    			this.shour = calendar.get(Calendar.HOUR_OF_DAY);
    			this.sminute = calendar.get(Calendar.MINUTE);
    			calendar.set(this.syear, this.smonth-1, this.sdate, this.shour, this.sminute);
				this.time = calendar.getTimeInMillis();
	    		calendar.add(Calendar.SECOND, (int)-advance);
	    		
	    		this.nyear = calendar.get(Calendar.YEAR);
				this.nmonth = calendar.get(Calendar.MONTH) + 1;
				this.ndate = calendar.get(Calendar.DAY_OF_MONTH);
				this.nhour = calendar.get(Calendar.HOUR_OF_DAY);
				this.nminute = calendar.get(Calendar.MINUTE);
				
				this.isRing = isRing;
	    		this.advance = advance;
	    		this.cycle = cycle;
	    		this.flag = 5;
	    		this.isSyn = 0;
	    	}
			/**
			 * Joins hour and minute with a colon after passing each through
			 * AppUtils.formatTwoDigits.
			 */
			public String getHourAndMinute() {
				return AppUtils.formatTwoDigits(shour)+":"+AppUtils.formatTwoDigits(sminute);
			}
			/**
			 * Always returns a Gregorian date; lunar entries are converted first.
			 */
			public String getGongLiYearMonthDate() {
				if(isNormal==1){
					return syear +"-"+AppUtils.formatTwoDigits(smonth)+"-"+AppUtils.formatTwoDigits(sdate);
				}else{
					long[] date = (new CnNongLiManager()).nongliToGongli(syear, smonth, sdate, false);
					return (int)date[0] +"-"+ AppUtils.formatTwoDigits((int)date[1])+"-"+AppUtils.formatTwoDigits((int)date[2]);
				}
			}
			/**
			 * In the Gregorian case the arguments are used, but in the lunar case the bean's own
			 * s* fields are converted instead. A year argument of 0 returns an empty string.
			 */
			public String getWeek(int syear, int smonth, int sdate) {
				Calendar c = Calendar.getInstance();
				if(syear==0){
					return "";
				}else if(isNormal==1){
					c.set(syear, smonth-1, sdate,shour,sminute);
				}else{
					long[] date = (new CnNongLiManager()).nongliToGongli(this.syear, this.smonth, this.sdate, false);
					c.set((int)date[0], (int)date[1]-1, (int)date[2], shour, sminute);
				}
				// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so weekStr[0] is
				// the Sunday label.
				switch (c.get(Calendar.DAY_OF_WEEK)) {
				case 1:
					return weekStr[0];
				case 2:
					return weekStr[1];
				case 3:
					return weekStr[2];
				case 4:
					return weekStr[3];
				case 5:
					return weekStr[4];
				case 6:
					return weekStr[5];
				case 7:
					return weekStr[6];
				}
				return "";
			}
			
			/**
			 * Lunar month and day text, built by indexing CnNongLiManager.lunarMonth and lunarDate
			 * with the 1-based converted month and day minus 1.
			 */
			public String getNongLiMonthDate() {
				if(isNormal == 1){
					long[] nongli = (new CnNongLiManager()).calGongliToNongli(syear, smonth, sdate);
					// When element 6 of the conversion result is 1, the R.string.run text is put
					// in front.
					if(nongli[6]==1){
						String dateStr = ApplicationManager.appContext.getResources().getString(R.string.run)+(CnNongLiManager.lunarMonth[(int)nongli[1]-1]+ (CnNongLiManager.lunarDate[(int)nongli[2]-1]));
						return dateStr;
					}else{
						String dateStr = CnNongLiManager.lunarMonth[(int)nongli[1]-1]+ (CnNongLiManager.lunarDate[(int)nongli[2]-1]);
						return dateStr;
					}
				}else{
					// Lunar entries are converted to Gregorian and back again, and this branch
					// does not add the R.string.run prefix.
					long[] nl = (new CnNongLiManager()).nongliToGongli(this.syear, this.smonth, this.sdate, false);
					long[] nongli = (new CnNongLiManager()).calGongliToNongli((int)nl[0], (int)nl[1], (int)nl[2]);
					String dateStr = CnNongLiManager.lunarMonth[(int)nongli[1]-1]+ (CnNongLiManager.lunarDate[(int)nongli[2]-1]);
					return dateStr;
				}
			}
			/**
			 * 把Otherdata 中的提醒时间取出来
			 */
			public void getSnoozeTimeFromOtherData() {
				// Pairs with getOtherDataContent2Save type 0. Empty otherData, a missing key and
				// unparsable JSON all give "0".
				if (TextUtils.isEmpty(otherData)) {
					snoozeAtTime = "0";
				}else {
					try {
						JSONObject jsonObject = new JSONObject(otherData);
						snoozeAtTime = jsonObject.has("snoozeAtTime") ? jsonObject.getString("snoozeAtTime") : "0";
					} catch (JSONException e) {
						e.printStackTrace();
						snoozeAtTime = "0";
					}
					
				}
			}
}
