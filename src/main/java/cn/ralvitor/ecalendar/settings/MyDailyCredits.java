/*
 * Shows the user's daily credit records in a list under a header of totals, with a back button and
 * a help icon that opens a popup. onCreate converts the popup size to pixels and then builds the
 * views. initViews ends by calling loadCredits, which starts a thread running a CreditsFetchTask,
 * and reload repeats that call. parseCredits turns a response into a CreditsResult holding the
 * status, the message, the two totals and the records whose rule key is in ruleKeys. The view
 * fields and the handler have package access.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.view.ErrorNetView;
import cn.ralvitor.ecalendar.view.CreditsMorePopupWindow;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDailyCredits extends EFragmentActivity implements View.OnClickListener {
    Context context;
    CreditsAdapter adapter;
    ErrorNetView errorView;
    BaseTextView maxText;
    BaseTextView todayText;
    BaseTextView tipText;
    LinearLayout emptyView;
    Handler handler = new DailyCreditsHandler(this);
    private BaseButton backButton;
    private ImageView helpIcon;
    private CreditsMorePopupWindow popupWindow;
    private View headerView;
    private ListView listView;
    private float popupWidth;
    private float popupHeight;
    // Only records with one of these rule keys are listed
    private String[] ruleKeys = {"ML_POST", "ML_COMMENT", "ML_FAVORITE", "ML_SHARE", "ML_CHECKIN", "ML_LOGIN", "ML_BAG"};

    /**
     * addHeaderView is called before setAdapter, which older Android releases require, so the
     * header scrolls as the list's first row. Loading starts only after the adapter is attached.
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        emptyView = (LinearLayout) findViewById(R.id.txt_empty);
        errorView = (ErrorNetView) findViewById(R.id.ll_error);
        errorView.setMessage(getResources().getString(R.string.loading_fail));
        errorView.setRetryAction(getResources().getString(R.string.retry), new DailyCreditsClickListener(this));
        backButton = (BaseButton) findViewById(R.id.btn_close);
        backButton.setOnClickListener(this);
        helpIcon = (ImageView) findViewById(R.id.iv_help);
        helpIcon.setOnClickListener(this);
        headerView = LayoutInflater.from(context).inflate(R.layout.credits_header, null);
        maxText = (BaseTextView) headerView.findViewById(R.id.txt_h_credit1);
        todayText = (BaseTextView) headerView.findViewById(R.id.txt_h_credit2);
        tipText = (BaseTextView) headerView.findViewById(R.id.txt_h_tip);
        listView.addHeaderView(headerView);
        adapter = new CreditsAdapter(this, context);
        listView.setAdapter(adapter);
        loadCredits();
    }

    /**
     * Only keys that are present are read, so absent fields keep the values CreditsResult and
     * CreditItem start with. A JSONException prints its trace and any other Throwable is dropped.
     * Either way the partly filled result is returned, never null.
     */
    final CreditsResult parseCredits(String jsonString) {
        CreditsResult result = new CreditsResult(this);
        try {
            JSONObject jSONObject = new JSONObject(jsonString);
            if (jSONObject.has("status")) {
                result.status = jSONObject.getInt("status");
            }
            if (jSONObject.has("desc")) {
                result.message = jSONObject.getString("desc");
            }
            if (jSONObject.has("data")) {
                // data is read as text and parsed again. getString also gives the text of a nested
                // object, so this accepts data sent either as an object or as a JSON string.
                String dataString = jSONObject.getString("data");
                JSONObject data = new JSONObject(dataString);
                if (data.has("max")) {
                    result.totalCredits = data.getInt("max");
                }
                if (data.has("today")) {
                    result.todayCredits = data.getInt("today");
                }
                if (data.has("table")) {
                    // records gets a fresh list only when table is present. With no table, the
                    // record list is left as CreditsResult built it.
                    result.records = new ArrayList<>();
                    JSONArray recordsArray = data.getJSONArray("table");
                    for (int i = 0; i < recordsArray.length(); i++) {
                        // A table element that is not an object throws ClassCastException, which
                        // the Throwable catch absorbs, ending parsing with the records added so
                        // far.
                        JSONObject recordObject = (JSONObject) recordsArray.get(i);
                        CreditItem item = new CreditItem(this);
                        if (recordObject.has("rule_key")) {
                            item.kind = recordObject.getString("rule_key");
                        }
                        boolean matched = false;
                        // The scan does not stop at the first hit, but the outcome is the same: a
                        // record is kept only if its kind equals one of ruleKeys.
                        for (int k = 0; k < this.ruleKeys.length; k++) {
                            if (this.ruleKeys[k].equals(item.kind)) {
                                matched = true;
                            }
                        }
                        if (matched) {
                            if (recordObject.has("rule_name")) {
                                item.title = recordObject.getString("rule_name");
                            }
                            if (recordObject.has("count")) {
                                item.progress = recordObject.getInt("count");
                            }
                            if (recordObject.has("award_limit")) {
                                item.total = recordObject.getInt("award_limit");
                            }
                            if (recordObject.has("credits")) {
                                item.value = recordObject.getInt("credits");
                            }
                            // A record is done once count reaches award_limit: count 3 with
                            // award_limit 3 is finished, count 2 is not. A missing key leaves that
                            // side at its initial value.
                            item.finished = item.progress >= item.total;
                            result.records.add(item);
                        }
                    }
                } else {
                    AppUtils.log("getMyDailyCredits array no table!!");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable th) {
        }
        return result;
    }

    private void loadCredits() {
        new Thread(new CreditsFetchTask(this)).start();
    }

    final void reload() {
        loadCredits();
    }

    @Override
    public void onClick(View v) {
        // The first click on the help icon only creates the popup and sets its listener, then
        // returns. Later clicks call show on it.
        if (v == this.backButton) {
            finish();
        } else if (v != this.helpIcon) {
        } else {
            if (this.popupWindow == null) {
                // Height is the pixel value truncated to int and then doubled, so a 40dp value
                // that converts to 80.5 px becomes 160.
                this.popupWindow = new CreditsMorePopupWindow(v, this, (int) this.popupWidth, (int) this.popupHeight * 2);
                this.popupWindow.setListener(new CreditsItemClickListener(this));
                return;
            }
            this.popupWindow.show(v);
        }
    }

    /**
     * The popup sizes and context are set before initViews, which uses context to inflate the
     * header and build the adapter.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credits_main);
        this.context = getApplicationContext();
        this.popupWidth = AppUtils.dipToPx(getApplicationContext(), 120.0f);
        this.popupHeight = AppUtils.dipToPx(getApplicationContext(), 40.0f);
        initViews();
    }
}
