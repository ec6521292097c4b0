/*
 * Sets ChatRingService.musicPlaying when the media player reports it is prepared;
 * ChatRingCompletionListener clears the same flag when playback ends.
 */
package cn.ralvitor.ecalendar.service;

import android.media.MediaPlayer;

class ChatRingPreparedListener implements MediaPlayer.OnPreparedListener {
    final ChatRingService chatRingService;

    ChatRingPreparedListener(ChatRingService aChatRingService) {
        this.chatRingService = aChatRingService;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.chatRingService.musicPlaying = true;
    }
}
