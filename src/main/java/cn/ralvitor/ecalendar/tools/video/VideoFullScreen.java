/*
 * Activity that plays a video full screen, started by ControllerHandler with the path, seekto and
 * play extras. It resolves the path to a cached file, a stream or a local path, and attaches a
 * full-screen MyController. onPrepared then seeks to the handed-over position and starts or
 * pauses. The back key goes through the controller's exitFullScreen, so the returned result
 * carries the current position and play state.
 */
package cn.ralvitor.ecalendar.tools.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.VideoView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.manager.DownloadUtil;

public class VideoFullScreen extends Activity implements MediaPlayer.OnPreparedListener {
	String path = "";
	private MyController  controller;
	VideoView videoView;
	/**
	 * Defaults to 0 when no seekto extra is given, so playback starts from the beginning.
	 */
	private int seekPosition = 0;
	private boolean autoPlay = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_video_player);
		setUpVideo();
	}

	private void setUpVideo(){
		Intent intent = getIntent();
		if(intent.hasExtra("path")){
			path = intent.getStringExtra("path");
		}
		if(intent.hasExtra("seekto")){
			seekPosition = intent.getIntExtra("seekto", 0);
		}
		if(intent.hasExtra("play")){
			autoPlay = intent.getBooleanExtra("play", false);
		}
		videoView = (VideoView) findViewById(R.id.video);
		if(!TextUtils.isEmpty(path)){
		    // Only a path starting with "http:" is looked up in the video cache. A hit plays the
		    // local file; a miss streams the address while a download starts.
		    if(path.startsWith("http:")){
		    	String filePath = DownloadUtil.getExistingFilePath(path, CachePaths.videoDir);
		    	if(TextUtils.isEmpty(filePath)){
		    		videoView.setVideoURI(Uri.parse(path));
		    		filePath = DownloadUtil.getFilePathOrDownload(path, CachePaths.videoDir,new ScreenDownloadListener(this));
		    		if(!TextUtils.isEmpty(filePath)){
		    			// If the download call returns a non-empty path right away, that local
		    			// path replaces the address and is the one the controller below receives.
		    			path = filePath;
		    		}
		    	}else{
		    		videoView.setVideoPath(filePath);
		    	}
		    }else{
		    	videoView.setVideoPath(path);
		    }
		    videoView.setMediaController(controller);
		    videoView.requestFocus();
		    videoView.setOnPreparedListener(new ScreenPreparedListener(this));
		}
		videoView.setOnPreparedListener(this);

		// Built after the path is resolved, with fullscreen set to true so that its button posts
		// the exit message.
		controller = new MyController(VideoFullScreen.this,true,path);
		videoView.setMediaController(controller);
		videoView.setFocusableInTouchMode(false);
		videoView.setFocusable(false);
		videoView.setEnabled(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		 if(event.getAction() == KeyEvent.ACTION_DOWN ) { 
		    switch (event.getKeyCode()) { 
		        case KeyEvent.KEYCODE_BACK: 
		        	// exitFullScreen sets the result and finishes the activity, so the back key is
		        	// reported as handled and is not passed to super.
		        	controller.exitFullScreen();
		        	handled = true;
		            break; 
		     } 
		 } 
		 if(!handled){
			 handled = super.onKeyDown(keyCode, event);
		 }
		 return handled; 
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		videoView.setDrawingCacheQuality(VideoView.DRAWING_CACHE_QUALITY_AUTO);
		// seekPosition is 0 or more unless the extra itself was negative.
		if(seekPosition>=0){
			videoView.seekTo(seekPosition);
		}
		if(autoPlay){
			videoView.start();
		}else{
			videoView.pause();
		}
	}
	
}
