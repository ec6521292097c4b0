/*
 * Implements ImageLoadListener for the paster screen; both callbacks have empty bodies, so a
 * finished image load triggers nothing further.
 */
package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageLoadListener;

class PasterImageListener implements ImageLoadListener {
	Paster paster;
	PasterImageListener(Paster paster){
		this.paster = paster;
	}
	
	@Override
	public void onImageReady(ETNetworkImageView v) {

	}

	@Override
	public void onImageReadyWithPath(ETNetworkImageView v, String path) {

	}

}
