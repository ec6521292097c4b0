/*
 * Keeps app settings as rows of an integer key and a text value, optionally passing values through
 * EcalendarLib's encrypt and decrypt calls. One instance is built from the application context.
 * When the database is first created, it copies chosen entries from two older SharedPreferences
 * files into the table under fixed numeric keys, in one transaction, and then deletes those files.
 * putValue updates the row for a key or inserts one when none matched, and getValue reads it back.
 * Callers can group several puts with beginTransaction, markTransactionSuccessful and
 * endTransaction, in that order.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import cn.ralvitor.ecalendar.common.libs.EcalendarLib;

import java.io.File;

public class PreSettingsManager {

	/**
	 * Created lazily by getInstance and then shared by every caller of it.
	 */
	private static PreSettingsManager instance = null;
	private PreSettingsHelper helper = null;
	private SQLiteDatabase database = null;
	/**
	 * Fetched the first time a value has to be encrypted or decrypted, not at construction.
	 */
	private EcalendarLib lib = null;
	private Context context;
	
	private PreSettingsManager(Context context){
		helper = new PreSettingsHelper(this, context);
		// Opening the database runs the helper's onCreate when the file is new, which sets
		// justCreated before the check below.
		database = helper.getWritableDatabase();
		// Must be set before migrateLegacyPreferences, which reaches files and preferences through
		// it.
		this.context = context;
		if(helper.justCreated){
			helper.justCreated = false;
			migrateLegacyPreferences();
		}
	}
	
	public static PreSettingsManager getInstance(Context context){
		if(instance == null){
			// Holding the application context keeps the singleton from retaining whatever activity
			// was passed in.
			instance = new PreSettingsManager(context.getApplicationContext());			
		}
		return instance;
	}
	
	
	private void migrateLegacyPreferences() {
		
		// The copy from this file runs only when the file exists on disk.
		File file = new File(context.getApplicationInfo().dataDir + "/shared_prefs/eCalendarSync.xml");
		// One transaction spans both files, so all copied rows are committed together at the end.
		beginTransaction();
		if (file.exists()){
			SharedPreferences settings0 = context.getSharedPreferences("eCalendarSync", Context.MODE_PRIVATE);
			
			String userUID = settings0.getString("userUID", "");
			if(!userUID.equals("")){
				
				// Empty strings mean the entry was never set and are skipped; keys 1, 2, 5 and 6
				// are stored encrypted, the rest as plain text.
				putValue(1, userUID, true);
			}
			String userAcctk = settings0.getString("userAcctk", "");
			if(!userAcctk.equals("")){
				
				putValue(2, userAcctk, true);
			}
			long LastSynTX = settings0.getLong("LastSynTX", 0);
			if(LastSynTX != 0){
				
				// Longs are stored as decimal text, e.g. 1500 becomes "1500"; zero is treated as
				// unset.
				putValue(3, ""+LastSynTX, false);
			}

			long LastSynTime = settings0.getLong("LastSynTime", 0);
			if(LastSynTime != 0){
				
				putValue(4, ""+LastSynTime, false);
			}

			String userName = settings0.getString("userName", "");
			if(!userName.equals("")){
				
				putValue(5, userName, true);
			}
			
			String userPwd = settings0.getString("userPwd", "");
			if(!userPwd.equals("")){
				
				putValue(6, userPwd, true);
			}
			
			String loginDeviceNumber = settings0.getString("loginDeviceNumber", "");
			if(!loginDeviceNumber.equals("")){
				
				putValue(7, loginDeviceNumber, false);
			}
			
			// Unlike the other entries, key 10 is always written, falling back to a fixed default
			// string when the entry is absent.
			String synClientValue = settings0.getString("synClientValue", "and;1.0.0;appchina");
			putValue(10, synClientValue, false);
			
			// Deleting the file keeps the copy from running again for this file.
			file.delete();
		}
		
		File file2 = new File(context.getApplicationInfo().dataDir + "/shared_prefs/eCalendar.xml");
		if (file2.exists()){
			SharedPreferences settings0 = context.getSharedPreferences("eCalendar", Context.MODE_PRIVATE);
			
			String BgPicPath = settings0.getString("BgPicPath", "");
			if(!BgPicPath.equals("")){
				putValue(14, BgPicPath, false);
			}

			String CityWeatherName = settings0.getString("CityWeatherName", "");
			if(!CityWeatherName.equals("")){
				putValue(18, CityWeatherName, false);
			}
			
			String CityWeatherKey = settings0.getString("CityWeatherKey", "");
			if(!CityWeatherKey.equals("")){
				putValue(19, CityWeatherKey, false);
			}
			
			int NeedzhidingFestivalId = settings0.getInt("NeedzhidingFestivalId", 0);
			if(NeedzhidingFestivalId != 0){
				putValue(21, ""+NeedzhidingFestivalId, false);
			}

			String WeatherThemeDir = settings0.getString("WeatherThemeDir", "");
			if(!WeatherThemeDir.equals("")){
				putValue(22, WeatherThemeDir, false);
			}

			String NoteBookPsw = settings0.getString("NoteBookPsw", "");
			if(!NoteBookPsw.equals("")){
				putValue(23, NoteBookPsw, false);
			}

			String GetNoteBookPswEmail = settings0.getString("GetNoteBookPswEmail", "");
			if(!GetNoteBookPswEmail.equals("")){
				putValue(24, GetNoteBookPswEmail, false);
			}
			
			// Widget background positions default to 1, so only values other than 1 are copied to
			// keys 28 to 31.
			int WidgetBgPosition1 = settings0.getInt("WidgetBgPosition_1", 1);
			if(WidgetBgPosition1 != 1){
				putValue(28, ""+WidgetBgPosition1, false);
			}
			

			int WidgetBgPosition2 = settings0.getInt("WidgetBgPosition_2", 1);
			if(WidgetBgPosition2 != 1){
				putValue(29, ""+WidgetBgPosition2, false);
			}
			

			int WidgetBgPosition3 = settings0.getInt("WidgetBgPosition_3", 1);
			if(WidgetBgPosition3 != 1){
				putValue(30, ""+WidgetBgPosition3, false);
			}
			

			int WidgetBgPosition4 = settings0.getInt("WidgetBgPosition_4", 1);
			if(WidgetBgPosition4 != 1){
				putValue(31, ""+WidgetBgPosition4, false);
			}
			
			// Zero counts as unset here, so only a nonzero first weekday is written to key 34.
			int WeekFirstDay = settings0.getInt("WeekFirstDay", 0);
			if(WeekFirstDay != 0){
				putValue(34, ""+WeekFirstDay, false);
			}
			
			file2.delete();
		}
		
		// Marking success before ending commits every put made since beginTransaction.
		markTransactionSuccessful();
		endTransaction();		
	}
	
	
	/**
	 * Returns the stored text for key, decrypted when needEncrypt is true. stringForQuery throws
	 * when no row matches, so a missing key or a failed query gives null, and null is never passed
	 * to the decrypt call.
	 */
	public String getValue(int key, boolean needEncrypt){
		String result = null;
		
		try {
			result = DatabaseUtils.stringForQuery(database, "SELECT value FROM SharedPreferences WHERE key=?", new String[]{key+""});
		} catch (Exception e) {
			result = null;
		}
		
		if(!needEncrypt || result == null) return result;
		else{
			if(lib == null){
				lib = EcalendarLib.getInstance();
			}
			
			// Uses mode argument 1, the same value putValue passes when encrypting.
			String decrypt = lib.doTheSecrypt(context, result, 1);
			return decrypt;
		}	
	}
	
	/**
	 * Each beginTransaction must be matched by endTransaction, with markTransactionSuccessful in
	 * between, for the writes to be kept.
	 */
	public void beginTransaction(){
		database.beginTransaction();
	}
	
	public void markTransactionSuccessful(){
		database.setTransactionSuccessful();
	}
	
	public void endTransaction(){
		database.endTransaction();
	}
	
	/**
	 * Tries to update the row for this key first and inserts only when no row changed, so repeated
	 * puts of one key through this method keep a single row.
	 */
	public void putValue(int key, String value, boolean needEncrypt){
		ContentValues values = new ContentValues();
		values.put("key", key);
		
		if(needEncrypt){
			if(lib == null){
				lib = EcalendarLib.getInstance();
			}
			values.put("value", lib.doTheEncrypt(context, value, 1));
		}else{
			values.put("value", value);
		}
		
		int updated = database.update("SharedPreferences", values, "key=?", new String[]{key+""});
		// update returns the number of changed rows; zero means the key has no row yet.
		if(updated <= 0){
			database.insert("SharedPreferences", null, values);
		}
	}
	
}
