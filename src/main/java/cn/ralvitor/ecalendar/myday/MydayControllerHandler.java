/*
 * Handler owned by MydayController and handed to background day loads. The switch has no cases, so
 * every message goes straight to the base Handler's handleMessage.
 */
package cn.ralvitor.ecalendar.myday;

import android.os.Handler;
import android.os.Message;

class MydayControllerHandler extends Handler{
    
    final MydayController controller;
    
    MydayControllerHandler(MydayController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
        
        }
        super.handleMessage(msg);
    }

}
