/*
 * Calls paster.loadEffects on a separate thread when started.
 */
package cn.ralvitor.ecalendar.tools.meili;

/**
 * 贴纸
 *
 */
class PasterInitThread extends Thread{
	Paster paster;
	PasterInitThread(Paster paster){
		this.paster = paster;
	}
	@Override
	public void run() {
		paster.loadEffects();
	}
}
