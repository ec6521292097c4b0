/*
 * City picker. The user drills down from provinces through districts to cities on pages of a
 * ViewFlipper, picks from a hot-city grid, or searches by keyword. onCreate requests the current
 * location and, when storage is mounted, starts CityDataLoadThread. Each load method queries a new
 * CityDao, copies the rows into one list field, closes the cursor and the DAO, and only then posts
 * its own message code (0 to 4) to the handler that shows the result. The lists are therefore
 * shared between the loaders and the handler. isCityAdded answers from the keys that loadCityKeys
 * reads out of WeatherCacheManager.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewFlipper;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CityBean;
import cn.ralvitor.ecalendar.bean.DistrictBean;
import cn.ralvitor.ecalendar.bean.ProvinceBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.LocationCallback;
import cn.ralvitor.ecalendar.common.LocationHelper;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CityDao;
import cn.ralvitor.ecalendar.manager.IconStorage;
import cn.ralvitor.ecalendar.manager.WeatherCacheManager;

import java.util.ArrayList;

/**
 * 城市选择页面
 */
public class SelectCityActivity extends EActivity
{
    ProgressDialog                 progressDialog;
    AppSettings                    settings;

    // 布局层
    private LinearLayout           contentLayout;

    // 各级页面
    private LinearLayout           provinceLayout, districtLayout, cityLayout, allCityLayout;
    /**
     * Hidden in initViews; Back checks its visibility before any other page.
     */
    LinearLayout                   searchResultLayout;

    // 各级页面对应的列表
    ListView                       cityListView, districtListView, provinceList, searchList;
    GridView                       hotCityGrid;

    // 各列表的adapter，用于设置每个列表的数据
    CityListAdapter                cityAdapter, districtAdapter, provinceAdapter, searchAdapter, adapter;
    ViewFlipper                    viewFlipper;

    // 城市搜索文本框和确定按钮
    private BaseEditText           searchEditText;
    BaseTextView                   searchButton;

    /**
     * Each list is owned by one loader: cityItems by loadCitiesByProvince, districtItems by
     * loadDistrictsByCity, provinceItems by loadProvinces, allCities by loadHotCities and
     * searchResults by searchCities.
     */
    ArrayList<CityBean>            cityItems        = new ArrayList<CityBean>();
    ArrayList<DistrictBean>        districtItems     = new ArrayList<DistrictBean>();
    ArrayList<ProvinceBean>        provinceItems     = new ArrayList<ProvinceBean>();
    ArrayList<CityBean>            allCities     = new ArrayList<CityBean>();
    ArrayList<CityBean>            searchResults = new ArrayList<CityBean>();
    /**
     * Keys of the cities already saved, filled by loadCityKeys and read by isCityAdded.
     */
    private ArrayList<String>      addedCityKeys = new ArrayList<String>();

    String                         addressKey  = null;
    String                         searchText     = "";

    /**
     * Taken from the isAddress intent extra, false when the extra is absent.
     */
    boolean                        addressMode     = false;

    /**
     * Location results go to a SelectCityListener that holds this activity.
     */
    LocationCallback               locationCallback = new SelectCityListener(this);

    Handler                        handler       = new SelectCityHandler(this);
    
    @Override
    public boolean isGotoSlideGuide()
    {
        return false;
    }
    
