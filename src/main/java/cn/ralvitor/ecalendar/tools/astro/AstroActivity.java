/*
 * Shows the daily fortune for one star sign. onCreate loads the sign title, date-range and key
 * arrays, the saved sign, and a date taken from the stored user token JSON or else today; then
 * initViews binds the views and calls refreshSign. refreshSign chooses either the saved sign or
 * the sign for month and date, updates the title, range and icon, and calls fetchAstro, which
 * starts AstroBeanLoadThread when the network is available. showAstroBean fills the fortune views
 * from an AstroBean. The toggle button and the back key show or hide an Astro12View for choosing a
 * sign.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.AstroBean;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示星座运势
 * 
 */
public class AstroActivity extends EActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate and used as the Context for dialogs and for the sign panel.
     */
    AstroActivity activity;
	private BaseButton closeButton;
	private ImageView signImage;
	private BaseTextView titleText;
	private BaseTextView subtitleText;// 日期
	private BaseTextView luckyText;// 速配
	private BaseTextView colorText;// 颜色
	private BaseTextView numberText;// 数字
	private BaseTextView fortuneHeaderText;// 运势
	private BaseTextView fortuneLevelText;// 星级
	private RatingBar ratingBar;
	private LinearLayout astroLayout;
	private LinearLayout fortuneLayout;
	
	private BaseButton toggleButton;

	private ImageButton shareButton;


    Astro12View astroView;
	EcalendarPrefs settings;
	AstroBean bean = new AstroBean();
	ProgressDialog progressDialog;
	private String[] signTitles, signDates, signKeys;
	private String todayString = "";
	/**
	 * Uses the yyyyMMdd pattern. The todayString built with it is the date passed to every fetch,
	 * even when month and date come from the token.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	private String savedSign;

	private String shareText;

	private DatePickerDialog datePicker = null;

    /**
     * Indexed in the same order as signTitles, signDates and signKeys.
     */
    int[] signIcons = { R.drawable.astro_sign_aries, R.drawable.astro_sign_taurus,
            R.drawable.astro_sign_gemini, R.drawable.astro_sign_cancer, R.drawable.astro_sign_leo, R.drawable.astro_sign_virgo,
            R.drawable.astro_sign_libra, R.drawable.astro_sign_scorpio, R.drawable.astro_sign_sagittarius, R.drawable.astro_sign_capricorn,
            R.drawable.astro_sign_aquarius, R.drawable.astro_sign_pisces };
	private int year,month,date,weekOfMonth;
	private BaseTextView dateText;
	private BaseTextView monthText;
	private BaseTextView dayText;
	
	/**
	 * Returns the position of sign in signKeys, or 0 when no key matches.
	 */
	private int indexOfSign(String sign){
    	for(int i=0;i<signKeys.length;i++){
    		if(TextUtils.equals(sign, signKeys[i])){
    			return i;
    		}
    	}
    	return 0;
    }
	/**
	 * With show true, the first call builds the panel and adds it to astroLayout, and later calls
	 * only make it visible. With show false, the layout is hidden if it is showing, and a null
	 * astroLayout is tolerated.
	 */
	void showAstroView(boolean show) {
		if(show){
			if(astroView == null){
				astroView = new Astro12View(activity,astroListener);				
				astroLayout.addView(astroView);
				astroLayout.setVisibility(View.VISIBLE);
			}else{
				if(!astroLayout.isShown()){
					astroLayout.setVisibility(View.VISIBLE);
				}
			}
		}else{
			if(astroLayout != null && astroLayout.isShown()){
				astroLayout.setVisibility(View.GONE);		
			}
		}
	}
    
    /**
     * Appends the bean's type and .html to a fixed base address. The result is used as the share
     * link.
     */
    private String buildAstroUrl(AstroBean b) {
		return "http://astro.example/xingzuo/" +  b.type + ".html";
	}
    
    /**
     * Needs the arrays, settings, month and date that onCreate loads, because refreshSign at the
     * end indexes them.
     */
    public void initViews() {
		astroLayout = (LinearLayout) findViewById(R.id.astro_layout);
		toggleButton = (BaseButton) findViewById(R.id.toggleButton);
		shareButton = (ImageButton) findViewById(R.id.shareButton);
		shareButton.setOnClickListener(this);
		toggleButton.setOnClickListener(this);
		ratingBar = (RatingBar) findViewById(R.id.rating);
		signImage = (ImageView) findViewById(R.id.signImage);
		dateText = (BaseTextView) findViewById(R.id.astro_dateText);
		dayText = (BaseTextView) findViewById(R.id.astro_dayText);
		fortuneLevelText = (BaseTextView) findViewById(R.id.fortuneLevelText);
		monthText = (BaseTextView) findViewById(R.id.astro_monthText);
		titleText = (BaseTextView) findViewById(R.id.titleText);
		subtitleText = (BaseTextView) findViewById(R.id.subtitleText);
		colorText = (BaseTextView) findViewById(R.id.colorText);
		numberText = (BaseTextView) findViewById(R.id.numberText);
		luckyText = (BaseTextView) findViewById(R.id.luckyText);
		fortuneHeaderText = (BaseTextView) findViewById(R.id.fortuneHeaderText);
		fortuneLayout = (LinearLayout)findViewById(R.id.fortuneLayout);
		// Stays hidden until showAstroBean receives a non-empty yunshi.
		fortuneLayout.setVisibility(View.GONE);
		closeButton = (BaseButton) findViewById(R.id.closeButton);
		closeButton.setOnClickListener(this);
		dateText.setText(AppUtils.getCurrentDateText());
		monthText.setText(month + "月");
		dayText.setText(date + "");
		refreshSign();
	}

	/**
	 * Without a network connection only a toast is shown and no thread starts. Otherwise date and
	 * sign are passed to the thread unchanged.
	 */
	public void fetchAstro(Context context, String date, String sign) {
		if(!ApiClient.isNetworkAvailable(activity)){
    		AppUtils.showToast(activity, getString(R.string.net_error));
    	}else{
    		new AstroBeanLoadThread(this,context,date,sign).start();
    	}
	}

    Handler handler = new AstroActivityHandler(this);
	/**
	 * Maps zonghe to a label: above 4 is very_good, above 3 is ok, and anything else is average,
	 * so 5, 4 and 3 give those three labels in turn. The rating bar gets twice the score, so 4
	 * gives progress 8.
	 */
	public void showAstroBean(AstroBean bean) {
		if(bean.zonghe>4){
			fortuneLevelText.setText(getString(R.string.very_good));	
		}else if(bean.zonghe > 3){
			fortuneLevelText.setText(getString(R.string.ok));
		}else{
			fortuneLevelText.setText(getString(R.string.average));
		}
		ratingBar.setProgress(bean.zonghe * 2);
		luckyText.setText(bean.supei);
		colorText.setText(bean.xinyunyanse);
		numberText.setText(bean.xingyunshuzi);
		fortuneHeaderText.setText(Html.fromHtml("&nbsp &nbsp &nbsp &nbsp") + bean.yunshi);
		fortuneLayout.setVisibility(bean.yunshi.equals("") ? View.GONE : View.VISIBLE);
		// Pairs the current title with the fortune text for the share button.
		shareText = titleText.getText() + ": " + bean.yunshi;
	}
    
	/**
	 * Reads the saved sign again and relies on signIndex having been set by refreshSign through
	 * indexOfSign. An empty saved sign clears the title and skips the fetch.
	 */
	public void loadSavedSign() {
		savedSign = settings.getBootHoroscope();
		if (!"".equals(savedSign)) {
			signImage.setImageResource(signIcons[signIndex]);
			titleText.setText(signTitles[signIndex]);
			subtitleText.setText("(" + signDates[signIndex] + ")");
			fetchAstro(getApplicationContext(), todayString,savedSign);
		} else {
			titleText.setText("");
		}
	}
	
    /**
     * Stays -1 until a sign has been applied, so the first refreshSign without a saved sign
     * differs from any non-negative index and triggers a fetch.
     */
    int signIndex = -1;

    /**
     * Without a saved sign, the index comes from month and date, and the page is updated and
     * refetched only when that index has changed. With a saved sign, its index is looked up first
     * and loadSavedSign then draws it.
     */
    public void refreshSign() {
		if (TextUtils.isEmpty(savedSign)) {
	    	int tempSign = AppUtils.getAstroIndex(month,date);
            if(tempSign != signIndex){
            	   signIndex = tempSign;
    		       signIndex = AppUtils.getAstroIndex(month,date);
    		       titleText.setText(signTitles[signIndex]);
    		       subtitleText.setText("(" + signDates[signIndex] + ")");
    		       signImage.setImageResource(signIcons[signIndex]);
    		       bean.statue = 0;
    		       fetchAstro(getApplicationContext(), todayString ,signKeys[signIndex]);
            }
		}else{
			signIndex = indexOfSign(savedSign);
			loadSavedSign();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toggleButton:
			if(astroView == null){
				astroView = new Astro12View(activity,astroListener);
				// Creates the panel lazily in the same way as showAstroView, but with MATCH_PARENT
				// params; later taps only flip its visibility.
				astroLayout.addView(astroView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				astroLayout.setVisibility(View.VISIBLE);
			}else{
				if(astroLayout.isShown()){
					astroLayout.setVisibility(View.GONE);
				}else{
					astroLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.shareButton:
			ShareDialog dlg = new ShareDialog(activity);
			dlg.setShareContent("", shareText,CachePaths.tempCacheDir + "/shot.jpg","");
			dlg.setShareLink(buildAstroUrl(bean),"");
			dlg.show();
            // Called on the UI thread, so runOnUiThread runs the task at once, after the dialog's
            // show().
            runOnUiThread(new AstroActivityTask(this));
			break;
		case R.id.closeButton:
			finish();
			break;
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.astro_main);
        activity=this;
        Calendar calendar = Calendar.getInstance();
		todayString = dateFormat.format(calendar.getTime());
		signTitles = getResources().getStringArray(R.array.astro_signs);
		signDates = getResources().getStringArray(R.array.astro_sign_dates);
		signKeys = getResources().getStringArray(R.array.astro_signs_keys);
		
		settings = EcalendarPrefs.create(this);
		savedSign = settings.getBootHoroscope();
		// The token is parsed as JSON holding year, month and date; if parsing fails, they stay 0.
		String userToken=AppSettings.getInstance(this).getUserToken();
        if (!TextUtils.isEmpty(userToken)) {
            try {
                JSONObject jsonObject = new JSONObject(userToken);
                year = jsonObject.getInt("year");
                month = jsonObject.getInt("month");
                date = jsonObject.getInt("date");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A date of 0, whether from no token, a failed parse or a stored 0, falls back to today.
        // weekOfMonth is set only on this path.
        if (date == 0) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            date = calendar.get(Calendar.DATE);
            weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);
        }
        initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rst = true;
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
				// Pressing back while the panel is visible hides it and consumes the key by
				// returning true; otherwise the default handling applies.
				if(astroLayout.isShown()){
					showAstroView(false);
				}else{
					rst = super.onKeyDown(keyCode, event);
				}
			}else{
				rst = super.onKeyDown(keyCode, event);
			}
		}else{
			rst = super.onKeyDown(keyCode, event);
		}
		return rst;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

    /**
     * Created with the instance, before onCreate runs, so it already exists whenever the panel is
     * built.
     */
    AstroPickListener astroListener = new AstroActivityPickListener(this);
}
