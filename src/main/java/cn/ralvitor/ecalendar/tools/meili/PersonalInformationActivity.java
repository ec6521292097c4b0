/*
 * Shows a user's profile page: a header with avatar, level icon or badge, account text and four
 * counters, above a pull-to-refresh list of items. onCreate reads the target user from the Intent
 * into a PersonalInfoBean, then builds the views and starts the profile load and the first page
 * load on background threads. Scroll, click and refresh listeners call back into loadPage,
 * recordItemViews and the other package-level methods, which share the loading flag, the
 * visible-position fields and itemList. Clicks lead to follow, chat, contact lists, a topic view
 * or a popup menu, and results returned to onActivityResult patch one list row.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.ViewStateCallback;
import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.bean.ItemListBean;
import cn.ralvitor.ecalendar.bean.StatisticBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.MyListView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;
import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.chat.FriendContactsActivity;
import cn.ralvitor.ecalendar.tools.chat.activity.ChatActivity;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;
import cn.ralvitor.ecalendar.view.LoadingView;
import cn.ralvitor.ecalendar.view.PersonalMenuPopup;

import java.util.ArrayList;

public class PersonalInformationActivity extends EFragmentActivity
  implements View.OnClickListener
{
  Activity activity;
  PersonalInfoBean info;
  ThreadListAdapter feedAdapter = null;
  UserApi dataHelper = null;
  UserSettings accountManager = null;
  Animation showAnim;
  Animation hideAnim;
  private Animation rotateAnim;
  /**
   * Checked by loadPage and recordItemViews so that a second page request is not started while one
   * is marked as running.
   */
  boolean loading = false;
  boolean backToTop = false;
  boolean scrollToTopRequested = false;
  /**
   * Holds the items loaded so far plus the current page and total page count, which
   * recordItemViews compares to decide whether to fetch the next page.
   */
  ItemListBean itemList = new ItemListBean();
  ProgressBar progressBar;
  RelativeLayout followButton;
  BaseTextView followText;
  Handler handler = new ActivityMessageHandler(this);
  PullToRefreshListView pullRefreshList;
  private MyListView listView;
  private View headerView;
  View footerView;
  LoadingView loadingView;
  LinearLayout scrollTopLayout;
  ImageView scrollTopIcon;
  /**
   * Pixel size of 40dp, set in onCreate; the popup height is this value truncated to an int and
   * multiplied by 5.
   */
  private float dpUnit;
  private BaseTextView titleText;
  private BaseButton backButton;
  private ImageView moreIcon;
  private LinearLayout infoLayout;
  private LinearLayout fansLayout;
  private LinearLayout followLayout;
  private LinearLayout topicLayout;
  private LinearLayout visitorLayout;
  private ETNetworkImageView avatarImage;
  private ETNetworkImageView levelImage;
  private ImageView badgeImage;
  private BaseTextView nickText;
  private BaseTextView signatureText;
  private BaseTextView fansCountText;
  private BaseTextView followCountText;
  private BaseTextView topicCountText;
  private BaseTextView visitorCountText;
  private ImageView loadingImage;
  private AnimationDrawable loadingAnim;
  private ViewStateCallback scrollListener = new BottomBarListener(this);
  /**
   * User id of the profile being shown; compared with the signed-in uid to tell the viewer's own
   * page from someone else's.
   */
  String targetUid = "";
  private String targetNick = "";
  private String targetAvatar = "";
  private int targetFollowState = 0;
  private int targetBlackState = 0;
  private PersonalMenuPopup menuPopup;
  private float popupOffset;
  /**
   * Popup menu mode, 1 when the target's isBlack is 1 or 2 and 0 otherwise; chosen when the popup
   * is first built.
   */
  int menuMode = 0;
  /**
   * Current and previous visible list positions; recordItemViews counts views for the range
   * between the two windows, then copies current into previous.
   */
  int lastVisible = 0;
  int firstVisible = 0;
  int prevLastVisible = 0;
  int prevFirstVisible = 0;

  /**
   * Resets the item list and copies the target's id, nick, avatar, follow state and black state
   * from the Intent. Must run before initViews, which reads targetUid and accountManager.
   */
  private void loadIntentData()
  {
    this.itemList.items = new ArrayList();
    this.accountManager = UserSettings.getInstance(getApplicationContext());
    this.targetUid = getIntent().getStringExtra("targetUid");
    this.targetNick = getIntent().getStringExtra("target_nick");
    this.targetAvatar = getIntent().getStringExtra("target_avatar");
    this.targetFollowState = getIntent().getIntExtra("target_is_follow", 0);
    this.targetBlackState = getIntent().getIntExtra("target_is_black", 0);
    // Intent values seed info so the header has a nick and avatar before the profile request
    // completes; empty strings leave the bean's own values in place.
    this.info = new PersonalInfoBean(this);
    if (!TextUtils.isEmpty(this.targetNick))
      this.info.nick_name = this.targetNick;
    if (!TextUtils.isEmpty(this.targetAvatar))
      this.info.avatar = this.targetAvatar;
    this.info.is_follow = this.targetFollowState;
    this.info.isBlack = this.targetBlackState;
  }

  /**
   * Does nothing while loading is set; otherwise fetches the given page on a LoadItemsThread.
   */
  void loadPage(int page)
  {
    if (!this.loading)
      new LoadItemsThread(this, page).start();
  }

  /**
   * A position of -1 leaves the list untouched. A delete flag of 1 removes the row at that index
   * from both the adapter's list and itemList.items. Otherwise the like count moves by one only
   * when a like value is given and differs from the current is_like; for example like=0 on a row
   * with is_like=1 and like=5 gives like=4. A replyNum other than -1 replaces the comment count.
   */
  private void updateItem(int position, int replyNum, int like, int delete)
  {
    if (position != -1)
    {
      ArrayList<ItemBean> items = this.feedAdapter.getItems();
      if (items != null)
      {
        if (delete == 1)
        {
          items.remove(position);
          this.itemList.items.remove(position);
        }
        else
        {
          ItemBean item = items.get(position);
          if ((like != -1) && (item.is_like != like))
          {
            item.like = like == 1 ? item.like + 1 : item.like - 1;
            item.is_like = like;
          }
          if (replyNum != -1)
            item.comment = replyNum;
          items.set(position, item);
        }
        this.feedAdapter.setItems(items);
        this.feedAdapter.notifyDataSetChanged();
      }
    }
  }

  private void loadUserInfo(Context context)
  {
    new LoadInfoThread(this, context).start();
  }

  void refreshFeed(boolean flag)
  {
    new ReportUserThread(this, flag).start();
  }

  /**
   * Wires the title bar, the pull-to-refresh list, its header and footer, and the scroll-to-top
   * button, then starts the profile load and page 1.
   */
  private void initViews()
  {
    LinearLayout listContainer = (LinearLayout)findViewById(R.id.linearLayout_content);
    this.backButton = ((BaseButton)findViewById(R.id.button1));
    this.backButton.setOnClickListener(this);
    this.titleText = ((BaseTextView)findViewById(R.id.tv_title));
    this.pullRefreshList = new PullToRefreshListView(getApplicationContext());
    this.pullRefreshList = new PullToRefreshListView(getApplicationContext());
    listContainer.addView(this.pullRefreshList, new ViewGroup.LayoutParams(-1, -1));
    this.pullRefreshList.setDisableScrollingWhileRefreshing(false);
    this.listView = ((MyListView)this.pullRefreshList.getRefreshableView());
    this.listView.setDivider(null);
    this.listView.setDividerHeight(0);
    this.pullRefreshList.setOnRefreshListener(new PersonalPullRefresher(this));
    this.listView.setDivider(null);
    this.listView.setDividerHeight(0);
    this.listView.setItemsCanFocus(false);
    this.listView.setVerticalFadingEdgeEnabled(false);
    this.listView.setScrollingCacheEnabled(false);
    this.listView.setMainScrollUpDownListener(this.scrollListener);
    this.moreIcon = ((ImageView)findViewById(R.id.iv_more));
    // The header is inflated with no parent and added to the list below, so its views are found
    // through headerView rather than the activity.
    this.headerView = getLayoutInflater().inflate(R.layout.user_center_info_header, null);
    this.infoLayout = ((LinearLayout)this.headerView.findViewById(R.id.ll_chat));
    this.followButton = ((RelativeLayout)this.headerView.findViewById(R.id.re_sister));
    this.followButton.setOnClickListener(this);
    this.followText = ((BaseTextView)this.headerView.findViewById(R.id.tv_sister));
    this.progressBar = ((ProgressBar)this.headerView.findViewById(R.id.progressBar1));
    this.avatarImage = ((ETNetworkImageView)this.headerView.findViewById(R.id.personal_ico));
    this.avatarImage.setDisplayMode(ImageShape.ROUNDED);
    this.avatarImage.setOnClickListener(this);
    this.levelImage = ((ETNetworkImageView)this.headerView.findViewById(R.id.iv_level_ico));
    this.nickText = ((BaseTextView)this.headerView.findViewById(R.id.tv_nick));
    this.badgeImage = ((ImageView)this.headerView.findViewById(R.id.iv_renzheng));
    this.signatureText = ((BaseTextView)this.headerView.findViewById(R.id.tv_ml_account));
    this.moreIcon.setOnClickListener(this);
    this.loadingView = ((LoadingView)findViewById(R.id.loading_view));
    this.fansLayout = ((LinearLayout)this.headerView.findViewById(R.id.ll_forum_1));
    this.followLayout = ((LinearLayout)this.headerView.findViewById(R.id.ll_forum_2));
    this.topicLayout = ((LinearLayout)this.headerView.findViewById(R.id.ll_forum_3));
    this.visitorLayout = ((LinearLayout)this.headerView.findViewById(R.id.ll_forum_4));
    this.fansCountText = ((BaseTextView)this.headerView.findViewById(R.id.tv_forum_val_1));
    this.followCountText = ((BaseTextView)this.headerView.findViewById(R.id.tv_forum_val_2));
    this.topicCountText = ((BaseTextView)this.headerView.findViewById(R.id.tv_forum_val_3));
    this.visitorCountText = ((BaseTextView)this.headerView.findViewById(R.id.tv_forum_val_4));
    this.fansLayout.setOnClickListener(this);
    this.followLayout.setOnClickListener(this);
    this.topicLayout.setOnClickListener(this);
    this.visitorLayout.setOnClickListener(this);
    // The page counts as the user's own when the target equals the stored login token. The own
    // page hides the menu icon and uses a different title.
    if ((!TextUtils.isEmpty(this.targetUid)) && (this.targetUid.equals(this.accountManager.getUid())))
    {
      this.moreIcon.setVisibility(View.GONE);
      this.titleText.setText(getString(R.string.title_my_homepage));
    }
    else
    {
      this.moreIcon.setVisibility(View.VISIBLE);
      this.titleText.setText(getString(R.string.title_her_homepage));
    }
    this.feedAdapter = new ThreadListAdapter(this, true, "");
    // The footer shows a running loading animation and stays hidden until made visible elsewhere;
    // it is added as non-selectable so taps on it do not reach the item click listener.
    this.footerView = LayoutInflater.from(this).inflate(R.layout.loading_in_progress, null);
    this.loadingImage = ((ImageView)this.footerView.findViewById(R.id.iv_anim_loading_new));
    this.loadingAnim = ((AnimationDrawable)this.loadingImage.getDrawable());
    this.loadingAnim.start();
    this.footerView.setVisibility(View.GONE);
    // Header and footer are added before setAdapter, which older Android versions require for list
    // header and footer views.
    this.listView.addHeaderView(this.headerView);
    this.listView.addFooterView(this.footerView, null, false);
    this.scrollTopLayout = ((LinearLayout)findViewById(R.id.ll_refresh_up));
    this.scrollTopIcon = ((ImageView)findViewById(R.id.iv_top));
    this.scrollTopLayout.setOnClickListener(this);
    this.rotateAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_cycle);
    this.rotateAnim.setRepeatMode(-1);
    this.rotateAnim.setRepeatCount(-1);
    this.showAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_in);
    this.hideAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_out);
    this.listView.setOnItemClickListener(new ItemClickListener(this));
    this.listView.setOnScrollListener(new ListScrollListener(this));
    this.listView.setAdapter(this.feedAdapter);
    this.feedAdapter.notifyDataSetChanged();
    loadUserInfo(getApplicationContext());
    loadPage(1);
  }

  /**
   * Runs the blacklist change for the given type on a BlacklistThread.
   */
  final void updateBlacklist(int type)
  {
    new BlacklistThread(this, type).start();
  }

  /**
   * Records one view per item that entered the visible window since the last call, keyed by the
   * item's tid in the shared statistic map. A tid seen for the first time gets a StatisticBean
   * with view_num 1 and type 2; a tid already in the map has its view_num raised by one.
   */
  final void recordItemViews()
  {
    if (this.feedAdapter != null)
    {
      // count one view for each item that became visible since the last check
      int[] range = AppUtils.getVisibleRange(this.prevFirstVisible, this.prevLastVisible, this.firstVisible, this.lastVisible);
      if (this.itemList.items.size() > range[0])
      {
        // The loop stops at range[1] or at the end of itemList.items, whichever comes first, so a
        // range past the loaded items cannot index out of bounds.
        for (int i = range[0]; (i <= range[1]) && (i < this.itemList.items.size()); i++)
        {
          ItemBean item = (ItemBean)this.itemList.items.get(i);
          if (!this.myApplicationManager.getStatisticMap().containsKey(item.tid))
          {
            StatisticBean statistic = new StatisticBean();
            statistic.thread_id = item.tid;
            statistic.view_num = 1;
            statistic.type = 2;
            this.myApplicationManager.getStatisticMap().put(item.tid, statistic);
          }
          else
          {
            StatisticBean statistic = (StatisticBean)this.myApplicationManager.getStatisticMap().get(item.tid);
            statistic.view_num++;
          }
          AppUtils.log("jsmith--->item.tid:" + item.tid);
        }
      }
      // Saving the current window means the next call only counts items that became visible after
      // this one.
      this.prevFirstVisible = this.firstVisible;
      this.prevLastVisible = this.lastVisible;
      // Once the last visible position reaches the loaded item count and more pages remain, the
      // next page is requested.
      if ((this.lastVisible >= this.itemList.items.size()) && (this.itemList.page < this.itemList.total) && (!this.loading))
        loadPage(this.itemList.page + 1);
    }
  }

  /**
   * Fills the header from info. A userGroup of 1 shows the badge and hides the level icon; any
   * other value does the reverse. An empty avatar falls back to the default round image, an empty
   * nick keeps the text already shown, and an empty mlAccount hides that line.
   */
  final void bindUserInfo()
  {
    this.levelImage.setImageResource(AppUtils.getLevelIcon(this.info.userLevel));
    if (this.info.userGroup == 1)
    {
      this.badgeImage.setVisibility(View.VISIBLE);
      this.levelImage.setVisibility(View.GONE);
    }
    else
    {
      this.badgeImage.setVisibility(View.GONE);
      this.levelImage.setVisibility(View.VISIBLE);
    }
    if (!TextUtils.isEmpty(this.info.avatar))
      this.avatarImage.setImageUrl(this.info.avatar, R.drawable.person_default_round);
    else
      this.avatarImage.setImageResource(R.drawable.person_default_round);
    if (!TextUtils.isEmpty(this.info.nick_name))
      this.nickText.setText(this.info.nick_name);
    if (TextUtils.isEmpty(this.info.mlAccount))
    {
      this.signatureText.setVisibility(View.GONE);
    }
    else
    {
      this.signatureText.setVisibility(View.VISIBLE);
      this.signatureText.setText("" + this.info.mlAccount);
    }
    // counts above 10000 are shown in units of ten thousand, e.g. "1.2w"
    if (this.info.threadNum > 10000)
    {
      // The digit after the point is truncated, not rounded: 19999 shows "1.9w", 10500 shows "1w",
      // and exactly 10000 is not above the limit, so it shows "10000".
      int i = this.info.threadNum % 10000 / 1000;
      if (i > 0)
        this.fansCountText.setText(this.info.threadNum / 10000 + "." + i + "w");
      else
        this.fansCountText.setText(this.info.threadNum / 10000 + "w");
    }
    else
    {
      this.fansCountText.setText("" + this.info.threadNum);
    }
    if (this.info.sisterNum > 10000)
    {
      int i = this.info.sisterNum % 10000 / 1000;
      if (i > 0)
        this.followCountText.setText(this.info.sisterNum / 10000 + "." + i + "w");
      else
        this.followCountText.setText(this.info.sisterNum / 10000 + "w");
    }
    else
    {
      this.followCountText.setText("" + this.info.sisterNum);
    }
    if (this.info.themeNum > 10000)
    {
      int i = this.info.themeNum % 10000 / 1000;
      if (i > 0)
        this.topicCountText.setText(this.info.themeNum / 10000 + "." + i + "w");
      else
        this.topicCountText.setText(this.info.themeNum / 10000 + "w");
    }
    else
    {
      this.topicCountText.setText("" + this.info.themeNum);
    }
    if (this.info.visitNum > 10000)
    {
      int i = this.info.visitNum % 10000 / 1000;
      if (i > 0)
        this.visitorCountText.setText(this.info.visitNum / 10000 + "." + i + "w");
      else
        this.visitorCountText.setText(this.info.visitNum / 10000 + "w");
    }
    else
    {
      this.visitorCountText.setText("" + this.info.visitNum);
    }
    updateFollowButton();
  }

  /**
   * is_follow 2 and 1 show the mutual-follow and following labels without an icon; any other value
   * shows the follow label with a plus icon. The button stays clickable in all three cases.
   */
  final void updateFollowButton()
  {
    if (this.info.is_follow == 2)
    {
      this.followButton.setClickable(true);
      this.followText.setText(getResources().getString(R.string.mutual_follow));
      this.followText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }
    else if (this.info.is_follow == 1)
    {
      this.followButton.setClickable(true);
      this.followText.setText(getResources().getString(R.string.my_follow));
      this.followText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }
    else
    {
      this.followButton.setClickable(true);
      this.followText.setText(getResources().getString(R.string.follow));
      Drawable followIcon = getResources().getDrawable(R.drawable.ic_plus);
      this.followText.setCompoundDrawablesWithIntrinsicBounds(followIcon, null, null, null);
    }
    // The popup exists only after the menu icon has been tapped once; when it exists its state is
    // reset to 1 and its height to five dpUnit, for example 60px at 1.5 density giving 300px.
    if (this.menuPopup != null)
    {
      this.menuPopup.setMenuState(1);
      this.menuPopup.setPopupHeight((int)this.dpUnit * 5);
    }
  }

  /**
   * Runs the follow change on a FriendStatusThread; onClick calls it only when a uid is stored.
   */
  private void toggleFollow()
  {
    new FriendStatusThread(this).start();
  }

  private void startLogin()
  {
    startActivity(new Intent(getApplicationContext(), RegistAndLoginActivity.class));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Extras that are absent default to -1, which updateItem treats as "unchanged".
    if ((resultCode == Activity.RESULT_OK) && (requestCode == 39168))
    {
      int position = data.getIntExtra("position", -1);
      int replyNum = data.getIntExtra("replyNum", -1);
      int like = data.getIntExtra("like", -1);
      int delete = data.getIntExtra("delete", -1);
      updateItem(position, replyNum, like, delete);
    }
  }

  @Override
  public void onClick(View view)
  {
    if (view == this.backButton)
    {
      finish();
    }
    else if (view == this.followButton)
    {
      // A viewer with no stored uid is sent to login instead of following.
      if (TextUtils.isEmpty(this.accountManager.getUid()))
        startActivity(new Intent(getApplicationContext(), RegistAndLoginActivity.class));
      else
        toggleFollow();
    }
    else if (view == this.moreIcon)
    {
      // The menu opens only for a signed-in viewer on someone else's page. The first tap builds
      // the popup with the mode derived from isBlack; later taps call show and reapply the stored
      // menuMode.
      if (TextUtils.isEmpty(this.accountManager.getUid()))
      {
        startLogin();
      }
      else if (!this.accountManager.getUid().equals(this.targetUid))
      {
        if (this.menuPopup == null)
        {
          if ((this.info.isBlack != 1) && (this.info.isBlack != 2))
            this.menuMode = 0;
          else
            this.menuMode = 1;
          this.menuPopup = new PersonalMenuPopup(view, this.activity, (int)this.popupOffset, (int)this.dpUnit * 5);
          this.menuPopup.setMode(this.menuMode);
          this.menuPopup.setMenuState(1);
          this.menuPopup.setOnMenuItemClickListener(new PersonalMenuListener(this));
        }
        else
        {
          this.menuPopup.show(view);
          this.menuPopup.setMode(this.menuMode);
        }
      }
    }
    else if (view == this.followLayout)
    {
      Intent intent = new Intent(this.activity, FriendContactsActivity.class);
      intent.putExtra("targetUid", this.targetUid);
      startActivity(intent);
    }
    else if (view == this.visitorLayout)
    {
      Intent intent = new Intent(this.activity, FriendContactsActivity.class);
      intent.putExtra("visit_type", 2);
      intent.putExtra("targetUid", this.targetUid);
      startActivity(intent);
    }
    else if (view == this.topicLayout)
    {
      Intent intent = new Intent(this.activity, TopicViewFragment.class);
      intent.putExtra("data_type", 1);
      intent.putExtra("targetUid", this.targetUid);
      startActivity(intent);
    }
    else if (view == this.avatarImage)
    {
      if (AppUtils.isLoggedIn(getApplicationContext()))
      {
        // Chat needs a non-empty hx_id and is refused on the viewer's own page.
        if ((!TextUtils.isEmpty(this.targetUid)) && (this.targetUid.equals(this.accountManager.getUid())))
        {
          AppUtils.showToast(getApplicationContext(), R.string.toast_cannot_chat_self);
        }
        else if (!TextUtils.isEmpty(this.info.hx_id))
        {
          int networkType = AppUtils.getUserLevel(getApplicationContext());
          // With debugEnabled set, a value of 1 or less from getUserLevel blocks chat and shows a
          // toast; otherwise ChatActivity opens with the target's hx_id and nick.
          if ((ApplicationManager.debugEnabled) && (networkType <= 1))
          {
            AppUtils.showToast(getApplicationContext(), R.string.chat_no_power_tips);
          }
          else
          {
            Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
            intent.putExtra("userId", this.info.hx_id);
            intent.putExtra("nick", this.info.nick_name);
            startActivity(intent);
          }
        }
      }
      else
      {
        startActivity(new Intent(getApplicationContext(), RegistAndLoginActivity.class));
      }
    }
    else if (view == this.scrollTopLayout)
    {
      // Jumps to the top, spins the icon and disables the button while page 1 reloads; after 3
      // seconds PersonalInfoAnimateOutRunnable is posted on the handler.
      this.listView.setSelection(0);
      this.scrollTopIcon.startAnimation(this.rotateAnim);
      this.scrollTopLayout.setClickable(false);
      this.scrollToTopRequested = true;
      this.backToTop = true;
      loadPage(1);
      this.handler.postDelayed(new PersonalInfoAnimateOutRunnable(this), 3000L);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_personal_information);
    this.activity = this;
    // Both pixel sizes are computed before initViews and are used later when the popup is built.
    this.popupOffset = AppUtils.dipToPx(getApplicationContext(), 120.0F);
    this.dpUnit = AppUtils.dipToPx(getApplicationContext(), 40.0F);
    loadIntentData();
    initViews();
  }
}
