package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.ItemBean;

/**
 * Opens a clicked feed item. RTEXT, SYMPTOMS and unknown types start ThreadMediaDetailActivity for
 * a result; "url" items open go_to in WebViewActivity.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final PersonalInformationActivity activity;

    ItemClickListener(PersonalInformationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Ignores the header row and negative positions.
        if(i <= 0)
            return;

        try {
            ItemBean itembean;
            // position 0 is the list header
            itembean = (ItemBean)activity.itemList.items.get(i - 1);
            Intent intent = new Intent();
            // Items without a type are ignored.
            if(itembean == null || TextUtils.isEmpty(itembean.type))
                return;

            // "RTEXT" must match exactly; "SYMPTOMS" and "url" match ignoring case.
            if(itembean.type.equals("RTEXT") || itembean.type.equalsIgnoreCase("SYMPTOMS")) {
                intent.putExtra("beanToString", itembean.beanToString());
                // Passes the list position, which is one more than the index into items.
                intent.putExtra("position", i);
                intent.setClass(activity.activity, ThreadMediaDetailActivity.class);
                intent.putExtra("title", itembean.title);
                intent.putExtra("id", (new StringBuilder()).append("").append(itembean.tid).toString());
                intent.putExtra("isFromIndex", false);
                activity.startActivityForResult(intent, 39168);
            }else if(itembean.type.equalsIgnoreCase("url")) {
                // A url item with an empty go_to does nothing.
                if(!TextUtils.isEmpty(itembean.go_to)) {
                    Intent intent1 = new Intent(activity.activity, WebViewActivity.class);
                    intent1.putExtra("webUrl", itembean.go_to);
                    intent1.putExtra("tid", itembean.tid);
                    intent1.putExtra("requireUserid", itembean.require_userid);
                    activity.startActivity(intent1);
                }
            }else {
                intent.putExtra("beanToString", itembean.beanToString());
                intent.putExtra("position", i);
                intent.setClass(activity.activity, ThreadMediaDetailActivity.class);
                activity.startActivityForResult(intent, 39168);
            }
        } catch (Exception exception) {
            // Any failure, such as a position past the end of items, is logged and the click
            // dropped.
            Log.i("etouch", "item click Error");
        }
    }
}
