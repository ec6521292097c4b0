package cn.ralvitor.ecalendar.service;

import android.os.Handler;
import android.os.Message;

class StatisticHandler extends Handler {

	final StatisticService statisticService;

	StatisticHandler(StatisticService aStatisticService) {
		super();
		statisticService = aStatisticService;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
	}

}
