package cn.ralvitor.ecalendar.myday;

import android.os.Handler;
import android.os.Message;

/**
 * Runs background load callbacks on the thread that created it. It handles no message codes
 * itself.
 */
class MydayHandler extends Handler{
    
    final MydayController controller;
    
    MydayHandler(MydayController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
        
        }
        super.handleMessage(msg);
    }

}
