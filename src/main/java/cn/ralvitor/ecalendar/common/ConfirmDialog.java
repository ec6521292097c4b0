package cn.ralvitor.ecalendar.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

/**
 * Dialog with a title, an icon and three buttons. Each button reports to the callback and then
 * closes the dialog.
 */
public class ConfirmDialog {

    Dialog dialog;
    private Context context;
    private ImageView iconView;
    private BaseButton positiveButton,neutralButton,negativeButton;
    private BaseTextView titleView;

    public ConfirmDialog(Context context) {
        this.context = context;
        this.dialog = new Dialog(this.context,2131492910);
        View v = LayoutInflater.from(context).inflate(2130903332,null);
        this.titleView = (BaseTextView) v.findViewById(2131363213);
        this.iconView = (ImageView) v.findViewById(2131363212);
        this.positiveButton = (BaseButton) v.findViewById(2131363214);
        this.neutralButton = (BaseButton) v.findViewById(2131363215);
        this.negativeButton = (BaseButton) v.findViewById(2131363216);
        // Taps outside do not close it; only a button or a programmatic dismiss does.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setContentView(v);
    }

    /**
     * Each press makes two callback calls: the button's own method, then onDismiss through the
     * dismiss listener. Calling show again replaces all four listeners.
     */
    public void show(final ConfirmCallback callback) {
        dialog.setOnDismissListener(new DismissListener(this, callback));
        positiveButton.setOnClickListener(new PositiveClickListener(this, callback));
        negativeButton.setOnClickListener(new NegativeClickListener(this, callback));
        neutralButton.setOnClickListener(new NeutralClickListener(this, callback));
        dialog.show();
    }

}
