/*
 * Clears ChatRingService.musicPlaying when playback finishes; ChatRingPreparedListener sets the
 * same flag once the player is prepared.
 */
package cn.ralvitor.ecalendar.service;

import android.media.MediaPlayer;

class ChatRingCompletionListener implements MediaPlayer.OnCompletionListener {
    final ChatRingService chatRingService;

    ChatRingCompletionListener(ChatRingService aChatRingService) {
        this.chatRingService = aChatRingService;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.chatRingService.musicPlaying = false;
    }
}
