/*
 * Handles clicks inside AdvanceCycleSelectorView. The two tab layouts swap their left and right
 * backgrounds and load the picker that matches the tab. The two action buttons hand a cancel, or
 * the view's current advanceIndex and cycleIndex, to its SelectorListener.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.view.View;

import cn.ralvitor.ecalendar.R;

class AdvanceCycleClickListener implements View.OnClickListener {
    final AdvanceCycleSelectorView selectorView;

    AdvanceCycleClickListener(AdvanceCycleSelectorView view) {
        selectorView = view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
           case R.id.layout_advance:
                this.selectorView.advanceLayout.setBackgroundResource(R.drawable.selector_box_bg_left);
                this.selectorView.cycleLayout.setBackgroundResource(R.drawable.selector_box_bg_right);
                // advanceSelected and cycleShown work as a pair. Tapping one tab clears the other
                // tab's flag, so going back to that tab rebuilds its fragment, while tapping the
                // tab that is already active only restyles.
                this.selectorView.cycleShown=false;
                if (!this.selectorView.advanceSelected) {
                    this.selectorView.showAdvanceFragment();
                    this.selectorView.advanceSelected=true;
                    return;
                }
                return;
            case R.id.layout_cycle:
                this.selectorView.advanceLayout.setBackgroundResource(R.drawable.selector_box_bg_right);
                this.selectorView.cycleLayout.setBackgroundResource(R.drawable.selector_box_bg_left);
                this.selectorView.advanceSelected = false;
                if (!this.selectorView.cycleShown) {
                    // alternateCycle chooses the interval picker instead of the wheel picker. Both
                    // replace the same container.
                    if (this.selectorView.alternateCycle) {
                        this.selectorView.showCycleOptionFragment();
                    } else {
                        this.selectorView.showCycleFragment();
                    }
                    this.selectorView.cycleShown=true;
                }
                return;
            case R.id.btn_action_negative:
                // With a null listener, both action buttons do nothing, and this class never
                // dismisses the view.
                if (this.selectorView.listener != null) {
                    this.selectorView.listener.cancel();
                }
                return;
            case R.id.btn_action_positive:
                if (this.selectorView.listener != null) {
                    // These indices are the ones the binder callbacks keep up to date as the
                    // pickers move. They are not read from the fragments at click time.
                    this.selectorView.listener.onSelected(this.selectorView.advanceIndex, this.selectorView.cycleIndex);
                    return;
                }
                return;
            // Clicks on the panel's root view, which shares this listener, land here and are
            // ignored.
            default:
                return;
        }
    }
}
