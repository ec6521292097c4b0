/*
 * Shows the theme setting screen: a checkbox row for whether a theme is enabled, and a second row
 * that is clickable only when it is. A choice dialog offers the two theme labels built in
 * onCreate. Clicks, dialog choices and handler messages go to companion classes that receive this
 * activity. When a picked item comes back, its path is saved to the settings: for a content Uri a
 * ThemeImportThread also starts with that path, while for a returned path extra only the global
 * ECalendar.themeChanged flag is raised.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.view.ChoiceDialog;

import java.util.ArrayList;
import java.util.List;

public class ThemeSettingsActivity extends EActivity {
	private LinearLayout container;
	LinearLayout calendarRow;
	TextView label;
	CheckBox checkBox;
	/**
	 * Dialog entries: index 0 is the own-theme label and index 1 the default-theme label. They are
	 * filled in onCreate, so showChoiceDialog must not run before it.
	 */
	List items = null;
	float screenWidth, screenHeight;
	SettingsManager settingsStore;
	ChoiceDialog choiceDialog = null;
	ProgressDialog progressDialog;
	private ImageView imageView;
	
	Handler handler = new ThemeSettingsHandler(this);
	
	 private View.OnClickListener createClickListener()
	    {
	        return new ThemeClickListener(this);
	    }
	 
	 /**
	  * Builds a new dialog on each call and stores it in the field, replacing any earlier
	  * reference.
	  */
	 public final void showChoiceDialog()
	    {
	        choiceDialog = new ChoiceDialog(this);
	        choiceDialog.setTitle(getString(R.string.ThemeSettings));
	        choiceDialog.setItems(items, new ThemeChoiceListener(this));
	        choiceDialog.show();
	    }
	 public final void refreshThemeState()
	    {
		settingsStore.isThemeEnabled();
	    }
	 protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	    {
	        // Request 1 brings a content Uri and request 2 brings a
	        // path extra. Any other result or request code is ignored.
	        if(resultCode == RESULT_OK && requestCode == 1)
	        {
	            Uri uri = intent.getData();
	            if(uri != null)
	            {
	                String path = null;
	                ContentResolver resolver = getContentResolver();
	                // A null cursor or an empty result ends the method without touching the
	                // settings. The cursor is closed on both paths that reach it.
	                Cursor cursor = resolver.query(uri, null, null, null, null);
	                if(cursor == null)
	                    return;
	                if(!cursor.moveToFirst())
	                {
	                    cursor.close();
	                    return;
	                }
	                // Takes the second column of the first row as the path. It is saved before the
	                // import thread starts, so the setting exists even while the import is still
	                // running.
	                path = cursor.getString(1);
	                cursor.close();
	                settingsStore.setThemePath(path);
	                new ThemeImportThread(this, path).start();
	            }
	        } else
	        if(resultCode == RESULT_OK && requestCode == 2)
	        {
	            Bundle bundle = intent.getExtras();
	            String pathName = bundle.getString("pathName");
	            settingsStore.setThemePath(pathName);
	            ECalendar.themeChanged = true;
	            refreshThemeState();
	        }
	    }
	protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);        
        setContentView(R.layout.settings_theme);
        
        settingsStore = SettingsManager.getInstance(this);
        
        items = new ArrayList();
        items.add(getResources().getString(R.string.MyTheme));
        items.add(getResources().getString(R.string.DefaultTheme));
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        container = (LinearLayout) findViewById(R.id.ll_set_calendar_container);
        calendarRow = (LinearLayout) findViewById(R.id.ll_set_calendar);
        checkBox = (CheckBox)findViewById(R.id.cb_calendar);
        label = (TextView)findViewById(R.id.set_calendar_label);
        imageView = (ImageView)findViewById(R.id.iv_test);
       
        container.setOnClickListener(createClickListener());
        calendarRow.setOnClickListener(createClickListener());
        // The initial state mirrors the stored flag. When enabled, the box is checked, the label
        // is black and the row is clickable. When disabled, the label is grey (120,120,120) and
        // the row ignores clicks.
        if(settingsStore.isThemeEnabled())
        {
        	checkBox.setChecked(true);
        	label.setTextColor(Color.rgb(0, 0, 0));
        	calendarRow.setClickable(true);
        } else
        {
        	checkBox.setChecked(false);
        	label.setTextColor(Color.rgb(120, 120, 120));
        	calendarRow.setClickable(false);
        }
        refreshThemeState();
        
    } 
}
