/*
 * Reacts to the end of a PhotoView transform animation: type 2 closes the viewer, type 1 turns the
 * root background black, and any other type does nothing.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.view.OnAnimationFinishedListener;

class PhotoScaleListener implements OnAnimationFinishedListener{
	final ImagePagerAdapter adapter;
	
	PhotoScaleListener(ImagePagerAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onAnimationFinished(int type) {
		if(type==2){
			adapter.viewer.finish();
        }else if(type==1){
        	adapter.viewer.rootLayout.setBackgroundColor(adapter.viewer.getResources().getColor(R.color.bg_black));
        }
	}

}
