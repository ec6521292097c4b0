package cn.ralvitor.ecalendar.tools.todo;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Hides or shows the editor's bottom bar and ring layout as the soft keyboard appears and
 * disappears.
 */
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
        // Layout passes are ignored until an enable runnable sets inputReady.
        if (activity.enabled) {
            int i = rootLayout.getRootView().getHeight();
            int j = rootLayout.getHeight();
            // A height difference above 100 px means the soft keyboard is shown
            if (i - j > 100) {
                // Example: root 1920 px and layout 1200 px differ by 720, so the keyboard counts
                // as shown. The bar stays only while contentEdit has focus; the ring layout is
                // always hidden.
                if (!activity.contentEdit.hasFocus())
                    activity.bottomLayout.setVisibility(8);
                activity.ringLayout.setVisibility(8);
            } else {
                activity.bottomLayout.setVisibility(0);
            }
        }
    }
}
