/*
 * Hosts the menstrual-cycle tab screen. onCreate inflates the layout, reads the pregnancy flag
 * from the intent and calls initViews. initViews wires the back and settings buttons and puts a
 * new McTabFragment into the parent panel. The settings button opens MCActivity with request 2005.
 * onActivityResult routes each returned result to the current fragment, choosing between a date
 * refresh and the fragment's own result handling.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.settings.MCActivity;

public class HealthRecordActivity extends EFragmentActivity implements View.OnClickListener {
    private BaseButton backButton;
    ImageView settingsButton;
    private BaseTextView titleView;
    private int pageIndex = 0;
    private boolean hasPregnant = false;
    /**
     * Given to every McTabFragment this activity creates.
     */
    TabSelectListener listener = new ActivityVisibilityCallback(this);

    private void initViews() {
        this.backButton = (BaseButton) findViewById(R.id.btn_back);
        this.settingsButton = (ImageView) findViewById(R.id.iv_setting);
        this.titleView = (BaseTextView) findViewById(R.id.text_title);
        this.settingsButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        showRecordFragment();
    }

    /**
     * Always builds a new fragment and replaces the panel without a back-stack entry.
     * commitAllowingStateLoss lets the commit go through even after the activity state has been
     * saved.
     */
    private void showRecordFragment() {
        this.pageIndex = 0;
        this.settingsButton.setVisibility(View.VISIBLE);
        this.titleView.setText(getString(R.string.health_menstrual_cycle));
        this.recordFragment = new McTabFragment();
        this.recordFragment.setTabListener(this.listener);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.parentPanel, this.recordFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean isUseGestureView() {
        return false;
    }

    /**
     * Null until showRecordFragment runs. Both result branches check it before use.
     */
    private McTabFragment recordFragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 200 from request 2005 (the settings screen) triggers a refresh from the
        // returned intent. Any other result goes to the fragment.
        if (resultCode == 200 && requestCode == 2005 && recordFragment != null) {
            recordFragment.refreshWithLastDate(data);
        } else if (recordFragment != null) {
            // The add buttons of the temperature and weight pages start their screen from this
            // activity (request 0), which sets no result, so the tabs reload on any return from it.
            recordFragment.onActivityResult(requestCode, requestCode == 0 ? RESULT_OK : resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (v == backButton) {
            finish();
        } else if (v == settingsButton) {
            Intent intent = new Intent(HealthRecordActivity.this, MCActivity.class);
            startActivityForResult(intent, 2005);
        } else if (v == titleView) {
            // Unlike showRecordFragment, this branch reuses an existing fragment and records the
            // replace on the back stack.
            pageIndex = 0;
            titleView.setText(getString(R.string.health_menstrual_cycle));
            if (recordFragment == null) {
                recordFragment = new McTabFragment();
                recordFragment.setTabListener(listener);

            }
            ft.replace(R.id.parentPanel, recordFragment);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mc);

        Intent intent = getIntent();
        hasPregnant = intent.getBooleanExtra("isHasPregnant", false);

        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes at once. Returning false reports the key as not handled.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
