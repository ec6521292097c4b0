/*
 * On the first global layout, sets ready, unregisters itself and sends message 1. This way the
 * image is sized only once, after the views are measured.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.ViewTreeObserver;

class PasterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	Paster paster;
	PasterLayoutListener(Paster paster){
		this.paster = paster;
	}
	@Override
	public void onGlobalLayout() {
		if (!paster.ready) {
			paster.ready = true;
			paster.glImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			paster.uiHandler.sendEmptyMessage(1);
		}

	}
}
