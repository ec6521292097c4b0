/*
 * Shows a NoticeListView inside a container and wires both bottom buttons to one shared
 * NoticeActivityClickListener built with this activity. When a child screen returns RESULT_OK with
 * request code 1, 2 or 6, the list entry at the returned "position" extra is removed. On destroy
 * the list is told its data changed.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.EActivity;

public class NoticeActivity extends EActivity {
    NoticeListView noticeList;

    LinearLayout listContainer;
    boolean isThemeNight = true;
    private BaseButton firstButton;
    private BaseButton secondButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_activity);
        // The application's isLoggedIn() result replaces the default true of isThemeNight before
        // any view is built.
        isThemeNight = ((ApplicationManager) getApplication()).isLoggedIn();
        initViews();
    }

    private void initViews() {
        listContainer = (LinearLayout) findViewById(R.id.layout_notice_list_container);
        // The list is created in code rather than inflated, so it exists only after initViews;
        // onActivityResult and onDestroy rely on it.
        noticeList = new NoticeListView(this);
        listContainer.addView(noticeList);
        firstButton = (BaseButton) findViewById(R.id.button1);
        secondButton = (BaseButton) findViewById(R.id.button2);
        NoticeActivityClickListener clickListener = new NoticeActivityClickListener(this);
        firstButton.setOnClickListener(clickListener);
        secondButton.setOnClickListener(clickListener);
    }

    @Override
    public int getAsGestureViewScale() {
        return 5;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With null data or missing extras, delId stays -1 and isDelete stays false.
        int delId = -1;
        Boolean isDelete = false;
        if (resultCode == RESULT_OK) {
            if (data != null) {
                isDelete = data.getBooleanExtra("isDelete", false);
                delId = data.getIntExtra("position", -1);
            }
            switch (requestCode) {
            case 1:
            case 2:
            case 6:
                // The second argument is the literal false, and delId is -1 when no position came
                // back; other request codes leave the list untouched.
                noticeList.removeItem(delId, false);
                break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initViews created the list.
        if (noticeList != null) {
            noticeList.onDataChanged();
        }
        super.onDestroy();
    }


    @Override
    protected void prepareDestroy() {
        super.prepareDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
