package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarTableTodoGroupBean extends EcalendarTableDataBean {

	public int isDone = 0;
	public int star = 0;
	public ArrayList<TodoItemBean> todoList = new ArrayList<TodoItemBean>();
	
	public EcalendarTableTodoGroupBean(){
		super();
		lineType = 4;
		sub_catId = 4001;
		isRing = 0;
	}
	
	public String beanToJsonString() {
		JSONObject js =new JSONObject();
		try {
			js.put("isDone", isDone);
			js.put("star", star);
			
			JSONArray jsontodolist = new JSONArray();
			for(TodoItemBean bean : todoList){
				JSONObject json = new JSONObject();
				json.put("text", bean.text);
				json.put("done",bean.done);
				jsontodolist.put(json);
			}
			js.put("list", jsontodolist);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js.toString();
	}

	public void jsonStringToBean(String data) {
		if(!TextUtils.isEmpty(data)){
			JSONObject js;
			try {
				js = new JSONObject(data);
				isDone = js.has("isDone") ? js.getInt("isDone") : 0;
				star = js.has("star") ? js.getInt("star") : 0;
				JSONArray jsolist = js.has("list") ? js.getJSONArray("list") : null;
				// Items are replaced only when "list" is present; otherwise the existing items
				// stay. A malformed item stops the loop and keeps the items read before it.
				if(jsolist != null){
					todoList.clear();
					for (int i = 0; i < jsolist.length(); i++){
						TodoItemBean bean = new TodoItemBean();
						JSONObject json = jsolist.getJSONObject(i);
						bean.done = json.has("done") ? json.getInt("done") : 0;
						bean.text = json.has("text") ? json.getString("text") : "";
						todoList.add(bean);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
