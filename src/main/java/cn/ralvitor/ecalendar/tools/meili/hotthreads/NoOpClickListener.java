/*
 * onClick has an empty body, so a view given this listener takes taps and does nothing.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.view.View;

/**
 * 空点击监听器，用于屏蔽点击事件。
 */
class NoOpClickListener implements View.OnClickListener {
    final ThreadItemView owner;

    NoOpClickListener(ThreadItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {}
}
