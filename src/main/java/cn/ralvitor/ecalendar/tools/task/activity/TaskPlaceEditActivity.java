/*
 * Lets the user edit a task's place. The screen is prefilled from a JSON "location" extra, the
 * device position is requested through the Baidu location client, and nearby points of interest
 * are loaded on a background thread. Outcomes reach the UI through the shared handler as numbered
 * messages: 3 when location cannot start, and 1011 carrying a location string returned from
 * request 1989. Clicks, text changes, layout resizes and list picks go to helper listener objects
 * that receive this activity. parseJsonToPoiList turns a JSON array into beans and records the
 * last coordinates on the activity.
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
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.MapPoiBean;
import cn.ralvitor.ecalendar.bean.MapPoiListBean;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.tools.task.util.ResizeLayout;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskPlaceEditActivity extends EActivity {
	TaskPlaceEditActivity activity;
	private ResizeLayout resizeLayout;
	LinearLayout listLayout,cityLayout;
	Button confirmButton;
	private Button searchButton;
	private Button backButton;
	TextView titleTextView,hintTextView;
	EditText addressEditText;
	ListView poiListView;


	private InputMethodManager inputMethodManager;
	View footerView;
	PoiAdapter adapter;
	String pickedLocation;
	String addressText;
	
	String searchKeyword = "";
	String searchText = "";
	String cityCode= "025";
	
	/**
	 * 定位服务的客户端
	 */
	LocationClient locationClient = null;
	/**
	 * 实现定位回调
	 */
	private LocationCallback locationListener = new LocationCallback(this);
	ProgressDialog progressDialog;
	boolean isLocating = false;

	String addressName = "";// 位置
	/**
	 * Filled from the "x" key of the incoming location JSON, so x holds latitude and y holds
	 * longitude; both stay 0 when the key is absent.
	 */
	double latitude = 0;// 纬度
	double longitude = 0;// 经度
	double savedX = 0,savedY=0;
	double savedLatitude = 0,savedLongitude=0;
	
	MapPoiListBean poiList = new MapPoiListBean();
	boolean isFirstLoad = true; 
	/**
	 * Overwritten by parseJsonToPoiList with the coordinates of the last bean in each parsed
	 * array; an empty array leaves them unchanged.
	 */
	private double lastLatitude = 0f;
	private double lastLongitude = 0f;
	HashMap<String, String> poiNameMap = new HashMap<String, String>();

	final void startLocation() {

		// When offline, message 3 is posted and a toast is shown, and no client is created, so
		// onDestroy finds locationClient null and skips stopping.
		if(!ApiClient.isNetworkAvailable(activity)){
			handler.obtainMessage(3).sendToTarget();
			AppUtils.showToast(activity, getResources().getText(R.string.not_connected).toString());
			return;
		}
		try {
			locationClient = new LocationClient(this);
			locationClient.registerLocationListener(locationListener);
			LocationClientOption option = new LocationClientOption();

			option.setOpenGps(false); // 不打开gps
			option.setAddrType("all"); // 返回的定位结果包含地址信息
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setScanSpan(999);
			locationClient.setLocOption(option);

			locationClient.start();
		} catch (Exception e) {
			handler.obtainMessage(3).sendToTarget();
		}
	}

	/**
	 * Hides the keyboard from the window of whichever view currently has focus, not specifically
	 * the address field.
	 */
	final void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	final void showKeyboard() {
		inputMethodManager.showSoftInputFromInputMethod(addressEditText.getWindowToken(),0);
	}

	Handler handler = new MessageHandler(this);

	private View.OnClickListener onClick() {
		return new EditClickListener(this);
	}

	/**
	 * Returns null only when the text is not a JSON array. If an element fails to convert, the
	 * beans parsed before it are returned; for example, a three-element array whose second element
	 * is not an object yields a one-element list.
	 */
	public ArrayList<MapPoiBean> parseJsonToPoiList(String jsonString) {
		ArrayList<MapPoiBean> poiList = null;
		try {

			JSONArray ja = new JSONArray(jsonString);
			int length = ja.length();
			poiList = new ArrayList<MapPoiBean>(length);
			for (int i = 0; i < length; i++) {

				MapPoiBean bean = new MapPoiBean();
				bean.jsonObjToBean(ja.getJSONObject(i));
				lastLatitude = bean.lat;
				lastLongitude = bean.lon;
				poiList.add(bean);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return poiList;
	}

	public void loadPoiInBackground(Context context) {
		// Starts a fresh thread on every call; nothing here stops or reuses an earlier one.
		new PoiLoadThread(this,context).start();
	}

	@Override
	public boolean isUseGestureView() {
		return false;
	}
	
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 1989 is handled, and the returned "location" string is
        // handed to the handler as message 1011 rather than applied here.
        switch (resultCode){
            case RESULT_OK: {
                switch (requestCode) {
                    case 1989: {
                    	pickedLocation = data.getStringExtra("location");
                    	handler.obtainMessage(1011, pickedLocation).sendToTarget();
                        break;
                    }
                }
                break;
            }
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_place_edit);
		activity = this;
		
		//获得ListView 设为尾视图
		footerView = activity.getLayoutInflater().inflate(R.layout.activity_task_place_view_item_footview, null);
		footerView.setOnClickListener(new EditFooterClickListener(this));
		

		
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		resizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
		cityLayout = (LinearLayout) findViewById(R.id.cityLayout);
		listLayout = (LinearLayout) findViewById(R.id.listLayout);
		poiListView = (ListView) findViewById(R.id.poiListView);
		poiListView.addFooterView(footerView);

		titleTextView = (TextView) findViewById(R.id.title);
		hintTextView = (TextView) findViewById(R.id.tv_msg);
		
		titleTextView.setOnClickListener(onClick());
		hintTextView.setOnClickListener(onClick());
		
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(onClick());
		searchButton = (Button) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(onClick());
		
		confirmButton = (Button) findViewById(R.id.btn_cancel);
		confirmButton.setOnClickListener(onClick());

		addressEditText = (EditText) findViewById(R.id.addressEditText);
		addressEditText.addTextChangedListener(new AddressTextWatcher(this));
		addressEditText.setOnClickListener(onClick());

		// The extra is a JSON object with optional "address", "x" and "y" keys. A malformed string
		// empties the address field, and a missing extra does the same.
		String lbs = getIntent().getStringExtra("location");
		if(!TextUtils.isEmpty(lbs)){
			try {
				JSONObject obj = new JSONObject(lbs);
				String address_tag = "";
				if(obj.has("address")){
					address_tag = obj.getString("address");
				}
				latitude = obj.has("x") ? obj.getDouble("x") : 0;
				longitude = obj.has("y") ? obj.getDouble("y") : 0;
				addressEditText.setText(address_tag);
				addressEditText.setSelection(addressEditText.getText().toString().length());
			} catch (JSONException e) {
				addressEditText.setText("");
				e.printStackTrace();
			}
		}else{
			addressEditText.setText("");
		}
		// Captures the trimmed starting text after the prefill above has run.
		addressText = addressEditText.getText().toString().trim();
		resizeLayout.setOnResizeListener(new EditResizeListener(this));

		poiListView.setOnItemClickListener(new PoiItemClickListener(this));
		
		// Both are started only after every view and listener above is wired, so their callbacks
		// find the views set.
		startLocation();
		loadPoiInBackground(activity);
	}

	@Override
	protected void onDestroy() {
		// Stopping is wrapped so that a failing stop is only logged and super.onDestroy still
		// runs.
		try {
			if (locationClient != null) {
				locationClient.stop();
			}
		} catch (Exception e) {
			AppUtils.log("e", "TaskEditPlaceActivity", e.toString());
		}

		super.onDestroy();
	}

}
