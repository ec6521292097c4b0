package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Refreshes the cached contacts and chat groups. An empty cache gets a full fetch; otherwise only
 * changes since the last stored time are fetched.
 */
class ContactSyncRunnable
  implements Runnable
{
  final LoadingActivity activity;

  ContactSyncRunnable(LoadingActivity paramLoadingActivity)
  {
    this.activity = paramLoadingActivity;
  }
  
  public void run()
  {
    List localList = ChattingUtil.getInstance().readCacheContactList();
    // Empty cache: fetch everything with an empty since-time and store the result.
    if (localList.size() <= 0)
    {
      List localList2 = ChattingUtil.getInstance().getContactListFromServer("").friendContactBeans;
      ChattingUtil.getInstance().storeHttpData4List(localList2);
    }
    else
    {
      String str1 = EcalendarPrefs.create(ApplicationManager.appContext).getLastContactTime();
      List localList3 = ChattingUtil.getInstance().getContactListFromServer(str1).friendContactBeans;
      // Merges the server changes into the cached list, then stores the merged list.
      if ((localList != null) && (localList.size() > 0))
      {
        ChattingUtil.getInstance().changeContact(localList, (ArrayList)localList3);
        ChattingUtil.getInstance().storeHttpData4List(localList);
      }
    }
    ArrayList localArrayList1 = ChattingUtil.getInstance().readCacheChatGroupList();
    // Cached groups exist, so only changes since the last time are fetched. Nothing is stored when
    // the server returns none.
    if (localArrayList1.size() > 0)
    {
      String str2 = EcalendarPrefs.create(ApplicationManager.appContext).getLastGroupListTime();
      ArrayList localArrayList2 = ChattingUtil.getInstance().getChatGroupListFromServer(str2);
      if ((localArrayList2 != null) && (localArrayList2.size() > 0))
      {
        ChattingUtil.getInstance().changeChatGroupList(localArrayList1, localArrayList2);
        if (localArrayList1 != null) {
          ChattingUtil.getInstance().storeHttpData4ChatGroupList(localArrayList1);
        }
      }
    }
    else
    {
      AppUtils.log("i", "LoadingActivity", "姐妹圈<请求网络>");
      // Empty group cache: full fetch. A null result stores nothing.
      ArrayList localArrayList3 = ChattingUtil.getInstance().getChatGroupListFromServer("");
      if (localArrayList3 != null) {
        ChattingUtil.getInstance().storeHttpData4ChatGroupList(localArrayList3);
      }
    }
  }
}
