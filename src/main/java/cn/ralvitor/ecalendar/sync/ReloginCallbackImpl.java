package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.sync.account.LoginUtils;

/**
 * After a token check during sync: a good token runs the sync again, otherwise the failure is
 * reported as message 2.
 */
class ReloginCallbackImpl implements LoginUtils.reLoginCallback {
	final SynService service;

	ReloginCallbackImpl(SynService service) {
		this.service = service;
	}

	@Override
	public void reloginSuccess() {
		SynService.resultCode = "1000";
		service.restartSync(true);
	}

	@Override
	public void reloginErr(int what, String msgStr) {
		SynService.resultCode = what == 0 ? "2002" : "" + what;
		service.handler.sendEmptyMessage(2);
	}
}
