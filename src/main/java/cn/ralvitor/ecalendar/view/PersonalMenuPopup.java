package cn.ralvitor.ecalendar.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseTextView;

/**
 * The overflow menu of another user's profile, shown below the anchor as soon as it is built.
 * Each row reports its menu position: 0 report, 5 report as severe, 1 message, 2 blacklist (mode
 * 0) or remove from the blacklist (mode 1), 4 recommend to a chat contact.
 */
public class PersonalMenuPopup implements View.OnClickListener {
    private static final int[] POSITIONS = {0, 5, 1, 2, 4};
    private static final int[] LABELS = {R.string.personal_menu_report, R.string.personal_menu_report_severe,
            R.string.personal_menu_chat, R.string.personal_menu_blacklist, R.string.personal_menu_recommend};
    private final PopupWindow popupWindow;
    private final BaseTextView[] rows = new BaseTextView[POSITIONS.length];
    private OnMenuItemSelectListener listener;

    public PersonalMenuPopup(View anchor, Activity activity, int width, int height) {
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(0xffffffff);
        for (int i = 0; i < POSITIONS.length; i++) {
            rows[i] = new BaseTextView(activity);
            rows[i].setText(LABELS[i]);
            rows[i].setGravity(Gravity.CENTER);
            rows[i].setTag(POSITIONS[i]);
            rows[i].setOnClickListener(this);
            menu.addView(rows[i], new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        popupWindow = new PopupWindow(menu, width, height);
        // A background lets outside touches and the back key dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        show(anchor);
    }

    public void show(View anchor) {
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Mode 1 turns the blacklist row into "remove from the blacklist".
     */
    public void setMode(int mode) {
        rows[3].setText(mode == 1 ? R.string.personal_menu_unblacklist : R.string.personal_menu_blacklist);
    }

    /**
     * State 1 offers the message row; any other state hides it.
     */
    public void setMenuState(int state) {
        rows[2].setVisibility(state == 1 ? View.VISIBLE : View.GONE);
    }

    public void setPopupHeight(int height) {
        popupWindow.setHeight(height);
        if (popupWindow.isShowing()) {
            popupWindow.update(popupWindow.getWidth(), height);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        if (listener != null) {
            listener.onMenuItemSelected(v, (Integer) v.getTag());
        }
    }
}
