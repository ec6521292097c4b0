/*
 * City picker: onCreate sets up the list and search box and starts LoadCitiesThread. Each change
 * to the search text goes to CitySearchWatcher, list taps go to CityItemClickListener, and the
 * back button hides the keyboard and closes the screen. Those helpers, the loading and search
 * threads and CityListHandler all receive this activity, which holds allCities and filteredCities.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActivity;

import java.util.ArrayList;

public class ChoiceCityActivity extends EActivity implements View.OnClickListener {
	private LinearLayout rootLayout;
	private Button backButton;
	ProgressDialog progressDialog;
	ListView cityListView;
	EditText searchInput;

	InputMethodManager inputMethodManager;

	ArrayList<CityItem> allCities = new ArrayList<CityItem>();
	ArrayList<CityItem> filteredCities = new ArrayList<CityItem>();

	CityLoader cityLoader;

	CityItem cityAdapter;

	Handler handler = new CityListHandler(this);

	/**
	 * Each call starts a separate thread; earlier search threads are not stopped here.
	 */
	final void searchCities(String key) {
		new SearchCitiesThread(this, key).start();
	}

	final void loadCities() {
		new LoadCitiesThread(this).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citylist);
		rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
		initViews();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		loadCities();
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		cityListView = (ListView) findViewById(R.id.listView);
		searchInput = (EditText) findViewById(R.id.et_poi_search);
		searchInput.addTextChangedListener(new CitySearchWatcher(this));
		cityListView.setOnItemClickListener(new CityItemClickListener(this));

	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			// Hiding the keyboard first keeps it from staying up after this screen closes.
			inputMethodManager.hideSoftInputFromWindow(searchInput
					.getWindowToken(), 0);
			finish();
		}
	}
}
