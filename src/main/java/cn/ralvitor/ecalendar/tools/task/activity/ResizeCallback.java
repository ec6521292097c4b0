/*
 * Turns layout size changes into handler message 101 on the owning fragment, with arg1 set to 2
 * when the height shrank and 1 otherwise.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.tools.task.util.ResizeListener;

class ResizeCallback implements ResizeListener {
	final TaskAddFragment owner;
	
	ResizeCallback(TaskAddFragment owner){
		this.owner = owner;
	}

	@Override
	public void OnResize(int w, int h, int oldw, int oldh) {
		// 新高度小于旧高度时为 2，否则为 1
		int state = (h < oldh) ? 2 : 1;
    	owner.handler.obtainMessage(101, state , 0).sendToTarget();
	}

}
