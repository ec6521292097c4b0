/*
 * Handles a sign pick from the list. Type 1 stores the chosen index and reloads the saved sign,
 * and every pick then hides the picker view.
 */
package cn.ralvitor.ecalendar.tools.astro;

import cn.ralvitor.ecalendar.CalendarHomeFragment;

class AstroActivityPickListener implements AstroPickListener {
    final AstroActivity activity;
    
    AstroActivityPickListener(final AstroActivity _activity) {
        this.activity = _activity;
    }
    
    @Override
    public void onPicked(final int type, final int index) {
        if (type == 1) {
            CalendarHomeFragment.pendingAdRefresh = true;
            this.activity.signIndex = index;
            this.activity.loadSavedSign();
        }
        this.activity.showAstroView(false);
    }
}
