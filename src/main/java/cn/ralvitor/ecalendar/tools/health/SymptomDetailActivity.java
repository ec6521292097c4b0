/*
 * Shows a list of symptom suggestions passed in as a JSON array in the "health" extra. onCreate
 * wires the back and submit buttons and parses each array object into a SymptomSuggestBean, with 0
 * or "" for any missing key. It then binds a SymptomAdapter to the list. Submit posts message 2 to
 * the ShareMessageHandler in handler, and encodeIds gives the Base64 of the comma-joined ids.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.SmartCardBean.SymptomSuggestBean;
import cn.ralvitor.ecalendar.common.Base64Util;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SymptomDetailActivity extends EFragmentActivity implements View.OnClickListener {
    private BaseButton backButton;
    private BaseButton submitButton;
    private ProgressBar progressBar;
    private ListView symptomList;
    private String healthJson;
    /**
     * Filled once in onCreate before the adapter is set. It is empty when the extra is missing or
     * does not parse.
     */
    ArrayList<SymptomSuggestBean> symptoms = new ArrayList();
    private SymptomAdapter symptomAdapter;
    String titleText = "";



    @Override
    public boolean isUseGestureView() {
        return true;
    }

    private String selectedIds = "";

    /**
     * Ids 3 and 7 give "3,7" before encoding. deleteCharAt drops only the trailing comma. An empty
     * or null list encodes an empty string.
     */
    final String encodeIds() {
        StringBuffer sb = new StringBuffer();

        if (symptoms != null && symptoms.size() > 0) {
            for (int i = 0; i < symptoms.size(); ++i) {
                sb.append(symptoms.get(i).id).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
        }

        return Base64Util.encode(sb.toString().getBytes());
    }
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == submitButton) {
            // The submit button only posts message 2. What follows is handled in
            // ShareMessageHandler.
            handler.sendEmptyMessage(2);
        }
    }

    ShareDialog shareHelper;
    Handler handler = new ShareMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_record_detail);
        backButton = (BaseButton) findViewById(R.id.btn_back);
        submitButton = (BaseButton) findViewById(R.id.button_right);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.mc_detail_pb);
        symptomList = (ListView) findViewById(R.id.record_lv_symptom);

        healthJson = getIntent().getStringExtra("health");
        titleText = getIntent().getStringExtra("title");

        // A null or empty extra skips parsing, and the adapter is still set over an empty list.
        if (!TextUtils.isEmpty(healthJson)) {
            try {
                JSONArray jArray = new JSONArray(healthJson);
                if (jArray != null && jArray.length() > 0) {
                    for (int i = 0; i < jArray.length(); i++) {
                        SymptomSuggestBean bean = new SymptomSuggestBean();
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        if (jsonObject != null) {
                            // A key that is present but of the wrong type throws JSONException.
                            // The catch then ends the loop, and beans already added are kept.
                            bean.id = jsonObject.has("id") ? jsonObject.getInt("id") : 0;
                            bean.because = jsonObject.has("because") ? jsonObject.getString("because") : "";
                            bean.help = jsonObject.has("help") ? jsonObject.getString("help") : "";
                            bean.accept = jsonObject.has("accept") ? jsonObject.getString("accept") : "";
                            bean.health = jsonObject.has("health") ? jsonObject.getInt("health") : 0;
                            bean.refusal = jsonObject.has("refusal") ? jsonObject.getString("refusal") : "";
                            symptoms.add(bean);
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        symptomAdapter = new SymptomAdapter(this);
        symptomList.setAdapter(symptomAdapter);
    }
}
