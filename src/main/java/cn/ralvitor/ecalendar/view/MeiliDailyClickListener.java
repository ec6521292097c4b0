package cn.ralvitor.ecalendar.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.MeiliDailyBean;
import cn.ralvitor.ecalendar.tools.meili.ThreadMediaDetailActivity;

class MeiliDailyClickListener implements View.OnClickListener {

    final MeiliCardView owner;

    MeiliDailyClickListener(MeiliCardView meiliCardView) {
        owner = meiliCardView;
    }

    @Override
    public void onClick(View v) {

        // Taps on other views, or before data is set, are ignored. data must be a MeiliDailyBean,
        // since it is cast below.
        if (v == owner.rootLayout && owner.data != null) {
            try {
                String type = ((MeiliDailyBean) owner.data).type;
                String target = owner.data.target;
                if (!TextUtils.isEmpty(target)) {
                    // The target is URL-decoded before parsing, so an encoded query such as id%3D5
                    // still yields id. The web view, however, receives the raw target.
                    Uri uri = Uri.parse(Uri.decode(target));
                    if (target.startsWith("meili://health_single")) {
                        String id;
                        Intent intent;
                        // Media types pass isFromIndex, while text types pass the title and cover
                        // instead. Both need a non-empty id query parameter, or nothing opens.
                        if ("PHOTO".equals(type) || "VOTE".equals(type) || "AUDIO".equals(type)) {
                            id = uri.getQueryParameter("id");
                            if (!TextUtils.isEmpty(id)) {
                                intent = new Intent(owner.context, ThreadMediaDetailActivity.class);
                                intent.putExtra("id", id);
                                intent.putExtra("cardId", owner.cardId);
                                intent.putExtra("isFromIndex", true);
                                owner.context.startActivity(intent);
                            }
                        } else if ("RTEXT".equals(type) || "SYMPTOMS".equals(type)) {
                            id = uri.getQueryParameter("id");
                            if (!TextUtils.isEmpty(id)) {
                                intent = new Intent(owner.context, ThreadMediaDetailActivity.class);
                                intent.putExtra("id", id);
                                intent.putExtra("title", owner.titleText);
                                intent.putExtra("cardId", owner.cardId);
                                intent.putExtra("sharePic", owner.coverUrl);
                                owner.context.startActivity(intent);
                            }
                        } else if (!"TASK".equals(type) && !"VIDEO".equals(type) && "URL".equals(type)) {
                            intent = new Intent(owner.context, WebViewActivity.class);
                            intent.putExtra("webTitle", ((MeiliDailyBean) owner.data).title);
                            intent.putExtra("webUrl", target);
                            owner.context.startActivity(intent);
                        }
                    } else if (target.startsWith("http")) {
                        Intent intent = new Intent(owner.context, WebViewActivity.class);
                        intent.putExtra("webTitle", ((MeiliDailyBean) owner.data).title);
                        intent.putExtra("webUrl", target);
                        owner.context.startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
