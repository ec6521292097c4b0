/*
 * Screen listing the user's saved weather cities in a grid, with an add tile, an edit mode for
 * deleting cities and a button that refreshes every city. On start it reloads the saved cities
 * through WeatherCacheManager and takes its cities list from there. A city picked in another
 * screen comes back through onActivityResult, where it is saved, appended to the grid and fetched
 * on its own. The refresh button fetches all cities. Both kinds of fetch go through WeatherManager
 * with updateListener as the callback. While the updating flag is set, edit mode is blocked, and
 * the refresh button and Back become a stop action that pauses WeatherManager and hides the
 * layouts tagged with each city key.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CityBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.WeatherCacheManager;
import cn.ralvitor.ecalendar.manager.WeatherCallback;
import cn.ralvitor.ecalendar.manager.WeatherManager;

import java.util.ArrayList;
import java.util.Calendar;

public class AddCityActivity extends EActivity implements View.OnClickListener
{
  /**
   * Assigned only when a city is added in onActivityResult, so it is null until the first
   * addition.
   */
  CalendarDatabase weatherCacheManager;
  /**
   * Hour of day (0–23) captured once in initViews; it is not refreshed while the screen stays
   * open.
   */
  int hourOfDay;
  /**
   * Filled from cityManager in initViews and appended to by onActivityResult, so its last element
   * is the most recently added city; updateWeatherData depends on that order.
   */
  ArrayList<CityBean> cities;
  GridView cityGrid;
  SavedCityAdapter gridAdapter;
  WeatherManager weatherUpdater;
  WeatherCacheManager cityManager;
  private LinearLayout contentLayout;
  private BaseButton refreshButton, editButton;
  /**
   * Kept in step with the adapter's deleteMode by toggleEditMode.
   */
  private boolean editMode = false;
  /**
   * Set when a fetch starts and cleared when the user stops it; while it is true the edit button
   * only shows a toast.
   */
  boolean updating = false;
  public int selectedIndex = -1;
  boolean dataChanged = false;
  /**
   * The callback and handler both receive this activity so they can reach its fields.
   */
  WeatherCallback updateListener = new AddCityWeatherCallback(this);
  Handler handler = new AddCityHandler(this);

  private void initViews()
  {
    contentLayout = (LinearLayout) findViewById(R.id.linear);

    hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    cityManager = WeatherCacheManager.getInstance(this.getApplicationContext());
    // Reloads the cached cities before the list is read below.
    cityManager.reloadFromCache();
    // getInstance finds the current city in the list it holds, so it is asked again after the reload.
    cityManager = WeatherCacheManager.getInstance(this.getApplicationContext());
    cities = cityManager.getCities();

    weatherUpdater = WeatherManager.getInstance(this.getApplicationContext());
    initGridView();

    refreshButton = (BaseButton) findViewById(R.id.btn_city_allUpdate);
    editButton = (BaseButton) findViewById(R.id.btn_city_edit);

    refreshButton.setOnClickListener(this);
    editButton.setOnClickListener(this);
  }

  private void initGridView()
  {
    cityGrid = (GridView) findViewById(R.id.gv_city);
    cityGrid.setOnItemClickListener(new AddCityItemClickListener(this));
    cityGrid.setOnItemLongClickListener(new AddCityLongClickListener(this));
    // Grid content is requested through message 0 on the handler rather than built here, after the
    // click listeners have been attached.
    handler.sendEmptyMessage(0);
  }

  final void toggleEditMode()
  {
    editMode = !editMode;
    // The done label is wrapped in an HTML font tag so Html.fromHtml colours it, while the edit
    // label stays plain text.
    editButton.setText(editMode ? Html.fromHtml("<font color=#FFFF99>" + getString(R.string.btn_done) + "</font>")
        : getString(R.string.btn_edit));
    // If no adapter exists yet, only the flag and the button label change.
    if (gridAdapter != null)
    {
      gridAdapter.deleteMode = editMode;
      gridAdapter.notifyDataSetChanged();
    }
  }

  private void hideCityLayouts()
  {
    for (CityBean cityBean : cities)
    {
      // Each city's layout is found by its cityKey tag; cities whose views are not in the grid
      // give null and are skipped.
      LinearLayout cityLayout = (LinearLayout) cityGrid.findViewWithTag(cityBean.cityKey);
      if (cityLayout != null)
      {
        cityLayout.setVisibility(View.GONE);
      }
    }
  }

  /**
   * With updateAll the whole list is requested. Otherwise one city is requested at position
   * cities.size() - 1, which matches only the city just appended by onActivityResult: after adding
   * a third city, the new city is fetched for position 2.
   */
  public void updateWeatherData(boolean updateAll, String cityKey, String cityName)
  {
    if (updateAll)
    {
      weatherUpdater.requestWeatherList(cities, updateListener);
    }
    else
    {
      weatherUpdater.requestWeather(cityKey, cityName, cities.size() - 1, updateListener);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (resultCode == RESULT_OK)
    {
      // Only a successful result for request code 2 adds a city; other codes fall through with no
      // effect.
      if (requestCode == 2)
      {
        String cityName = data.getStringExtra("cityname");
        String cityKey = data.getStringExtra("citykey");

        weatherCacheManager = CalendarDatabase.getInstance(this.getApplicationContext());
        // Stores a cache row for the new city with empty content and the current time, before any
        // weather has been fetched.
        weatherCacheManager.saveWeatherCache(cityKey, cityName, "", System.currentTimeMillis());

        CityBean cityBean = new CityBean();
        cityBean.city = cityName;
        cityBean.cityKey = cityKey;
        cities.add(cityBean);
        // The add tile is shown only while fewer than 9 cities are saved: going from 8 to 9 hides
        // it, and going from 7 to 8 keeps it. Both branches create the adapter when none exists
        // yet.
        if (cities.size() >= 9)
        {
          if (gridAdapter == null)
          {
            gridAdapter = new SavedCityAdapter(this);
            gridAdapter.setShowAddItem(false);
            cityGrid.setAdapter(gridAdapter);
          }
          else
          {
            gridAdapter.setShowAddItem(false);
            gridAdapter.notifyDataSetChanged();
          }
        }
        else
        {
          if (gridAdapter == null)
          {
            gridAdapter = new SavedCityAdapter(this);
            gridAdapter.setShowAddItem(true);
            cityGrid.setAdapter(gridAdapter);
          }
          else
          {
            gridAdapter.setShowAddItem(true);
            gridAdapter.notifyDataSetChanged();
          }
        }
        // A WeathersBean holding only the name and key is appended to the manager's weather list,
        // so the new city has an entry before its data arrives.
        WeathersBean weatherBean = new WeathersBean();
        weatherBean.city = cityName;
        weatherBean.CacheKey = cityKey;
        cityManager.getWeathers().add(weatherBean);

        gridAdapter.notifyDataSetChanged();
        dataChanged = true;
        // updating is set before the request so that Back and the refresh button can stop it.
        updating = true;

        updateWeatherData(false, cityKey, cityName);
      }
    }
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.btn_city_allUpdate:
    {
      // Without a network nothing starts and updating keeps its value.
      if (!ApiClient.isNetworkAvailable(this))
      {
        AppUtils.showToast(this, R.string.sync_result_no_network);
        return;
      }

      // A second tap while updating acts as stop: the flag is cleared, WeatherManager is paused
      // and the per-city layouts are hidden.
      if (updating)
      {
        AppUtils.showToast(getApplicationContext(), getString(R.string.toast_weather_update_stopped));
        updating = false;
        weatherUpdater.setPaused(true);

        hideCityLayouts();
      }
      else
      {
        // Delete mode is left first, so the grid is not in delete mode while all cities refresh.
        if (editMode)
        {
          toggleEditMode();
        }
        updating = true;
        updateWeatherData(true, "", "");
      }
      break;
    }
    case R.id.btn_city_edit:
    {
      if (updating)
      {
        AppUtils.showToast(getApplicationContext(), R.string.toast_wait_weather_update);
        return;
      }
      else
      {
        toggleEditMode();
      }
      break;
    }
    default:
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_city);
    initViews();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      // Back first leaves delete mode. deleteMode is cleared directly, then toggleEditMode flips
      // editMode back and rewrites the label, and the key is consumed.
      if (gridAdapter != null && gridAdapter.deleteMode)
      {
        gridAdapter.deleteMode = false;
        gridAdapter.notifyDataSetChanged();
        toggleEditMode();
        return true;
      }
      else if (updating)
      {
        // Otherwise Back stops a running update the same way the refresh button does, without
        // leaving the screen; only when neither case applies does the normal Back handling run.
        updating = false;
        AppUtils.showToast(getApplicationContext(), R.string.toast_weather_update_stopped);
        weatherUpdater.setPaused(true);

        hideCityLayouts();
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

}
