/*
 * Lets the user search for a place within a chosen city, pick a result or keep typed text, and
 * return the choice to the caller as a JSON "location" extra. On start, a "locationkeyword" extra
 * triggers an immediate page-1 search; otherwise cached history is loaded on a background thread
 * and the last saved city is restored. Network searches and history loading run on helper threads
 * that are given this activity. City changes arrive through onActivityResult and are saved in
 * CalendarSettings. returnSelectedLocation puts the pick at the front of the history, saves it to
 * the cache, sets the result and finishes.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.MapPoiBean;
import cn.ralvitor.ecalendar.bean.MapPoiListBean;
import cn.ralvitor.ecalendar.common.CalendarSettings;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.manager.CacheManager;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.tools.task.ResizeRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskPlaceSelectActivity extends EActivity {
	TaskPlaceSelectActivity activity;

	private ResizeRelativeLayout resizeLayout;
	RelativeLayout contentLayout;
	LinearLayout headerLayout;
	Button clearButton, cityButton;
	TextView cityLabelTextView;
	ListView poiListView;
	EditText searchEditText;
	private Button clearInputButton;
	Button confirmButton;
	private InputMethodManager inputMethodManager;
	TextView loadingTextView;
	ProgressBar loadingProgressBar;
	SearchAdapter searchAdapter;//搜索列表adapter
	HistoryAdapter adapter;//历史记录列表adapter
	String cityName;

	MapPoiListBean searchResults; //搜索结果
	MapPoiListBean historyList; //历史记录
	/**
	 * Keyed by PoiName with address values, as the check in returnSelectedLocation compares an
	 * address against the entry for a name.
	 */
	HashMap<String, String> historyMap;

	ProgressDialog progressDialog;
	
	String cityCode = "025";
	double latitude =0,longitude =0;
	String selectedName ="";
	String selectedAddress ="";
	int currentPage = 0;
	boolean isLoading = false;
	boolean hasMore = false;
	int startPage = 1;
	String keyword = "";
	
	
	private CalendarSettings cityStore = null;

	Handler handler = new SelectHandler(this);

	final View.OnClickListener createFooterClickListener(){
		return new SelectFooterClickListener(this);
	}

	/**
	 * 
	 * @param jsonString
	 * @return null if jsonString is not a valid JSON array
	 */
	final ArrayList<MapPoiBean> parseJsonToPoiList(String jsonString) {
		ArrayList<MapPoiBean> poiList = null;
		// An element that fails to convert stops the loop, and the beans before it are returned;
		// null comes back only when the text is not a JSON array.
		try {
			JSONArray ja = new JSONArray(jsonString);
			int length = ja.length();
			poiList = new ArrayList<MapPoiBean>(length);
			for (int i = 0; i < length; i++) {
				MapPoiBean bean = new MapPoiBean();
				bean.jsonObjToBean(ja.getJSONObject(i));
				// Side effect: latitude and longitude end up holding the last bean's coordinates.
				// returnSelectedLocation overwrites them for a list pick and sends 0 for typed
				// input.
				latitude = bean.lat;
				longitude = bean.lon;
				poiList.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return poiList;
	}

	final void searchAddressByKey(final String key, final String cityCode, final int page) {
		AppUtils.log("d","TaskPlaceSelectActivity","searchAddressByKey->keyword:"+key+" citycode:"+cityCode+" page:"+page);
		// When offline, only a toast is shown. Otherwise each call starts its own SearchThread
		// with the given page; onCreate passes page 1 for the initial keyword search.
		if (!ApiClient.isNetworkAvailable(activity)) {
			AppUtils.showToast(activity, R.string.not_connected);
			return;
		} else {
			new SearchThread(this,page,key,cityCode).start();
		}
	}

	

	/**
	 * When isInput is true the typed text is used, and when false the searchResults entry at
	 * position is used. The history list is reversed here and reversed back after the branches, so
	 * when nothing is appended its order is unchanged.
	 */
	final void returnSelectedLocation(boolean isInput,int position) {
		CacheManager manager = CacheManager.getInstance(activity);
		String poiAddress = "";
		if(isInput){
			Collections.reverse(historyList.list);
			if (!"".equals(searchEditText.getText().toString().trim())) {
				MapPoiBean bean = new MapPoiBean();
				bean.PoiName = searchEditText.getText().toString().trim();
				selectedName = searchEditText.getText().toString().trim();
				
				// Reversing, appending, then reversing back puts the new entry first. For example,
				// [A,B] becomes [B,A], then [B,A,C], then [C,A,B].
				// History entries are de-duplicated by PoiName through historyMap.
				if(!historyMap.containsKey(bean.PoiName)){
					historyList.list.add(bean);
				}
			}else{
				// Empty input clears the coordinates and name, so the result carries an empty
				// address and no history entry is added.
				latitude = 0;
				longitude = 0;
				selectedName = "";
			}
		}else{
			// position indexes searchResults.list directly, so it must be within that list's size.
			MapPoiBean bean = searchResults.list.get(position);
			latitude = bean.lat;
			longitude = bean.lon;
			selectedName = bean.PoiName;
			poiAddress = bean.poiAddress;
			
			Collections.reverse(historyList.list);
			if(!historyMap.containsKey(bean.PoiName) && !bean.poiAddress.equals(historyMap.get(bean.PoiName))){
				historyList.list.add(bean);
			}
			
		}

		Collections.reverse(historyList.list);
		// The whole history is rewritten under its cache key, stamped with the current time in
		// milliseconds.
		manager.saveCache(historyList.getCacheKey(), historyList.beanToString(), new Date().getTime());
		
		try {
			JSONObject obj = new JSONObject();
			// Typed text has no coordinates, so x and y are sent as 0 even if latitude and
			// longitude still hold values from an earlier parse.
			if(isInput){
				obj.put("x", 0.0);
				obj.put("y", 0.0);
			}else{
				obj.put("x", latitude);
				obj.put("y", longitude);
			}
			obj.put("address",selectedName);
			obj.put("mapPicPath", "");
			// address1 carries the POI's street address for a list pick and stays empty for typed
			// input.
			obj.put("address1", poiAddress);
			
			Intent intent = new Intent();
			intent.putExtra("location", obj.toString());
			AppUtils.log("e", "TaskPlaceSelectActivity", "发送location-543->"+obj.toString());
			activity.setResult(RESULT_OK, intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even when building the result failed; in that case the screen closes without a
		// result having been set here.
		hideKeyboard();
		activity.finish();
	}

	View footerView;
	View headerView = null;
	
	/**
	 * Must run after setContentView. It can use clickListener because that field's initializer has
	 * already run when the activity was constructed, before onCreate.
	 */
	private void initViews(){
		resizeLayout = (ResizeRelativeLayout)findViewById(R.id.layout);
		contentLayout = (RelativeLayout)findViewById(R.id.place_view);
		headerView= activity.getLayoutInflater().inflate(R.layout.activity_task_place_view_item_headview, null);
		headerLayout = (LinearLayout)headerView.findViewById(R.id.location_head_layout);
		loadingTextView = (TextView) headerView.findViewById(R.id.tv_loading);
		loadingProgressBar = (ProgressBar) headerView.findViewById(R.id.pb_loading);
		
		// The header starts with the loading text shown and the spinner hidden.
		loadingTextView.setVisibility(View.VISIBLE);
		loadingProgressBar.setVisibility(View.GONE);

		cityLabelTextView = (TextView)findViewById(R.id.tv_city_name);
		clearButton = (Button)findViewById(R.id.btn_clear);
		cityButton = (Button)findViewById(R.id.btn_choose_city);
		headerLayout.setOnClickListener(clickListener);
		clearButton.setOnClickListener(clickListener);
		cityButton.setOnClickListener(clickListener);
		
		poiListView = (ListView)findViewById(R.id.listView);
		searchEditText = (EditText)findViewById(R.id.et_search);
		clearInputButton = (Button)findViewById(R.id.btn_clear_input);
		confirmButton = (Button)findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(clickListener);
		clearInputButton.setOnClickListener(clickListener);
		clearInputButton.setVisibility(View.INVISIBLE);
		poiListView.setOnItemClickListener(new SearchItemClickListener(this));
		
		resizeLayout.setOnkbdStateListener(new KeyboardStateListener(this));
		poiListView.setOnScrollListener(new SearchScrollListener(this));
		
	}
	
	private void loadHistoryInBackground(){
		new HistoryLoadThread(this).start();
	}
	
	final void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}
	
	/**
	 * toggleSoftInput flips keyboard visibility, so the effect depends on whether the keyboard is
	 * already shown.
	 */
	private void toggleKeyboard(){
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	private View.OnClickListener clickListener = new SelectClickListener(this);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the city picker. On RESULT_OK its code and name replace the current city
		// and update the label and button. The pair is saved as JSON that onCreate reads back on a
		// later start without a keyword; if building that JSON fails, the screen is still updated.
		switch (requestCode) {
		case 1:
			if(resultCode == RESULT_OK){
				cityCode = data.getStringExtra("cityCode");
				cityName = data.getStringExtra("cityName");
				cityLabelTextView.setText(this.getResources().getString(R.string.task_city)+":"+cityName);
				cityButton.setText(cityName);
				//保存定位城市
				try {
					JSONObject obj = new JSONObject();
					obj.put("city", cityName);
					obj.put("citycode", cityCode);
					cityStore.setLocationCity(obj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				//清空列表
				poiListView.setAdapter(null);
				toggleKeyboard();
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_place_view);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		activity = this;
		this.historyList = new MapPoiListBean();
		this.searchResults = new MapPoiListBean();
		historyMap = new HashMap<String, String>();
		// Default city name, replaced by the "locationcityname" extra below when present.
		cityName = getResources().getString(R.string.task_default_city);
		cityStore = CalendarSettings.getInstance(activity);
		keyword = getIntent().getStringExtra("locationkeyword");
		// Replaces the default city name and code when the extras are present. If an extra is
		// absent, the default is kept.
		String extraCityName = getIntent().getStringExtra("locationcityname");
		if (extraCityName != null) {
			cityName = extraCityName;
		}
		String extraCityCode = getIntent().getStringExtra("locationcitycode");
		if (extraCityCode != null) {
			cityCode = extraCityCode;
		}
		
		AppUtils.log("d", "TaskPlaceSelectActivity","获取的值->keyWord:"+keyword+" cityName:"+cityName+" cityCode:"+cityCode);
		
		initViews();
		
		if(!TextUtils.isEmpty(cityName)){
			cityButton.setText(cityName);
		}
		// A keyword extra fills the field and searches page 1 in the current city at once; the
		// saved city is not read in this case.
		if(!TextUtils.isEmpty(keyword)){
			searchEditText.setText(keyword);
			searchEditText.setSelection(searchEditText.getText().toString().length());
			searchAddressByKey(keyword, cityCode,1);
		}else{
			loadHistoryInBackground();
			toggleKeyboard();
			
			// Without a keyword, the saved city's name goes to the button and its code replaces
			// cityCode, overriding any "locationcitycode" extra. cityName itself keeps its earlier
			// value.
			String contentJSONString = cityStore.getLocationCity();
			if(!TextUtils.isEmpty(contentJSONString)){
				try {
					JSONObject obj = new JSONObject(contentJSONString);
					cityButton.setText(obj.getString("city"));
					cityCode = obj.getString("citycode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// The footer is inflated after the initial search thread may already have started; its
		// clicks go to the listener from createFooterClickListener.
		footerView = activity.getLayoutInflater().inflate(R.layout.activity_task_place_view_item_footview, null);
		footerView.setOnClickListener(createFooterClickListener());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
