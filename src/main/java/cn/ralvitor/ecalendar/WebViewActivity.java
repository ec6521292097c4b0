package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.sync.UserSettings;

/**
 * Shows the page of the "webUrl" extra under the "webTitle" extra. With "requireUserid" 1 the
 * signed-in user's uid and token are added to the URL; signed out, a login bar is shown instead.
 * A link carrying "share_key" imports the shared item into the account.
 */
public class WebViewActivity extends EActivity implements View.OnClickListener {
    private static final int REQUEST_LOGIN = 1;

    WebView webView;
    View loadingView;
    View refreshButton;
    private View loginBar;
    Handler handler = new WebViewHandler(this);
    /** Latest title the page reported. */
    String pageTitle = "";
    /** URL that failed to load; refresh retries it. */
    String extraText = "";
    private String webUrl = "";
    private int requireUserid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        webUrl = getIntent().getStringExtra("webUrl");
        requireUserid = getIntent().getIntExtra("requireUserid", 0);
        String webTitle = getIntent().getStringExtra("webTitle");
        if (webUrl == null) webUrl = "";

        ((TextView) findViewById(R.id.tv_title)).setText(webTitle == null ? "" : webTitle);
        findViewById(R.id.btn_back).setOnClickListener(this);
        loadingView = findViewById(R.id.loadingView1);
        refreshButton = findViewById(R.id.btn_refresh_web);
        refreshButton.setOnClickListener(this);
        loginBar = findViewById(R.id.layout_login);
        loginBar.setOnClickListener(new WebViewLoginClickListener(this, REQUEST_LOGIN));
        webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewLinkClient(this));
        webView.setWebChromeClient(new WebViewChromeClient(this));
        openPage();
    }

    private void openPage() {
        String url = webUrl;
        UserSettings user = UserSettings.getInstance(this);
        if (requireUserid == 1) {
            if (TextUtils.isEmpty(user.getUid())) {
                loginBar.setVisibility(View.VISIBLE);
            } else {
                loginBar.setVisibility(View.GONE);
                url += (url.contains("?") ? "&" : "?") + "auth_token=" + user.getSecret() + "&uid=" + user.getUid();
            }
        } else {
            loginBar.setVisibility(View.GONE);
        }
        loadPageUrl(webView, url);
    }

    /**
     * An APK link goes to the system, a link with a share_key is imported, any other is loaded
     * here.
     */
    final void loadPageUrl(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String shareKey = url.startsWith("http") ? uri.getQueryParameter("share_key") : null;
        if (url.endsWith(".apk")) {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (!TextUtils.isEmpty(shareKey)) {
            new WebViewSyncThread(this, getApplicationContext(), shareKey).start();
        } else {
            handler.sendEmptyMessage(1);
            view.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v == refreshButton) {
            RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(800);
            rotate.setRepeatCount(Animation.INFINITE);
            refreshButton.setClickable(false);
            refreshButton.startAnimation(rotate);
            if (TextUtils.isEmpty(extraText)) {
                handler.sendEmptyMessage(1);
                webView.reload();
            } else {
                String failed = extraText;
                extraText = "";
                loadPageUrl(webView, failed);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            openPage();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
