/*
 * Runnable whose only work is calling uploadIfAllowed on its StatisticService.
 */
package cn.ralvitor.ecalendar.service;

class StatisticUploadTask implements Runnable {

	final StatisticService statisticService;

	StatisticUploadTask(StatisticService aStatisticService) {
		statisticService = aStatisticService;
	}

	@Override
	public void run() {
		statisticService.uploadIfAllowed();
	}

}
