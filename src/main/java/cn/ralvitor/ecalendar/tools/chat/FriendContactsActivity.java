/*
 * Shows a list of users in one of three modes taken from the intent: visitors of a thread or user
 * when visit_type is positive, the signed-in user's own contacts when targetUid equals the own uid
 * (type 1), or another user's follow list (type 0). Each loader runs on a new thread, is guarded
 * by isLoadingData, and posts its result to the handler. The handler merges results into
 * listBean.friendContactBeans and binds that list to MyHipsterAdapter. Own contacts come from the
 * cache first (message 7), which then starts an incremental server fetch (message 8) that is
 * merged in and written back. Rows carry a follow button that goes through addAndDeleteFollow. In
 * selection mode a tap returns the chosen user as JSON instead of opening a profile.
 */
package cn.ralvitor.ecalendar.tools.chat;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.UserCenterFragment;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.bean.FriendContactsListBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CacheOnlyAdapter;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;
import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.chat.parser.ChatContactListParser;
import cn.ralvitor.ecalendar.tools.chat.util.CharacterParser;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;
import cn.ralvitor.ecalendar.tools.meili.ItemListFragment;
import cn.ralvitor.ecalendar.tools.meili.PersonalInformationActivity;
import cn.ralvitor.ecalendar.tools.pull.PullRefreshListener;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendContactsActivity extends EFragmentActivity
  implements View.OnClickListener
{
  /**
   * Static flag read by onResume. When it is set while the own-contacts list is showing, the list
   * is reloaded from the cache. onCreate clears it, and onResume clears it again once it has
   * acted.
   */
  public static boolean isContactChange = false;
  private BaseButton btn_back;
  private ImageView iv_anim_loading_new;
  private BaseTextView iv_new_contact;
  ListView list_view;
  LinearLayout ll_nodata;
  LinearLayout ll_progress;
  private LinearLayout ll_root;
  private AnimationDrawable loadingAnim;
  private BaseEditText mEditTextSearch;
  ImageView mIVClearSearch;
  private UserSettings mSyn;
  MyHipsterAdapter myHipsterAdapter;
  EcalendarPrefs pre;
  PullToRefreshListView pullRefreshListView;
  private RelativeLayout rl_search;
  private BaseTextView tv_nodata;
  private BaseTextView tv_title;
  private View view;
  /**
   * 1 when the shown uid is the signed-in user's, which enables search, the cache path and the
   * fans counters. Otherwise 0. Set in onCreate before Init runs.
   */
  int type = 0;
  String targetUid = "";
  String UID = "";
  private int width = 0;
  /**
   * Master list of loaded rows. The adapter holds this same list object, except while a search
   * filter is showing a subset.
   */
  FriendContactsListBean listBean = new FriendContactsListBean();
  boolean isRefresh = false;
  /**
   * One past the index of the last visible row, refreshed on every scroll. The scroll listener
   * compares it with the adapter size to tell when the bottom has been reached.
   */
  int lastViewRom = 0;
  /**
   * Paging cursor for getData. 0 means the next result is the first page, which makes handler case
   * 1 clear the list before appending. After each page it holds that page's lastTimeStamp.
   */
  long last_timestamp = 0L;
  /**
   * Tracks whether footView is attached, so handler case 1 adds or removes it only once.
   */
  boolean isLoadingFootView = false;
  /**
   * Set on the UI thread before a loader thread starts and cleared by that thread when it ends.
   * Every loader returns at once while it is set, so only one request runs at a time.
   */
  boolean isLoadingData = false;
  View footView = null;
  /**
   * Set by getData when a page has at least 10 entries. Visitor loads always set it false.
   */
  boolean hasNextPage = false;
  boolean isSelectContact = false;
  String thread_id = "";
  /**
   * 0 for contact lists. 1 loads visitors of thread_id from the thread URL. Any other positive
   * value loads visitors of targetUid from the user URL.
   */
  int visit_type = 0;

  // 1: page loaded, 3/4: show/hide progress, 5: follow state changed, 6: follow failed,
  // 7: contacts read from cache, 8: contacts merged with server changes
  Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message message)
    {
      super.handleMessage(message);
      switch (message.what)
      {
      case 1:
      {
        // Only the own-contacts list resets the stored fans update time and the unread fans count.
        if (FriendContactsActivity.this.type == 1)
        {
          FriendContactsActivity.this.pre.setLastFansUpdateTime(System.currentTimeMillis());
          FriendContactsActivity.this.pre.setFansMessageCount(0);
        }
        FriendContactsActivity.this.ll_progress.setVisibility(View.GONE);
        // A full page (10 or more entries) attaches the loading footer if it is not already there.
        // A shorter page removes it. For example, a page of 4 entries removes the footer shown
        // after an earlier page of 10.
        if ((FriendContactsActivity.this.hasNextPage) && (FriendContactsActivity.this.list_view.getFooterViewsCount() < 1) && (!FriendContactsActivity.this.isLoadingFootView))
        {
          FriendContactsActivity.this.list_view.addFooterView(FriendContactsActivity.this.footView);
          FriendContactsActivity.this.isLoadingFootView = true;
        }
        else if ((!FriendContactsActivity.this.hasNextPage) && (FriendContactsActivity.this.list_view.getFooterViewsCount() > 0) && (FriendContactsActivity.this.isLoadingFootView))
        {
          FriendContactsActivity.this.isLoadingFootView = false;
          FriendContactsActivity.this.list_view.removeFooterView(FriendContactsActivity.this.footView);
        }
        FriendContactsListBean pageBean = (FriendContactsListBean)message.obj;
        if (pageBean != null)
        {
          // A cursor of 0 marks a first page, so a pull-down refresh replaces the list instead of
          // appending duplicates.
          if (FriendContactsActivity.this.last_timestamp == 0L)
            FriendContactsActivity.this.listBean.friendContactBeans.clear();
          FriendContactsActivity.this.last_timestamp = pageBean.lastTimeStamp;
          FriendContactsActivity.this.listBean.friendContactBeans.addAll(pageBean.friendContactBeans);
          if ((FriendContactsActivity.this.listBean.friendContactBeans != null) && (FriendContactsActivity.this.listBean.friendContactBeans.size() != 0))
            FriendContactsActivity.this.ll_nodata.setVisibility(View.GONE);
          else
            FriendContactsActivity.this.ll_nodata.setVisibility(View.VISIBLE);
          // The adapter is created on the first delivered data. Later loads only swap its list and
          // redraw it.
          if (FriendContactsActivity.this.myHipsterAdapter == null)
          {
            FriendContactsActivity.this.myHipsterAdapter = new MyHipsterAdapter(FriendContactsActivity.this);
            FriendContactsActivity.this.myHipsterAdapter.setData(FriendContactsActivity.this.listBean.friendContactBeans);
            FriendContactsActivity.this.list_view.setAdapter(FriendContactsActivity.this.myHipsterAdapter);
          }
          else
          {
            FriendContactsActivity.this.myHipsterAdapter.setData(FriendContactsActivity.this.listBean.friendContactBeans);
            FriendContactsActivity.this.myHipsterAdapter.notifyDataSetChanged();
          }
        }
        break;
      }
      case 3:
        FriendContactsActivity.this.ll_progress.setVisibility(View.VISIBLE);
        break;
      case 4:
        FriendContactsActivity.this.ll_progress.setVisibility(View.GONE);
        break;
      case 5:
        AppUtils.log("handle");
        if (FriendContactsActivity.this.myHipsterAdapter != null)
          FriendContactsActivity.this.myHipsterAdapter.notifyDataSetChanged();
        break;
      case 6:
        AppUtils.showToast(FriendContactsActivity.this, "操作失败，请重试");
        break;
      case 7:
      {
        // Unlike case 1, the cache path always resets the fans counters, since it is only used for
        // the own list.
        FriendContactsActivity.this.pre.setLastFansUpdateTime(System.currentTimeMillis());
        FriendContactsActivity.this.pre.setFansMessageCount(0);
        FriendContactsActivity.this.ll_progress.setVisibility(View.GONE);
        ArrayList cachedContacts = (ArrayList)message.obj;
        FriendContactsActivity.this.listBean.friendContactBeans.clear();
        FriendContactsActivity.this.listBean.friendContactBeans.addAll(cachedContacts);
        // The whole list, including entries fetched from the server when the cache was empty, is
        // written back to the contact store.
        ChattingUtil.getInstance().storeHttpData4List(FriendContactsActivity.this.listBean.friendContactBeans);
        if ((FriendContactsActivity.this.listBean.friendContactBeans != null) && (FriendContactsActivity.this.listBean.friendContactBeans.size() != 0))
          FriendContactsActivity.this.ll_nodata.setVisibility(View.GONE);
        else
          FriendContactsActivity.this.ll_nodata.setVisibility(View.VISIBLE);
        if (FriendContactsActivity.this.myHipsterAdapter == null)
        {
          FriendContactsActivity.this.myHipsterAdapter = new MyHipsterAdapter(FriendContactsActivity.this);
          FriendContactsActivity.this.myHipsterAdapter.setData(FriendContactsActivity.this.listBean.friendContactBeans);
          FriendContactsActivity.this.list_view.setAdapter(FriendContactsActivity.this.myHipsterAdapter);
        }
        else
        {
          FriendContactsActivity.this.myHipsterAdapter.setData(FriendContactsActivity.this.listBean.friendContactBeans);
          FriendContactsActivity.this.myHipsterAdapter.notifyDataSetChanged();
        }
        // Chains an incremental server fetch after the cached list is shown. getDataFromCache
        // clears isLoadingData before sending this message, so the guard in getDataFromNet lets
        // the request through.
        FriendContactsActivity.this.getDataFromNet();
        break;
      }
      case 8:
      {
        FriendContactsActivity.this.pre.setLastFansUpdateTime(System.currentTimeMillis());
        FriendContactsActivity.this.pre.setFansMessageCount(0);
        FriendContactsActivity.this.ll_progress.setVisibility(View.GONE);
        ArrayList changedContacts = (ArrayList)message.obj;
        // Merges the server's changed entries into the current list in place, then persists the
        // merged list.
        ChattingUtil.getInstance().changeContact(FriendContactsActivity.this.listBean.friendContactBeans, changedContacts);
        ChattingUtil.getInstance().storeHttpData4List(FriendContactsActivity.this.listBean.friendContactBeans);
        if ((FriendContactsActivity.this.listBean.friendContactBeans != null) && (FriendContactsActivity.this.listBean.friendContactBeans.size() != 0))
          FriendContactsActivity.this.ll_nodata.setVisibility(View.GONE);
        else
          FriendContactsActivity.this.ll_nodata.setVisibility(View.VISIBLE);
        if (FriendContactsActivity.this.myHipsterAdapter == null)
        {
          FriendContactsActivity.this.myHipsterAdapter = new MyHipsterAdapter(FriendContactsActivity.this);
          FriendContactsActivity.this.myHipsterAdapter.setData(FriendContactsActivity.this.listBean.friendContactBeans);
          FriendContactsActivity.this.list_view.setAdapter(FriendContactsActivity.this.myHipsterAdapter);
          // Leaves early, so the setData and redraw below run only for an adapter that already
          // existed.
          break;
        }
        FriendContactsActivity.this.myHipsterAdapter.setData(FriendContactsActivity.this.listBean.friendContactBeans);
        FriendContactsActivity.this.myHipsterAdapter.notifyDataSetChanged();
        break;
      }
      default:
        break;
      }
    }
  };

  /**
   * Finds the views and wires the listeners, then sets the title and empty text for the mode,
   * prepares the footer, and finally starts the first load for the mode. Needs setContentView,
   * type, visit_type and pre to be set first, which onCreate does.
   */
  private void Init()
  {
    this.tv_title = ((BaseTextView)findViewById(R.id.textView_title));
    this.ll_nodata = ((LinearLayout)findViewById(R.id.ll_nodata));
    this.tv_nodata = ((BaseTextView)findViewById(R.id.tv_nodata));
    this.rl_search = ((RelativeLayout)findViewById(R.id.rl_search));
    this.mEditTextSearch = ((BaseEditText)findViewById(R.id.query));
    this.mIVClearSearch = ((ImageView)findViewById(R.id.iv_clear_name));
    this.mEditTextSearch.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable editable)
      {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after)
      {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count)
      {
        // Runs on every keystroke and filters against the master list, so deleting characters
        // widens the results again.
        FriendContactsActivity.this.filterData(text.toString());
        // INVISIBLE keeps the clear
        // icon's space, so the field does not shift.
        if (text.length() > 0)
        {
          FriendContactsActivity.this.mIVClearSearch.setVisibility(View.VISIBLE);
          return;
        }
        FriendContactsActivity.this.mIVClearSearch.setVisibility(View.INVISIBLE);
      }
    });
    this.mIVClearSearch.setOnClickListener(this);
    this.btn_back = ((BaseButton)findViewById(R.id.button1));
    this.btn_back.setOnClickListener(this);
    this.iv_new_contact = ((BaseTextView)findViewById(R.id.iv_new_contact));
    this.iv_new_contact.setOnClickListener(this);
    this.ll_progress = ((LinearLayout)findViewById(R.id.ll_progress));
    this.pullRefreshListView = ((PullToRefreshListView)findViewById(R.id.gridView1));
    // The adapter, footer and item and scroll listeners all go on the inner ListView of the
    // pull-to-refresh widget.
    this.list_view = ((ListView)this.pullRefreshListView.getRefreshableView());
    this.pullRefreshListView.setOnRefreshListener(new PullRefreshListener()
    {
      @Override
      public void onRefreshByPullDown()
      {
        // Tells whichever loader runs to call onRefreshComplete on the widget when it ends.
        FriendContactsActivity.this.isRefresh = true;
        // The own list only fetches server changes. Follow lists reset the cursor to 0 so the
        // first page replaces what is shown.
        if (FriendContactsActivity.this.type == 1)
        {
          FriendContactsActivity.this.getDataFromNet();
        }
        else if (FriendContactsActivity.this.visit_type > 0)
        {
          FriendContactsActivity.this.getVisitData();
        }
        else
        {
          FriendContactsActivity.this.last_timestamp = 0L;
          FriendContactsActivity.this.getData(FriendContactsActivity.this.targetUid, FriendContactsActivity.this.last_timestamp, true);
        }
      }

      @Override
      public void onRefreshByPullUp()
      {
      }
    });
    this.list_view.setOnScrollListener(new AbsListView.OnScrollListener()
    {
      @Override
      public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
      {
        FriendContactsActivity.this.lastViewRom = (firstVisibleItem + visibleItemCount);
      }

      @Override
      public void onScrollStateChanged(AbsListView listView, int scrollState)
      {
        // On any scroll state change, when more pages exist and the last visible row reaches the
        // adapter's size, the next page is requested with the current cursor. For example, first
        // visible 2 plus 8 visible gives 10, which meets a list of 10.
        if ((FriendContactsActivity.this.hasNextPage) && (FriendContactsActivity.this.lastViewRom >= FriendContactsActivity.this.myHipsterAdapter.getData().size()) && (!FriendContactsActivity.this.isLoadingData))
          FriendContactsActivity.this.getData(FriendContactsActivity.this.targetUid, FriendContactsActivity.this.last_timestamp, true);
      }
    });
    // The search bar is shown only for the own-contacts list. Visitor lists also turn off
    // pull-to-refresh.
    if (this.visit_type > 0)
    {
      this.pullRefreshListView.setPullToRefreshEnabled(false);
      this.tv_title.setText(getString(R.string.title_visitors));
      this.tv_nodata.setText(R.string.nodata_visitors);
      this.rl_search.setVisibility(View.GONE);
    }
    else if (this.type == 0)
    {
      this.tv_title.setText(getString(R.string.title_follows));
      this.tv_nodata.setText(R.string.nodata_follows);
      this.rl_search.setVisibility(View.GONE);
    }
    else
    {
      this.tv_title.setText(getString(R.string.title_contacts));
      this.tv_nodata.setText(R.string.nodata_contacts);
      this.rl_search.setVisibility(View.VISIBLE);
    }
    // The footer is inflated once and its animation started here. It is attached only later, by
    // handler case 1.
    this.footView = getLayoutInflater().inflate(R.layout.more_activity_footview, null);
    this.iv_anim_loading_new = ((ImageView)this.footView.findViewById(R.id.iv_anim_loading_new));
    this.loadingAnim = ((AnimationDrawable)this.iv_anim_loading_new.getDrawable());
    this.loadingAnim.start();
    this.list_view.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
      {
        // Reads from the adapter's current list, which is the filtered one during a search. The
        // picked user goes back in "user_info" with RESULT_OK, and the screen closes.
        if (FriendContactsActivity.this.isSelectContact)
        {
          Intent resultIntent = new Intent();
          JSONObject userInfo = new JSONObject();
          try
          {
            userInfo.put("nick", ((FriendContactBean)FriendContactsActivity.this.myHipsterAdapter.getData().get(position)).nick_name);
            userInfo.put("uid", ((FriendContactBean)FriendContactsActivity.this.myHipsterAdapter.getData().get(position)).uid);
            userInfo.put("avatar", ((FriendContactBean)FriendContactsActivity.this.myHipsterAdapter.getData().get(position)).avatar);
            userInfo.put("hx_id", ((FriendContactBean)FriendContactsActivity.this.myHipsterAdapter.getData().get(position)).hx_id);
          }
          catch (JSONException e)
          {
            e.printStackTrace();
          }
          resultIntent.putExtra("user_info", userInfo.toString());
          FriendContactsActivity.this.setResult(RESULT_OK, resultIntent);
          FriendContactsActivity.this.finish();
        }
        else
        {
          // Outside selection mode, opens the profile screen with the row's follow and black
          // state.
          Intent intent = new Intent(FriendContactsActivity.this, PersonalInformationActivity.class);
          intent.putExtra("targetUid", ((FriendContactBean)FriendContactsActivity.this.myHipsterAdapter.getData().get(position)).uid);
          intent.putExtra("target_nick", ((FriendContactBean)FriendContactsActivity.this.myHipsterAdapter.getData().get(position)).nick_name);
          intent.putExtra("target_avatar", ((FriendContactBean)FriendContactsActivity.this.myHipsterAdapter.getData().get(position)).avatar);
          intent.putExtra("target_is_follow", ((FriendContactBean)FriendContactsActivity.this.myHipsterAdapter.getData().get(position)).is_follow);
          intent.putExtra("target_is_black", ((FriendContactBean)FriendContactsActivity.this.myHipsterAdapter.getData().get(position)).is_black);
          FriendContactsActivity.this.startActivity(intent);
        }
      }
    });
    // First load by mode: visitors, cached own contacts, or the first page of a follow list.
    // Passing true to getData skips the progress overlay.
    if (this.visit_type > 0)
    {
      getVisitData();
      return;
    }
    if (this.type == 1)
    {
      getDataFromCache(true);
      return;
    }
    getData(this.targetUid, this.last_timestamp, true);
  }

  /**
   * Sends the request on a new thread and passes whether the row is currently followed (is_follow
   * 1 or 2). On status "1000" it updates the bean and the contact cache, sets the shared reload
   * flags, and sends message 5 to redraw. Any other status or a JSON error sends message 6. An
   * empty result or a missing status sends nothing.
   */
  final void addAndDeleteFollow(final FriendContactBean bean, final int position)
  {
    AppUtils.log("addAndDeleteFollow");
    new Thread()
    {
      @Override
      public void run()
      {
        UserApi userApi = new UserApi(FriendContactsActivity.this);
        boolean following = (bean.is_follow == 1) || (bean.is_follow == 2);
        String result = userApi.setUserFollowed(bean.uid, following);
        try
        {
          if (!TextUtils.isEmpty(result))
          {
            JSONObject resultJson = new JSONObject(result);
            AppUtils.log("result::" + result);
            if (resultJson.has("status"))
            {
              if (resultJson.getString("status").equals("1000"))
              {
                ItemListFragment.needRefresh = true;
                AppUtils.log("status::" + resultJson.getString("status"));
                Message message = FriendContactsActivity.this.handler.obtainMessage();
                message.what = 5;
                JSONObject dataJson = null;
                if (resultJson.has("data"))
                  dataJson = new JSONObject(resultJson.getString("data"));
                // The follow state reported by the server, or -1 when the response carries none.
                int newFollow;
                if ((dataJson != null) && (dataJson.has("is_follow")))
                  newFollow = dataJson.getInt("is_follow");
                else
                  newFollow = -1;
                if ((bean.is_follow != 1) && (bean.is_follow != 2))
                {
                  // was not followed: now followed, or mutual when the server says so
                  if (newFollow > 1)
                    bean.is_follow = newFollow;
                  else if (FriendContactsActivity.this.type == 1)
                    bean.is_follow = 2;
                  else
                    bean.is_follow = 1;
                  // The cache gets a copy holding only identity, avatar and follow state. The
                  // second argument is false here, as in the mutual-unfollow case.
                  FriendContactBean cachedBean = new FriendContactBean();
                  cachedBean.uid = bean.uid;
                  cachedBean.hx_id = bean.hx_id;
                  cachedBean.nick_name = bean.nick_name;
                  cachedBean.avatar = bean.avatar;
                  cachedBean.is_follow = bean.is_follow;
                  ChattingUtil.getInstance().updateOneContactToCache(cachedBean, false);
                  UserCenterFragment.needReloadHome = true;
                }
                else
                {
                  FriendContactBean cachedBean = new FriendContactBean();
                  cachedBean.uid = bean.uid;
                  cachedBean.hx_id = bean.hx_id;
                  cachedBean.nick_name = bean.nick_name;
                  cachedBean.avatar = bean.avatar;
                  // Unfollowing a one-way follow (1) writes -1 with true and drops the row from
                  // the master list. Unfollowing a mutual one (2) keeps the row and writes 0 with
                  // false.
                  if (bean.is_follow == 1)
                  {
                    cachedBean.is_follow = -1;
                    UserCenterFragment.needReloadHome = true;
                    // removed on the UI thread, ahead of message 5's refresh, so no layout sees the
                    // list shorter than the adapter was told
                    FriendContactsActivity.this.runOnUiThread(new Runnable()
                    {
                      @Override
                      public void run()
                      {
                        FriendContactsActivity.this.listBean.friendContactBeans.remove(bean);
                      }
                    });
                    ChattingUtil.getInstance().updateOneContactToCache(cachedBean, true);
                  }
                  else
                  {
                    cachedBean.is_follow = 0;
                    ChattingUtil.getInstance().updateOneContactToCache(cachedBean, false);
                  }
                  // The in-memory bean ends at 0 either way. A kept mutual row then redraws with
                  // the plain follow button.
                  bean.is_follow = 0;
                }
                FriendContactsActivity.this.handler.sendMessage(message);
              }
              else
              {
                FriendContactsActivity.this.handler.sendEmptyMessage(6);
              }
            }
          }
        }
        catch (JSONException e)
        {
          FriendContactsActivity.this.handler.sendEmptyMessage(6);
        }
      }
    }
    .start();
  }

  /**
   * Empty text points the adapter back at the master list object itself, so later loads show
   * again. Otherwise a new list holds beans whose nick contains the text or whose spelling starts
   * with it. The adapter is untouched if none exists yet.
   */
  final void filterData(String text)
  {
    ArrayList<FriendContactBean> list = new ArrayList<FriendContactBean>();
    if (TextUtils.isEmpty(text))
    {
      list = (ArrayList<FriendContactBean>)this.listBean.friendContactBeans;
    }
    else
    {
      list.clear();
      for (FriendContactBean bean : this.listBean.friendContactBeans)
      {
        String nickName = bean.nick_name;
        // match the nick name itself or its pinyin spelling
        if ((nickName.contains(text)) || (CharacterParser.getInstance().getSelling(nickName).startsWith(text)))
          list.add(bean);
      }
    }
    if (this.myHipsterAdapter != null)
    {
      this.myHipsterAdapter.setData(list);
      this.myHipsterAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Sorts in place, in descending order of is_follow. For example, 0, 2, 1 becomes 2, 1, 0.
   * Collections.sort is stable, so rows with equal values keep their cached order.
   */
  final void sortFriendByFollow(List<FriendContactBean> list)
  {
    // higher is_follow first
    Collections.sort(list, new Comparator<FriendContactBean>()
    {
      @Override
      public int compare(FriendContactBean first, FriendContactBean second)
      {
        if (first.is_follow == second.is_follow)
          return 0;
        return second.is_follow > first.is_follow ? 1 : -1;
      }
    });
  }

  /**
   * Loads one page of a follow list through the contact list parser, with lastTimestamp as the
   * cursor. Success (status "1000") is posted as message 1. Any other status posts 4, which hides
   * the progress overlay.
   */
  public void getData(final String targetUid, final long lastTimestamp, final boolean isPullUpRefresh)
  {
    if (!this.isLoadingData)
    {
      this.isLoadingData = true;
      new Thread()
      {
        @Override
        public void run()
        {
          AppUtils.log("getData");
          if (!isPullUpRefresh)
            FriendContactsActivity.this.handler.sendEmptyMessage(3);
          // LinkedHashMap keeps insertion order. Putting auth_token a second time replaces its
          // value but keeps its first position.
          Map params = new LinkedHashMap();
          params.put("auth_token", AppUtils.getAuthToken(FriendContactsActivity.this));
          params.put("uid", FriendContactsActivity.this.UID);
          params.put("auth_token", AppUtils.getAuthToken(FriendContactsActivity.this.getApplicationContext()));
          params.put("target_uid", targetUid);
          params.put("last_timestamp", "" + lastTimestamp);
          params.put("app_key", "YOUR_APP_KEY");
          params.put("local_svc_version", "" + AppUtils.getVersionCode(FriendContactsActivity.this.getApplicationContext()));
          ChatContactListParser parser = new ChatContactListParser(ApplicationManager.appContext);
          try
          {
            FriendContactsListBean contactsBean = parser.parserTa(params);
            if (contactsBean.status.equals("1000"))
            {
              // Pages are taken to be full at 10 entries. For example, 10 entries set hasNextPage
              // true and 9 set it false.
              if ((contactsBean != null) && (contactsBean.friendContactBeans != null) && (contactsBean.friendContactBeans.size() >= 10))
                FriendContactsActivity.this.hasNextPage = true;
              else
                FriendContactsActivity.this.hasNextPage = false;
              Message message = FriendContactsActivity.this.handler.obtainMessage();
              message.what = 1;
              message.obj = contactsBean;
              FriendContactsActivity.this.handler.sendMessage(message);
            }
            else
            {
              FriendContactsActivity.this.handler.sendEmptyMessage(4);
            }
          }
          finally
          {
            // In finally, so the pull-down spinner stops and the loading guard is released even
            // when the parser throws.
            if (FriendContactsActivity.this.isRefresh)
            {
              FriendContactsActivity.this.handler.post(new Runnable()
              {
                @Override
                public void run()
                {
                  FriendContactsActivity.this.pullRefreshListView.onRefreshComplete();
                }
              });
              FriendContactsActivity.this.isRefresh = false;
            }
            FriendContactsActivity.this.isLoadingData = false;
          }
        }
      }
      .start();
    }
  }

  /**
   * Reads the stored contact list. If it is empty, the full list is fetched from the server with
   * an empty last time. The list is then sorted by follow state and delivered as message 7.
   */
  public void getDataFromCache(boolean showProgress)
  {
    if (!this.isLoadingData)
    {
      this.isLoadingData = true;
      new Thread()
      {
        @Override
        public void run()
        {
          List contacts = ChattingUtil.getInstance().readCacheContactList();
          if (contacts.size() <= 0)
            contacts = ChattingUtil.getInstance().getContactListFromServer("").friendContactBeans;
          FriendContactsActivity.this.sortFriendByFollow(contacts);
          Message message = FriendContactsActivity.this.handler.obtainMessage();
          message.what = 7;
          message.obj = contacts;
          if (FriendContactsActivity.this.isRefresh)
          {
            FriendContactsActivity.this.handler.post(new Runnable()
            {
              @Override
              public void run()
              {
                FriendContactsActivity.this.pullRefreshListView.onRefreshComplete();
              }
            });
            FriendContactsActivity.this.isRefresh = false;
          }
          // Cleared before the message is sent, because handler case 7 immediately calls
          // getDataFromNet, which would return early while the flag is still set.
          FriendContactsActivity.this.isLoadingData = false;
          FriendContactsActivity.this.handler.sendMessage(message);
        }
      }
      .start();
    }
  }

  /**
   * Asks the server only for contacts changed since the stored last contact time and posts them as
   * message 8 for merging. Unlike getDataFromCache, it sends the message before clearing the
   * guard.
   */
  public void getDataFromNet()
  {
    if (!this.isLoadingData)
    {
      this.isLoadingData = true;
      new Thread()
      {
        @Override
        public void run()
        {
          String lastContactTime = EcalendarPrefs.create(ApplicationManager.appContext).getLastContactTime();
          List<FriendContactBean> contacts = ChattingUtil.getInstance().getContactListFromServer(lastContactTime).friendContactBeans;
          Message message = FriendContactsActivity.this.handler.obtainMessage();
          message.what = 8;
          message.obj = contacts;
          FriendContactsActivity.this.handler.sendMessage(message);
          if (FriendContactsActivity.this.isRefresh)
          {
            FriendContactsActivity.this.handler.post(new Runnable()
            {
              @Override
              public void run()
              {
                FriendContactsActivity.this.pullRefreshListView.onRefreshComplete();
              }
            });
            FriendContactsActivity.this.isRefresh = false;
          }
          FriendContactsActivity.this.isLoadingData = false;
        }
      }
      .start();
    }
  }

  /**
   * Loads one unpaged list of visitors. Each element of the "data" array is turned into a bean,
   * and the whole set is posted as message 1, like a contact page. Empty data posts an empty bean,
   * so the empty view shows. A JSON error posts 4, and finally still releases the guard.
   */
  public void getVisitData()
  {
    if (!this.isLoadingData)
    {
      this.isLoadingData = true;
      new Thread()
      {
        @Override
        public void run()
        {
          Map params = new LinkedHashMap();
          params.put("app_key", "YOUR_APP_KEY");
          // visit_type 1 asks about the thread and any other positive value about targetUid. The
          // URL chosen below follows the same test.
          if (FriendContactsActivity.this.visit_type == 1)
            params.put("thread_id", FriendContactsActivity.this.thread_id);
          else
            params.put("target_uid", FriendContactsActivity.this.targetUid);
          params.put("uid", FriendContactsActivity.this.UID);
          params.put("auth_token", AppUtils.getAuthToken(FriendContactsActivity.this.getApplicationContext()));
          params.put("local_svc_version", "" + AppUtils.getVersionCode(FriendContactsActivity.this.getApplicationContext()));
          FriendContactsListBean visitorsBean = new FriendContactsListBean();
          try
          {
            String response = ApiClient.getInstance(FriendContactsActivity.this.getApplicationContext()).requestSignedUrl(FriendContactsActivity.this.visit_type == 1 ? UrlConstants.threadVisitUrl : UrlConstants.userVisitUrl, params);
            JSONObject responseJson = new JSONObject(response);
            if (responseJson.optString("status").equals("1000"))
            {
              FriendContactsActivity.this.hasNextPage = false;
              String data = responseJson.optString("data");
              if (!TextUtils.isEmpty(data))
              {
                JSONArray visitors = new JSONArray(data);
                for (int i = 0; i < visitors.length(); i++)
                {
                  FriendContactBean visitor = new FriendContactBean();
                  visitor.jsonToBean(visitors.getJSONObject(i));
                  visitorsBean.friendContactBeans.add(visitor);
                }
              }
              Message message = FriendContactsActivity.this.handler.obtainMessage();
              message.what = 1;
              message.obj = visitorsBean;
              FriendContactsActivity.this.handler.sendMessage(message);
            }
            else
            {
              FriendContactsActivity.this.handler.sendEmptyMessage(4);
            }
          }
          catch (JSONException e)
          {
            FriendContactsActivity.this.handler.sendEmptyMessage(4);
            return;
          }
          finally
          {
            if (FriendContactsActivity.this.isRefresh)
            {
              FriendContactsActivity.this.handler.post(new Runnable()
              {
                @Override
                public void run()
                {
                  FriendContactsActivity.this.pullRefreshListView.onRefreshComplete();
                }
              });
              FriendContactsActivity.this.isRefresh = false;
            }
            FriendContactsActivity.this.isLoadingData = false;
          }
        }
      }
      .start();
    }
  }

  @Override
  public void onClick(View clickedView)
  {
    // Clearing the search text fires onTextChanged, which restores the full list and hides the
    // clear icon.
    if (clickedView == this.btn_back)
      finish();
    else if (clickedView == this.iv_new_contact)
      startActivity(new Intent(this, SearchUserActivity.class));
    else if (clickedView == this.mIVClearSearch)
      this.mEditTextSearch.setText("");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.guanzhu_and_fensi_activity);
    isContactChange = false;
    this.width = getResources().getDisplayMetrics().widthPixels;
    this.targetUid = getIntent().getStringExtra("targetUid");
    this.isSelectContact = getIntent().getBooleanExtra("isSelectContact", false);
    this.thread_id = getIntent().getStringExtra("thread_id");
    this.visit_type = getIntent().getIntExtra("visit_type", 0);
    this.ll_root = ((LinearLayout)findViewById(R.id.linearLayout_root));
    // type is 1 only when the signed-in uid equals the requested targetUid. A missing targetUid
    // compares unequal, giving type 0.
    this.UID = UserSettings.getInstance(this).getUid();
    if (this.UID.equals(this.targetUid))
      this.type = 1;
    else
      this.type = 0;
    // pre must be set before Init starts a load, because handler cases 1, 7 and 8 write through
    // it.
    this.pre = EcalendarPrefs.create(getApplicationContext());
    Init();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Reloads the own list from the cache, without progress, only after isContactChange was
    // raised. Visitor and follow lists are never reloaded here.
    if ((this.type == 1) && (isContactChange) && (this.visit_type == 0))
    {
      isContactChange = false;
      if ((this.type == 1) && (this.visit_type == 0))
        getDataFromCache(false);
      else if (this.visit_type != 0)
        getVisitData();
    }
  }

  /**
   * A refresh request with what equal to 1 reloads the contact list from the cache.
   */
  @Override
  public void refresh(int what, Object data, boolean flag)
  {
    if (what == 1)
      getDataFromCache(false);
  }

  /**
   * Binds rows from a list it holds by reference, as given by setData, so the handler and
   * filterData share the list objects. The holder field holds the most recently bound row's views.
   */
  class MyHipsterAdapter extends CacheOnlyAdapter
  {
    final FriendContactsActivity activity;
    Holder holder;
    private List<FriendContactBean> friendContactBeans = new ArrayList<FriendContactBean>();

    public MyHipsterAdapter(FriendContactsActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public int getCount()
    {
      return this.friendContactBeans.size();
    }

    public List<FriendContactBean> getData()
    {
      return this.friendContactBeans;
    }

    @Override
    public Object getItem(int position)
    {
      return this.friendContactBeans.get(position);
    }

    @Override
    public long getItemId(int position)
    {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
      // New rows inflate the layout and cache their views in a Holder stored as the tag. Recycled
      // rows reuse that Holder.
      if (convertView == null)
      {
        this.holder = new Holder();
        convertView = this.activity.getLayoutInflater().inflate(R.layout.fragment_hipster_item, null);
        this.holder.iv_logo = ((ETNetworkImageView)convertView.findViewById(R.id.imageView1));
        this.holder.tv_add = ((BaseTextView)convertView.findViewById(R.id.textView1));
        this.holder.tv_name = ((BaseTextView)convertView.findViewById(R.id.tv_name));
        this.holder.iv_level = ((ImageView)convertView.findViewById(R.id.iv_level));
        this.holder.iv_renzheng = ((ImageView)convertView.findViewById(R.id.iv_renzheng));
        this.holder.layout_num = ((LinearLayout)convertView.findViewById(R.id.layout_num));
        this.holder.tv_like_num = ((BaseTextView)convertView.findViewById(R.id.tv_fans_num));
        this.holder.tv_thread_num = ((BaseTextView)convertView.findViewById(R.id.tv_xuan_num));
        this.holder.tv_time = ((BaseTextView)convertView.findViewById(R.id.tv_time));
        this.holder.progressBar1 = ((ProgressBar)convertView.findViewById(R.id.progressBar1));
        this.holder.re_sister = ((RelativeLayout)convertView.findViewById(R.id.re_sister));
        this.holder.tv_sister = ((BaseTextView)convertView.findViewById(R.id.tv_sister));
        this.holder.iv_logo.setDisplayMode(ImageShape.ROUNDED);
        convertView.setTag(this.holder);
      }
      else
      {
        this.holder = ((Holder)convertView.getTag());
      }
      final FriendContactBean bean = this.friendContactBeans.get(position);
      // Hidden on every bind. The redraw after a follow request (message 5) is what clears the
      // row's spinner.
      this.holder.progressBar1.setVisibility(View.GONE);
      if (bean != null)
      {
        this.holder.tv_name.setText(bean.nick_name);
        // Own list: no counts and no time. Visitors: visit time. Follow lists of other users: the
        // two counters.
        if ((this.activity.type == 1) && (this.activity.visit_type == 0))
        {
          this.holder.layout_num.setVisibility(View.GONE);
          this.holder.tv_time.setVisibility(View.GONE);
        }
        else if (this.activity.visit_type > 0)
        {
          this.holder.layout_num.setVisibility(View.GONE);
          this.holder.tv_time.setVisibility(View.VISIBLE);
          this.holder.tv_time.setText("" + bean.visitor_time);
        }
        else
        {
          this.holder.layout_num.setVisibility(View.VISIBLE);
          this.holder.tv_time.setVisibility(View.GONE);
          this.holder.tv_like_num.setText("" + bean.sister_num);
          this.holder.tv_thread_num.setText("" + bean.thread_number);
        }
        // user_group 1 shows iv_renzheng instead of a level. The level icon appears only in
        // visitor lists.
        if (bean.user_group == 1)
        {
          this.holder.iv_renzheng.setVisibility(View.VISIBLE);
          this.holder.iv_level.setVisibility(View.GONE);
        }
        else
        {
          if (this.activity.visit_type > 0)
          {
            this.holder.iv_level.setVisibility(View.VISIBLE);
            this.holder.iv_level.setImageResource(AppUtils.getLevelIcon(bean.user_level));
          }
          else
          {
            this.holder.iv_level.setVisibility(View.GONE);
          }
          this.holder.iv_renzheng.setVisibility(View.GONE);
        }
        // The signed-in user's own row gets no follow button.
        if ((!TextUtils.isEmpty(this.activity.UID)) && (this.activity.UID.equals(bean.uid)))
        {
          this.holder.re_sister.setVisibility(View.GONE);
        }
        else
        {
          this.holder.re_sister.setVisibility(View.VISIBLE);
          // 2 shows the mutual label, 1 the followed label, and anything else the follow label
          // with a plus icon.
          if (bean.is_follow == 2)
          {
            this.holder.tv_sister.setText(this.activity.getResources().getString(R.string.mutual_follow));
            this.holder.tv_sister.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
          }
          else if (bean.is_follow == 1)
          {
            this.holder.tv_sister.setText(this.activity.getResources().getString(R.string.my_follow));
            this.holder.tv_sister.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
          }
          else
          {
            this.holder.tv_sister.setText(this.activity.getResources().getString(R.string.follow));
            this.holder.tv_sister.setCompoundDrawablesWithIntrinsicBounds(this.activity.getResources().getDrawable(R.drawable.ic_plus), null, null, null);
          }
        }
        this.holder.iv_logo.setImageUrl(bean.avatar, R.drawable.person_default_round);
        // The button's tag carries its row's spinner, so the click handler can show it without the
        // holder, which may by then belong to another row.
        this.holder.re_sister.setTag(this.holder.progressBar1);
        this.holder.re_sister.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(final View clickedView)
          {
            AppUtils.log("hahaha add");
            // Any positive state asks for confirmation before the request. A state of 0 or below
            // sends it at once.
            if (bean.is_follow > 0)
            {
              // ask before unfollowing
              TwoButtonDialog confirmDialog = new TwoButtonDialog(MyHipsterAdapter.this.activity);
              confirmDialog.setTitle(MyHipsterAdapter.this.activity.getResources().getString(R.string.notice));
              confirmDialog.setMessage(MyHipsterAdapter.this.activity.getResources().getString(R.string.msg_confirm_unfollow));
              confirmDialog.setPositiveButton(MyHipsterAdapter.this.activity.getResources().getString(R.string.btn_ok), new View.OnClickListener()
              {
                @Override
                public void onClick(View buttonView)
                {
                  ProgressBar progressBar = (ProgressBar)clickedView.getTag();
                  if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);
                  // Blocks repeat taps while the request runs. Rebinding the row sets a new click
                  // listener, which makes the view clickable again.
                  clickedView.setClickable(false);
                  MyHipsterAdapter.this.activity.addAndDeleteFollow(bean, position);
                }
              });
              confirmDialog.setNegativeButton(MyHipsterAdapter.this.activity.getResources().getString(R.string.btn_cancel), new View.OnClickListener()
              {
                @Override
                public void onClick(View buttonView)
                {
                }
              });
              confirmDialog.show();
            }
            else
            {
              ProgressBar progressBar = (ProgressBar)clickedView.getTag();
              if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
              clickedView.setClickable(false);
              MyHipsterAdapter.this.activity.addAndDeleteFollow(bean, position);
            }
          }
        });
      }
      return convertView;
    }

    public void setData(List<FriendContactBean> list)
    {
      this.friendContactBeans = list;
    }

    /**
     * Views of one row, kept in the row's tag so recycled rows skip findViewById.
     */
    class Holder
    {
      ImageView iv_level;
      ETNetworkImageView iv_logo;
      ImageView iv_renzheng;
      LinearLayout layout_num;
      ProgressBar progressBar1;
      RelativeLayout re_sister;
      BaseTextView tv_add;
      BaseTextView tv_like_num;
      BaseTextView tv_name;
      BaseTextView tv_sister;
      BaseTextView tv_thread_num;
      BaseTextView tv_time;

      Holder()
      {
      }
    }
  }
}
