/*
 * Click handler that starts a FlipView flip with argument 0; LevelDialogs binds it to the flip
 * dialog's close button.
 */
package cn.ralvitor.ecalendar.manager;

import android.view.View;

import cn.ralvitor.ecalendar.view.FlipView;

final class FlipPrevListener implements View.OnClickListener {
    final FlipView flipView;

    FlipPrevListener(FlipView flipView) {
        this.flipView = flipView;
    }

    @Override
    public void onClick(View v) {
        flipView.startFlip(0);
    }
}
