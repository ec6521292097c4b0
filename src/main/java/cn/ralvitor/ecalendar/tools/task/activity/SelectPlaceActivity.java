/*
 * Place picker that returns the chosen place to its caller as a JSON string under the "location"
 * extra with RESULT_OK. The user searches places by keyword in a city and pages through the
 * results with a load-more footer, or confirms typed text as a manual place. onCreate also starts
 * NearbyPlacesThread. The city comes from a JSON value stored in CalendarSettings, or from
 * ChoiceCityActivity (request 1), which rewrites that value. Each pick is placed first in
 * recentPlaces and saved through CacheManager before the screen closes.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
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
import cn.ralvitor.ecalendar.tools.task.ResizeRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPlaceActivity extends EActivity implements View.OnClickListener {
	RelativeLayout headerLayout;
	LinearLayout loadMoreLayout;

	private ResizeRelativeLayout resizeLayout;
	View loadMoreView = null;
	private TextView loadMoreText;

	private ProgressBar loadMoreProgress;
	TextView cityLabel;
	Button confirmButton;
	Button cityButton;
	ListView placeListView;
	EditText keywordInput;
	private Button placeholderButton;
	private Button searchButton;

	InputMethodManager inputMethodManager;
	ProgressDialog progressDialog;
	PlaceSearchTask placeSearchTask;
	LocationTask locationTask;

	String cityName;
	/**
	 * Used as the search city code until a stored or picked city replaces it.
	 */
	String cityCode = "025";

	MapPoiListBean searchResults = new MapPoiListBean();
	MapPoiListBean recentPlaces = new MapPoiListBean();

	/**
	 * Set by parsePlaces to the last parsed place and by a list pick to that place; written into
	 * the result only for a non-manual pick.
	 */
	double latitude = 0;
	double longitude = 0;
	String selectedAddress = "";
	String pendingAddress = "";

	private int pendingPage = 0;

	boolean loading = false;

	boolean searchMode = false;
	/**
	 * Reset to 1 by each new search and raised by one for each load-more request.
	 */
	private int pageNumber = 1;

	String initialKeyword = "";

	/**
	 * Place names in this map are not added to recentPlaces again.
	 */
	HashMap<String, String> recentPlaceMap = new HashMap<String, String>();

	Handler handler = new SelectPlaceHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectplace);
		// Must be set before initViews, which reads the stored search city from it.
		placeSettings = CalendarSettings.getInstance(this);
		initialKeyword = getIntent().getStringExtra("keyWord");
		resizeLayout = (ResizeRelativeLayout) findViewById(R.id.selectPlaceLayout);
		initViews();

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		loadNearbyPlaces(getApplicationContext());
	}

	private void initViews() {
		cityName = getResources().getString(R.string.string_default_city);
		headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
		loadMoreView = getLayoutInflater().inflate(R.layout.load_more_listview_footer, null);
		loadMoreLayout = (LinearLayout) loadMoreView.findViewById(R.id.load_more_listview_loadmore_layout);
		loadMoreText = (TextView) loadMoreView.findViewById(R.id.load_more_listview_loadmore_text);
		loadMoreProgress = (ProgressBar) loadMoreView.findViewById(R.id.load_more_listview_progress);
		loadMoreText.setVisibility(View.VISIBLE);
		loadMoreProgress.setVisibility(View.GONE);

		cityLabel = (TextView) findViewById(R.id.cityLabel);

		confirmButton = (Button) findViewById(R.id.confirmButton);
		cityButton = (Button) findViewById(R.id.cityButton);
		loadMoreLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		cityButton.setOnClickListener(this);

		placeListView = (ListView) findViewById(R.id.listView);
		keywordInput = (EditText) findViewById(R.id.et_poi_search);
		placeholderButton = (Button) findViewById(R.id.btn_clear);
		searchButton = (Button) findViewById(R.id.btn_search);

		searchButton.setOnClickListener(this);
		placeholderButton.setOnClickListener(this);
		placeholderButton.setVisibility(View.INVISIBLE);
		
		if (!"".equals(initialKeyword)) {
			keywordInput.setText(initialKeyword);
		}

		// The stored value is a JSON object with "city" and "citycode"; if it fails to parse, the
		// error is logged and the default code and button text stay.
		String placeSearchCity = placeSettings.getPlaceSearchCity();
		if (!TextUtils.isEmpty(placeSearchCity)) {
			try {
				JSONObject cityObj = new JSONObject(placeSearchCity);
				cityButton.setText(cityObj.getString("city"));
				cityCode = cityObj.getString("citycode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		placeListView.setOnItemClickListener(new PlaceItemClickListener(this));

		resizeLayout.setOnkbdStateListener(new KeyboardStateListener(this));

	}

	/**
	 * Runs the search on a new thread; page 1 starts a new search and higher pages load more.
	 */
	final void searchPlaces(String key, String cityCode, int page) {
		new PlaceSearchThread(this, page, key, cityCode).start();

	}

	/**
	 * Returns null when jsonStr is not a JSON array; an error on one element returns the places
	 * parsed before it. As a side effect, latitude and longitude end up holding the last place's
	 * coordinates.
	 */
	public ArrayList<MapPoiBean> parsePlaces(String jsonStr) {
		ArrayList<MapPoiBean> poiList = null;
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);

			int size = jsonArray.length();
			poiList = new ArrayList<MapPoiBean>(size);

			for (int i = 0; i < size; i++) {
				MapPoiBean poi = new MapPoiBean();
				poi.jsonObjToBean(jsonArray.getJSONObject(i));
				latitude = poi.lat;
				longitude = poi.lon;
				poiList.add(poi);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return poiList;
	}

	public void loadNearbyPlaces(final Context context) {
		new NearbyPlacesThread(this, context).start();
	}

	CalendarSettings placeSettings = null;

	/**
	 * select a place and finish activity
	 * 
	 * @param manual
	 *            it's selected by user manually
	 * @param position
	 *            position in the search results
	 */
	void finishWithLocation(boolean manual, int position) {
		// Both branches reverse recentPlaces.list before appending and share one reverse at the
		// end, so a new entry ends up first.
		CacheManager cache = CacheManager.getInstance(this);

		if (manual) {
			Collections.reverse(recentPlaces.list);
			// With empty input nothing is added, the list returns to its old order, and
			// selectedAddress keeps its previous value.
			if (!"".equals(keywordInput.getText().toString().trim())) {
				MapPoiBean manualPoi = new MapPoiBean();
				manualPoi.PoiName = keywordInput.getText().toString().trim();
				selectedAddress = keywordInput.getText().toString().trim();
				// The list is reversed, appended to, then reversed back at the end, so a new entry
				// lands at the front: [A,B] → [B,A] → [B,A,C] → [C,A,B].
				// Names already present in recentPlaceMap are not added a second time.
				if (!recentPlaceMap.containsKey(manualPoi.PoiName)) {
					recentPlaces.list.add(manualPoi);
				}
			}
		} else {
			// position must index searchResults.list; the picked place sets the coordinates and
			// the address used in the result.
			MapPoiBean poi = searchResults.list.get(position);
			latitude = poi.lat;
			longitude = poi.lon;
			selectedAddress = poi.PoiName;

			Collections.reverse(recentPlaces.list);
			if (!recentPlaceMap.containsKey(poi.PoiName)) {
				if (poi.poiAddress.equals(recentPlaceMap.get(poi.PoiName))) {

				} else {
					recentPlaces.list.add(poi);
				}
			}
		}
		Collections.reverse(recentPlaces.list);
		// 保存最近使用
		cache.saveCache(recentPlaces.getCacheKey(), recentPlaces.beanToString(), new Date().getTime());
		try {
			JSONObject placeObj = new JSONObject();
			// A manual pick has no coordinates, so x and y are 0. Otherwise x is the latitude and
			// y the longitude, e.g. lat 1.5 and lon 2.5 give {"x":1.5,"y":2.5,...}.
			if (manual) {
				placeObj.put("x", 0);
				placeObj.put("y", 0);
			} else {
				placeObj.put("x", latitude);
				placeObj.put("y", longitude);
			}

			placeObj.put("address", selectedAddress);
			placeObj.put("mapPicPath", "");

			Intent finishData = new Intent();
			finishData.putExtra("location", placeObj.toString());
			setResult(RESULT_OK, finishData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		inputMethodManager.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A city picked in ChoiceCityActivity updates the label and button, is stored in the same
		// JSON shape read in initViews, and clears the list, whose results belonged to the old
		// city.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			cityCode = data.getStringExtra("cityCode");
			cityName = data.getStringExtra("cityName");
			cityLabel.setText(getResources().getString(R.string.string_current) + ":" + cityName);
			cityButton.setText(cityName);

			try {
				JSONObject cityObj = new JSONObject();
				cityObj.put("city", cityName);
				cityObj.put("citycode", cityCode);

				placeSettings.setPlaceSearchCity(cityObj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			placeListView.setAdapter(null);
			inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
			searchMode = false;
			// The position is ignored when manual is true.
			finishWithLocation(true, -1);
		} else if (v == cityButton) {
			Intent selectCityIntent = new Intent(this, ChoiceCityActivity.class);
			startActivityForResult(selectCityIntent, 1);
		} else if (v == searchButton) {
			// 搜索
			String key = keywordInput.getText().toString().trim();
			// An empty key only shows an error on the input and focuses it; no search runs.
			if (key.equals("")) {
				keywordInput.setError(Html.fromHtml("<font color=\"#000000\">" + getResources().getString(R.string.alert_enter_search_key) + "</font>"));
				keywordInput.requestFocus();
			} else {
				pageNumber = 1;
				searchPlaces(key, cityCode, 1);
			}
		} else if (v == loadMoreLayout) {
			// 加载更多
			if (loading) {

			} else {
				// Clicks while loading do nothing; otherwise the next page is requested only while
				// the last results report more pages.
				if (searchResults.isHaveNextPage) {
					// Pre-increment: from page 1 this requests page 2. The key is read again from
					// the input, so edited text is what that page searches.
					int nextpageno = ++pageNumber;
					searchPlaces(keywordInput.getText().toString().trim(), cityCode, nextpageno);
				} else {

				}
			}
		} else if (v == placeholderButton) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
