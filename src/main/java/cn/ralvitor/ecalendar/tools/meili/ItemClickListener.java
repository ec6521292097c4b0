/*
 * Opens the post behind a tapped row of the profile's item list, choosing the screen from the
 * item's type. Rich-text and symptom posts go to the detail screen with a title and an id, url
 * items go to the web view, and every other type goes to the detail screen with only the
 * serialized item. An empty type or a null item opens nothing.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.ItemBean;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final PersonalInformationActivity activity;

    ItemClickListener(PersonalInformationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Taps at position 0 or below never reach the item lookup; for example, row 3 reads items
        // index 2.
        if(position <= 0)
            return;

        try {
            ItemBean item;
            // position 0 is the list header
            item = (ItemBean)activity.itemList.items.get(position - 1);
            Intent intent = new Intent();
            if(item == null || TextUtils.isEmpty(item.type))
                return;

            // RTEXT must match case exactly, while SYMPTOMS matches in any case.
            if(item.type.equals("RTEXT") || item.type.equalsIgnoreCase("SYMPTOMS")) {
                intent.putExtra("beanToString", item.beanToString());
                intent.putExtra("position", position);
                intent.setClass(activity.activity, ThreadMediaDetailActivity.class);
                intent.putExtra("title", item.title);
                intent.putExtra("id", (new StringBuilder()).append("").append(item.tid).toString());
                intent.putExtra("isFromIndex", false);
                activity.startActivityForResult(intent, 39168);
            }else if(item.type.equalsIgnoreCase("url")) {
                // A url item without go_to is ignored rather than opening an empty page.
                if(!TextUtils.isEmpty(item.go_to)) {
                    Intent webIntent = new Intent(activity.activity, WebViewActivity.class);
                    webIntent.putExtra("webUrl", item.go_to);
                    webIntent.putExtra("tid", item.tid);
                    webIntent.putExtra("requireUserid", item.require_userid);
                    activity.startActivity(webIntent);
                }
            }else {
                // The adapter position, not the items index, is passed as position.
                intent.putExtra("beanToString", item.beanToString());
                intent.putExtra("position", position);
                intent.setClass(activity.activity, ThreadMediaDetailActivity.class);
                activity.startActivityForResult(intent, 39168);
            }
        } catch (Exception e) {
            // An out-of-range index, a null list or a failed activity start is only logged here.
            Log.i("etouch", "item click Error");
        }
    }
}
