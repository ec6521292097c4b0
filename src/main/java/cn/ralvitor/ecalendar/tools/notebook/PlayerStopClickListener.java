/*
 * Stop button handler: cancels the progress timer, releases and nulls the player, resets the play
 * icon and tells the listener. Play then does nothing until a player is built again, since
 * togglePlayPause ignores a null player.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

import cn.ralvitor.ecalendar.R;

class PlayerStopClickListener implements android.view.View.OnClickListener {
	final AudioPlayerFragment2 fragment;

	@Override
	public void onClick(View v) {
		if (fragment.progressTimer != null) {
			fragment.progressTimer.cancel();
		}

		fragment.playing = false;
		fragment.playButton.setImageResource(R.drawable.item_play);

		if (fragment.mediaPlayer != null) {
			fragment.mediaPlayer.stop();
			fragment.mediaPlayer.release();
			fragment.mediaPlayer = null;
		}

		if (fragment.listener != null) {
			fragment.listener.onStopped();
		}
	}

	PlayerStopClickListener(AudioPlayerFragment2 fragment) {
		this.fragment = fragment;
	}
}
