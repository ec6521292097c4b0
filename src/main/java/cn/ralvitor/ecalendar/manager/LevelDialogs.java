/*
 * Builds and shows three reward dialogs on an Activity. Each is a dimmed Dialog inflated from its
 * own layout, with click listeners from this package that hold the dialog and cancel it. The level
 * dialog's share text starts a screenshot share that travels through the static handler, and
 * ShareResultHandler turns it into a ShareDialog stored in the static shareDialog field. The
 * chest-box and flip dialogs first record the level through UserInfo.updateUserInfoBeanToDB with
 * the value 5. The flip dialog is then shown only if the add-coin preference allows it or the call
 * is an exchange.
 */
package cn.ralvitor.ecalendar.manager;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.ChestBoxBean;
import cn.ralvitor.ecalendar.bean.UserInfo;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.view.FlipView;

public class LevelDialogs {

    /**
     * Shows the level dialog with the icon for the given level. The close icon cancels it, and the
     * share text passes the rl_level_go area to ShareClickListener to be captured and shared.
     */
    public static void showLevelDialog(Activity activity, int level) {
        final Dialog levelDialog = new Dialog(activity, R.style.dialog_theme_dim);
        LinearLayout levelDialogView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_levelstatus_ev, null);

        RelativeLayout rl_level_go = (RelativeLayout) levelDialogView.findViewById(R.id.rl_level_go);
        ImageView iv_level_dengdz = (ImageView) levelDialogView.findViewById(R.id.iv_level_dengdz);
        iv_level_dengdz.setImageResource(AppUtils.getLevelIcon(level));
        ImageView iv_level_dz_close = (ImageView) levelDialogView.findViewById(R.id.iv_level_dz_close);
        iv_level_dz_close.setOnClickListener(new CloseDialogListener(levelDialog));

        BaseTextView tv_level_dz_yt_zf = (BaseTextView) levelDialogView.findViewById(R.id.tv_level_dz_yt_zf);
        tv_level_dz_yt_zf.setOnClickListener(new ShareClickListener(rl_level_go, level, activity, levelDialog));
        levelDialog.setContentView(levelDialogView);
        levelDialog.show();
    }

    /**
     * Shows the chest-box reward dialog. The description fills level_dz_ms with the treasure-box
     * name and the level, and the count shows "+" plus the level, so level 3 displays "+3".
     */
    public static void showChestBoxDialog(Activity activity, int level, ChestBoxBean chestBoxBean) {
        UserInfo userInfo = new UserInfo();
        // The level is written to the database before the dialog is built, so it is recorded even
        // if the dialog is never used.
        userInfo.updateUserInfoBeanToDB(activity, 5, level);
        final Dialog levelDialog = new Dialog(activity, R.style.dialog_theme_dim);
        LinearLayout levelDialogView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_levelstatus1_ev, null);
        BaseTextView tv_level_zs_dz1 = (BaseTextView) levelDialogView.findViewById(R.id.tv_level_zs_dz1);
        BaseTextView tv_level_count = (BaseTextView) levelDialogView.findViewById(R.id.tv_level_count);
        BaseButton btn_share = (BaseButton) levelDialogView.findViewById(R.id.btn_share);
        BaseButton btn_cancel = (BaseButton) levelDialogView.findViewById(R.id.btn_cancel);
        tv_level_zs_dz1.setText(String.format(activity.getResources().getString(R.string.level_dz_ms), activity.getString(R.string.treasure_box), level));
        tv_level_count.setText("+" + level);
        btn_share.setOnClickListener(new ChestShareListener(chestBoxBean, activity, level, levelDialog));
        btn_cancel.setOnClickListener(new DismissDialogListener(levelDialog));
        levelDialog.setContentView(levelDialogView);
        levelDialog.show();
    }

    /**
     * Shared by all calls: ShareResultHandler replaces shareDialog on each share message, and
     * handler is created once per class and receives the messages ShareClickListener posts.
     */
    static ShareDialog shareDialog;
    static Handler handler = new ShareResultHandler();

    /**
     * Shows the coin-flip dialog after recording the level. Returns without showing anything when
     * the user has turned the dialog off, unless isExchange is true.
     */
    public static void showFlipDialog(Activity activity, int level, String propName, boolean isExchange) {
        UserInfo userInfo = new UserInfo();
        userInfo.updateUserInfoBeanToDB(activity, 5, level);
        EcalendarPrefs simplePreferences = EcalendarPrefs.create(activity);
        boolean isShow = simplePreferences.isShowAddCoinDialog();
        // Example: isShow false and isExchange false return here, but the database update above
        // has already run.
        if (!isShow && !isExchange) {
            return;
        }
        final Dialog levelDialog = new Dialog(activity, R.style.dialog_theme_dim);
        LinearLayout levelDialogView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_levelstatus2_ev, null);
        FlipView flipView = (FlipView) levelDialogView.findViewById(R.id.fv_add_coin);
        LinearLayout flipPage1 = (LinearLayout) levelDialogView.findViewById(R.id.flipPage1);
        LinearLayout flipPage2 = (LinearLayout) levelDialogView.findViewById(R.id.flipPage2);
        AppUtils.log("Lip:3D效果");
        BaseTextView tv_level_zs_dz1 = (BaseTextView) levelDialogView.findViewById(R.id.tv_level_zs_dz1);
        BaseTextView tv_level_count = (BaseTextView) levelDialogView.findViewById(R.id.tv_level_count);
        BaseButton btn_share = (BaseButton) levelDialogView.findViewById(R.id.btn_share);
        BaseTextView tv_level_next = (BaseTextView) levelDialogView.findViewById(R.id.tv_level_next);
        tv_level_zs_dz1.setText(String.format(activity.getResources().getString(R.string.level_dz_ms), propName, level));
        tv_level_count.setText("+" + level);
        BaseButton btn_close = (BaseButton) levelDialogView.findViewById(R.id.btn_close);
        // Both pages are removed from the inflated layout before being passed to
        // FlipView.setLayouts; page 1 starts visible and page 2 gone.
        levelDialogView.removeView(flipPage1);
        levelDialogView.removeView(flipPage2);
        flipView.setLayouts(flipPage1, flipPage2);
        flipPage1.setVisibility(View.VISIBLE);
        flipPage2.setVisibility(View.GONE);
        // Next flips with 1 and the close button flips with 0, so the close button does not
        // dismiss the dialog; only btn_share does, through NoRemindClickListener.
        tv_level_next.setOnClickListener(new FlipNextListener(flipView));
        btn_close.setOnClickListener(new FlipPrevListener(flipView));
        CheckBox cbx_no_tip = (CheckBox) levelDialogView.findViewById(R.id.cbx_no_tip);
        // The no-tip checkbox is hidden for exchanges, because the preference does not decide
        // whether exchange dialogs appear.
        if (isExchange) {
            cbx_no_tip.setVisibility(View.GONE);
        } else {
            cbx_no_tip.setVisibility(View.VISIBLE);
        }
        btn_share.setOnClickListener(new NoRemindClickListener(cbx_no_tip, simplePreferences, levelDialog));
        levelDialog.setContentView(levelDialogView);
        levelDialog.show();
    }
}
