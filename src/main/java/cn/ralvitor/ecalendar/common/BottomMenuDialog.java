package cn.ralvitor.ecalendar.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;

/**
 * Menu at the bottom of the screen for one item: share, edit and delete (the "extra" buttons),
 * open, and cancel. A tap reports 1..4 to the listener; the listener closes the dialog.
 */
public class BottomMenuDialog extends Dialog implements View.OnClickListener {
    private final Button[] extraButtons = new Button[3];
    private MenuItemSelectListener listener;

    public BottomMenuDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int[] texts = {R.string.share, R.string.edit, R.string.delete, R.string.look_detail, R.string.btn_cancel};
        for (int i = 0; i < texts.length; i++) {
            Button button = new Button(context);
            button.setText(texts[i]);
            button.setId(i + 1);
            button.setOnClickListener(this);
            layout.addView(button);
            if (i < 3) {
                extraButtons[i] = button;
            }
        }
        setContentView(layout);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void setExtraButtonsVisible(boolean visible) {
        for (Button button : extraButtons) {
            button.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setMenuListener(MenuItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == 5 || listener == null) {
            cancel();
        } else {
            listener.onSelect(v.getId());
        }
    }
}
