/*
 * Exposes each item view of a TwoWayView to accessibility services.
 * onInitializeAccessibilityNodeInfo advertises select or clear-selection, click and long-click
 * actions for an item, and performAccessibilityAction carries out those same actions on the owning
 * TwoWayView. Both methods first map the host view back to its adapter position. Both stop for an
 * invalid position, a missing adapter, or a disabled list or item, so the actions offered and the
 * actions honoured stay in step.
 */
package cn.ralvitor.ecalendar.common;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.ListAdapter;

class AccessibilityHelper extends View.AccessibilityDelegate {

    /**
     * The list whose items this delegate serves; every position, selection and click query goes to
     * it rather than to the host view.
     */
    final TwoWayView view;

    AccessibilityHelper(TwoWayView view) {
        super();
        this.view = view;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);

        // The host is an item view, so its adapter position comes from the list; the checks below
        // stop at INVALID_POSITION.
        final int position = view.getPositionForView(host);
        final ListAdapter adapter = view.getAdapter();

        if ((position == AdapterView.INVALID_POSITION) || (adapter == null)) {
            // Cannot perform actions on invalid items
            return;
        }

        if (!view.isEnabled() || !adapter.isEnabled(position)) {
            // Cannot perform actions on disabled items
            return;
        }

        // Exactly one of select or clear-selection is offered, matching the toggle handled in
        // performAccessibilityAction.
        if (position == view.getSelectedItemPosition()) {
            info.setSelected(true);
            info.addAction(AccessibilityNodeInfo.ACTION_CLEAR_SELECTION);
        } else {
            info.addAction(AccessibilityNodeInfo.ACTION_SELECT);
        }

        if (view.isClickable()) {
            info.addAction(AccessibilityNodeInfo.ACTION_CLICK);
            info.setClickable(true);
        }

        if (view.isLongClickable()) {
            info.addAction(AccessibilityNodeInfo.ACTION_LONG_CLICK);
            info.setLongClickable(true);
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle arguments) {
        // The base delegate gets the first chance at the action; the item logic runs only if it
        // declines.
        if (super.performAccessibilityAction(host, action, arguments)) {
            return true;
        }

        final int position = view.getPositionForView(host);
        final ListAdapter adapter = view.getAdapter();

        if ((position == AdapterView.INVALID_POSITION) || (adapter == null)) {
            // Cannot perform actions on invalid items
            return false;
        }

        if (!view.isEnabled() || !adapter.isEnabled(position)) {
            // Cannot perform actions on disabled items
            return false;
        }

        // Looked up before the switch, though only the click and long-click cases pass it on.
        final long id = view.getItemIdAtPosition(position);

        switch (action) {
            case AccessibilityNodeInfo.ACTION_SELECT: {
                // Selecting an item that is already selected, or clearing one that is not
                // selected, returns false, so the action reports that nothing changed.
                if (view.getSelectedItemPosition() != position) {
                    view.setSelection(position);
                    return true;
                }
            } return false;
            case AccessibilityNodeInfo.ACTION_CLEAR_SELECTION: {
                if (view.getSelectedItemPosition() == position) {
                    view.setSelection(AdapterView.INVALID_POSITION);
                    return true;
                }
            } return false;
            // Clicks and long clicks are honoured only while the list itself allows them,
            // mirroring the offers made in the node info.
            case AccessibilityNodeInfo.ACTION_CLICK: {
                if (view.isClickable()) {
                    return view.performItemClick(host, position, id);
                }
            } return false;
            case AccessibilityNodeInfo.ACTION_LONG_CLICK: {
                if (view.isLongClickable()) {
                    return view.performLongPress(host, position, id);
                }
            } return false;
        }

        return false;
    }
}
