/*
 * Keeps an account record's amount and type, writing them as a two-key JSON string and reading
 * them back. On reading, the type number is also turned into a display label taken from a
 * string-array resource that the constructor loads. The label lookup uses the inherited sub_catId
 * as its category, so that field must be set before stringDataToBean runs.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data Model of record account.
 */
public class EcalendarTableKeepAccountBean extends EcalendarTableDataBean {

	public double amount = 0;
	public int type = 1;
	public String[] types_array;
	public String typeName = "";

	public EcalendarTableKeepAccountBean() {
		super();
		lineType = 7;
		// The constructor reads resources through the global application context, so that context
		// must exist before any instance is built.
		types_array = ApplicationManager.appContext.getResources().getStringArray(R.array.accountTypes);
	}

	public String beanToDataString() {
		JSONObject json = new JSONObject();
		try {
			json.put("amount", amount);
			json.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json + "";
	}

	/**
	 * Category 7001 maps ids 1 to 4 onto indexes 5 to 8, and category 7002 maps ids 1 to 5 onto
	 * indexes 0 to 4; any other pair yields an empty string. For example, category 7002 with id 3
	 * returns types_array[2].
	 */
	public String getTypeString(int category, int id) {
		String type = "";
		if (category == 7001) {
			switch (id) {
			case 1:
				type = types_array[5];
				break;
			case 2:
				type = types_array[6];
				break;
			case 3:
				type = types_array[7];
				break;
			case 4:
				type = types_array[8];
				break;
			default:
				break;
			}
		} else if (category == 7002) {
			switch (id) {
			case 1:
				type = types_array[0];
				break;
			case 2:
				type = types_array[1];
				break;
			case 3:
				type = types_array[2];
				break;
			case 4:
				type = types_array[3];
				break;
			case 5:
				type = types_array[4];
				break;

			default:
				break;
			}
		}
		return type;
	}

	public void stringDataToBean(String source) {
		if (!TextUtils.isEmpty(source)) {
			JSONObject json;
			try {
				json = new JSONObject(source);
				// The value is kept as a double, so full precision survives parsing.
				amount = json.getDouble("amount");
				type = json.getInt("type");
				// If getInt throws, amount is already updated while type and typeName keep their
				// old values.
				typeName = getTypeString(sub_catId, type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
