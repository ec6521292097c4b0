/*
 * Handler bound to StatisticService that defers only to the base Handler, so every message it
 * receives is ignored.
 */
package cn.ralvitor.ecalendar.service;

import android.os.Handler;
import android.os.Message;

class StatisticHandler extends Handler {

	final StatisticService statisticService;

	StatisticHandler(StatisticService service) {
		super();
		statisticService = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

}
