package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.bean.AdDex15Bean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.settings.AppsAndGameActivity;

import org.json.JSONObject;

/**
 * Click handler for one ad row. The position indexes adList at click time, so the list must still
 * hold that index.
 */
class AdItemClickListener
  implements View.OnClickListener
{
  final CalendarHomeFragment fragment;
  final int position;

  AdItemClickListener(CalendarHomeFragment paramAdsFragment, int paramInt)
  {
    this.fragment = paramAdsFragment;
    this.position = paramInt;
  }
  
  public void onClick(View v)
  {
    // Records the click as event type 1 before choosing where to go.
    this.fragment.peacockManager.recordAdEvent(this.fragment.getActivity().getApplicationContext(), ((AdDex15Bean)this.fragment.adList.get(this.position)).id, 1);
    // Type 1 without an action URL opens the app list titled by the ad; with a URL it opens the
    // web view. Type 2 does nothing beyond recording the click.
    if (((AdDex15Bean)this.fragment.adList.get(this.position)).beanType == 1)
    {
      if (TextUtils.isEmpty(((AdDex15Bean)this.fragment.adList.get(this.position)).actionUrl))
      {
        Intent localIntent = new Intent(this.fragment.getActivity(), AppsAndGameActivity.class);
        localIntent.putExtra("title", ((AdDex15Bean)this.fragment.adList.get(this.position)).title);
        this.fragment.startActivity(localIntent);
      }
      else
      {
        Intent localIntent = new Intent(this.fragment.context, WebViewActivity.class);
        localIntent.putExtra("webUrl", ((AdDex15Bean)this.fragment.adList.get(this.position)).actionUrl);
        localIntent.putExtra("requireUserid", ((AdDex15Bean)this.fragment.adList.get(this.position)).requireUserid);
        this.fragment.context.startActivity(localIntent);
      }
    }
    else if (((AdDex15Bean)this.fragment.adList.get(this.position)).beanType != 2)
    {
      Intent localIntent = new Intent(this.fragment.context, WebViewActivity.class);
      String str1 = ((AdDex15Bean)this.fragment.adList.get(this.position)).actionUrl;
      // For matching URLs the stored location is appended with "?" or "&", depending on whether a
      // query already exists. For example "a?x=1" becomes "a?x=1&lon=..&lat=..". Missing keys give
      // empty values.
      if (str1.contains("58.com"))
      {
        JSONObject localJSONObject = AppSettings.getInstance(this.fragment.context).getLocationJson();
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append(str1).append(str1.contains("?") ? "&lon=" : "?lon=").append(localJSONObject.optString("lon", "")).append("&lat=").append(localJSONObject.optString("lat", ""));
        str1 = localStringBuilder.toString();
      }
      localIntent.putExtra("webUrl", str1);
      localIntent.putExtra("requireUserid", ((AdDex15Bean)this.fragment.adList.get(this.position)).requireUserid);
      // adId is passed only on this branch, boxed as a Long.
      localIntent.putExtra("adId", Long.valueOf(((AdDex15Bean)this.fragment.adList.get(this.position)).id));
      this.fragment.context.startActivity(localIntent);
    }
  }
}
