/*
 * Click handler set on the controller's container. Its onClick body is empty, so clicks on the
 * container have no effect.
 */
package cn.ralvitor.ecalendar.myday;

import android.view.View;

class MydayClickListener implements View.OnClickListener {
    
    final MydayController controller;
    
    MydayClickListener(MydayController controller) {
        this.controller = controller;
    }
    
    @Override
    public void onClick(View v) {

    }

}
