/*
 * Watches layout passes of the edit screen's root layout and, while the activity is enabled, hides
 * or shows the bottom and ring layouts depending on whether the keyboard looks open.
 */
package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TodoEditActivity activity;
    final RelativeLayout rootLayout;

    KeyboardLayoutListener(TodoEditActivity todoEditActivity, RelativeLayout layout) {
        super();
        activity = todoEditActivity;
        rootLayout = layout;
    }

    @Override
    public void onGlobalLayout() {
        // Until one of the enable runnables sets this flag, layout passes change nothing.
        if (activity.enabled) {
            int rootHeight = rootLayout.getRootView().getHeight();
            int layoutHeight = rootLayout.getHeight();
            // A height difference above 100 px means the soft keyboard is shown
            if (rootHeight - layoutHeight > 100) {
                // The bottom bar stays visible while contentEdit has focus. The ring layout is
                // hidden either way and is not shown again in the else branch.
                if (!activity.contentEdit.hasFocus())
                    activity.bottomLayout.setVisibility(View.GONE);
                activity.ringLayout.setVisibility(View.GONE);
            } else {
                activity.bottomLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
