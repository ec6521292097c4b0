/*
 * Takes the same preparation steps as FullScreenPreparedListener but leaves the media controller
 * alone: it starts or rewinds according to playOnReady and marks wasPlaying. While the loading bar
 * shows, it posts message 2 to the player's handler after 1000 ms so the handler can finish the
 * loading phase.
 */
package cn.ralvitor.ecalendar.tools.video;

import android.media.MediaPlayer;
import android.view.View;

class ReadyPlaybackListener implements MediaPlayer.OnPreparedListener
    {
        final VideoPlayerLayout player;

        ReadyPlaybackListener(VideoPlayerLayout player)
        {
            this.player = player;
        }

        @Override
        public void onPrepared(MediaPlayer mp)
        {
            player.videoView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
            if (player.playOnReady){
    			player.videoView.start();  
        	}else{
            	mp.seekTo(0); 
        	}
            player.wasPlaying = true;
            if(player.loadingBar.getVisibility() == View.VISIBLE){
                player.messageHandler.sendEmptyMessageDelayed(2, 1000);
            }
        }
    }
