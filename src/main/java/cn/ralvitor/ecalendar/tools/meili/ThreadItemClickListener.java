/*
 * Opens a tapped thread according to its type. URL threads open their go_to address in
 * WebViewActivity. Every other type goes to ThreadMediaDetailActivity, started from the host
 * activity for a result under request code 39168. RTEXT and SYMPTOMS also pass a title and an id.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.ItemBean;

class ThreadItemClickListener implements AdapterView.OnItemClickListener {
    final PersonalThreadFragment fragment;

    ThreadItemClickListener(PersonalThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        try {
            // The list position indexes threadList.items directly; an index out of range throws
            // and is caught below.
            final ItemBean bean = (ItemBean) this.fragment.threadList.items.get(position);
            final Intent intent = new Intent(this.fragment.getActivity(), ThreadMediaDetailActivity.class);
            // A null bean or an empty type makes the tap do nothing.
            if (bean != null && !TextUtils.isEmpty(bean.type)) {
                // RTEXT is matched case-sensitively, SYMPTOMS and url ignore case.
                if (bean.type.equals("RTEXT") || bean.type.equalsIgnoreCase("SYMPTOMS")) {
                    intent.putExtra("beanToString", bean.beanToString());
                    intent.putExtra("position", position);
                    intent.setClass(this.fragment.getActivity(), ThreadMediaDetailActivity.class);
                    intent.putExtra("title", bean.title);
                    // The thread id is sent as a string, for example tid 42 becomes "42".
                    intent.putExtra("id", bean.tid + "");
                    intent.putExtra("isFromIndex", false);
                    this.fragment.getActivity().startActivityForResult(intent, 39168);
                } else if (bean.type.equalsIgnoreCase("url")) {
                    // A url item with an empty go_to does nothing.
                    if (!TextUtils.isEmpty(bean.go_to)) {
                        Intent urlIntent = new Intent(this.fragment.getActivity(), WebViewActivity.class);
                        urlIntent.putExtra("webUrl", bean.go_to);
                        urlIntent.putExtra("requireUserid", bean.require_userid);
                        urlIntent.putExtra("tid", bean.tid);
                        this.fragment.startActivity(urlIntent);
                    }
                } else {
                    // Other types get only the serialized bean and the position, with no title or
                    // id.
                    intent.putExtra("beanToString", bean.beanToString());
                    intent.putExtra("position", position);
                    intent.setClass(this.fragment.getActivity(), ThreadMediaDetailActivity.class);
                    this.fragment.getActivity().startActivityForResult(intent, 39168);
                }
            }
        } catch (Exception e) {
            // Any failure, including a bad position or a detached fragment, is only printed.
            e.printStackTrace();
        }
    }
}
