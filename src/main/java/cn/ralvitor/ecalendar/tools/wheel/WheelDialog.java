/*
 * Dialog holding one cyclic numeric wheel with five visible items, whose selection is kept in
 * selectedValue. Type 0 offers 2–14, and any other type offers 15–60. The constructor shows the
 * dialog, sets its layout and configures the wheel from currentHour. It then attaches a
 * SelectionChangeListener that rewrites selectedValue on each change. Callers label the two
 * buttons afterwards, and a null listener makes a button just cancel.
 */
package cn.ralvitor.ecalendar.tools.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;

public class WheelDialog extends Dialog {

    private Context   context;
    /**
     * Starts as the passed currentHour, so it holds a value even if the wheel is never moved.
     */
    public int        selectedValue;
    private WheelView wheelView;
    private BaseButton  leftButton;
    private BaseButton  rightButton;
    int               type;

    public WheelDialog(Context context, int currentHour, int type) {
        super(context, R.style.Dialog_Common);
        this.context = context;
        this.selectedValue = currentHour;
        this.type = type;
        // The dialog is shown before its content view is set, and every findViewById below depends
        // on that layout being in place.
        this.show();
        this.setContentView(R.layout.view_dialog_wheel);
        wheelView = (WheelView) findViewById(R.id.wheel_hour_dialog);
        wheelView.setVisibleItems(5);

        leftButton = (BaseButton)findViewById(R.id.btn_dialog_buttomLeft);
        rightButton = (BaseButton)findViewById(R.id.btn_dialog_buttomRight);
        if (type == 0) {
            wheelView.setAdapter(new NumericWheelAdapter(2, 14, "%02d"));
            wheelView.setCyclic(true);
            wheelView.setLabel(this.context.getString(R.string.hour));
            // Index is value minus 2, so currentHour 5 selects item 3; currentHour is expected
            // within 2–14.
            wheelView.setCurrentItem(currentHour - 2);
        } else {
            wheelView.setCyclic(true);
            wheelView.setAdapter(new NumericWheelAdapter(15, 60, "%02d"));
            wheelView.setLabel(this.context.getString(R.string.hour));
            // Index is value minus 15, so currentHour 30 selects item 15; currentHour is expected
            // within 15–60.
            wheelView.setCurrentItem(currentHour - 15);
        }
        bindWheelListener();
    }

    /**
     * Adds wheel changing listener
     */
    private void bindWheelListener() {
        OnWheelChangedListener changedListener = new SelectionChangeListener(this);
        wheelView.addChangingListener(changedListener);
    }


    /**
     * 设置右边按钮内容及监听事件
     */
    public void setRightButton(String text, View.OnClickListener listener) {
        rightButton.setText(text);
        if (listener == null) {
            rightButton.setOnClickListener(new RightCancelListener(this));
        } else {
            rightButton.setOnClickListener(listener);
        }
    }

    /**
     * 设置左边按钮内容及监听事件
     */
    public void setLeftButton(String text, View.OnClickListener listener) {
        leftButton.setText(text);
        if (listener == null) {
            leftButton.setOnClickListener(new LeftCancelListener(this));
        } else {
            leftButton.setOnClickListener(listener);
        }
    }

}
