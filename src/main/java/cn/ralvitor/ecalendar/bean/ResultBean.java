package cn.ralvitor.ecalendar.bean;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a JSON reply into a status code, a description, a display message chosen from those two,
 * and optional comment_id and credits values from a nested data object. stringToBean fills this
 * instance and returns it. beanToString writes the fields back out under their own names.
 */
public class ResultBean extends BaseBean {
    public static final String RESULT_FAIL1 = "1001";
    public static final String RESULT_FAIL2 = "1002";
    public static final String RESULT_FAIL3 = "1003";
    public static final String RESULT_FAIL4 = "1004";
    public static final String RESULT_FAIL5 = "1005";
    public static final String RESULT_FAIL6 = "1006";
    public static final String RESULT_FAIL7 = "1007";
    public static final String RESULT_SUCCESS = "1000";
    /**
     * -1 means the reply's data object did not supply the value; credits uses the same marker.
     */
    public int comment_id = -1;
    public int credits = -1;
    public String resultCode = "";
    public String resultDes = "";
    public String resultDesStr = "";

    /**
     * Writes the keys resultDes and resultCode, while stringToBean reads desc and status, so its
     * output does not restore those two fields through stringToBean. resultDesStr is not written.
     */
    public String beanToString() {
        JSONObject object = new JSONObject();
        try {
            object.put("resultDes", this.resultDes);
            object.put("resultCode", this.resultCode);
            object.put("comment_id", this.comment_id);
            object.put("credits", this.credits);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public void println() {
        AppUtils.log("resultDes--->" + this.resultDes + ",resultCode--->" + this.resultCode + "comment_id-->" + this.comment_id);
    }

    /**
     * Returns null for null or "", otherwise this. A missing desc or status keeps the current
     * value, so a fresh bean with no status keeps resultCode "" and reaches the final else. Codes
     * 1001 to 1004 copy the code itself into resultDesStr. Code 1005 with a desc of "dirtyWords"
     * in any letter case, such as "DIRTYWORDS", takes the result_dirty_words resource, which needs
     * ApplicationManager.appContext to be set. Every other code copies resultDes.
     */
    public BaseBean stringToBean(String sJson) {
        if (sJson == null || sJson.equals("")) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(sJson);
            if (jsonObject.has("desc")) {
                this.resultDes = jsonObject.getString("desc");
            }
            if (jsonObject.has("status")) {
                this.resultCode = jsonObject.getString("status");
            }
            if (this.resultCode.equals("1001")) {
                this.resultDesStr = "1001";
            } else if (this.resultCode.equals("1002")) {
                this.resultDesStr = "1002";
            } else if (this.resultCode.equals("1003")) {
                this.resultDesStr = "1003";
            } else if (this.resultCode.equals("1004")) {
                this.resultDesStr = "1004";
            } else if (this.resultCode.equals("1005")) {
                if (this.resultDes.equalsIgnoreCase("dirtyWords")) {
                    this.resultDesStr = ApplicationManager.appContext.getString(R.string.result_dirty_words);
                } else {
                    this.resultDesStr = this.resultDes;
                }
            } else if (this.resultCode.equals("1006")) {
                this.resultDesStr = this.resultDes;
            } else if (this.resultCode.equals("1007")) {
                this.resultDesStr = this.resultDes;
            } else {
                this.resultDesStr = this.resultDes;
            }
            // A data value that is not an object, or a comment_id or credits that is not numeric,
            // throws. The exception is printed and fields set earlier stay set.
            if (jsonObject.has("data")) {
                JSONObject data = jsonObject.getJSONObject("data");
                if (data.has("comment_id")) {
                    this.comment_id = data.getInt("comment_id");
                }
                if (data.has("credits")) {
                    this.credits = data.getInt("credits");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
