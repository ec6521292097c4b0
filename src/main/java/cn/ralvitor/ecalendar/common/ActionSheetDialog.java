/*
 * Builds a dialog at full screen width from the action_sheet_dialog layout, with three tappable
 * text views. Each tap reports a fixed index (0, 1 or 2) to an optional ItemClickListener and then
 * dismisses the dialog. setSingleButtonMode picks which of the first two views is visible.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;

public class ActionSheetDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private LinearLayout contentView;
    private BaseTextView secondButton, firstButton;
    private BaseTextView thirdButton;
    private ItemClickListener listener;
    private boolean cancelOnTouchOutside = true;

    public ActionSheetDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.action_sheet_dialog, null);
        // The secondButton field is bound to the view with id firthButton, and firstButton to id
        // secondButton. onClick dispatches on view id, so firstButton reports index 0 and
        // secondButton reports index 1.
        secondButton = (BaseTextView) contentView.findViewById(R.id.firthButton);
        firstButton = (BaseTextView) contentView.findViewById(R.id.secondButton);
        thirdButton = (BaseTextView) contentView.findViewById(R.id.thirdButton);
        secondButton.setOnClickListener(this);
        firstButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        // The width is the display's full pixel width and the height wraps the content, so the
        // sheet spans the screen horizontally.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(contentView);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    // Shows either the first or the second button, hiding the other one
    public void setSingleButtonMode(boolean mode) {
        // Passing true leaves the index-0 view showing and hides the index-1 view; false does the
        // reverse, and the third view is never touched.
        if (!mode) {
            firstButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.VISIBLE);
        } else {
            firstButton.setVisibility(View.VISIBLE);
            secondButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.secondButton:
                // Without a listener, a tap still dismisses the dialog.
                if (null != listener) {
                    listener.onItemClick(v, 0);
                }
                dismiss();
                break;
            case R.id.firthButton:
                if (null != listener) {
                    listener.onItemClick(v, 1);
                }
                dismiss();
                break;
            case R.id.thirdButton:
                if (null != listener) {
                    listener.onItemClick(v, 2);
                }
                dismiss();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dialog.onTouchEvent only gets touches that no view in the window handled, so button taps
        // never arrive here.
        if(cancelOnTouchOutside) {
            dismiss();
        }
        return super.onTouchEvent(event);

    }
}
