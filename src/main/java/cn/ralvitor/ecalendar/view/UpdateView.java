/*
 * Inflates the v_update layout into this frame and wires its btnUpdate button to an
 * UpdateClickListener built on this view. Both constructors store the context before initView,
 * because the inflation reads that field.
 */
package cn.ralvitor.ecalendar.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;

public class UpdateView extends FrameLayout {

    private final String apkUrl = "http://static.example/apps/latest/app_latest.apk";
    Context context;
    private View contentView;

    public UpdateView(Activity context) {
        super(context);
        this.context = context;
        initView();
    }

    public UpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void initView() {

        // initView is public, and each call inflates and adds another copy of the layout.
        contentView = inflate(context, R.layout.v_update, null);

        BaseButton btnUpdate = (BaseButton) contentView.findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(new UpdateClickListener(this));

        addView(contentView);
    }

}
