/*
 * Refreshes the cached chat contact and chat group lists from the server, one after the other, and
 * runs off the UI thread through run(). Both lists follow one pattern. With an empty cache it
 * fetches the whole list by passing an empty since-time and stores it. Otherwise it fetches
 * changes since the last time kept in EcalendarPrefs, merges them into the cached list and stores
 * the merged list.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.chat.item.ChatGroupListItemBean;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

import java.util.ArrayList;
import java.util.List;

class ContactSyncRunnable
  implements Runnable
{
  final LoadingActivity activity;

  ContactSyncRunnable(LoadingActivity activity)
  {
    this.activity = activity;
  }
  
  public void run()
  {
    List<FriendContactBean> cachedContacts = ChattingUtil.getInstance().readCacheContactList();
    if (cachedContacts.size() <= 0)
    {
      List<FriendContactBean> allContacts = ChattingUtil.getInstance().getContactListFromServer("").friendContactBeans;
      ChattingUtil.getInstance().storeHttpData4List(allContacts);
    }
    else
    {
      String lastContactTime = EcalendarPrefs.create(ApplicationManager.appContext).getLastContactTime();
      List<FriendContactBean> changedContacts = ChattingUtil.getInstance().getContactListFromServer(lastContactTime).friendContactBeans;
      if ((cachedContacts != null) && (cachedContacts.size() > 0))
      {
        // changeContact is given the cached list and the server changes, and the cached list is
        // what gets stored next, so it must hold the merged result afterwards.
        ChattingUtil.getInstance().changeContact(cachedContacts, (ArrayList)changedContacts);
        ChattingUtil.getInstance().storeHttpData4List(cachedContacts);
      }
    }
    ArrayList<ChatGroupListItemBean> cachedGroups = ChattingUtil.getInstance().readCacheChatGroupList();
    if (cachedGroups.size() > 0)
    {
      String lastGroupListTime = EcalendarPrefs.create(ApplicationManager.appContext).getLastGroupListTime();
      ArrayList<ChatGroupListItemBean> changedGroups = ChattingUtil.getInstance().getChatGroupListFromServer(lastGroupListTime);
      // The group cache is merged and stored again only when the server returned changes. A null
      // or empty result leaves the cache as it was.
      if ((changedGroups != null) && (changedGroups.size() > 0))
      {
        ChattingUtil.getInstance().changeChatGroupList(cachedGroups, changedGroups);
        if (cachedGroups != null) {
          ChattingUtil.getInstance().storeHttpData4ChatGroupList(cachedGroups);
        }
      }
    }
    else
    {
      AppUtils.log("i", "LoadingActivity", "姐妹圈<请求网络>");
      ArrayList<ChatGroupListItemBean> allGroups = ChattingUtil.getInstance().getChatGroupListFromServer("");
      // A null full-list result is not stored, so the group cache stays empty and the next run
      // takes this branch again.
      if (allGroups != null) {
        ChattingUtil.getInstance().storeHttpData4ChatGroupList(allGroups);
      }
    }
  }
}
