/*
 * Shows a dialog for one message type on behalf of a MyDayPanel: when what is 3 and arg1 is
 * positive, a flip dialog with arg1 and the level_get_credits string opens on the panel's
 * activity.
 */
package cn.ralvitor.ecalendar.myday;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.LevelDialogs;

class MyDayHandler extends Handler {

    final MyDayPanel owner;

    MyDayHandler(MyDayPanel owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 3:
                // A zero or negative arg1 shows nothing, and every other what value is ignored.
                if(msg.arg1 > 0) {
                    LevelDialogs.showFlipDialog(owner.activity, msg.arg1, owner.activity.getString(R.string.level_get_credits), false);
                }
                break;
            default:
                break;
        }
    }
}
