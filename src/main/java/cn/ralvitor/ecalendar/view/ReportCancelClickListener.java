/*
 * Holds threadView but never reads it; attaching it makes a view clickable with no effect.
 */
package cn.ralvitor.ecalendar.view;

import android.view.View;

class ReportCancelClickListener
        implements View.OnClickListener {

    final ThreadCommentView threadView;

    ReportCancelClickListener(ThreadCommentView threadview) {
        super();
        threadView = threadview;
    }

    @Override
    public void onClick(View v) {
        // Consumes the click without any action.
    }
}
