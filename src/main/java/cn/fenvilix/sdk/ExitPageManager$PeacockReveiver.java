package cn.fenvilix.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ExitPageManager$PeacockReveiver extends BroadcastReceiver
{
    @Override
    public void onReceive(final Context context, final Intent intent) {
        new ExitPageManager(context, intent.getStringExtra("path")).handleBroadcast(context, intent);
    }
}