    @Override
    public boolean isUseGestureView()
    {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_city_activity);
        // Keeps the keyboard hidden when the screen opens, even though the search field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        settings = AppSettings.getInstance(this);
        addressMode = getIntent().getBooleanExtra("isAddress", false);
        initViews();
        // Location is requested whether or not storage is mounted.
        LocationHelper.getInstance(getApplicationContext()).requestLocation(locationCallback);
        // City data is loaded only when storage is mounted; otherwise a toast is shown and every
        // list stays empty.
        if (!IconStorage.isSdCardMounted())
        {
            AppUtils.showToast(this, R.string.toast_no_sdcard);
        }
        else
        {
            startLoading(this);
        }
    }
    
    private void startLoading(Context context)
    {
        // Each call starts a new thread, which receives both this activity and the given context.
        new CityDataLoadThread(this, context).start();
    }

    @Override
    protected void onDestroy()
    {
        // Drops the background drawable before the base teardown runs.
        contentLayout.setBackgroundDrawable(null);
        super.onDestroy();
    }

    @Override
    protected void prepareDestroy()
    {
        super.prepareDestroy();

        // Hides the keyboard through the search field's window token, but only when the input
        // method reports it is active.
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (m.isActive())
        {
            m.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back is handled in order: a visible search result is cleared by emptying the text,
            // and any visible drill-down page goes back one page.
            if (searchResultLayout.getVisibility() == View.VISIBLE)
            {
                searchEditText.setText("");
                return true;
            }
            else if (provinceLayout.getVisibility() == View.VISIBLE)
            {
                showPreviousPage();
                return true;
            }
            else if (districtLayout.getVisibility() == View.VISIBLE)
            {
                showPreviousPage();
                return true;
            }
            else if (cityLayout.getVisibility() == View.VISIBLE)
            {
                showPreviousPage();
                return true;
            }
            else if (settings.getCityKey().equals("") && settings.getCityName().equals(""))
            {
                setResult(RESULT_CANCELED);
                close();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 判断一个城市是否已经被添加
     * 
     * @param cityKey
     */
    boolean isCityAdded(String cityKey)
    {
        // Plain list lookup; duplicate keys do not change the answer.
        return addedCityKeys.contains(cityKey);
    }

    /**
     * 读取本地已添加城市的key
     */
    final void loadCityKeys()
    {
        WeatherCacheManager weatherManager = WeatherCacheManager.getInstance(this.getApplicationContext());
        // Reloads the cache so that the keys reflect the saved cities at the time of the call.
        // Keys are appended without clearing the list first.
        weatherManager.reloadFromCache();
        for (CityBean cityBean : weatherManager.getCities())
        {
            addedCityKeys.add(cityBean.cityKey);
        }
    }

    /**
     * 界面控件初始化
     */
    public void initViews()
    {
        contentLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        allCityLayout = (LinearLayout) findViewById(R.id.ll_hotCity);
        cityLayout = (LinearLayout) findViewById(R.id.ll_province);
        districtLayout = (LinearLayout) findViewById(R.id.ll_district);
        provinceLayout = (LinearLayout) findViewById(R.id.ll_city);
        searchResultLayout = (LinearLayout) findViewById(R.id.ll_search);
        // Search results start hidden, so Back begins with the drill-down pages.
        searchResultLayout.setVisibility(View.GONE);

        provinceList = (ListView) findViewById(R.id.lv_province);
        districtListView = (ListView) findViewById(R.id.lv_district);
        cityListView = (ListView) findViewById(R.id.lv_city);
        searchList = (ListView) findViewById(R.id.lv_search);

        hotCityGrid = (GridView) findViewById(R.id.gv_hotCity);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper1);
        searchButton = (BaseTextView) findViewById(R.id.textView_gpsCity);
        // The confirm listener is attached to the textView_gpsCity view.
        searchButton.setOnClickListener(new SelectCityConfirmListener(this));

        searchEditText = (BaseEditText) findViewById(R.id.edt_selectCity_input);
        searchEditText.addTextChangedListener(new CitySearchTextWatcher(this));

        // 设置各级列表的单击事件
        provinceList.setOnItemClickListener(new ProvinceItemClickListener(this));
        districtListView.setOnItemClickListener(new DistrictItemClickListener(this));
        cityListView.setOnItemClickListener(new CityItemClickListener(this));
        hotCityGrid.setOnItemClickListener(new CityListClickListener(this));
        searchList.setOnItemClickListener(new SearchCityClickListener(this));
    }

    /**
     * 根据传入的ID加载区域列表
     * 
     * @param id
     */
    public void loadDistrictsByCity(int id)
    {
        // The list is cleared first, so a null cursor or empty result leaves it empty, and the
        // message is still posted.
        districtItems.clear();
        DistrictBean dis;
        CityDao dbAdapter = new CityDao(this);
        Cursor c = dbAdapter.queryDistricts(id);
        if (null != c)
        {
            if (c.moveToFirst())
            {
                do
                {
                    dis = new DistrictBean();
                    // Columns are read by position as id, name, key, so the DAO query must return
                    // them in that order.
                    dis.districtId = c.getInt(0);
                    dis.districtName = c.getString(1);
                    dis.districtKey = c.getString(2);
                    districtItems.add(dis);
                }
                while (c.moveToNext());
            }
            c.close();
        }
        dbAdapter.close();
        // Message 2 tells the handler that districtItems is ready.
        handler.sendEmptyMessage(2);
    }

    /**
     * 加载以用户输入的字符串作为关键字的城市信息
     * 
     * @param key
     */
    public void searchCities(String key)
    {
        // Old results are dropped before the keyword is passed to the DAO unchanged.
        searchResults.clear();
        CityDao dbAdapter = new CityDao(this);
        Cursor c = dbAdapter.searchCities(key);
        if (null != c)
        {
            if (c.moveToFirst())
            {
                do
                {
                    CityBean city = new CityBean();
                    city.cityId = c.getInt(0);
                    city.city = c.getString(1);
                    city.cityKey = c.getString(2);
                    searchResults.add(city);
                }
                while (c.moveToNext());
            }
        }
        // The cursor is closed in a separate check, with the same effect as closing it inside the
        // block above.
        if (null != c)
        {
            c.close();
        }
        dbAdapter.close();
        // Message 4 tells the handler that searchResults is ready.
        handler.sendEmptyMessage(4);
    }

    /**
     * 加载热门城市列表
     */
    public void loadHotCities()
    {
        allCities.clear();
        CityDao dbAdapter = new CityDao(this);
        Cursor c = dbAdapter.queryHotCities();
        if (null != c)
        {
            if (c.moveToFirst())
            {
                do
                {
                    CityBean city = new CityBean();
                    city.cityId = c.getInt(0);
                    city.city = c.getString(1);
                    city.cityKey = c.getString(2);
                    allCities.add(city);
                }
                while (c.moveToNext());
            }
            c.close();
        }
        dbAdapter.close();
        // One extra entry, with only its name set from a string resource, is appended after the
        // query rows, so it always ends the grid even when the query returns nothing.
        CityBean city = new CityBean();
        city.city = getString(R.string.str_weatherdetailed_countryname);
        allCities.add(city);
        // Message 0 tells the handler that allCities is ready.
        handler.sendEmptyMessage(0);
    }

    /**
     * 根据传入的ID加载城市列表
     * 
     * @param provinceId
     */
    public void loadCitiesByProvince(int provinceId)
    {
        cityItems.clear();
        CityDao dbAdapter = new CityDao(this);
        Cursor c = dbAdapter.queryCities(provinceId);
        if (null != c)
        {
            if (c.moveToFirst())
            {
                do
                {
                    CityBean city = new CityBean();
                    city.cityId = c.getInt(0);
                    city.city = c.getString(1);
                    city.cityKey = c.getString(2);
                    cityItems.add(city);
                }
                while (c.moveToNext());
            }
            c.close();
        }
        dbAdapter.close();
        // Message 3 tells the handler that cityItems is ready.
        handler.sendEmptyMessage(3);
    }

    /**
     * 省数据的加载，已加载过则不再读取
     */
    public void loadProvinces()
    {
        // Provinces are read only once; later calls reuse the list but still post message 1, so
        // the handler shows the page every time.
        if (provinceItems.size() <= 0)
        {
            CityDao dbAdapter = new CityDao(this);
            Cursor c = dbAdapter.queryProvinces();
            if (null != c)
            {
                if (c.moveToFirst())
                {
                    do
                    {
                        ProvinceBean prov = new ProvinceBean();
                        prov.provinceId = c.getInt(0);
                        prov.provinceName = c.getString(1);
                        provinceItems.add(prov);
                    }
                    while (c.moveToNext());
                }
                c.close();
            }

            dbAdapter.close();
        }

        handler.sendEmptyMessage(1);
    }

    /**
     * 翻到下一页
     */
    public void showNextPage()
    {
        // Moving on from the hot-city page uses the bottom-in/top-out animation pair; every other
        // forward step uses the right-in/left-out pair.
        if (viewFlipper.getCurrentView() == allCityLayout)
        {
            viewFlipper.setInAnimation(this, R.anim.push_bottom_in);
            viewFlipper.setOutAnimation(this, R.anim.push_top_out);
        }
        else
        {
            viewFlipper.setInAnimation(this, R.anim.push_right_in);
            viewFlipper.setOutAnimation(this, R.anim.push_left_out);
        }
        viewFlipper.showNext();
    }

    /**
     * 翻回上一页
     */
    public void showPreviousPage()
    {
        // Going back from cityLayout uses the top-in/bottom-out pair; every other backward step
        // uses left-in/right-out.
        if (viewFlipper.getCurrentView() == cityLayout)
        {
            viewFlipper.setInAnimation(this, R.anim.push_top_in);
            viewFlipper.setOutAnimation(this, R.anim.push_bottom_out);
        }
        else
        {
            viewFlipper.setInAnimation(this, R.anim.push_left_in);
            viewFlipper.setOutAnimation(this, R.anim.push_right_out);
        }
        viewFlipper.showPrevious();
    }
}
