/*
 * Hosts two tabs, one running WidgetActivity and one running SDCardSkinActivity, each as a child
 * activity of the TabHost. Each tab's indicator is a custom view inflated from tab_text_layout and
 * given its own icon and title before its spec is built. The tab order follows the order of the
 * addTab calls.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;

public class ImportSkinActivity extends TabActivity
{
	TabHost tabHost;
	Drawable tabIcon1;
	Drawable tabIcon2;
	TabHost.TabSpec tab1Spec;
	TabHost.TabSpec tab2Spec;
	FrameLayout tabContent;
	public String couponTag = "coupon";
	public String discountTag = "discount";
	String tab1Title = "";
	String tab2Title = "";
	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.skin_tab);
        tabContent = (FrameLayout) findViewById(android.R.id.tabcontent);
        RelativeLayout tabLinear;
        RelativeLayout tabLinear2;
        ImageView img;
        TextView txt;
        Intent intent;
        tab1Title = getResources().getString(R.string.widget);
        tab2Title = getResources().getString(R.string.SDCard);
        tabIcon1 = getResources().getDrawable(R.drawable.skin_icon_1);
        tabIcon2 = getResources().getDrawable(R.drawable.skin_icon_2);

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // Relies on the skin_tab layout placing a LinearLayout first inside the TabHost, with the
        // TabWidget as that layout's second child. Any other structure makes these casts fail.
        TabWidget tabWidget = (TabWidget)((LinearLayout)tabHost.getChildAt(0)).getChildAt(1);
        // Inflated against the TabWidget to pick up its layout params but not attached, because
        // the TabHost attaches the indicator itself when the tab is added.
        tabLinear = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_text_layout, tabWidget, false);
        // The inflated view must hold the ImageView at child 0 and the TextView at child 1.
        img = (ImageView) tabLinear.getChildAt(0);
        txt = (TextView) tabLinear.getChildAt(1);
        txt.setText(tab1Title);
        img.setBackgroundDrawable(tabIcon1);
        tabLinear2 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_text_layout, tabWidget, false);
        img = (ImageView) tabLinear2.getChildAt(0);
        txt = (TextView) tabLinear2.getChildAt(1);
        txt.setText(tab2Title);
        img.setBackgroundDrawable(tabIcon2);
              
        intent = new Intent(this, WidgetActivity.class);      
        tab1Spec = tabHost.newTabSpec("tab1").setIndicator(tabLinear).setContent(intent);
        
        intent = new Intent(this, SDCardSkinActivity.class);
        // The tags are tab1 and tab3, so code that looks a tab up by tag must use these exact
        // strings.
        tab2Spec = tabHost.newTabSpec("tab3").setIndicator(tabLinear2).setContent(intent);
        
        tabHost.addTab(tab1Spec);
        tabHost.addTab(tab2Spec);
		
	}
	
    @Override
	protected void onResume()
	{
	    super.onResume();
	}
}
