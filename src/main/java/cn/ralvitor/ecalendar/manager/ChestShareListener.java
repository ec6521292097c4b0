/*
 * Click handler for the chest-box reward dialog's share button. When a chest bean is present, it
 * builds a share through ShareHelper: a picture path, formatted text, the bean id, an app tag and
 * a web link. It then cancels the dialog whether or not anything was shared.
 */
package cn.ralvitor.ecalendar.manager;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.ChestBoxBean;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.tools.notebook.ImagePathResolver;
import cn.ralvitor.ecalendar.tools.share.ShareHelper;

final class ChestShareListener implements View.OnClickListener {
    final ChestBoxBean chestBoxBean;
    final Activity activity;
    final int level;
    final Dialog levelDialog;

    ChestShareListener(ChestBoxBean chestBoxBean, Activity activity, int level, Dialog levelDialog) {
        this.chestBoxBean = chestBoxBean;
        this.activity = activity;
        this.level = level;
        this.levelDialog = levelDialog;
    }

    @Override
    public void onClick(View v) {
        if (chestBoxBean != null) {
            ShareHelper shareHelper = new ShareHelper(activity);
            // resolveImagePath returns an array, and only element 0 is used; it is resolved
            // against the thread cache directory at the screen's pixel width.
            String sharePicPath = ImagePathResolver.getInstance().resolveImagePath(chestBoxBean.banner, CachePaths.threadDir, activity.getResources().getDisplayMetrics().widthPixels)[0];
            // When no resolved path comes back (null or empty), the raw banner value is shared
            // instead.
            if (TextUtils.isEmpty(sharePicPath)) {
                sharePicPath = chestBoxBean.banner;
            }
            String shareTxt = String.format(activity.getResources().getString(R.string.share_box_content), chestBoxBean.nick, level + "");
            shareHelper.setShareContent(shareTxt, sharePicPath);
            shareHelper.setShareId(chestBoxBean.id);
            shareHelper.setAppTag("BAG");
            // An empty or null actionUrl is replaced by a fixed address, so the share always
            // carries a link.
            shareHelper.setWebpageInfo(TextUtils.isEmpty(chestBoxBean.actionUrl) ? "www.share.example" : chestBoxBean.actionUrl, "");
            shareHelper.share();
        }
        // Runs even when chestBoxBean is null, so the dialog closes without sharing.
        levelDialog.cancel();
    }
}
