/*
 * Hosts a two-tab pager screen whose title comes from the launching intent's "title" extra, or a
 * fallback string when that extra is empty. Tapping a tab header and swiping the pager both go
 * through selectTab, which restyles the headers and moves the pager to match. onCreate obtains the
 * PeacockManager before initViews, because initViews hands that same instance and the pager to
 * both page helpers. onPause and onResume forward the lifecycle to the manager's UGC thread and to
 * the helpers, and a GamesCacheLoader is started once the views are built.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.view.LoadingView;
import cn.fenvilix.sdk.PeacockManager;

import org.json.JSONObject;

public class AppsAndGameActivity extends EFragmentActivity implements OnClickListener {
	private RelativeLayout rootLayout;
    private BaseButton backButton;
    private BaseButton shareButton;
    private BaseTextView titleView;
    /**
     * Parallel arrays indexed by tab position 0 or 1, filled by initViews before any tab is
     * selected.
     */
    private LinearLayout[] tabLayouts = new LinearLayout[2];
    private ImageView[] tabIcons = new ImageView[2];
    private BaseTextView[] tabTitles = new BaseTextView[2];
    private BaseTextView[] tabIndicators = new BaseTextView[2];
    /**
     * Holds two drawables per tab: the normal icon at 2*i and the selected icon at 2*i+1;
     * initViews replaces this array.
     */
    private int[] tabIconRes = new int[2 * 2];
    /**
     * Starts at -1 so that the first selectTab(0) call always passes the same-index check and
     * styles the headers.
     */
    private int currentTab = -1;
    private ViewPager viewPager;

    /**
     * Link given to the share dialog as the shared page.
     */
    private final String pageUrl = "http://games.example/peacock/games/index.html";
    private final int firstTab = 0;
    JSONObject jsonData = null;
    LoadingView loadingView;
	AppsChoicePage pagerHelper;
	GamesRecommendView gamesView;
    PeacockManager peacockManager;
    Handler handler = new AppsAndGameHandler(this);
    
    /**
     * Returns early when index is already current, which also ends the loop where setCurrentItem
     * fires onPageSelected and that calls back here. Example: selectTab(1) gives tab 1 the icon
     * tabIconRes[3] with white text and a white indicator, and gives tab 0 tabIconRes[0], grey
     * text and a transparent indicator.
     */
    final void selectTab(int index) {
        if (currentTab != index) {
            currentTab = index;
            for (int i = 0; i < 2; i++) {
                if (i == currentTab) {
                    tabIcons[i].setImageResource(tabIconRes[i * 2 + 1]);
                    tabTitles[i].setTextColor(getResources().getColor(R.color.white));
                    tabIndicators[i].setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    tabIcons[i].setImageResource(tabIconRes[i * 2]);
                    tabTitles[i].setTextColor(getResources().getColor(R.color.apps_txt_grey));
                    tabIndicators[i].setBackgroundColor(Color.TRANSPARENT);
                }
            }
            viewPager.setCurrentItem(currentTab);
        }
    }

    private void initViews() {
        // Must be assigned before selectTab(0) below reads the icon pairs.
        tabIconRes = new int[] { R.drawable.apps_tab_choice, R.drawable.apps_tab_choice_s, R.drawable.apps_tab_theme,
                R.drawable.apps_tab_theme_s };
        rootLayout = (RelativeLayout) findViewById(R.id.all);
        loadingView = (LoadingView) findViewById(R.id.view_loading);
        backButton = (BaseButton) findViewById(R.id.ibtn_back);
        shareButton = (BaseButton) findViewById(R.id.ibtn_share);
        backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		titleView = (BaseTextView) findViewById(R.id.ibtn_title);
		String title = getIntent().getStringExtra("title");
        // A missing or empty extra falls back to the default title string.
        if(TextUtils.isEmpty(title)){
            title = getString(R.string.apps_games_title);
        }
        titleView.setText(title);
        
        tabLayouts[0] = (LinearLayout) findViewById(R.id.ll_apps_choice);
        tabLayouts[1] = (LinearLayout) findViewById(R.id.ll_apps_theme);
        tabIcons[0] = (ImageView) findViewById(R.id.iv_apps_choice);
        tabIcons[1] = (ImageView) findViewById(R.id.iv_apps_theme);
        tabTitles[0] = (BaseTextView) findViewById(R.id.tv_apps_choice);
        tabTitles[1] = (BaseTextView) findViewById(R.id.tv_apps_theme);
        tabIndicators[0] = (BaseTextView) findViewById(R.id.tv_apps_choice_div);
        tabIndicators[1] = (BaseTextView) findViewById(R.id.tv_apps_theme_div);
        viewPager = (ViewPager) findViewById(R.id.vp_apps_games);
        
        tabLayouts[0].setOnClickListener(this);
        tabLayouts[1].setOnClickListener(this);
        // Styles the headers for tab 0 before the adapter and the page listener are attached.
        selectTab(0);
        
		// Both helpers share one manager and one pager; peacockManager is already set by onCreate
		// at this point.
		pagerHelper = new AppsChoicePage(this, peacockManager, viewPager);
		gamesView = new GamesRecommendView(this, peacockManager, viewPager);
        viewPager.setAdapter(new AppsPagerAdapter(this));
        // Keeps the header styling in step when the user swipes between pages.
        viewPager.setOnPageChangeListener(pageChangeListener);
        loadGames();
    }
	
	private void showShareDialog() {
		ShareDialog mShareDialog = new ShareDialog(AppsAndGameActivity.this);
        mShareDialog.setShareContent(
                getString(R.string.apps_games_title),
                getString(R.string.share_game_center_dec),
                "", 
                pageUrl);
        mShareDialog.show();
    }
	
    private void loadGames(){
    	new GamesCacheLoader(this).start();
    }

    /**
     * Reads the pager rather than currentTab, and returns -1 if the pager has not been found yet.
     */
    public int getCurrentTab() {
        return viewPager != null ? viewPager.getCurrentItem() : -1;
    }

    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    @Override
    public void onClick(View v) {
		if (v == backButton) {
			// Finishes when the application manager reports a main activity; otherwise it opens
			// ECalendar and does not finish this screen.
			if (myApplicationManager.hasMainActivity())
				finish();
			else
				startActivity(new Intent(this, ECalendar.class));
		} else if (v == shareButton) {
			showShareDialog();
        } else if (v == tabLayouts[0]) {
            selectTab(0);
        } else if (v == tabLayouts[1]) {
            selectTab(1);
        } else if (v == tabLayouts[2]) {
            selectTab(2);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_and_games);
        // Must run before initViews, which passes this instance to both page helpers.
        peacockManager = PeacockManager.getInstance(getApplicationContext(), CachePaths.exitPageDir);
    	initViews();
    }
    
    @Override
	protected void onPause() {
		// Stops the UGC thread and pauses the helpers before super.onPause; the null checks cover
		// helpers that initViews has not created.
		peacockManager.stopUGCThread();
		if(pagerHelper != null)
			pagerHelper.pause();
		if(gamesView != null)
			gamesView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the UGC thread with the application context after super.onResume, then resumes
		// whichever helpers exist.
		peacockManager.startUGCThread(this.getApplicationContext());
		if(pagerHelper != null)
			pagerHelper.resume();
		if(gamesView != null)
			gamesView.onResume();
	}
}
