package cn.ralvitor.ecalendar.tools.todo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.SearchAllDataActivity;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.EActivity;

public class MainTodoActivity extends EActivity implements View.OnClickListener {

    private LinearLayout listContainer;
    private TodoListView todoList;
    private BaseButton backButton;
    private ImageView addButton;
    private ImageView searchButton;

    private void initViews() {
        listContainer = (LinearLayout) findViewById(R.id.list_container);
        
        // The list is created in code, not inflated, and set to fill the whole container.
        todoList = new TodoListView(this);
        listContainer.addView(todoList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        
        backButton = (BaseButton) findViewById(R.id.ib_title_back);
        backButton.setOnClickListener(this);
        addButton = (ImageView) findViewById(R.id.iv_title_add);
        addButton.setOnClickListener(this);
        searchButton = (ImageView) findViewById(R.id.iv_title_search);
        searchButton.setOnClickListener(this);
    }
    @Override
    public int getAsGestureViewScale() {
        return 5;
    }

    @Override
    public void onClick(View v) {
        // The buttons are matched by identity against the stored fields, not by id.
        if (v == backButton) {
            finish();
        } else if (v == addButton) {
            startActivity(new Intent(this, TodoEditActivity.class));
        } else if (v == searchButton) {
            startActivity(new Intent(this, SearchAllDataActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_todo);

        initViews();
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, including the first start, so the list always
        // reflects the stored data.
        todoList.reload();
    }
}
