/*
 * Hosts a ForumFragment in the fragment container under a title bar whose cancel button closes the
 * activity.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Bundle;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.tools.forum.ForumFragment;

public class CommentThreadActivity extends EFragmentActivity implements View.OnClickListener{
    private BaseButton backButton;
    private ForumFragment threadFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_thread);
        backButton = (BaseButton) findViewById(R.id.btn_title_cancel);
        backButton.setOnClickListener(this);
        showThreadFragment();
    }

    private void showThreadFragment(){
        // The fragment is created once and reused if this runs again.
        if(threadFragment == null){
            threadFragment = new ForumFragment();
        }
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, instead of throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, threadFragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Compares by reference, so only the title cancel button closes the screen.
        if(v == backButton){
            finish();
        }
    }
}
