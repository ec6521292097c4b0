/*
 * Hosts a PersonalThreadFragment that lists a user's threads or liked threads under a title bar
 * with back and home buttons. onCreate reuses a fragment already attached to ll_root, as after
 * recreation, or creates and adds a new one with targetUid and showType as arguments. Activity
 * results are passed on to that fragment.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.view.UpdateView;

public class PersonalPageActivity extends EFragmentActivity
  implements View.OnClickListener
{
  LinearLayout bottomLayout;
  UpdateView updateView;
  private PersonalThreadFragment pageFragment;
  private BaseButton backButton;
  private ImageView homeButton;
  private BaseTextView titleText;
  private String targetUid = "";
  /**
   * Defaults to 1 when the Intent carries no showType; 1 titles the page by whose threads they
   * are, any other value uses the liked-threads title.
   */
  private int showType = 1;

  VoidCallback pageCallback = new ShowUpdateViewListener(this);

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (this.pageFragment != null)
      this.pageFragment.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View view)
  {
    if (view == this.backButton)
    {
      finish();
    }
    else if (view == this.homeButton)
    {
      // Opens the main ECalendar screen at position 0 and closes this one.
      Intent intent = new Intent(this, ECalendar.class);
      intent.putExtra("position", 0);
      startActivity(intent);
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.personal_page_activity);
    this.targetUid = getIntent().getStringExtra("targetUid");
    this.showType = getIntent().getIntExtra("showType", this.showType);
    this.backButton = ((BaseButton)findViewById(R.id.btn_back));
    this.homeButton = ((ImageView)findViewById(R.id.iv_home));
    this.titleText = ((BaseTextView)findViewById(R.id.tv_title));
    this.backButton.setOnClickListener(this);
    this.homeButton.setOnClickListener(this);
    this.pageFragment = (PersonalThreadFragment)getSupportFragmentManager().findFragmentById(R.id.ll_root);
    // A fragment found in ll_root is kept as is; only a new fragment gets the arguments and the
    // add transaction, though the callback is set in both cases.
    boolean restored = this.pageFragment != null;
    if (!restored)
      this.pageFragment = new PersonalThreadFragment();
    this.pageFragment.setCallback(this.pageCallback);
    Bundle arguments = new Bundle();
    arguments.putString("targetUid", this.targetUid);
    if (this.showType == 1)
    {
      // Compares the signed-in uid with the target to choose between the own-threads and
      // her-threads titles.
      if (UserSettings.getInstance(this).getUid().equals(this.targetUid))
        this.titleText.setText(getResources().getString(R.string.title_my_threads));
      else
        this.titleText.setText(getResources().getString(R.string.title_her_threads));
    }
    else
      this.titleText.setText(getString(R.string.title_liked_threads));
    arguments.putInt("showType", this.showType);
    if (!restored)
    {
      this.pageFragment.setArguments(arguments);
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.add(R.id.ll_root, this.pageFragment);
      // commitAllowingStateLoss lets the add go through even after the activity's state has been
      // saved.
      transaction.commitAllowingStateLoss();
    }
    this.bottomLayout = ((LinearLayout)findViewById(R.id.ll_update));
    this.bottomLayout.setOnClickListener(this);
  }
}
