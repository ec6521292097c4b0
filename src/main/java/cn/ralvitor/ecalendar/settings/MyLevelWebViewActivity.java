/*
 * Shows the user's level page in a WebView, with query parameters taken from level data. onCreate
 * reads an optional user_level extra (default 1), finds the views, then shows loadingView and
 * starts a LevelDataLoadThread. getLocalLevelData gives the cached level JSON or, failing that,
 * defaults built from userLevel. loadWebPage sets up the WebView with the two client classes and
 * loads the URL. Back steps through the page history before closing.
 */
package cn.ralvitor.ecalendar.settings;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.EActivity;
import android.webkit.WebView;
import cn.ralvitor.ecalendar.manager.HistoryCacheManager;
import cn.ralvitor.ecalendar.view.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLevelWebViewActivity extends EActivity implements View.OnClickListener {
    WebView webView;
    LoadingView loadingView;
    Handler handler = new LevelHandler(this);
    private BaseButton backButton;
    private int userLevel = 1;

    @SuppressLint({"SetJavaScriptEnabled"})
    private void initViews() {
        this.webView = (WebView) findViewById(R.id.webView);
        this.backButton = (BaseButton) findViewById(R.id.btn_close);
        this.backButton.setOnClickListener(this);
        this.loadingView = (LoadingView) findViewById(R.id.loadingView);
    }

    /**
     * The parameter names, lack_credis included, are what the page reads. optInt puts 0 for any
     * missing key, and with null levelData the URL ends at the bare "?".
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    final void loadWebPage(JSONObject levelData) {
        // Nothing loads while webView is null. With the defaults from getLocalLevelData and user
        // level 1, the query becomes user_level=1&lack_usage=40&lack_credis=100&limit=10&count=1.
        if (this.webView != null) {
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            this.webView.getSettings().setLoadWithOverviewMode(false);
            this.webView.getSettings().setUseWideViewPort(false);
            this.webView.getSettings().setSupportZoom(false);
            this.webView.getSettings().setBuiltInZoomControls(false);
            this.webView.setWebChromeClient(new LevelWebChromeClient(this));
            this.webView.setWebViewClient(new LevelWebViewClient(this));
            StringBuffer url = new StringBuffer("http://static.calendar.example/apps/pages/level/mylevel.html?");
            if (levelData != null) {
                url.append("user_level=").append(levelData.optInt("user_level")).append("&");
                url.append("lack_usage=").append(levelData.optInt("lack_usage")).append("&");
                url.append("lack_credis=").append(levelData.optInt("lack_credis")).append("&");
                url.append("limit=").append(levelData.optInt("limit")).append("&");
                url.append("count=").append(levelData.optInt("count"));
            }
            this.webView.loadUrl(url.toString());
        }
    }

    private void loadLevelData() {
        this.loadingView.setVisibility(View.VISIBLE);
        new LevelDataLoadThread(this).start();
    }

    /**
     * Column 2 of the MY_LEVEL_DATA cache row holds the JSON text. An empty value, or text that
     * fails to parse, falls through to the defaults. The cursor is closed on both paths.
     */
    final JSONObject getLocalLevelData() {
        Cursor cursor = HistoryCacheManager.getInstance(getApplicationContext()).queryCache("MY_LEVEL_DATA");
        if (cursor != null && cursor.moveToFirst()) {
            String cacheData = cursor.getString(2);
            if (!TextUtils.isEmpty(cacheData)) {
                try {
                    JSONObject cached = new JSONObject(cacheData);
                    cursor.close();
                    return cached;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // Only user_level comes from the activity (the intent extra or 1); the other default
        // numbers are fixed.
        JSONObject defaultData = new JSONObject();
        try {
            defaultData.put("user_level", this.userLevel);
            defaultData.put("lack_usage", 40);
            defaultData.put("lack_credis", 100);
            defaultData.put("limit", 10);
            defaultData.put("count", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultData;
    }

    @Override
    public int getAsGestureViewScale() {
        return 5;
    }

    public void onClick(View v) {
        if (v == this.backButton) {
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_webview);
        // Without the extra, userLevel keeps its initial value of 1.
        if (getIntent() != null) {
            this.userLevel = getIntent().getIntExtra("user_level", this.userLevel);
        }
        initViews();
        loadLevelData();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. It goes back in the WebView history while there is any;
        // otherwise it calls close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
                return true;
            }
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
