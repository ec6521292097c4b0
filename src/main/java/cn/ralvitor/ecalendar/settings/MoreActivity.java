/*
 * Tab host with two tabs: ToolsActivity and the skin package's WidgetActivity. Each tab indicator
 * is inflated from the tab layout, whose first child is the icon and second the label. The icon
 * and label come from resources, and the content activities run inside the tab host.
 */
package cn.ralvitor.ecalendar.settings;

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
import cn.ralvitor.ecalendar.settings.skin.WidgetActivity;

public class MoreActivity extends TabActivity {

	TabHost tabHost;
	TabHost.TabSpec tab1Spec;
	TabHost.TabSpec tab3Spec;

	Drawable tab1Icon;
	Drawable tab3Icon;
	String tab1Label = "";
	String tab3Label = "";
	public String couponTag = "coupon";
	public String discountTag = "discount";

	FrameLayout tabContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);
		tabContent = (FrameLayout) this.findViewById(android.R.id.tabcontent);
		tab1Label = this.getResources().getString(R.string.more_tab_1);
		tab3Label = this.getResources().getString(R.string.more_tab_3);
		tab1Icon = this.getResources().getDrawable(R.drawable.tab_icon_4);
		tab3Icon = this.getResources().getDrawable(R.drawable.tab_icon_3);
		tabHost = (TabHost) this.findViewById(android.R.id.tabhost);
		// Depends on the more layout. The tab host's first child must be a LinearLayout whose
		// second child is the TabWidget, otherwise these casts fail.
		TabWidget tabWidget = (TabWidget) ((LinearLayout) tabHost.getChildAt(0))
				.getChildAt(1);
		RelativeLayout view_tab_1 = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.tab, tabWidget, false);
		ImageView img_1 = (ImageView) view_tab_1.getChildAt(0);
		TextView txt_1 = (TextView) view_tab_1.getChildAt(1);
		txt_1.setText(tab1Label);
		img_1.setBackgroundDrawable(tab1Icon);
		RelativeLayout view_tab_2 = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.tab, tabWidget, false);
		ImageView img_2 = (ImageView) view_tab_2.getChildAt(0);
		TextView txt_2 = (TextView) view_tab_2.getChildAt(1);
		txt_2.setText(tab3Label);
		img_2.setBackgroundDrawable(tab3Icon);
		Intent intent_1 = new Intent(this, ToolsActivity.class);
		Intent intent_3 = new Intent(this, WidgetActivity.class);
		// The tags are tab1 and tab3, and each tab launches its activity inside the tab content
		// area.
		tab1Spec = tabHost.newTabSpec("tab1").setIndicator(view_tab_1)
				.setContent(intent_1);
		tab3Spec = tabHost.newTabSpec("tab3").setIndicator(view_tab_2)
				.setContent(intent_3);
		tabHost.addTab(tab1Spec);
		tabHost.addTab(tab3Spec);
	}

	@Override
	protected void onResume() {
		// Only delegates to the base class.
		super.onResume();
	}

}
