/*
 * Shows the local wallpaper list. onCreate inflates the layout, initialises the shared
 * SettingsManager instance, then gives the ListView a WallPaperAdapter and an item-click listener,
 * both built with this activity.
 */
package cn.ralvitor.ecalendar.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.SettingsManager;

import java.util.ArrayList;
import java.util.List;

public class LocalWallPaper extends Activity{
	LinearLayout container;
	ListView listView;
	WallPaperAdapter adapter;
	List wallPapers;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaperview);
		container = (LinearLayout) this.findViewById(R.id.ll_container);
		SettingsManager.getInstance(LocalWallPaper.this).init();
		wallPapers = new ArrayList();
		listView = (ListView) this.findViewById(R.id.listView);
		// A cache colour hint of 0 is transparent, so the list's own background shows through
		// while it scrolls instead of a solid fill.
		listView.setCacheColorHint(0);
		adapter = new WallPaperAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new WallPaperItemClickListener(LocalWallPaper.this));
	}
}
