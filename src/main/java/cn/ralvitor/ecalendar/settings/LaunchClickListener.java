/*
 * Opens an installed game with the launch intent that GamesGridAdapter resolved when the cell was
 * bound, then sends a type 1 event for the game.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.GamesBean;

class LaunchClickListener implements View.OnClickListener {
    final GamesGridAdapter owner;
    final Intent launchIntent;
    final GamesBean game;

    LaunchClickListener(GamesGridAdapter owner, Intent launchIntent, GamesBean game) {
        this.owner = owner;
        this.launchIntent = launchIntent;
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        // The intent is the one resolved at bind time, not looked up again at click time.
        owner.host.activity.startActivity(launchIntent);
        owner.host.peacockManager.addAdUGC(owner.host.activity, game.id, 1, null);
    }
}
