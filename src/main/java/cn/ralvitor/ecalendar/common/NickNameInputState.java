package cn.ralvitor.ecalendar.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.ralvitor.ecalendar.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Asks for a line of text (mode 0) or a time of day (mode 2). OK hands the text, or today's date
 * with the picked time as "yyyyMMddHHmm", to the callback; the dialog then closes unless the
 * callback found the input wrong and set keepDialogOpen.
 */
public class NickNameInputState extends Dialog implements View.OnClickListener {
    public static boolean keepDialogOpen = false;
    /** Whether the birthday the profile shows is a solar date (else a lunar one). */
    public static boolean isNormalDate = true;
    private final TextView titleText;
    private final EditText contentEdit;
    private final TextView tipText;
    private final TimePicker timePicker;
    private OkCancelCallback callback;
    private int mode;

    public NickNameInputState(Context context) {
        super(context, R.style.mDialog);
        setContentView(R.layout.nick_name_input_dialog);
        titleText = (TextView) findViewById(R.id.tv_title);
        contentEdit = (EditText) findViewById(R.id.et_content);
        tipText = (TextView) findViewById(R.id.tv_tip);
        timePicker = (TimePicker) findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public void setMode(int mode) {
        this.mode = mode;
        contentEdit.setVisibility(mode == 2 ? View.GONE : View.VISIBLE);
        timePicker.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        tipText.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setContent(String content) {
        contentEdit.setText(content);
        contentEdit.setSelection(contentEdit.length());
    }

    public void setTime(int hour, int minute) {
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
    }

    public void setInputCallback(OkCancelCallback callback) {
        this.callback = callback;
    }

    public void showTip(String tip) {
        tipText.setText(tip);
        tipText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            keepDialogOpen = false;
            String content = contentEdit.getText().toString().trim();
            if (mode == 2) {
                Calendar time = Calendar.getInstance();
                time.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                time.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                content = new SimpleDateFormat("yyyyMMddHHmm").format(time.getTime());
            }
            callback.ok_click(content);
            if (!keepDialogOpen) {
                dismiss();
            }
        } else {
            callback.cancel_click();
            dismiss();
        }
    }
}
