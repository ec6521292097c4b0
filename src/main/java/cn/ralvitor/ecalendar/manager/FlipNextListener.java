/*
 * Click handler that starts a FlipView flip with argument 1; LevelDialogs binds it to the flip
 * dialog's next text.
 */
package cn.ralvitor.ecalendar.manager;

import android.view.View;

import cn.ralvitor.ecalendar.view.FlipView;

final class FlipNextListener implements View.OnClickListener {
    final FlipView flipView;

    FlipNextListener(FlipView flipView) {
        this.flipView = flipView;
    }

    @Override
    public void onClick(View v) {
        flipView.startFlip(1);
    }
}
