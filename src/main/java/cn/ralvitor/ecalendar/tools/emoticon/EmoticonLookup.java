/*
 * Lazily builds one shared set of emoticon data from resources: the key strings, their
 * descriptions, and one drawable per key. All state is static. It is filled on the first
 * getInstance call and read afterwards through the getters and indexOf.
 */
package cn.ralvitor.ecalendar.tools.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.lang.reflect.Field;

import cn.ralvitor.ecalendar.R;

public class EmoticonLookup {
	private static EmoticonLookup instance;
	private static Context context;
	private static Drawable[] drawables;
	private static String[] emoticonNames;
	private static String[] descriptions;

	public static EmoticonLookup getInstance(Context appContext) throws IllegalAccessException,NoSuchFieldException
	{
		if (instance == null) {
			context = appContext.getApplicationContext();
			instance = new EmoticonLookup();
			emoticonNames = EmoticonLookup.context.getResources().getStringArray(R.array.exp_default_keys);
			descriptions = EmoticonLookup.context.getResources().getStringArray(R.array.exp_default_key_desriptions);
			// Drawables are loaded only when both arrays have equal length; otherwise the drawable
			// array stays null.
			if (emoticonNames.length == descriptions.length) {
				drawables = new Drawable[emoticonNames.length];
				for (int i = 0; i < emoticonNames.length; i++) {
					// 通过反射机制调用drawable控件中，内部变量的id
					Field field = R.drawable.class.getDeclaredField(descriptions[i]);
					// The field is static, so getInt ignores its argument and returns the
					// drawable's resource id. A description with no matching field throws
					// NoSuchFieldException out of getInstance.
					int rf_id = field.getInt(R.drawable.class);
					drawables[i] = EmoticonLookup.context.getResources().getDrawable(rf_id);					
				}
			}
		}
		return instance;
	}
	
	public int indexOf(String key)
	{
		if(!TextUtils.isEmpty(key))
		{
			// Linear search that returns the first match, so with duplicate keys the earlier one
			// wins. Empty, null or unknown keys give -1.
			for(int i=0; i<emoticonNames.length; i++)
			{
				if(key.equals(emoticonNames[i]))
				return i;
			}
			return -1;
		}
		else
		{
			return -1;
		}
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
