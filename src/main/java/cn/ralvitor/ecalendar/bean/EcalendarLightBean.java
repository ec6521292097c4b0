package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarLightBean extends MeiliDailyBean implements Cloneable {
    public int id = -1;
    public String sid="";
	public int flag = 5;
	public int isSyn = 0;
	
	public int lineType = 1;
	public String title = "";
	public String note = "";

	public int catId=-1;
	public int sub_catId = 0;
	
	public int isRing=2;
	public int isNormal = 1;
	
	public int mood;	
	
	
	
	public int cycle = 0;
	public int cycleWeek = 0;
	public int syear;
	public int smonth;
	public int sdate;
	public int shour;
	public int sminute;
	public String data= "";
	public boolean isNeedShowTime = false;
	public boolean isNeedShowNow = false;
	public int needShowViewType = 1;
	public String image = "";
    
	public String astroName = "";
	
	
	public int cnb_normalYear;
	public int cnb_normalMonth;
	public int cnb_normalDate;
	public String nongli_month;
	public String nongli_date;
	public int cnb_chinaMonth_cyl_int;
	public int cnb_chinaDate_cyl_int;
	public String cnb_chinaYear_cyl_str;
	public String cnb_chinaMonth_str;
    public int[] jiangGeDays;

	//图片笔记
	public ArrayList<NoteBookMediaBean> picList = null;
	//录音笔记
	public ArrayList<NoteBookMediaBean> voiceList = new ArrayList<NoteBookMediaBean>();
	//todo笔记
	public ArrayList<NoteBookTodoBean> todolist = new ArrayList<NoteBookTodoBean>();
	//附件信息列表
	public ArrayList<NoteBookMediaBean> attachmentList = new ArrayList<NoteBookMediaBean>();
	
	public int weatherTypeIconId = -1;
	public String temp = "";
    public String tempHighAndLow = "";
	public String aqi = "";
    public String weather = "";
	public String city = "";
	public String warn = "";
   

    public String imgUrl = "";
	public String path = "";
	public String url = "";
	public String fengmianTitle = "";
    public String animalYear = ""; // 所属生肖

	public String sourceTitle = "";
	public String sourceNote = "";
	
	public int padid;
	//生日
	public String icon_birPic = "";
	public long time = 0;
	public boolean isTimeBean = false;
	public int isDone = 0;
	public int star = 0;
	public boolean isWaiting = false;
	public int type = -1;
	
	public int colorIntValue;
	
	public boolean isAlldayTask;
	
	public String week;
	
    public String ji;
    public String yi;
    public String createrUid = "";//创建者云sid
    public String createrNick = "";//创建者名字
    public String createrIcon = "";//创建者头像
    public JSONArray contacts = new JSONArray();
    public StringBuffer contactsStr = new StringBuffer();
    
    public String address = "";
    public String mapPicPath = "";
    
    public String color = "";
    
    //系统日历
    public boolean isSysCalendar;
    
    public boolean isNowTime = false;

    public ArrayList<TodoItemBean> todoList4Todo;
    public float shouru = 0;
    public float zhichu = 0;
    
	  
    public EcalendarLightBean() {
    	id = -1;
    	sub_catId = 0;
    	title = "";
    	note = "";
    	catId = -1;
    	isRing = 2;
    	isNormal = 1;
    	cycle = 0;
    	cycleWeek = 0;
    	data = "";
    	isNeedShowTime = false;
    	isNeedShowNow = false;
    	needShowViewType = 1;
    	image = "";
    	astroName = "";
    	weatherTypeIconId = -1;
    	temp = "";
        tempHighAndLow = "";
    	aqi = "";
        weather = "";
    	city = "";
    	warn = "";
        imgUrl = "";
    	path = "";
    	url = "";
    	fengmianTitle = "";
        animalYear = ""; // 所属生肖
    	
    	sourceTitle = "";
    	sourceNote = "";
    	
    	//生日
    	icon_birPic = "";
    	time = 0;
    	isTimeBean = false;
    	todoList4Todo = new ArrayList<TodoItemBean>();
    	amount = 0;
    	
    	//协作日程
    	createrUid = "";//创建者云sid
    	createrNick = "";//创建者名字
    	createrIcon = "";//创建者头像
    	contacts = new JSONArray();
    	contactsStr = new StringBuffer();;
        
    	address = "";
    	mapPicPath = "";
    	color = "";
	}
    
    
    //字符串转bean
  	public void jsonStringToBean(String jsonStr) {
  		try {
  			// Null or empty input returns at once and leaves every field, including both media
  			// lists, untouched.
  			if(jsonStr != null&&!jsonStr.equals("")) {
  				JSONObject job = new JSONObject(jsonStr);
  				mood = job.has("mood") ? job.getInt("mood") : 0;
  				//判断是否存在新版笔记本的数据
  				JSONArray jsonMediaArray = null;
  				if(job.has("medias")){
  					jsonMediaArray = job.getJSONArray("medias");
  				}
  				//兼容老版本的image字段
  				if(job.has("image")&&!"".equals(job.getString("image"))){
  					if (jsonMediaArray == null) {
  						jsonMediaArray = new JSONArray();
					}
  					JSONObject job1 = new JSONObject();
  					job1.put("path", job.getString("image"));
  					job1.put("text","");
  					job1.put("size","");
  					job1.put("media_id","");
  					job1.put("type","1");
  					job1.put("action","");
  					jsonMediaArray.put(job1);
  				}
  				
  				// voiceList is emptied on every non-empty call, even when the JSON has no media at
  				// all, while picList is emptied only in the branches below.
  				voiceList.clear();
  				int jsonMediaCount = 0;
  				if(jsonMediaArray != null &&jsonMediaArray.length()>0){
  					// picList stays null until some JSON actually carries media, so readers must
  					// null-check it, as getNewTitle does.
  					if (picList == null) {
  						picList = new ArrayList<NoteBookMediaBean>();
					}else{
						picList.clear();
					}
  					jsonMediaCount = jsonMediaArray.length();
  					for(int i = 0 ; i < jsonMediaCount ; i ++){
  						// Each entry has its own try, so one malformed entry is skipped and the
  						// rest of the array still parses.
  						try {
  							NoteBookMediaBean iconBean = new NoteBookMediaBean();
  	  						JSONObject oneJso = jsonMediaArray.getJSONObject(i);
  	  						
  	  						if(oneJso.has("action")){
  	  							iconBean.action = oneJso.getString("action");
  	  						}
  	  						if(oneJso.has("path")){
  	  							iconBean.path = oneJso.getString("path");
  	  						}
  	  						if(oneJso.has("size")){
  	  							iconBean.size = oneJso.getString("size");
  	  						}
  	  						if(oneJso.has("media_id")){
  	  							iconBean.mideaId = oneJso.getString("media_id");
  	  						}
  	  						// Entries without "type", or with a type other than 1 or 2, are
  	  						// ignored. voiceList is emptied before parsing, so it holds only
  	  						// entries from this call.
  	  						if(oneJso.has("type")){
  	  							iconBean.type = oneJso.getInt("type");
  	  							// "D"表示已删除的媒体
  	  							if(iconBean.type == 1){
  	  								if(!"D".equals(iconBean.action)){
  	  									picList.add(iconBean);
  	  								}
  	  							}else if(iconBean.type == 2){
  	  								if(!"D".equals(iconBean.action)){
  	  									voiceList.add(iconBean);
  	  								}
  	  							}
  	  						}
						} catch (Exception e) {
							e.printStackTrace();
						}
  					}
  				}else{
  					// With no media, an existing picList is cleared but never set back to null.
  					if(picList != null){
  						picList.clear();
  					}
  				}
  			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
  	}
  	
	public void jsonStringToBean4Todo(String jsonStr) {
			try {
				if (!TextUtils.isEmpty(jsonStr)) {
					JSONObject job = new JSONObject(jsonStr);

					isDone = job.has("isDone") ? job.getInt("isDone") : 0;
					star = job.has("star") ? job.getInt("star") : 0;
					JSONArray jsonMediaArray = null;
					if (job.has("list")) {
						jsonMediaArray = job.getJSONArray("list");
					}
					if (jsonMediaArray != null) {
						todoList4Todo.clear();
						for (int i = 0; i < jsonMediaArray.length(); i++) {
							TodoItemBean content = new TodoItemBean();
							JSONObject jsonObj = jsonMediaArray.getJSONObject(i);

							content.done = jsonObj.has("d") ? jsonObj.getInt("d")
									: 0;
							content.text = jsonObj.has("t") ? jsonObj
									.getString("t") : "";
							todoList4Todo.add(content);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
  	
  	//字符串转bean4Tally
    	public double amount = 0;
  	public void stringDataToBean4Tally(String jsonStr) {
  			try {
  				// "amount" is required. If it is absent or not numeric, the exception is caught
  				// and amount keeps its previous value. The double is kept at full precision.
  				if (!TextUtils.isEmpty(jsonStr)) {
  					JSONObject job = new JSONObject(jsonStr);
					amount = job.getDouble("amount");
  				}
  			} catch (JSONException e) {
  				e.printStackTrace();
  			}
  	  } 
	  	
	
  
    
    
    /**
     * The parameter shadows the field. The text is cleaned with AppUtils.cleanText, trimmed, cut
     * to at most 50 characters, stored in this.title and returned. A 60-character input keeps its
     * first 50.
     */
    public String getTitle(String title) {
    	String trim = AppUtils.cleanText(title).trim();
    	if(trim != null && !"".equals(trim)){
    		if(trim.length() > 50){
    			return this.title = trim.substring(0,50);
    		}
    		return this.title = trim;
    	}else{
    		return this.title = "";
    	}
	}

  //解析记事本详情内容
  	public String getContent(String content) {
      	// Unlike getTitle, this does not trim. It keeps at most 12 characters and writes them into
      	// note. For example "Meeting with team" becomes "Meeting with".
      	String result = AppUtils.cleanText(content);
      	if(result != null && !"".equals(result)){
      		if(result.length() > 12){
      			return note = result.substring(0,12);
      		}
      		return note = result;
      	}else{
      		return this.note = "";
      	}
  	}
	
	/**
	 * Returns the value under key as a string, or "" when strData is null or empty, the key is
	 * absent or the text is not JSON.
	 */
	public String getHealthData(String key,String strData){
		String result = "";
		if(strData!=null&&!strData.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(strData);
				if(jsonObject.has(key)){
					result = jsonObject.getString(key);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return result;
	}
	
	
	/**
	 * Picks a heading and changes note and title as it goes. If note has text, the heading and the
	 * new note are its first 12 characters. If only title has text, the heading is its first 12
	 * characters, which are also written into note, and title keeps what follows index 12. For
	 * example "Shopping list for weekend" gives the heading "Shopping lis" and leaves title as "t
	 * for weekend".
	 */
	public String getNewTitle() {
		String newTitel = "";
		int size = 0;
		if(picList == null){
			size = 0;
		}else{
			size = picList.size();
		}
		note = AppUtils.cleanText(note);
		if(TextUtils.isEmpty(note.trim())){
			if(!TextUtils.isEmpty(title.trim())){
				newTitel = getContent(title);
				if(title.length() > 12){
					title = title.substring(12);
				}else{
					title = "";
				}
			}else{
				if(voiceList.size() <= 0 && size > 0 && todolist.size() <= 0){
					newTitel = size + " " + ApplicationManager.appContext.getString(R.string.note_title_pictures);
				}else if(voiceList.size() > 0 && size <= 0 && todolist.size() <= 0){
					newTitel = ApplicationManager.appContext.getString(R.string.note_title_voice);
				}else if(todolist.size() > 0 && size <= 0 && voiceList.size() <= 0){
					newTitel = ApplicationManager.appContext.getString(R.string.note_title_todo);
				}else{
					newTitel = ApplicationManager.appContext.getString(R.string.note_title_mixed);
				}
			}
		}else{
			newTitel = getContent(note);
		}
		return newTitel;
	}


	/**
	 * Delegates to super.clone and returns null if it throws CloneNotSupportedException.
	 */
	@Override
	public Object clone() {
		EcalendarLightBean eblb = null;
		try {
			eblb = (EcalendarLightBean)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return eblb;
	}
	 /**
     * 获取生日动态图的动态图片
     */
	public void getBirIconPic(){
		// Reads data's "peoples" object and copies its "icon" into icon_birPic. If either key is
		// missing or data is not JSON, the previous value stays.
		try {
			if(!TextUtils.isEmpty(data)){
				JSONObject nBirObj = new JSONObject(data);
				if(nBirObj.has("peoples")){
					JSONObject birOb = nBirObj.getJSONObject("peoples");
					if(birOb.has("icon")){
						icon_birPic = birOb.getString("icon");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
    public void getAlldayTaskFromData(String dataStr){
		if(dataStr!=null&&!dataStr.equals("")) {
			try {
				JSONObject json = new JSONObject((dataStr));
				// A missing key sets false. Bad JSON is caught above this line and leaves the
				// previous value.
				isAlldayTask = json.has("isAllDayTask") ? json.getBoolean("isAllDayTask") : false;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
    
	public String getHourAndMinute() {
		// Joins shour and sminute, each passed through AppUtils.formatTwoDigits, with a colon
		// between them.
		StringBuilder builder = new StringBuilder();
		builder.append(AppUtils.formatTwoDigits(shour));
		builder.append(":");
		builder.append(AppUtils.formatTwoDigits(sminute));
		return builder.toString();
	}
    
}
