/*
 * Wraps a three-button dialog built from a layout with a title, an icon and positive, negative and
 * neutral buttons. show wires each button to its ConfirmCallback method and then dismisses the
 * dialog. A button press therefore reports its own method first and onDismiss afterwards through
 * the dismiss listener.
 */
package cn.ralvitor.ecalendar.common;

import cn.ralvitor.ecalendar.R;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

public class ConfirmDialog {

    Dialog dialog;
    private Context context;
    private ImageView iconView;
    private BaseButton positiveButton,neutralButton,negativeButton;
    private BaseTextView titleView;

    public ConfirmDialog(Context context) {
        this.context = context;
        this.dialog = new Dialog(this.context,R.style.no_background_dialog);
        View v = LayoutInflater.from(context).inflate(R.layout.three_btn_dialog,null);
        this.titleView = (BaseTextView) v.findViewById(R.id.textView_threeBtn);
        this.iconView = (ImageView) v.findViewById(R.id.imageView_threeBtn);
        this.positiveButton = (BaseButton) v.findViewById(R.id.btn_threeBtn_1);
        // The neutral button is the layout's third button and the negative one its second, so the
        // ids do not follow the on-screen order of the fields.
        this.neutralButton = (BaseButton) v.findViewById(R.id.btn_threeBtn_3);
        this.negativeButton = (BaseButton) v.findViewById(R.id.btn_threeBtn_2);
        // Taps outside do not close the dialog, so the buttons are the usual way out.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setContentView(v);
    }

    public void show(final ConfirmCallback callback) {
        // Listeners are replaced on each show call, so only the latest callback receives events.
        dialog.setOnDismissListener(new DismissListener(this, callback));
        positiveButton.setOnClickListener(new PositiveClickListener(this, callback));
        negativeButton.setOnClickListener(new NegativeClickListener(this, callback));
        neutralButton.setOnClickListener(new NeutralClickListener(this, callback));
        dialog.show();
    }

}
