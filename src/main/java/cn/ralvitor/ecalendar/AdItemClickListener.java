/*
 * Handles a tap on the home fragment's ad item at a fixed position. It first records an event for
 * the item with the fragment's peacockManager, then picks a screen by the item's beanType. Type 1
 * opens a titled apps-and-games list when the item has no action URL, and a web view of that URL
 * otherwise. Type 2 opens nothing beyond the recorded event. Any other type opens a web view with
 * the URL, which may be extended with location coordinates, and passes the ad id.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.settings.AppsAndGameActivity;

import org.json.JSONObject;

class AdItemClickListener
  implements View.OnClickListener
{
  final CalendarHomeFragment fragment;
  /**
   * Indexes fragment.adList and is read again on every click, so the list must still hold an entry
   * at this position when the tap arrives.
   */
  final int position;

  AdItemClickListener(CalendarHomeFragment fragment, int position)
  {
    this.fragment = fragment;
    this.position = position;
  }
  
  public void onClick(View v)
  {
    // Recorded before any branching, so every click is counted with argument 1, including type 2
    // clicks that open nothing.
    this.fragment.peacockManager.recordAdEvent(this.fragment.getActivity().getApplicationContext(), this.fragment.adList.get(this.position).id, 1);
    if (this.fragment.adList.get(this.position).beanType == 1)
    {
      if (TextUtils.isEmpty(this.fragment.adList.get(this.position).actionUrl))
      {
        Intent intent = new Intent(this.fragment.getActivity(), AppsAndGameActivity.class);
        intent.putExtra("title", this.fragment.adList.get(this.position).title);
        this.fragment.startActivity(intent);
      }
      else
      {
        Intent intent = new Intent(this.fragment.context, WebViewActivity.class);
        intent.putExtra("webUrl", this.fragment.adList.get(this.position).actionUrl);
        intent.putExtra("requireUserid", this.fragment.adList.get(this.position).requireUserid);
        this.fragment.context.startActivity(intent);
      }
    }
    else if (this.fragment.adList.get(this.position).beanType != 2)
    {
      Intent intent = new Intent(this.fragment.context, WebViewActivity.class);
      String url = this.fragment.adList.get(this.position).actionUrl;
      if (url.contains("58.com"))
      {
        JSONObject location = AppSettings.getInstance(this.fragment.context).getLocationJson();
        StringBuilder urlBuilder = new StringBuilder();
        // Uses & when the URL already has a query and ? otherwise, so a.html becomes
        // a.html?lon=X&lat=Y. Keys missing from the stored location JSON give empty values.
        urlBuilder.append(url).append(url.contains("?") ? "&lon=" : "?lon=").append(location.optString("lon", "")).append("&lat=").append(location.optString("lat", ""));
        url = urlBuilder.toString();
      }
      intent.putExtra("webUrl", url);
      intent.putExtra("requireUserid", this.fragment.adList.get(this.position).requireUserid);
      intent.putExtra("adId", Long.valueOf(this.fragment.adList.get(this.position).id));
      this.fragment.context.startActivity(intent);
    }
  }
}
