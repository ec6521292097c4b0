/*
 * Turns each size change of the watched view into a 1022 message whose arg1 flag the activity's
 * handler acts on.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.task.util.ResizeListener;

class KeyboardResizeListener implements ResizeListener {
	final CommentListActivity activity;
	
	KeyboardResizeListener(CommentListActivity activity) {
		this.activity = activity;
	}
	
	
	public void OnResize(int w, int h, int oldw, int oldh) {
		// 2 when the view shrank or grew by less than 50dp, otherwise 1
		int flag = 1;
		// If 50dp is 150px, growing from 800 to 1000 gives 200 and flag 1, while growing from 800
		// to 900 gives flag 2.
		if(h < oldh || (h - oldh < AppUtils.dipToPx(activity, 50.0F))){
			flag = 2;
		}
		Message msg = new Message();
		msg.what = 1022;
		msg.arg1 = flag;
		activity.handler.sendMessage(msg);
	}

}
