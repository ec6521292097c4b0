/*
 * Uses the same lazy loading as EmoticonLookup but keeps its own static fields, so each class
 * reads the same resource arrays and holds its own drawables. EmoticonGridAdapter takes its page
 * slices from here.
 */
package cn.ralvitor.ecalendar.tools.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;

import cn.ralvitor.ecalendar.R;

public class EmoticonManager {
	private static EmoticonManager instance;
	private static Context context;
	private static Drawable[] drawables;
	private static String[] emoticonNames;
	private static String[] descriptions;

	public static EmoticonManager getInstance(Context appContext) throws IllegalAccessException,NoSuchFieldException
	{
		if (instance == null) {
			context = appContext.getApplicationContext();
			instance = new EmoticonManager();
			emoticonNames = EmoticonManager.context.getResources().getStringArray(R.array.exp_default_keys);
			descriptions = EmoticonManager.context.getResources().getStringArray(R.array.exp_default_key_desriptions);
			// With mismatched array lengths, getDrawables returns null. The grid adapter's copy
			// then fails and its slots stay empty.
			if (emoticonNames.length == descriptions.length) {
				drawables = new Drawable[emoticonNames.length];
				for (int i = 0; i < emoticonNames.length; i++) {
					// 通过反射机制调用drawable控件中，内部变量的id
					Field field = R.drawable.class.getDeclaredField(descriptions[i]);
					// A description with no drawable field ends the loop with
					// NoSuchFieldException.
					int rf_id = field.getInt(R.drawable.class);
					drawables[i] = EmoticonManager.context.getResources().getDrawable(rf_id);					
				}
			}
		}
		return instance;
	}

	public Drawable[] getDrawables() {
		return drawables;
	}

	public String[] getNames() {
		return emoticonNames;
	}

	public String[] getDescriptions()
	{
		return descriptions;
	}
}
