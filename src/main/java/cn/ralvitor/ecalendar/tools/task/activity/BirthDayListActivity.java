/*
 * Shows a notice list and a task list in two containers, with the notice container visible and the
 * task container hidden at start. The add button opens the add screen with a sub-category id that
 * depends on which container is showing, using request code 6. onActivityResult then reloads the
 * task list or updates the notice list at the returned position. refresh applies the same two
 * updates, selected by a numeric code. onCreate sets activity before calling initViews, because
 * both list views are built from it.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.SearchAllDataActivity;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.notice.NoticeAndTaskAddActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeListView;
import cn.ralvitor.ecalendar.tools.task.picker.TaskListView;

import java.util.ArrayList;
import java.util.List;

public class BirthDayListActivity extends EActivity implements View.OnClickListener{
    
    /**
     * Holds this instance and stays null until onCreate assigns it.
     */
    private BirthDayListActivity activity;
    private TaskListView taskView;
    private NoticeListView noticeView;
    private Button backButton, addButton;
    private ImageView searchButton;
    private LinearLayout taskContainer, noticeContainer;
    /**
     * Index 0 is the notice view and index 1 is the task view; initViews places them by those
     * indexes.
     */
    private List<View> tabViews;
    
    public void initViews(){
        addButton = (Button) findViewById(R.id.add_btn);
        addButton.setOnClickListener(this);
        searchButton = (ImageView) findViewById(R.id.search_btn);
        searchButton.setOnClickListener(this);
        backButton = (Button) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        noticeContainer = (LinearLayout) findViewById(R.id.activity_container);
        taskContainer = (LinearLayout) findViewById(R.id.task_container);
        noticeView = new NoticeListView(activity);
        taskView = new TaskListView(activity);
        tabViews = new ArrayList<View>();
        tabViews.add(noticeView);
        tabViews.add(taskView);
        noticeContainer.setTag(0);
        noticeContainer.addView(tabViews.get(0));
        // Because the notice container starts visible and the task container gone, the add
        // button's isShown check picks 1003 until something changes the visibility.
        noticeContainer.setVisibility(View.VISIBLE);
        taskContainer.addView(tabViews.get(1));
        taskContainer.setVisibility(View.GONE);
    }

    @Override
    public int getAsGestureViewScale() {
        return 5;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the add flow (request 6) with a non-null intent are handled; cancelled
        // results fall through to super.
        if(resultCode == Activity.RESULT_OK && requestCode == 6 && data != null){
            boolean istask = data.getBooleanExtra("isTask", false);
            boolean delete = data.getBooleanExtra("isdelete", false);
            // When the extra is missing, position is -1, and that value is passed on to removeItem
            // unchanged.
            int position = data.getIntExtra("position", -1);
            if(istask){//编辑任务
                taskView.loadData();
            }else{//编辑活动
                noticeView.removeItem(position, delete);
            }
            
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == addButton) {//添加
            Intent intent = new Intent(activity, NoticeAndTaskAddActivity.class);//add 活动/生日
            // isShown is true only if this container and all its ancestors are visible, so the
            // sub-category follows whichever list is showing.
            if (noticeContainer.isShown()) {
                intent.putExtra("sub_catId", 1003);
            } else {//任务
                intent.putExtra("sub_catId", 1000);
            }
            intent.putExtra("new", true);
            // Request code 6 is the value onActivityResult checks for.
            startActivityForResult(intent, 6);
        } else if (v == searchButton) {
            Intent intent = new Intent(BirthDayListActivity.this, SearchAllDataActivity.class);
            startActivity(intent);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_birthday_list);
        initViews();
    }
    
    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initViews has built the view.
        if (noticeView != null) {
            noticeView.onDataChanged();
        }
        super.onDestroy();
        AppUtils.log("d", "TaskListActivity", "<onDestroy()>");
    }

    @Override
    protected void onPause() {
        AppUtils.log("d", "TaskListActivity", "onPause()");
        super.onPause();
    }

    @Override
    protected void onResume() {

        AppUtils.log("d", "TaskListActivity", "onResume()");
        super.onResume();
    }

    
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    
    @Override
    public void refresh(int code, Object obj, boolean isOk) {
        // Code 4 reloads the task list. Code 5 calls removeItem on the notice list with position 0
        // and the delete flag set to false.
        if(code == 4){
            taskView.loadData();
        }else if(code == 5){
            noticeView.removeItem(0, false);
        }
    }

}
