/*
 * Applies the results posted to TopicDetailActivityNew's handler. Message 3 shows loadingBar while
 * a follow request runs, 4 parses that request's response, and 5 stores a fetched TagBean and then
 * calls refreshTopicView. Unlike TopicDetailHandler, it makes no isFinishing check and shows a
 * toast only on failure, not when a follow or unfollow succeeds.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.TabPagerFragment;
import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class TopicDetailNewHandler extends Handler {
    final TopicDetailActivityNew activity;

    TopicDetailNewHandler(TopicDetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                this.activity.loadingBar.setVisibility(View.VISIBLE);
                return;
            // follow / unfollow result
            case 4:
                // loadingBar is hidden first, so it disappears on every outcome, including an
                // empty or malformed response.
                this.activity.loadingBar.setVisibility(View.GONE);
                String result = (String) msg.obj;
                if (TextUtils.isEmpty(result)) {
                    AppUtils.showToast(this.activity.getApplicationContext(), R.string.toast_follow_topic_fail);
                    return;
                }
                try {
                    // On status "1000", followState flips: 0 becomes 1 and any other value becomes
                    // 0. tagBean and the bottom follow label are then updated to match. The label
                    // reads my_follow with no icon when followed, and follow with a plus icon
                    // otherwise.
                    if ("1000".equals(new JSONObject(result).optString("status"))) {
                        TabPagerFragment.refreshSquareTab = true;
                        if (this.activity.followState == 0) {
                            this.activity.followState = 1;
                        } else {
                            this.activity.followState = 0;
                        }
                        if (this.activity.tagBean != null) {
                            this.activity.tagBean.is_follow = this.activity.followState;
                        }
                        if (this.activity.followState == 1) {
                            this.activity.followTextBottom.setText(this.activity.getResources().getString(R.string.my_follow));
                            this.activity.followTextBottom.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            return;
                        }
                        this.activity.followTextBottom.setCompoundDrawablesWithIntrinsicBounds(this.activity.mActivity.getResources().getDrawable(R.drawable.ic_plus), null, null, null);
                        this.activity.followTextBottom.setText(this.activity.getResources().getString(R.string.follow));
                        return;
                    }
                    AppUtils.showToast(this.activity.getApplicationContext(), R.string.toast_follow_topic_fail);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.showToast(this.activity.getApplicationContext(), R.string.toast_follow_topic_fail);
                    return;
                }
            case 5:
                // TagInfoThread posts this message with a parsed TagBean. It is stored first, so
                // refreshTopicView works from the new tag.
                this.activity.tagBean = (TagBean) msg.obj;
                this.activity.refreshTopicView();
                return;
            default:
                return;
        }
    }
}
