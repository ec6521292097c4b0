/*
 * Drives the card's share dialog from messages. Message -1 creates and shows a new dialog with the
 * title and cover. Message 2 later fills in the share link and credits, but only if that dialog is
 * still showing.
 */
package cn.ralvitor.ecalendar.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

class ShareMessageHandler extends Handler {

    final MeiliCardView owner;

    ShareMessageHandler(MeiliCardView meiliCardView) {
        owner = meiliCardView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                if (owner.shareInfo != null) {
                    if (owner.shareInfo.isShowing()) {
                        owner.resolveCoverUrl(true);
                        owner.shareInfo.setContainerVisibility(View.GONE);
                        owner.shareInfo.setShareContent("", TextUtils.isEmpty(owner.titleText) ? owner.getResources().getString(R.string.share_default_thread_title) : owner.titleText, owner.coverUrl, "");
                        // A null obj gives an empty link.
                        owner.shareInfo.setShareLink(msg.obj == null ? "" : (String) msg.obj, "");
                        owner.shareInfo.setCredits(msg.arg1);
                    }
                }
                break;
            case -1:
                owner.resolveCoverUrl(true);
                // Each -1 replaces the stored dialog. The context must be an Activity for this
                // cast.
                owner.shareInfo = new ShareDialog((Activity) owner.context);
                // An empty title falls back to the default thread-title string.
                owner.shareInfo.setShareContent("", TextUtils.isEmpty(owner.titleText) ? owner.getResources().getString(R.string.share_default_thread_title) : owner.titleText, owner.coverUrl, "");
                owner.shareInfo.setContainerVisibility(View.VISIBLE);
                owner.shareInfo.show();
                break;
        }
    }

}
